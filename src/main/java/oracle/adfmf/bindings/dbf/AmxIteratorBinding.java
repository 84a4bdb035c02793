package oracle.adfmf.bindings.dbf;

import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.dc.DataProviderManager;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.metadata.page.ExecutableDefinition;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * {@code AmxIteratorBinding} abstracts the iterator over the data provider and provides JSON
 * serialization support for connecting this data provider to the client javascript
 * binding.
 *
 */
public class AmxIteratorBinding extends AmxExecutableBinding implements JSONSerializable {
  

  /**
   * Created lazily by getIterator and set back to null by release; null means not loaded yet, or
   * released, so the next getIterator loads again.
   */
  private BasicIterator iterator = null;
  /**
   * True while loadBasicIterator runs, so a getIterator call made back into this binding during
   * loading returns the current null field instead of starting a second load.
   */
  private boolean loadingIterator = false;
  
  /**
   * Creates a new instance of the iterator binding for the parsed metadata
   * definition container. This constructor is called when parsing &lt;amx:iterator&gt;
   * metadata during binding context construction.
   * @param metadataDef metadata definition of the iterator
   * @param container the binding container owning this binding
   */
  public AmxIteratorBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new BeanBindingIteratorBaseDefinition(metadataDef);
  }

  /**
   * Constructor for subclasses that set the metadata themselves.
   * @param container the binding container owning this binding
   */
  protected AmxIteratorBinding(AmxBindingContainer container) {
    super(container);
    
  }
  
  
  
  /**
   * Subclasses that override this must call super first, because the flag is raised here. The flag
   * is cleared by getIterator, not by this method.
   */
  protected BasicIterator loadBasicIterator() {
    // to prevent infinite loop between code block below and setter methods
    // called indirectly in block below via DataProvider Manager
    // like getSelectedRow called from setCurrentRow
    
    loadingIterator = true;
    
    DataControl dc = getDataControl(metadata.getDataControl());
    return dc.getIteratorBinding(dc.getDataProvider(metadata, getContainer()), metadata, getContainer());
  }



  /**
   * Gets a reference to the data provider.
   * @return a reference to the data provider
   */
  public BasicIterator getIterator() {
    // A nested call made while loading returns null here rather than recursing.
    if (iterator == null && !loadingIterator) {
        try {
            iterator = loadBasicIterator();
            // The field is assigned before the range size is applied, so a call back into
            // getIterator from setRangeSize gets this iterator.
            iterator.setRangeSize(getRangeSize());
        } finally {
            loadingIterator = false;
        }
    }
    return iterator;
  } 
  
  
  /**
   * Method gets an Iterator, given an option to stop infinite recursion
   * in resolving the EL expression for the Iterator object.
   * @param getEL whether the current EL expression is suspended while the iterator is obtained
   * @return the iterator
   */
  BasicIterator getIterator(boolean getEL) {
    
    
    // When getEL is true, the caller's current EL expression is cleared for the duration of the
    // load and then put back. Otherwise the load runs under whatever expression is active.
    if (getEL) {
        // We need to stop the pending EL expression, so that infinite recursion, since interator creation may access EL depending on
        // various parameters like
        // Selected row pointing to a number of rows, even if the range size is not changed.
        AdfELContext adfElCtx = AdfmfJavaUtilities.getAdfELContext();

        // Backup the current expression.
        String previousExpression = adfElCtx.getCurrentExpression();

        // Clear current Expression root, since the iterator creation requires JavaBean dependency resolution.
        adfElCtx.setCurrentExpression(null);

        // With no current expression, EL evaluated while the iterator is created is not attributed
        // to the caller's expression.
        try {
            return getIterator();
        } finally {
            // Resume the previous expression, after JavaBean Iterator Creation.
            adfElCtx.setCurrentExpression(previousExpression);
        }
    } else {
        return getIterator();
    }
}
  
  
  
  /**
   * Gets a reference to the XML metadata definition of this iterator.
   * @return returns an XML metadata definition
   */
  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }
  
  
  
  /**
   * Gets the current row.
   * @return the current row
   */
  public Object getCurrentRow() {
    // While a value is being set through EL, the current row is returned wrapped in a shim
    // so that replacing the data provider is forwarded to the iterator.
    
    if (AdfmfJavaUtilities.getAdfELContext().isResolvingSetValue()) {
      // The current row must be a GenericType here, or the cast fails. Both getIterator calls
      // return the same cached instance once it is loaded.
      return new CurrentRowDataProviderShim(getIterator(), (GenericType)getIterator().getCurrentRow());
    }
    
    return getIterator().getCurrentRow();
    
  }

  
  /**
   * Get the name of the iterator binding definition.
   * @return the name of the iterator binding definition.
   */
  public String getName() {
    return metadata.getId();
  }
 

  /**
   * Returns the name of the binds table.
   * @return the name of the binds table
   */
  public String getBinds() {
    return metadata.getBinds();
  }
  
  
  /**
   * Get the number of records to return in a query.
   * @return the number of records to return in a query
   */
  public int getRangeSize() {
    // The cast requires the metadata set by the constructor or by a subclass to be a
    // BeanBindingIteratorBaseDefinition.
    return ((BeanBindingIteratorBaseDefinition)metadata).getRangeSize();
  }
  
  /**
   * Refreshes the data provider.
   */
  public void refresh() {
    // With a refresh value of 0 and nothing loaded, this returns before the refresh condition is
    // evaluated.
    if (metadata.getRefreshIntValue() == ExecutableDefinition.REFRESH_IF_NEEDED && iterator == null) {
      return;
    }
    
    // Refresh never creates the iterator; an unloaded binding is left unloaded.
    if (iterator != null && evalRefreshCondition()) {
      iterator.refresh();
    }
  }
  
  
  /**
   * Releases internal resources.
   */
  public void release() {
    if (iterator != null) {
      // The iterator's data control must be a GenericJavaBeanDataControlAdapter for this cast.
      DataProviderManager dataProviderManager = ((GenericJavaBeanDataControlAdapter)iterator.getDataControl()).getDataProviderManager();
      String containerName = getContainer().getName();
      String iteratorName = getName();
      // Listeners are removed under the same container and iterator names before the iterator key
      // itself is removed.
      if (iterator instanceof ProviderChangeListener) {
        dataProviderManager.removeIteratorProviderChangeListener(containerName, iteratorName, (ProviderChangeListener)iterator);
      }
      if (iterator instanceof PropertyChangeListener) {
        dataProviderManager.removeIteratorPropertyChangeListener(containerName, iteratorName, (PropertyChangeListener)iterator);
      }
      dataProviderManager.removeIteratorKey(containerName, iteratorName);
      iterator = null;
    }
  }
  
  
  

  
  /**
   * Wraps the current row of an iterator. All GenericType calls are delegated to the
   * wrapped row, except setDataProvider, which forwards the specified data provider
   * to the iterator.
   */
  private class CurrentRowDataProviderShim implements GenericType {
        
    /**
     * The shim keeps its own reference to the iterator it was built with, independent of later
     * reloads of the outer binding.
     */
    private BasicIterator iterator;
    private GenericType row;
    
    public CurrentRowDataProviderShim(BasicIterator iterator, GenericType row) {
      this.iterator = iterator;
      this.row = row;
    }
    
    public BasicIterator getIterator() {
      return this.iterator;
    }
    
    public GenericType getRow() {
      return this.row;
    }
    
    public GenericType copy() {
      // A copy keeps the same iterator and copies only the row; a null row stays null. Every other
      // delegating method needs a non-null row.
      GenericType rowCopy = row != null ? row.copy() : null;
      return new CurrentRowDataProviderShim(iterator, rowCopy);
    }
    
    public int getAttributeCount() {
      return row.getAttributeCount();
    }
    public int getAttributeInfoCount() {
      return row.getAttributeInfoCount();
    }
    
    public Object getAttribute(int index) {
      return row.getAttribute(index);
    }
    
    public Object getAttribute(int index, String formatHint) {
      return row.getAttribute(index, formatHint);
    }
    
    public Object getAttribute(String name) {
      return row.getAttribute(name);
    }
    
    public Object getAttribute(String namespace, String name) {
      return row.getAttribute(namespace, name);
    }
    
    public Object getAttribute(String name, int index) {
      return row.getAttribute(name, index);
    }
    
    public int getAttributeCount(String name) {
      return row.getAttributeCount(name);
    }
    
    public AttributeInfo getAttributeInfo(String name) {
      return row.getAttributeInfo(name);
    }
    
    public AttributeInfo getAttributeInfo(int index) {
      return row.getAttributeInfo(index);
    }
    
    public Class getAttributeType(String name) {
      return row.getAttributeType(name);
    }
    
    public boolean isUpdateable(String name) {
      return row.isUpdateable(name);
    }
    
    public boolean isDeferred() {
      return row.isDeferred();
    }
    
    public boolean isModified() {
      return row.isModified();
    }
    
    public void setAttributeModified(String name) {
      row.setAttributeModified(name);
    }
    
    public void restoreDefaults() {
      row.restoreDefaults();
    }
    
    public String getNamespace() {
      return row.getNamespace();
    }
    
    public String getName() {
      return row.getName();
    }
    
    public String getType() {
      return row.getType();
    }
    
    public GenericType getParent() {
      return row.getParent();
    }
    
    public Object getDataProvider() {
      return row.getDataProvider();
    }
    
    public boolean isComplexType() {
      return row.isComplexType();
    }
    
    public void copy(GenericType src, boolean deep) {
      row.copy(src, deep);
    }
    
    public void setAttribute(String name, Object value) {
      row.setAttribute(name, value);
    }
    
    public void setParent(GenericType parent) {
      row.setParent(parent);
    }
    
    public Object insertChild(String name, int index, Object child) {
      return row.insertChild(name, index, child);
    }
    
    public Object removeChild(String name, int index) {
      return row.removeChild(name, index);
    }
    
    
    /**
     * The wrapped row is not changed. A GenericType provider is copied and given no parent before
     * it is handed over, so the caller's object and its parent link stay as they were.
     */
    public void setDataProvider(Object dataProvider) {

      if (dataProvider instanceof GenericType) {
        dataProvider = ((GenericType)dataProvider).copy();
        ((GenericType)dataProvider).setParent(null);
      }

      // Without an iterator, the data provider is dropped.
      if (iterator != null) {
        iterator.setDataProvider(dataProvider);
      }
    }
    
    
  }
  
}
