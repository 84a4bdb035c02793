/*
 * Exposes a Java array as an indexed bean collection, reading and writing its elements through
 * java.lang.reflect.Array.
 */
package oracle.adfmf.dc.bean;

import java.lang.reflect.Array;

/**
 * This class provides support for instantiation of in-memory beans using an array
 */
public class ConcreteJavaArrayObject extends ConcreteJavaCollectionObject {    
    protected ConcreteJavaArrayObject(Class beanClass, Object beanInstance) {
        super(beanClass, beanInstance);
    }
    
    /**
     * Returns -1, not 0, when no array instance is held.
     */
    public int getAttributeCount() {
        return (beanInstance!=null) ? Array.getLength(beanInstance) : -1;
    }

    public Object getAttribute(int index) {
        Object rval = null;
        if ( (index>=0) && (getAttributeCount()>index) ) {
            rval =Array.get(this.beanInstance, index);
        }
        // The index is remembered even when it is out of range, and setAttribute writes to this
        // position, so a get must come before each set. For an array of length 3, getAttribute(5)
        // returns null and a following setAttribute targets index 5.
        this.lastIndexAccessed = index;
        return (rval!=null) ? wrapValue(rval, index) : null;
    }

    public Class getAttributeType(String field) {
        // the component type of the array is used for every field
        return this.beanClass.getComponentType();
    }

    public Object getAttribute(String field, int index) {
        return getAttribute(index);
    }

    public int getAttributeCount(String field) {
        return getAttributeCount();
    }
    
    public void setAttribute(String name, Object val) {
        if (beanInstance != null)
            Array.set(beanInstance, lastIndexAccessed, val);
    }

}
