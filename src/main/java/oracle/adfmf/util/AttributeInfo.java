package oracle.adfmf.util;

/**
 * Describes one attribute (one value) of a GenericType.
 */
public class AttributeInfo {
    /**
     * Name of the attribute.
     */
    public String name;

    /**
     * Namespace of the attribute, may be null or empty.
     */
    public String namespace;

    /**
     * Type of the attribute: a Class, or a class name.
     */
    public Object type;

    /**
     * Value the attribute takes when its defaults are restored.
     */
    public Object defaultValue;

    /**
     * Serialization flags (the same meaning as the SOAP PropertyInfo flags).
     */
    public int flags;

    public AttributeInfo() {
        super();
    }
}
