package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import javax.el.PropertyNotFoundException;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.metadata.page.ExecutableDefinition;
import oracle.adfmf.metadata.page.MethodIteratorDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * {@code AmxMethodIteratorBinding} is an iterator binding whose data provider is
 * the result of a &lt;methodAction&gt; binding.
 *
 */
public class AmxMethodIteratorBinding extends AmxIteratorBinding {
  
  /**
   * This is cached after the first successful lookup. A failed lookup returns null and is tried
   * again on the next call.
   */
  private AmxMethodActionBinding methodAction = null;
  
  /**
   * Creates a new instance of the method iterator binding for the parsed metadata
   * definition container. This constructor is called when parsing the iterator
   * metadata during binding context construction.
   * @param metadataDef metadata definition of the method iterator
   * @param container the binding container owning this binding
   */
  public AmxMethodIteratorBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new MethodIteratorDefinition(metadataDef);
  }

  /**
   * Retrieve the method action binding which creates the operation data binding to which
   * this iterator is bound.
   * @return The method action binding, or null if it cannot be found
   */
  protected AmxMethodActionBinding getMethodAction() {
    if (this.methodAction == null) {
      try {
        String executableName = metadata.getBinds();
        // The binds value must contain a dot; the text before the first dot names the method
        // action, so "search.result" looks up "search".
        this.methodAction = (AmxMethodActionBinding)getContainer().get(executableName.substring(0, executableName.indexOf('.')));
      } catch (PropertyNotFoundException e) {
        // return null to indicate the method action binding could not be found
        Trace.log(Utility.FrameworkLogger,
                     Level.WARNING,
                     AmxMethodIteratorBinding.class,
                     "getMethodAction",
                     "oracle.adfmf.resource.CDCInfoBundle",
                     "ADF-MF-40124",
                     new Object[] { metadata.getId() });
      
        return null;
      }
    }
    return this.methodAction;
  }
  
  
  
  
  @Override
  protected BasicIterator loadBasicIterator() {
    // First allow superclass to load the iterator
    BasicIterator it = super.loadBasicIterator();
    
    // Retrieve the associated method action binding
    AmxMethodActionBinding methodAction = getMethodAction();

    if (methodAction == null) {
      return it;
    }
    
    // Seed the iterator with the method action's result.
    if (evalRefreshCondition()) {
      // Seeding calls getResult, which invokes the method action when it has no return expression.
      it.setDataProvider(methodAction.getResult());
    }
    // Register the method action with the bound iterator so that whenever it is
    // invoked, this iterator can implicitly update its data provider by calling updateProvider
    // and the method action's result passed in for the instance to be fetched.
    methodAction.addBoundResultIterator(this);
    
    return it;
  }
  
  
  /**
   * When the refresh condition holds, sets the result of the associated
   * method action as the data provider of the iterator.
   * @param newVal the new data provider
   */
  protected void updateProvider(Object newVal) {
    // When the refresh condition is false, the new result is ignored.
    if (evalRefreshCondition()) {
      BasicIterator it = getIterator();
      if (it != null) {
        it.setDataProvider(newVal);
        if (it instanceof ProviderChangeListener) {
          // The event carries the binds value as its name, null as the old value and the new
          // provider.
          ProviderChangeEvent pce = new 
            ProviderChangeEvent("update", metadata.getBinds(), null, newVal);
    
          ((ProviderChangeListener)it).providerChange(pce);          
        }
      }
    }
  }
  
  
  
  
  
  
  /**
   * Refreshes the data provider.
   */
  public void refresh() {
    // This tests the cached field, not getMethodAction, so with a refresh value of 0 and no lookup
    // yet it returns without looking one up.
    if (metadata.getRefreshIntValue() == ExecutableDefinition.REFRESH_IF_NEEDED
        && methodAction == null) {
      return;
    }
    
    if (evalRefreshCondition()) {
      AmxMethodActionBinding ma = getMethodAction();
      if (ma != null) {
        // The new result reaches this iterator through the action's updateResult, which calls
        // updateProvider.
        ma.execute();
      }
    }
  }
  
}
