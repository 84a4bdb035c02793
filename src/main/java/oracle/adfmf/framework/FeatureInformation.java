/*
 * Holds six text fields of one feature, each read and written through its own getter and setter,
 * which store and return the value as given, with no checks or conversion.
 */
package oracle.adfmf.framework;

/**
 * Describes one feature of the application, as the container reports it.
 */
public class FeatureInformation
{
  private String id;
  private String name;
  private String vendor;
  private String version;
  private String icon;
  private String image;

  /**
   * Sets no field, so each getter returns null until its matching setter runs; a setter given null
   * puts the field back to null.
   */
  public FeatureInformation()
  {
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getVendor()
  {
    return vendor;
  }

  public void setVendor(String vendor)
  {
    this.vendor = vendor;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public String getIcon()
  {
    return icon;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public String getImage()
  {
    return image;
  }

  public void setImage(String image)
  {
    this.image = image;
  }
}
