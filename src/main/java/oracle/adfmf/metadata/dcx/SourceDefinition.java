package oracle.adfmf.metadata.dcx;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps the Source element of an AdapterDataControl; the base of the SOAP and REST sources.
 */
public class SourceDefinition extends XmlAnyDefinition
{
  public SourceDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }
}
