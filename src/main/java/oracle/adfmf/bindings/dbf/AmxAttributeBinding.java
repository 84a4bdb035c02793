package oracle.adfmf.bindings.dbf;

import java.util.Map;
import java.util.ResourceBundle;

import oracle.adfmf.bindings.Hints;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.metadata.page.AttributeValuesDefinition;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.metadata.page.HintsProvider;
import oracle.adfmf.metadata.page.PageDefResourceBundleDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * {@code AmxAttributeBinding} binds one attribute (the first AttrNames item) of the current row
 * of its IterBinding iterator: &lt;attributeValues&gt;, &lt;button&gt; and &lt;list&gt;.
 * <code>#{bindings.x.inputValue}</code> reads and writes the value; label, format and hints come
 * from the bean definition of the iterator's BeanClass.
 */
public class AmxAttributeBinding extends AmxControlBinding implements HintsProvider {
  private final AttributeValuesDefinition metadata;
  private Hints hints = null;

  /**
   * Creates the binding for parsed attribute binding metadata.
   * @param metadataDef metadata definition of the binding
   * @param container the binding container owning this binding
   */
  public AmxAttributeBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new AttributeValuesDefinition(metadataDef);
  }

  public String getName() {
    return metadata.getId();
  }

  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }

  /**
   * The executable named by IterBinding.
   */
  public AmxExecutableBinding getExecutable() {
    return getExecutable(metadata.getIterBinding());
  }

  public BasicIterator getIterator() {
    return getExecutable().getIterator();
  }

  public String getAttributeName() {
    return metadata.getAttrNameItemValue();
  }

  /**
   * The attribute's value in the iterator's current row; null without an iterator.
   */
  public Object getInputValue() {
    BasicIterator it = getIterator();
    return it == null ? null : it.getAttributeValue(getAttributeName());
  }

  public void setInputValue(Object value) {
    BasicIterator it = getIterator();
    if (it != null) {
      it.setAttributeValue(getAttributeName(), value);
    }
  }

  /**
   * The label hint, else the attribute name.
   */
  public String getLabel() {
    Object label = ((Hints)getHints()).get("label");
    return label != null ? label.toString() : getAttributeName();
  }

  public String getFormat() {
    Object format = ((Hints)getHints()).get("format");
    return format != null ? format.toString() : null;
  }

  public synchronized Object getHints() {
    if (hints == null) {
      hints = new Hints(this);
    }
    return hints;
  }

  public Map getHintsMap() {
    XmlAnyDefinition iterDef = getExecutable().getMetadataDefinition();
    String beanClass = iterDef instanceof BeanBindingIteratorBaseDefinition ?
                       ((BeanBindingIteratorBaseDefinition)iterDef).getBeanClass() : null;
    return Hints.getAttributeHintsMap(beanClass, getAttributeName());
  }

  public ResourceBundle getResourceBundle() {
    PageDefResourceBundleDefinition bundleDef = getContainer().metaData.getResourceBundle();
    return bundleDef == null ? null : bundleDef.getResourceBundle();
  }

  /**
   * Drops the cached hints.
   */
  public void release() {
    hints = null;
    super.release();
  }
}
