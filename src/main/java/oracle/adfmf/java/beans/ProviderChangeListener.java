package oracle.adfmf.java.beans;

import java.util.EventListener;

/**
 * A listener that is told when a provider (a collection or one of its rows) changes.
 *
 * @see ProviderChangeEvent
 * @see ProviderChangeSupport
 */
public interface ProviderChangeListener extends EventListener {
    /**
     * Called when a provider has changed.
     * @param evt the event with the operation, provider key, row key and new value
     */
    void providerChange(ProviderChangeEvent evt);
}
