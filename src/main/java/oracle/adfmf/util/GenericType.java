package oracle.adfmf.util;

/**
 * A generic, ordered tree of named attributes. An attribute name may repeat, which makes a
 * collection; each value has its own AttributeInfo at the same index.
 */
public interface GenericType {
    /** @return a copy of this type; the copy keeps the same parent */
    GenericType copy();

    /** Copies the namespace, name, parent, attributes and values of src into this type. */
    void copy(GenericType src, boolean deep);

    int getAttributeCount();

    int getAttributeInfoCount();

    Object getAttribute(int index);

    /** @return the value at index; the format hint may change how it is presented */
    Object getAttribute(int index, String formatHint);

    /** @return the first value of the named attribute */
    Object getAttribute(String name);

    /** @return the first value of the named attribute in the given namespace */
    Object getAttribute(String namespace, String name);

    /** @return the index-th value of the named attribute */
    Object getAttribute(String name, int index);

    /** @return how many values the named attribute has */
    int getAttributeCount(String name);

    AttributeInfo getAttributeInfo(String name);

    AttributeInfo getAttributeInfo(int index);

    Class getAttributeType(String name);

    boolean isUpdateable(String name);

    boolean isDeferred();

    boolean isModified();

    void setAttributeModified(String name);

    void restoreDefaults();

    String getNamespace();

    String getName();

    String getType();

    boolean isComplexType();

    GenericType getParent();

    void setParent(GenericType parent);

    Object getDataProvider();

    void setAttribute(String name, Object value);

    /** Inserts a value of the named attribute at its index-th position; @return the inserted value or null */
    Object insertChild(String name, int index, Object child);

    /** Removes the index-th value of the named attribute; @return the removed value or null */
    Object removeChild(String name, int index);
}
