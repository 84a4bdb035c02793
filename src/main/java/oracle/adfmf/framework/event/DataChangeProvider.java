/*
 * Declares the listener registration, query and firing calls for two kinds of model change,
 * property changes and provider changes, with a separate add, remove, has and fire method for each
 * kind.
 */
package oracle.adfmf.framework.event;

import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;

/**
 * An object that fires property and provider changes to its listeners.
 *
 * @see DataChangeSupport
 */
public interface DataChangeProvider {
    /**
     * Each kind is registered separately; a DataChangeListener implements both listener
     * interfaces, so it can be passed to either add method.
     */
    void addPropertyChangeListener(PropertyChangeListener l);

    void removePropertyChangeListener(PropertyChangeListener l);

    void addProviderChangeListener(ProviderChangeListener l);

    void removeProviderChangeListener(ProviderChangeListener l);

    boolean hasPropertyChangeListeners();

    boolean hasProviderChangeListeners();

    boolean hasAnyChangeListeners();

    void firePropertyChange(PropertyChangeEvent evt);

    void fireProviderChange(ProviderChangeEvent evt);
}
