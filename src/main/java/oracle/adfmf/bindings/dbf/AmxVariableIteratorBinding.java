package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.metadata.page.VariableIteratorDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * {@code AmxVariableIteratorBinding} abstracts the &lt;variableIterator&gt; executable (id
 * "variables"): the page variables, each a &lt;variable Name Type DefaultValue&gt;. Its iterator
 * has one row whose attributes are the variables.
 */
public class AmxVariableIteratorBinding extends AmxExecutableBinding {
  /** The row key of the single row. */
  private static final String ROW_KEY = "0";

  /** Variables by name, in declaration order; built on first use. */
  private Map variables = null;
  private final BasicIterator iterator = new VariablesIterator();

  /**
   * Creates the binding for parsed &lt;variableIterator&gt; metadata.
   * @param metadataDef metadata definition of the variable iterator
   * @param container the binding container owning this binding
   */
  public AmxVariableIteratorBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new VariableIteratorDefinition(metadataDef);
  }

  /**
   * A DefaultValue is EL text or a constant text; without one a variable starts as null.
   */
  private synchronized Map getVariables() {
    if (variables == null) {
      variables = new LinkedHashMap();
      List defs = ((VariableIteratorDefinition)metadata).getVariableDefinitions();
      for (Iterator i = defs.iterator(); i.hasNext(); ) {
        XmlAnyDefinition def = (XmlAnyDefinition)i.next();
        String name = (String)def.getAttributeValue("Name");
        variables.put(name, new AmxVariable(name, (String)def.getAttributeValue("Type"),
                                            def.getAttributeValue("DefaultValue")));
      }
    }
    return variables;
  }

  /**
   * Whether a variable of that name is declared.
   */
  public boolean variableExists(String name) {
    return getVariables().containsKey(name);
  }

  public BasicIterator getIterator() {
    return iterator;
  }

  public String getName() {
    return metadata.getId();
  }

  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }

  /**
   * Nothing to reload: variable values are evaluated on every read.
   */
  public void refresh() {
  }

  /**
   * Drops the variables, so they start again from their default values.
   */
  public synchronized void release() {
    variables = null;
    super.release();
  }

  /**
   * The single row of variables. Navigation stays on that row; rows cannot be created or removed.
   */
  private class VariablesIterator implements BasicIterator {
    public XmlAnyDefinition getMetadataDefinition() {
      return metadata;
    }

    public void setMetadataDefinition(XmlAnyDefinition metadataDefinition) {
      // the definition stays the binding's own
    }

    /**
     * Variables belong to no data control.
     */
    public DataControl getDataControl() {
      return null;
    }

    public Object getDataProvider() {
      return getCurrentRow();
    }

    public Map getProviderMap() {
      Map providers = new LinkedHashMap();
      providers.put(ROW_KEY, getCurrentRow());
      return providers;
    }

    public void setDataProvider(Object dataProvider) {
      throw new UnsupportedOperationException();
    }

    public Object getDataProvider(XmlAnyDefinition accessor) {
      throw new UnsupportedOperationException();
    }

    public BindingContainer getBindingContainer() {
      return getContainer();
    }

    public void refresh() {
    }

    public void refresh(boolean refreshEvenIfCurrent) {
    }

    public boolean hasNext() {
      return false;
    }

    public boolean hasPrevious() {
      return false;
    }

    public Object first() {
      return getCurrentRow();
    }

    public Object previous() {
      return null;
    }

    public Object[] previousSet() {
      return new Object[0];
    }

    public Object next() {
      return null;
    }

    public Object[] nextSet() {
      return new Object[0];
    }

    public Object last() {
      return getCurrentRow();
    }

    public Object[] currentSet() {
      return new Object[] { getCurrentRow() };
    }

    public Object[] getSetAt(Object rowKey, boolean containing) {
      return currentSet();
    }

    public int getCurrentIndex() {
      return 0;
    }

    public void setCurrentIndex(int index) {
      // the only row stays current
    }

    public void setCurrentIndexWithKey(Object key) {
    }

    public void setCurrentRowWithKey(String key) {
    }

    public void setCurrentRowWithKeyValue(String key) {
    }

    public int getTotalRowCount() {
      return 1;
    }

    public int getRangeSize() {
      return 1;
    }

    public void setRangeSize(int sz) {
    }

    /**
     * The variable values by name.
     */
    public Object getCurrentRow() {
      Map row = new LinkedHashMap();
      for (Iterator i = getVariables().entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry)i.next();
        row.put(e.getKey(), ((AmxVariable)e.getValue()).getValue());
      }
      return row;
    }

    public Object getCurrentRowKey() {
      return ROW_KEY;
    }

    public Object getProviderKey(Object provider, int index) {
      return String.valueOf(index);
    }

    public int getIndexFromKey(Object key) {
      return ROW_KEY.equals(String.valueOf(key)) ? 0 : -1;
    }

    public Object[] getKeys() {
      return new Object[] { ROW_KEY };
    }

    public Object createInsertRow() {
      throw new UnsupportedOperationException();
    }

    public Object createRow(boolean append) {
      throw new UnsupportedOperationException();
    }

    public Object createRow() {
      throw new UnsupportedOperationException();
    }

    public Object createRowWithData(Object rowData, boolean append) {
      throw new UnsupportedOperationException();
    }

    public Object removeCurrentRow() {
      throw new UnsupportedOperationException();
    }

    public Object removeRowWithKey(String key) {
      throw new UnsupportedOperationException();
    }

    public Class getAttributeType(String attribute) {
      AmxVariable var = (AmxVariable)getVariables().get(attribute);
      return var == null ? null : var.getType();
    }

    public boolean isUpdateable(String attribute) {
      return variableExists(attribute);
    }

    public Object getExtendedAttributeInfo(Object key, String info) {
      throw new UnsupportedOperationException();
    }

    /**
     * The variable's value coerced to its type; null for an unknown name.
     */
    public Object getAttributeValue(String attr) {
      AmxVariable var = (AmxVariable)getVariables().get(attr);
      return var == null ? null : var.getValue();
    }

    /**
     * Sets a declared variable and puts its new value in the container, which holds the values
     * it has resolved and tells the page of the change. An undeclared name is only logged.
     */
    public void setAttributeValue(String attr, Object val) {
      AmxVariable var = (AmxVariable)getVariables().get(attr);
      if (var == null) {
        if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
          log(Level.INFO, "setAttributeValue", "Variable {0} is not declared in {1}",
              new Object[] { attr, getContainer().getName() });
        }
        return;
      }
      var.setValue(val);
      getContainer().put(attr, var.getValue());
    }

    public Object getAttributeValueAtIndex(int index, String attributeName) {
      return index == 0 ? getAttributeValue(attributeName) : null;
    }

    public Object[] getCurrentValues() {
      List values = new ArrayList();
      for (Iterator i = getVariables().values().iterator(); i.hasNext(); ) {
        values.add(((AmxVariable)i.next()).getValue());
      }
      return values.toArray();
    }
  }
}
