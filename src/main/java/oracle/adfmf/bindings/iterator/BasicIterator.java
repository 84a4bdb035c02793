/*
 * Declares the contract for an iterator over the rows of a data provider, tied to a binding
 * container and data control and described by metadata. Callers move through rows one at a time or
 * by sets, and set the current row by index or key. They create and remove rows and read or write
 * attribute values of the current row or of a row at an index. The range size limits a set, while
 * the total row count covers every available row.
 */
package oracle.adfmf.bindings.iterator;

import java.util.Map;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Basic interface for an iterator.
 */
public interface BasicIterator
{
  public XmlAnyDefinition getMetadataDefinition();

  public void setMetadataDefinition(XmlAnyDefinition metadataDefinition);


  public DataControl getDataControl();

  public Object getDataProvider();

  public Map getProviderMap();

  public void setDataProvider(Object dataProvider);

  public Object getDataProvider(XmlAnyDefinition accessor);

  public BindingContainer getBindingContainer();
  
  public void refresh();

  public void refresh(boolean refreshEvenIfCurrent);

  public boolean hasNext();

  public boolean hasPrevious();

  public Object first();

  public Object previous(); 

  public Object[] previousSet();

  public Object next();

  public Object[] nextSet();

  public Object last(); 

  public Object[] currentSet();

  /**
   * Returns a set of rows located by a row key. IteratorHandler passes true for the "previous"
   * direction and false for "current" and "next", so the flag picks where the set is placed
   * relative to that key.
   */
  public Object[] getSetAt(Object rowKey,boolean containing);

  public int getCurrentIndex();

  public void setCurrentIndex(int index);

  public void setCurrentIndexWithKey(Object key);

  public void setCurrentRowWithKey(String key);

  public void setCurrentRowWithKeyValue(String key);

  public int getTotalRowCount();

  /**
   * Returns the range size of the iterator.  getTotalRowCount gives the
   * number of rows available.
   */
  public int getRangeSize();

  /**
   * Allows limiting the number of rows fetched.
   */
  public void setRangeSize(int sz);

  public Object getCurrentRow();

  /**
   * Returns the currentRowKey of the current row of the iterator.
   */
  public Object getCurrentRowKey();
  
  public Object getProviderKey(Object provider,int index); 

  public int getIndexFromKey(Object key);

  public Object[] getKeys();

  public Object createInsertRow();

  public Object createRow(boolean append);
  
  public Object createRow();
  
  public Object createRowWithData(Object rowData,boolean append);

  public Object removeCurrentRow();

  public Object removeRowWithKey(String key);

  public Class getAttributeType(String attribute);

  public boolean isUpdateable(String attribute);

  public Object getExtendedAttributeInfo(Object key,String info);

  public Object getAttributeValue(String attr);

  public void setAttributeValue(String attr,Object val);

  public Object getAttributeValueAtIndex(int index, String attributeName);

  public Object[] getCurrentValues();
}
