/*
 * Gives a virtual Java bean object a lazy placeholder in place of its generic type implementation.
 * The placeholder keeps only the namespace, name and owner, and answers reads of name, namespace,
 * type, parent and the deferred, modified and complex flags without loading. Any attribute, child
 * or data provider access first runs init, which installs a real GenericVirtualType on the owner,
 * registers the owner's bean definition and carries over the parent. The call is then forwarded to
 * the owner. Both the owner and the placeholder serialize to the null JSON object.
 */
package oracle.adfmf.dc;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericVirtualType;

public class VirtualJavaBeanObjectDeferred extends VirtualJavaBeanObject implements JSONSerializable {
    /**
     * Installs the deferred placeholder, so registering the bean definition waits for the first
     * content access made through the placeholder.
     */
    public VirtualJavaBeanObjectDeferred(JavaBeanDefinition jbd) {
        super(true);
        this.jbd = jbd;
        gtImpl = new GenericVirtualTypeDeferred(jbd.getPackage(), jbd.getId(), this);
    }
    
    /**
     * Puts back a fresh placeholder built from the same definition, so the next content access
     * through it registers the bean again.
     */
    public void restoreDefaults() {
        gtImpl = new GenericVirtualTypeDeferred(this.jbd.getPackage(), this.jbd.getId(), this);
    }
    
    private static class GenericVirtualTypeDeferred extends GenericVirtualType implements JSONSerializable {
        private String name      = null;
        private String namespace = null;
        private VirtualJavaBeanObject owner  = null;
        
        public GenericVirtualTypeDeferred(final String namespace, final String name,
                                          VirtualJavaBeanObject owner) {
            super();
            this.namespace = namespace;
            this.name      = name;
            this.owner     = owner;
        }
        
        /**
         * The parent must be read before owner.gtImpl is replaced, because it is held by this
         * placeholder; it is then copied onto the new implementation. Each call builds a fresh
         * GenericVirtualType and registers the definition again.
         */
        private void init() {
            GenericType savedParent = super.getParent();
            owner.gtImpl = new GenericVirtualType(this.namespace, this.name);
            owner.registerJavaBean(owner.getDefinition());
            owner.gtImpl.setParent(savedParent);
        }
        
        public int getAttributeCount() {
            this.init();
            return owner.getAttributeCount();
        }

        public Object getAttribute(int index) {
            this.init();
            return owner.getAttribute(index);
        }

        public Object getAttribute(String field) {
            this.init();
            return owner.getAttribute(field);
        }

        public Object getAttribute(String ns, String field) {
            this.init();
            return owner.getAttribute(ns, field);
        }

        public Object getAttribute(String field, int index) {
            this.init();
            return owner.getAttribute(field, index);
        }

        public int getAttributeCount(String field) {
            this.init();
            return owner.getAttributeCount(field);
        }

        public AttributeInfo getAttributeInfo(String field) {
            this.init();
            return owner.getAttributeInfo(field);
        }

        public AttributeInfo getAttributeInfo(int index) {
            this.init();
            return owner.getAttributeInfo(index);
        }

        public Class getAttributeType(String field) {
            this.init();
            return owner.getAttributeType(field);
        }

        /**
         * Reports deferred and unmodified without running init, so checking these flags never
         * triggers loading.
         */
        public boolean isDeferred() {
            return true;
        }

        public boolean isModified() {
            return false;
        }

        public boolean isUpdateable(String field) {
            this.init();
            return owner.isUpdateable(field);
        }

        public String getNamespace() {
            return this.namespace;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return super.getType();
        }

        public GenericType getParent() {
            return super.getParent();
        }

        public Object getDataProvider() {
            this.init();
            return owner.getDataProvider();
        }

        public boolean isComplexType() {
            return true;
        }

        /**
         * Copying and setParent act on this placeholder itself and do not run init; a parent set
         * here is what init later carries over.
         */
        public void copy(GenericType type, boolean flag) {
            super.copy(type, flag);
        }

        public void setAttribute(String field, Object object) {
            this.init();
            owner.setAttribute(field, object);
        }

        public void setParent(GenericType gt) {
            super.setParent(gt);
        }

        public Object insertChild(String field, int index, Object object) {
            this.init();
            return owner.insertChild(field, index, object);
        }

        public Object removeChild(String field, int index) {
            this.init();
            return owner.removeChild(field, index);
        }

        /**
         * Matches the owner's toJSON, so the bean serializes the same way whether it is reached
         * through the owner or through this placeholder.
         */
        public Object toJSON() throws Exception {
            return JSONBeanSerializationHelper.getNullJSONObj();
        }
    }

    public Object toJSON() throws Exception {
        // deferred java beans serialize as a null JSON value
        return JSONBeanSerializationHelper.getNullJSONObj();
    }
}
