package oracle.adf.model.datacontrols.device;

/**
 * A position reported by the device. Distances are in meters, heading in degrees clockwise from
 * true north, speed in meters per second, timestamp in milliseconds since 1970. watchId names
 * the watch that produced the update, or is null for a single getCurrentPosition.
 */
public class Location
{
  private double latitude;
  private double longitude;
  private double altitude;
  private double accuracy;
  private double altitudeAccuracy;
  private double heading;
  private double speed;
  private long timestamp;
  private String watchId;

  public Location(double latitude, double longitude, double altitude,
                  double accuracy, double altitudeAccuracy, double heading,
                  double speed, long timestamp, String watchId)
  {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.accuracy = accuracy;
    this.altitudeAccuracy = altitudeAccuracy;
    this.heading = heading;
    this.speed = speed;
    this.timestamp = timestamp;
    this.watchId = watchId;
  }

  public double getLatitude()
  {
    return latitude;
  }

  public double getLongitude()
  {
    return longitude;
  }

  public double getAltitude()
  {
    return altitude;
  }

  public double getAccuracy()
  {
    return accuracy;
  }

  public double getAltitudeAccuracy()
  {
    return altitudeAccuracy;
  }

  public double getHeading()
  {
    return heading;
  }

  public double getSpeed()
  {
    return speed;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public String getWatchId()
  {
    return watchId;
  }

  public String toString()
  {
    return "Location[latitude=" + latitude + ", longitude=" + longitude +
      ", altitude=" + altitude + ", accuracy=" + accuracy + ", timestamp=" +
      timestamp + ", watchId=" + watchId + "]";
  }
}
