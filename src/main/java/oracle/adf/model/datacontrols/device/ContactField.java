package oracle.adf.model.datacontrols.device;

/**
 * One typed entry of a contact, such as a phone number ("mobile", "555-0100"), an e-mail
 * address or an instant messaging id.
 */
public class ContactField
{
  private String type;
  private String value;

  public ContactField()
  {
  }

  public ContactField(String type, String value)
  {
    this.type = type;
    this.value = value;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String toString()
  {
    return value + "(" + type + ")";
  }
}
