package oracle.adfmf.dc.bean;

import java.util.Iterator;
import java.util.List;

/**
 * This class provides support for instantiation of in-memory beans using a java.util.List
 */
public class ConcreteJavaListObject extends ConcreteJavaCollectionObject {
    protected ConcreteJavaListObject(Class beanClass, Object beanInstance) {
        super(beanClass, beanInstance);
    }

    public int getAttributeCount() {
        // -1 means there is no list instance, as distinct from 0 for an empty list.
        return (beanInstance!=null) ? ((List)beanInstance).size() : -1;
    }

    public Object getAttribute(int index) {
        Object rval = null;
        if ( (index>=0) && (getAttributeCount()>index) ) {
            rval = ((List)this.beanInstance).get(index);
        }
        // Recorded even when the index is out of range or the element is null; setAttribute writes
        // at this index.
        this.lastIndexAccessed = index;
        return (rval!=null) ? wrapValue(rval, index) : null;
    }

    /**
     * A list carries no element type, so the class of its first non-null element is used for
     * every field, or Object when there is none.
     */
    public Class getAttributeType(String field) {
        if (beanInstance != null) {
            for (Iterator iter = ((List)beanInstance).iterator(); iter.hasNext();) {
                Object element = iter.next();
                if (element != null)
                    return element.getClass();
            }
        }
        return Object.class;
    }

    public Object getAttribute(String field, int index) {
        return getAttribute(index);
    }

    public int getAttributeCount(String field) {
        return getAttributeCount();
    }

    /**
     * The name is ignored. An index outside the list makes List.set throw
     * IndexOutOfBoundsException.
     */
    public void setAttribute(String name, Object val) {
        if (beanInstance != null)
            ((List)beanInstance).set(lastIndexAccessed, val);
    }

}
