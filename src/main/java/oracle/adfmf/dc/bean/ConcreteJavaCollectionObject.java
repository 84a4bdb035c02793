/*
 * Wraps each element of a bean-backed collection in a per-position bean wrapper and relays change
 * events between those wrappers and this object's change listeners. wrapValue fills a list that
 * grows on demand, indexed by element position. _findWrappedValueIndex maps a bean instance back
 * to its position, so a property change from an element becomes a provider change keyed by that
 * index. insertChild and removeChild change the parent bean through add/remove methods found by
 * name, and report success only when the parent's attribute count moved.
 */
package oracle.adfmf.dc.bean;

import java.util.logging.Level;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class ConcreteJavaCollectionObject extends ConcreteJavaBeanObjectBase {
    protected int lastIndexAccessed = 0;
    /**
     * One wrapper per element position; slots stay null until wrapValue fills them.
     */
    private List wrappedValues = new ArrayList();

    protected ConcreteJavaCollectionObject(Class beanClass, Object beanInstance) {
        super(beanClass, beanInstance);
    }

    public PropertyChangeEvent convertProviderChangeToPropertyChange(ProviderChangeEvent p) {
        // Any provider change becomes one property change whose source and new value are this
        // collection, keyed by its provider key, with no old value.
        return new PropertyChangeEvent(this, this.getProviderKey(), null, this);
    }

    public ProviderChangeEvent convertPropertyChangeToProviderChange(PropertyChangeEvent p) {
        ProviderChangeEvent pce = null;
        Object sourceObj = null;
        int i = -1;
        // A wrapper source is unwrapped to its bean instance, otherwise the new value is used,
        // because lookup compares against wrapper bean instances by identity.
        if (p.getSource() instanceof ConcreteJavaBeanObject) {
            sourceObj = ((ConcreteJavaBeanObject)p.getSource()).beanInstance;
        } else {
            sourceObj = p.getNewValue();
        }
        // The found position becomes the event key, e.g. a match at slot 2 gives Integer 2; a miss
        // only logs and returns null, so callers must handle null.
        if ((i = this._findWrappedValueIndex(sourceObj)) != -1) {
            pce = new ProviderChangeEvent("propagated update", this.getProviderKey(), new Integer(i), p.getSource());
        } else  {
            // We were unable to find the PCE source object in our wrapped values.
            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                Trace.log(Utility.FrameworkLogger, Level.WARNING,
                          this.getClass(), "propertyChange", "oracle.adfmf.resource.CDCInfoBundle",
                          "ADF-MF-40067" );
            }
        }
        return pce;
    }

    public void firePropertyChange(PropertyChangeEvent p) {
        // The event source is matched by identity against the wrapped bean instances; a source
        // that is not one of them is not propagated.
        int i = this._findWrappedValueIndex(p.getSource());
        if (i == -1) {
            return;
        }
        // The event carries the wrapper stored at that slot, not the raw bean, and goes only to
        // provider-change listeners.
        ProviderChangeEvent pce = new ProviderChangeEvent("propagated update", this.getProviderKey(), new Integer(i), this._getWrappedObject(i));
        this.getDataChangeSupport().fireProviderChange(pce);
    }

    public void fireProviderChange(ProviderChangeEvent p) {
        this.getDataChangeSupport().fireProviderChange(p);
    }

    public void propertyChange(PropertyChangeEvent p) {
        this.getDataChangeSupport().firePropertyChange(p);
    }

    public void providerChange(ProviderChangeEvent p) {
        this.getDataChangeSupport().fireProviderChange(p);
    }

    /**
     * The adder name is "add" plus the simple name of the attribute's element type (a.b.Order
     * gives addOrder; an array attribute uses its component type). An addOrder(int, beanClass)
     * overload receives startIndex; the single-argument fallback ignores it.
     */
    public Object insertChild(String attrName, int startIndex, Object obj) {
        synchronized(this) {
            Class[] objClassToAddToCollection;
            Object objReturned = null;
            ConcreteJavaBeanObject newObj = (ConcreteJavaBeanObject)obj;
            ConcreteJavaBeanObjectBase parent = (ConcreteJavaBeanObjectBase)this.getParent();
            int size = parent.getAttributeCount(attrName);
            Class collectionType = parent.getAttributeType(attrName);
            if (collectionType.isArray()) {
                collectionType = collectionType.getComponentType();
            }
            String baseClassName = collectionType.getName();
            StringBuffer addObjectMethodNameBuffer = new StringBuffer();
            addObjectMethodNameBuffer.append("add");
            addObjectMethodNameBuffer.append(baseClassName.substring(baseClassName.lastIndexOf(".") + 1));
            String addObjectMethodName = addObjectMethodNameBuffer.toString();
            Class[] overloadAddClassArgs = new Class[] { int.class, newObj.beanClass };
            Object[] overloadAddArgs = new Object[] { new Integer(startIndex), newObj.beanInstance };
            Method overloadAddObjectMethod = Utility.getMethod(parent.beanInstance, addObjectMethodName, overloadAddClassArgs);
            if (overloadAddObjectMethod != null) {
                objClassToAddToCollection = overloadAddClassArgs;
            } else {
                objClassToAddToCollection = new Class[] { newObj.beanClass };
            }
            Object[] objToAdd;
            if (overloadAddObjectMethod != null) {
                objToAdd = overloadAddArgs;
            } else {
                objToAdd = new Object[] { newObj.beanInstance };
            }
            Utility.invokeIfPossible(parent.beanInstance, addObjectMethodName, objClassToAddToCollection, objToAdd);
            // The add counts as done only if the parent now reports more elements than before,
            // since the reflective call's outcome is not otherwise checked.
            if (parent.getAttributeCount(attrName) > size) {
                objReturned = newObj;
            }
            return objReturned;
        }
    }

    public Object removeChild(String attrName, int startIndex) {
        synchronized(this) {
            Object objReturned = null;
            // The element is taken by startIndex from this collection before the parent is
            // touched; remove<SimpleName> gets only the bean instance, and success again means the
            // parent's count dropped.
            ConcreteJavaBeanObject objToBeRemoved = (ConcreteJavaBeanObject)this.getAttribute(startIndex);
            ConcreteJavaBeanObjectBase parent = (ConcreteJavaBeanObjectBase)this.getParent();
            int size = parent.getAttributeCount(attrName);
            Class collectionType = parent.getAttributeType(attrName);
            if (collectionType.isArray()) {
                collectionType = collectionType.getComponentType();
            }
            String baseClassName = collectionType.getName();
            StringBuffer removeObjectMethodNameBuffer = new StringBuffer();
            removeObjectMethodNameBuffer.append("remove");
            removeObjectMethodNameBuffer.append(baseClassName.substring(baseClassName.lastIndexOf(".") + 1));
            String removeObjectMethodName = removeObjectMethodNameBuffer.toString();
            Utility.invokeIfPossible(parent.beanInstance, removeObjectMethodName, new Class[]{objToBeRemoved.beanClass}, new Object[]{objToBeRemoved.beanInstance});
            if (parent.getAttributeCount(attrName) < size) {
                objReturned = objToBeRemoved;
            }
            return objReturned;
        }
    }

    protected boolean isCollection() {
        return true;
    }

    /**
     * Null becomes an empty wrapper typed by the collection's array component type (null for a
     * non-array class, Object when beanClass is null). Standard-type values are boxed in a
     * JavaCollectionElement tied to this collection. Any other value is wrapped as its own class.
     */
    private ConcreteJavaBeanObjectBase newWrappedValue(Object newVal) {
        ConcreteJavaBeanObjectBase newValue = null;
        Class elementClass = Object.class;
        Object elementInstance = null;
        if (newVal == null) {
            if (this.beanClass != null) {
                elementClass = this.beanClass.getComponentType();
            } 
        } else if (Utility.isStandardType(newVal.getClass())) {
            elementClass = JavaCollectionElement.class;
            elementInstance = new JavaCollectionElement(newVal, this);
        } else {
            elementClass = newVal.getClass();
            elementInstance = newVal;
        }
        newValue = ConcreteJavaBeanObjectBase.newInstance(this, elementClass, elementInstance);
        return newValue;
    }

    /**
     * Keeps the existing wrapper when its element, unwrapped from JavaCollectionElement, equals
     * newVal or both are null; otherwise builds a new one. Because equals is used, an equal but
     * distinct object keeps the old wrapper and old instance.
     */
    private ConcreteJavaBeanObjectBase updateWrappedValue(ConcreteJavaBeanObjectBase wrappedValue, Object newVal) {
        ConcreteJavaBeanObjectBase newValue = null;
        Object currentElementInstance = wrappedValue.beanInstance;
        if (wrappedValue.beanClass == JavaCollectionElement.class) {
            currentElementInstance = ((JavaCollectionElement)wrappedValue.beanInstance).getElement();
        }
        if (currentElementInstance != null) {
            newValue = currentElementInstance.equals(newVal) ? wrappedValue : this.newWrappedValue(newVal);
        } else if (newVal == null) {
            newValue = wrappedValue;
        } else  {
            newValue = this.newWrappedValue(newVal);
        }
        return newValue;
    }

    /**
     * An empty slot gets a new wrapper set at i. An occupied slot is replaced only when
     * updateWrappedValue decides the element changed.
     */
    protected ConcreteJavaBeanObjectBase wrapValue(Object obj, int i) {
        ConcreteJavaBeanObjectBase v = null;
        // _getWrappedObject pads the list first, so the set in _addWrappedObject has an index in
        // range.
        if ((v = (ConcreteJavaBeanObjectBase)this._getWrappedObject(i)) == null) {
            v = this.newWrappedValue(obj);
            this._addWrappedObject(i, v);
        } else  {
            v = this.updateWrappedValue(v, obj);
            this._updateWrappedObject(i, v);
        }
        return v;
    }

    public synchronized void dispose() {
        Object wrappedValue = null;
        // Only wrapper slots are disposed, not null padding; clearing afterwards makes later
        // lookups start from an empty list.
        for (int i = 0; i < this.wrappedValues.size(); i++) {
            wrappedValue = this.wrappedValues.get(i);
            if (wrappedValue instanceof ConcreteJavaBeanObjectBase) {
                ((ConcreteJavaBeanObjectBase)wrappedValue).dispose();
            }
        }
        this.wrappedValues.clear();
    }

    protected synchronized Object _getWrappedObject(int i) {
        // Pads with nulls so any non-negative index can be read, e.g. size 2 and i 4 appends three
        // nulls and returns null.
        while (i >= this.wrappedValues.size()) {
            this.wrappedValues.add(null);
        }
        return this.wrappedValues.get(i);
    }

    protected synchronized void _addWrappedObject(int i, Object obj) {
        // List.set throws unless i < size, so _getWrappedObject(i) must run first, as wrapValue
        // does.
        this.wrappedValues.set(i, obj);
    }

    protected synchronized void _updateWrappedObject(int i, Object obj) {
        this.wrappedValues.set(i, obj);
    }

    /**
     * First identity match wins. For standard-type elements the stored instance is the
     * JavaCollectionElement, not the raw value.
     */
    protected synchronized int _findWrappedValueIndex(Object instance) {
        for (int i = 0; i < this.wrappedValues.size(); i++) {
            Object wrappedValue;
            if ((wrappedValue = this.wrappedValues.get(i)) instanceof ConcreteJavaBeanObject) {
                ConcreteJavaBeanObject wrapper = (ConcreteJavaBeanObject)wrappedValue;
                if (instance == wrapper.beanInstance) {
                    return i;
                }
            }
        }
        return -1;
    }
}
