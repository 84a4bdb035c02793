package oracle.adfmf.dc.bean;

/**
 * Bean that holds one standard-type element of a collection (a String, a number, ...) so that the
 * element can be wrapped as a bean with the single property "element". Setting the property
 * writes the new value back into the collection at the element's position.
 */
public class JavaCollectionElement {
    private Object element;
    private final ConcreteJavaCollectionObject owner;

    public JavaCollectionElement(Object element, ConcreteJavaCollectionObject owner) {
        this.element = element;
        this.owner = owner;
    }

    public Object getElement() {
        return element;
    }

    /**
     * The position is found through the owner's wrapper of this holder. A holder the owner no
     * longer wraps only changes its own value.
     */
    public void setElement(Object element) {
        synchronized (owner) {
            int index = owner._findWrappedValueIndex(this);
            if (index != -1) {
                owner.lastIndexAccessed = index;
                owner.setAttribute(null, element);
            }
            this.element = element;
        }
    }
}
