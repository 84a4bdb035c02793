package oracle.adfmf.java.beans;

import java.util.EventListener;

/**
 * A listener that is told when a bean property changes.
 *
 * @see PropertyChangeEvent
 * @see PropertyChangeSupport
 */
public interface PropertyChangeListener extends EventListener {
    /**
     * Called when a bound property has changed.
     * @param evt the event describing the source and the property that changed
     */
    void propertyChange(PropertyChangeEvent evt);
}
