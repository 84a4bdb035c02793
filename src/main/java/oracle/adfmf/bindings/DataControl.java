package oracle.adfmf.bindings;

import java.util.Map;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A data control: provides the data providers and iterators that page bindings use, and invokes
 * its operations.
 */
public interface DataControl {
  public String getName();

  public void setName(String name);

  /**
   * The root data provider of this data control.
   */
  public Object getDataProvider();

  /**
   * The data provider an iterator binding of the given container is bound to.
   */
  public Object getDataProvider(XmlAnyDefinition iteratorMetadata, BindingContainer container);

  /**
   * Creates a new data provider (a row) of the type the iterator metadata names.
   */
  public Object createDataProvider(XmlAnyDefinition iteratorMetadata);

  /**
   * The iterator over the given data provider.
   */
  public BasicIterator getIteratorBinding(Object dataProvider, XmlAnyDefinition iteratorMetadata,
                                          BindingContainer container);

  /**
   * Invokes the operation of the binding; the result goes to the binding's operation info.
   * @return true when the operation was invoked
   */
  public boolean invokeOperation(Map bindingContext, OperationBinding operation);
}
