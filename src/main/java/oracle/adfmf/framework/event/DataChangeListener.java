package oracle.adfmf.framework.event;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeListener;

/**
 * A listener for both kinds of model change: bean property changes and provider changes.
 */
public interface DataChangeListener extends PropertyChangeListener, ProviderChangeListener {
}
