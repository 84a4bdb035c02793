package oracle.adfinternal.model.adapter.url;

import oracle.adfmf.dc.ws.WebServiceDataControlAdapter;
import oracle.adfmf.dc.ws.WebServiceObject;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.rest.RestSourceDefinition;

public class URLDCDefinition extends WebServiceDataControlAdapter
{
  /**
   * The cast fails with ClassCastException if the source definition is not a RestSourceDefinition.
   * With no source definition nothing is registered.
   */
  protected void loadDataControlDefinition(AdapterDataControlDefinition definition)
  {
    // perform processing only if we have the definition object and
    // if the provider is a WebServiceObject - this may be a provider from
    // a different adapter type
    if (null != definition && provider instanceof WebServiceObject)
    {
      // get the source definition
      RestSourceDefinition sourceDefinition = (RestSourceDefinition)definition.getSourceDefinition();
      if (null != sourceDefinition)
      {
        // register the definition bean with the provider
        ((WebServiceObject)provider).registerBean(definition, sourceDefinition);        
      }
    }
  }
  /**
   * Any non-null definition is accepted; its source type is not checked here.
   */
  protected boolean isSupported(AdapterDataControlDefinition definition)
  {
    boolean supported = false;
    if (null != definition)
    {
      supported = true;
    }
    return supported;
  }

}
