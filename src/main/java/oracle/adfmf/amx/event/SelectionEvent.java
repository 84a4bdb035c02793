package oracle.adfmf.amx.event;

/**
 * The event given to a selection listener of a list or table: the keys of the rows selected.
 */
public class SelectionEvent {
  private String[] selectedRowKeys;

  public SelectionEvent() {
    super();
  }

  public String[] getSelectedRowKeys() {
    return selectedRowKeys;
  }

  public void setSelectedRowKeys(String[] selectedRowKeys) {
    this.selectedRowKeys = selectedRowKeys;
  }
}
