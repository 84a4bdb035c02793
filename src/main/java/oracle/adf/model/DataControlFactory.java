package oracle.adf.model;

import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.dbf.AmxBindingContext;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;

/**
 * Creates the data control described by a dcx AdapterDataControl entry. Implementations are named
 * by the entry's FactoryClass attribute and need a public no-argument constructor.
 */
public interface DataControlFactory
{
  /**
   * @param ctx the binding context that asks for the data control
   * @param def the dcx entry of the data control
   * @param instanceDef a definition object handed to the new data control, or null
   * @return the new data control; the caller gives it its name
   */
  public DataControl createDataControl(AmxBindingContext ctx, AdapterDataControlDefinition def, Object instanceDef);
}
