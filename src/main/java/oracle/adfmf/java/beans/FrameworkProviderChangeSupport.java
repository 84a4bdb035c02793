/*
 * Delivers provider changes of a collection object to its listeners unchanged. The one exception
 * is the collection's parent bean, which receives each change converted by the collection into a
 * property change.
 */
package oracle.adfmf.java.beans;

import java.util.Vector;

import oracle.adfmf.dc.bean.ConcreteJavaBeanObjectBase;
import oracle.adfmf.dc.bean.ConcreteJavaCollectionObject;

public class FrameworkProviderChangeSupport extends ProviderChangeSupport {
    public FrameworkProviderChangeSupport(ConcreteJavaCollectionObject listener) {
      super(listener);
    }

    public void fireProviderChange(ProviderChangeEvent event) {
        // Listeners are copied under the lock and called outside it. A listener may therefore add
        // or remove listeners during delivery without affecting the current round.
        Vector targets = null;
        synchronized (this) {
            if ( listeners != null )
                targets = (Vector)listeners.clone();
        }

        if (targets == null)
            return;
        ConcreteJavaCollectionObject collectionListener = (ConcreteJavaCollectionObject)source;
        ConcreteJavaBeanObjectBase parentListener = (ConcreteJavaBeanObjectBase)collectionListener.getParent();
        // the parent bean receives the change converted to a property change
        for ( int i = 0; i < targets.size(); i++ ) {
            ProviderChangeListener target = (ProviderChangeListener)targets.elementAt(i);
            if (target == parentListener) {
                parentListener.propertyChange(collectionListener.convertProviderChangeToPropertyChange(event));
            } else {
                target.providerChange(event);
            }
        }
    }
}
