package oracle.adfmf.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.util.logging.Level;

import oracle.adfmf.util.logging.Trace;

/**
 * A GenericType held in memory: two parallel lists, one AttributeInfo and one value per index.
 * Repeating a name makes a collection. A GenericType value gets this type as its parent.
 */
public class GenericVirtualType implements GenericType {
    /**
     * Shared empty provider, compared by identity, that stands for "no data yet".
     */
    public static final GenericType PLACEHOLDER_INSTANCE = new GenericVirtualType();

    protected String namespace;
    protected String name;

    /**
     * The AttributeInfo of each value, at the value's index.
     */
    protected List attributeInfo = new ArrayList();

    /**
     * The values, in definition order.
     */
    protected List attributeValues = new ArrayList();

    protected GenericType parent;

    /**
     * Names of the attributes marked modified.
     */
    protected Set modifiedAttributes = new HashSet();

    public GenericVirtualType() {
        super();
    }

    public GenericVirtualType(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Appends a value for the named attribute; defining a name again adds one more value to it.
     */
    public void defineAttribute(String ns, String name, Class type, Object value) {
        AttributeInfo info = new AttributeInfo();
        info.namespace = ns;
        info.name = name;
        info.type = type;
        attributeInfo.add(info);
        attributeValues.add(adopt(value));
    }

    /**
     * @return the values of the named attribute, in order (empty when there are none)
     */
    public List getAttributeCollection(String name) {
        List ret = new ArrayList();
        for (int i = 0; i < attributeInfo.size(); i++) {
            if (isNamed(i, name)) {
                ret.add(attributeValues.get(i));
            }
        }
        return ret;
    }

    public GenericType copy() {
        GenericVirtualType ret = new GenericVirtualType();
        ret.copy(this, true);
        return ret;
    }

    /**
     * Replaces the content of this type with that of src. When deep, GenericType values are copied
     * too; otherwise they are shared.
     */
    public void copy(GenericType src, boolean deep) {
        namespace = src.getNamespace();
        name = src.getName();
        parent = src.getParent();
        attributeInfo.clear();
        attributeValues.clear();
        modifiedAttributes.clear();
        int count = src.getAttributeCount();
        for (int i = 0; i < count; i++) {
            AttributeInfo srcInfo = src.getAttributeInfo(i);
            AttributeInfo info = new AttributeInfo();
            info.namespace = srcInfo.namespace;
            info.name = srcInfo.name;
            info.type = srcInfo.type;
            info.defaultValue = srcInfo.defaultValue;
            info.flags = srcInfo.flags;
            Object value = src.getAttribute(i);
            if (deep && value instanceof GenericType) {
                value = ((GenericType)value).copy();
            }
            attributeInfo.add(info);
            attributeValues.add(deep ? adopt(value) : value);
        }
        if (src instanceof GenericVirtualType) {
            modifiedAttributes.addAll(((GenericVirtualType)src).modifiedAttributes);
        }
    }

    public int getAttributeCount() {
        return attributeValues.size();
    }

    public int getAttributeInfoCount() {
        return attributeInfo.size();
    }

    public Object getAttribute(int index) {
        return attributeValues.get(index);
    }

    public Object getAttribute(int index, String formatHint) {
        return getAttribute(index);
    }

    public Object getAttribute(String name) {
        int i = indexOf(null, name, 0);
        return i < 0 ? null : attributeValues.get(i);
    }

    public Object getAttribute(String namespace, String name) {
        int i = indexOf(namespace, name, 0);
        return i < 0 ? null : attributeValues.get(i);
    }

    public Object getAttribute(String name, int index) {
        int i = indexOf(null, name, index);
        return i < 0 ? null : attributeValues.get(i);
    }

    public int getAttributeCount(String name) {
        int count = 0;
        for (int i = 0; i < attributeInfo.size(); i++) {
            if (isNamed(i, name)) {
                count++;
            }
        }
        return count;
    }

    public AttributeInfo getAttributeInfo(String name) {
        int i = indexOf(null, name, 0);
        return i < 0 ? null : (AttributeInfo)attributeInfo.get(i);
    }

    public AttributeInfo getAttributeInfo(int index) {
        return (AttributeInfo)attributeInfo.get(index);
    }

    public Class getAttributeType(String name) {
        AttributeInfo info = getAttributeInfo(name);
        if (info == null) {
            return null;
        }
        if (info.type instanceof String) {
            try {
                return Utility.loadClass((String)info.type);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return (Class)info.type;
    }

    /**
     * Every defined attribute can be written.
     */
    public boolean isUpdateable(String name) {
        return getAttributeInfo(name) != null;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean isModified() {
        return !modifiedAttributes.isEmpty();
    }

    public void setAttributeModified(String name) {
        modifiedAttributes.add(name);
    }

    /**
     * Puts every value back to the default value of its AttributeInfo and clears the modified marks.
     */
    public void restoreDefaults() {
        for (int i = 0; i < attributeInfo.size(); i++) {
            attributeValues.set(i, adopt(((AttributeInfo)attributeInfo.get(i)).defaultValue));
        }
        modifiedAttributes.clear();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the qualified type name, namespace + "." + name (just the name without a namespace)
     */
    public String getType() {
        return Utility.isEmpty(getNamespace()) ? getName() : getNamespace() + "." + getName();
    }

    public boolean isComplexType() {
        return true;
    }

    public GenericType getParent() {
        return parent;
    }

    public void setParent(GenericType parent) {
        this.parent = parent;
    }

    public Object getDataProvider() {
        return this;
    }

    /**
     * Sets the first value of the named attribute and marks it modified; an undefined name is
     * defined with the value's class.
     */
    public void setAttribute(String name, Object value) {
        int i = indexOf(null, name, 0);
        if (i < 0) {
            defineAttribute(namespace, name, value != null ? value.getClass() : Object.class, value);
        } else {
            attributeValues.set(i, adopt(value));
        }
        modifiedAttributes.add(name);
    }

    public void setAttribute(int index, Object value) {
        attributeValues.set(index, adopt(value));
        modifiedAttributes.add(((AttributeInfo)attributeInfo.get(index)).name);
    }

    /**
     * Inserts the child before the index-th value of the named attribute, or after its last value
     * when index is past the end.
     */
    public Object insertChild(String name, int index, Object child) {
        int at = indexOf(null, name, index);
        int last = -1;
        for (int i = 0; at < 0 && i < attributeInfo.size(); i++) {
            if (isNamed(i, name)) {
                last = i;
            }
        }
        if (at < 0) {
            at = (last < 0) ? attributeInfo.size() : last + 1;
        }
        AttributeInfo info = new AttributeInfo();
        AttributeInfo like = getAttributeInfo(name);
        info.name = name;
        info.namespace = (like != null) ? like.namespace : namespace;
        info.type = (like != null) ? like.type : (child != null ? child.getClass() : Object.class);
        attributeInfo.add(at, info);
        attributeValues.add(at, adopt(child));
        modifiedAttributes.add(name);
        return child;
    }

    public Object removeChild(String name, int index) {
        int i = indexOf(null, name, index);
        if (i < 0) {
            return null;
        }
        attributeInfo.remove(i);
        modifiedAttributes.add(name);
        return attributeValues.remove(i);
    }

    protected void log(Level level, String method, String msg) {
        Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, msg);
    }

    protected void log(Level level, String method, String bundle, String key, Object[] args) {
        Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, bundle, key, args);
    }

    private boolean isNamed(int i, String name) {
        String n = ((AttributeInfo)attributeInfo.get(i)).name;
        return (n == null) ? name == null : n.equals(name);
    }

    /**
     * @return the list index of the occurrence-th value named name (in namespace ns when ns is
     * not null), or -1
     */
    private int indexOf(String ns, String name, int occurrence) {
        for (int i = 0; i < attributeInfo.size(); i++) {
            if (isNamed(i, name) && (ns == null || ns.equals(((AttributeInfo)attributeInfo.get(i)).namespace))) {
                if (occurrence-- == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A GenericType value becomes a child of this type.
     */
    private Object adopt(Object value) {
        if (value instanceof GenericType && value != PLACEHOLDER_INSTANCE) {
            ((GenericType)value).setParent(this);
        }
        return value;
    }
}
