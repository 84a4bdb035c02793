/*
 * Shared, lazily created factory that turns a SOAP definition or a REST source into a transport
 * operation for a named operation. It returns null when the definition is null, or for REST when
 * the source has no definition for that operation name.
 */
package oracle.adfmf.dc.ws;

import oracle.adfmf.dc.ws.rest.RestWebServiceOperation;
import oracle.adfmf.dc.ws.soap.SoapWebServiceOperation;
import oracle.adfmf.metadata.dcx.rest.RestDefinitionDefinition;
import oracle.adfmf.metadata.dcx.rest.RestSourceDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapDefinitionDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapServiceDefinition;

public class WebServiceOperationFactory {

    public WebServiceOperationFactory() {
    }

    private static WebServiceOperationFactory m_instance = null;

    public static WebServiceOperationFactory getInstance() {
        if (null == m_instance) {
            m_instance = new WebServiceOperationFactory();
        }
        return m_instance;
    }

    public WebServiceTransportLayer createNewWebServiceOp(SoapDefinitionDefinition defDef,
                                                   String operationName) {
        SoapWebServiceOperation webOp = null;
        if (null != defDef) {
            // The service is looked up using the definition's own name as the connection name.
            SoapServiceDefinition serDef =
                defDef.getServiceByConnection(defDef.getName());
            webOp = new SoapWebServiceOperation(defDef, serDef, operationName);
        }
        return webOp;
    }

    public WebServiceTransportLayer createNewWebServiceOp(RestSourceDefinition srcDef,
                                                   String operationName) {
        RestWebServiceOperation webOp = null;
        if (null != srcDef) {
            // REST definitions are looked up per operation, so an unknown operation name yields
            // null rather than an operation.
            RestDefinitionDefinition defDef = srcDef.getDefinitionDefinition(operationName);
            if ( defDef != null ) {
                webOp = new RestWebServiceOperation(defDef, operationName);
            }
        }
        return webOp;
    }


}
