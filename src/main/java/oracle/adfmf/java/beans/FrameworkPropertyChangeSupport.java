/*
 * Delivers property changes of a collection object to its listeners. The collection's parent bean
 * is the one exception: when it is registered, it gets the change converted by the collection into
 * a provider change instead of the raw property event.
 */
package oracle.adfmf.java.beans;

import java.util.Vector;

import oracle.adfmf.dc.bean.ConcreteJavaBeanObjectBase;
import oracle.adfmf.dc.bean.ConcreteJavaCollectionObject;

public class FrameworkPropertyChangeSupport extends PropertyChangeSupport {
    public FrameworkPropertyChangeSupport(ConcreteJavaCollectionObject listener) {
      super(listener);
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        // Unlike the inherited version, no check for equal old and new values is made, so such an
        // event is still delivered to every listener.
        Vector targets = null;
        synchronized (this) {
            if ( listeners != null )
                targets = (Vector)listeners.clone();
        }

        if (targets == null)
            return;
        ConcreteJavaCollectionObject collectionListener = (ConcreteJavaCollectionObject)source;
        ConcreteJavaBeanObjectBase parentListener = (ConcreteJavaBeanObjectBase)collectionListener.getParent();
        // the parent bean receives the change converted to a provider change
        for ( int i = 0; i < targets.size(); i++ ) {
            PropertyChangeListener target = (PropertyChangeListener)targets.elementAt(i);
            if (target == parentListener) {
                parentListener.providerChange(collectionListener.convertPropertyChangeToProviderChange(event));
            } else {
                target.propertyChange(event);
            }
        }
    }
}
