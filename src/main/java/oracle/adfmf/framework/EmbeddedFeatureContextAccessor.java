/*
 * Extends the feature context accessor with getters and setters for the embedded side's ADF EL
 * context and data change manager.
 */
package oracle.adfmf.framework;

import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.model.AdfELContext;

public interface EmbeddedFeatureContextAccessor extends FeatureContextAccessor
{
  AdfELContext getAdfELContext();
  
  void setAdfELContext(AdfELContext adfELContext);

  DataChangeManager getDataChangeManager();
  
  void setDataChangeManager(DataChangeManager dcm);
 }
