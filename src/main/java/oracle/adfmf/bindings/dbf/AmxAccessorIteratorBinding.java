package oracle.adfmf.bindings.dbf;

import oracle.adfmf.metadata.page.AccessorIteratorDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * {@code AmxAccessorIteratorBinding} is an iterator binding over the accessor named by Binds of
 * the current row of its MasterBinding iterator.
 */
public class AmxAccessorIteratorBinding extends AmxIteratorBinding {

  /**
   * Creates the binding for parsed &lt;accessorIterator&gt; metadata.
   * @param metadataDef metadata definition of the accessor iterator
   * @param container the binding container owning this binding
   */
  public AmxAccessorIteratorBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new AccessorIteratorDefinition(metadataDef);
  }
}
