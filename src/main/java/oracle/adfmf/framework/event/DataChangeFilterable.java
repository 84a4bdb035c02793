package oracle.adfmf.framework.event;

/**
 * An iterator that passes its model events through the DataChangeFilters registered on it,
 * one per filtering binding id, and that is told of its own row-set changes.
 */
public interface DataChangeFilterable {
    boolean hasDataChangeEventFilter(String iteratorId);

    void addDataChangeEventFilter(String iteratorId, DataChangeFilter changeFilter);

    /**
     * The current row moved to the given position.
     */
    void positionChanged(int position);

    void rowInserted(Object row);

    void rowRemoved(Object row);

    void rangeRefreshed();
}
