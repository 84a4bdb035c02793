package app4p;

/** A row of the test app's Store bean collection. */
public class Item
{
  private String id;
  private String label;

  public Item()
  {
  }

  public Item(String id, String label)
  {
    this.id = id;
    this.label = label;
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }
}
