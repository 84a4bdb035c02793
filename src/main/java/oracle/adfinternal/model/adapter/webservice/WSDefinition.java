package oracle.adfinternal.model.adapter.webservice;

import java.util.Iterator;
import java.util.List;

import oracle.adfmf.dc.ws.WebServiceDataControlAdapter;
import oracle.adfmf.dc.ws.WebServiceObject;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapDefinitionDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapSourceDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

public class WSDefinition extends WebServiceDataControlAdapter
{
  /**
   * Registers one bean per child of the SOAP source definition, in list order.
   * getDefinitionDefinitions must return a list, possibly empty, since it is iterated without a
   * null check. A source definition of another type fails the cast.
   */
  protected void loadDataControlDefinition(AdapterDataControlDefinition definition)
  {
    // perform processing only if we have the definition object and
    // if the provider is a WebServiceObject - this may be a provider from
    // a different adapter type
    if (null != definition && provider instanceof WebServiceObject)
    {
      // get the source definition
      SoapSourceDefinition sourceDefinition = (SoapSourceDefinition)definition.getSourceDefinition();
      if (null != sourceDefinition)
      {
        // get the definition definitions
        List definitionDefinitions = sourceDefinition.getDefinitionDefinitions();
        // loop through the definition definitions
        for (Iterator itr = definitionDefinitions.iterator(); itr.hasNext();)
        {
          // create a new bean definition definition from the definition definition
          SoapDefinitionDefinition soapDefinitionDefinition =
            new SoapDefinitionDefinition((XmlAnyDefinition)itr.next());
          if (null != soapDefinitionDefinition)
          {
            // register the bean definition definition
            ((WebServiceObject)provider).registerBean(definition, soapDefinitionDefinition);
          }
        }
      }
    }
  }
  
  /**
   * Any non-null definition is accepted; the source type is only checked by the cast in
   * loadDataControlDefinition.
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
