package oracle.adf.model.datacontrols.device;

/**
 * Receives the position updates of a watch started with
 * DeviceManager.startUpdatingPosition.
 */
public interface GeolocationCallback
{
  public void locationUpdated(Location location);
}
