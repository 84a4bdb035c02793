/*
 * Holds four text fields of the application, each read and written through its own getter and
 * setter, with no checks between them.
 */
package oracle.adfmf.framework;

/**
 * Describes the application, as the container reports it.
 */
public class ApplicationInformation
{
  private String id;
  private String name;
  private String vendor;
  private String version;

  /**
   * Sets no field, so each getter returns null until its setter runs.
   */
  public ApplicationInformation()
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
}
