package oracle.adf.model.adapter.rest;

import oracle.adfinternal.model.adapter.url.URLDCDefinition;

/**
 * REST data control named by a dcx ImplDef; it registers its REST Source like URLDCDefinition.
 */
public class RestURLDCDefinition extends URLDCDefinition
{
}
