package app4d;

/** A bean converted to and from a GenericType by the app4d test app. */
public class Team
{
  private String name;
  private int size;
  private Employee[] members;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getSize()
  {
    return size;
  }

  public void setSize(int size)
  {
    this.size = size;
  }

  public Employee[] getMembers()
  {
    return members;
  }

  public void setMembers(Employee[] members)
  {
    this.members = members;
  }
}
