package oracle.adfmf.framework.event;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.Scope;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;

/**
 * Forwards the property changes of a framework scope to the data change queues, named as the EL
 * path of the value, e.g. a put of "x" into viewScope becomes a change of "viewScope.x".
 * Changes of the application scope, which all features share, go to every feature's queue;
 * the others go to the current feature's queue under the active context id.
 */
public class FrameworkPropertyChangeListener implements PropertyChangeListener {
    /**
     * The scope name that prefixes every forwarded property name.
     */
    protected final String scopeName;

    protected FrameworkPropertyChangeListener(String scopeName) {
        this.scopeName = scopeName;
    }

    /**
     * Registers a new listener for the named scope on the scope.
     */
    public static void addFrameworkPropertyChangeListener(Scope scope, String scopeName) {
        scope.addPropertyChangeListener(new FrameworkPropertyChangeListener(scopeName));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        PropertyChangeEvent pce =
            new PropertyChangeEvent(evt.getSource(), scopeName + "." + evt.getPropertyName(), evt.getOldValue(),
                                    evt.getNewValue(), evt.getTimestamp());

        if (Scope.APPLICATION_SCOPE.equals(scopeName)) {
            ((EmbeddedFeatureContextManager)FeatureContextManagerFactory.getInstance()).addApplicationPropertyChangeEvent(pce);
        } else {
            EmbeddedFeatureContext efc = (EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext();
            efc.getDataChangeManager().enqueue(AdfmfJavaUtilities.getActiveContextId(), pce);
        }
    }
}
