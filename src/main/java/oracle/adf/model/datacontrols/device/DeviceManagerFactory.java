package oracle.adf.model.datacontrols.device;

import oracle.adfmf.framework.EmbeddedFeatureContext;

/**
 * Gives the DeviceManager to use: the run-time one, which reaches the device through the
 * container, while a feature is running (the calling thread has a current feature context), and
 * the design-time one otherwise.
 */
public class DeviceManagerFactory
{
  private DeviceManagerFactory()
  {
  }

  public static DeviceManager getDeviceManager()
  {
    try
    {
      // throws NullPointerException when no feature context is set on this thread
      EmbeddedFeatureContext.getInstance();
    }
    catch (NullPointerException e)
    {
      return DesignTimeDeviceManager.getInstance();
    }
    return RuntimeDeviceManager.getInstance();
  }
}
