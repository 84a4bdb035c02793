/*
 * Backs a data control with a name, a counter and an ordered item list seeded with three items.
 * getItems hands out an array snapshot, while addItem, removeItem and restock change the list
 * itself. getLabels renders the list for checks.
 */
package app4p;

import java.util.ArrayList;
import java.util.List;

/** The test app's Java-bean data control bean (StoreDC). */
public class Store
{
  private String name = "corner";
  private int counter;
  private final List<Item> items = new ArrayList<Item>();

  public Store()
  {
    items.add(new Item("a1", "apple"));
    items.add(new Item("b1", "bread"));
    items.add(new Item("b2", "butter"));
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getCounter()
  {
    return counter;
  }

  public Item[] getItems()
  {
    // Each call builds a new array, so callers that change it leave the list untouched.
    return items.toArray(new Item[items.size()]);
  }

  public void addItem(int index, Item item)
  {
    items.add(index, item);
  }

  public void removeItem(Item item)
  {
    // Item does not override equals, so only this very instance is removed, and the first
    // occurrence only.
    items.remove(item);
  }

  /** Adds an item behind the bindings' back (no change events). */
  public void restock(String id, String label)
  {
    items.add(new Item(id, label));
  }

  public String greet(String who)
  {
    return "hello " + who + " from " + name;
  }

  public List<Item> findItems(String prefix)
  {
    List<Item> found = new ArrayList<Item>();
    for (Item i : items)
    {
      // The match is a case-sensitive prefix on the label: prefix "b" gives bread and butter, and
      // an empty prefix gives every item.
      if (i.getLabel().startsWith(prefix))
      {
        found.add(i);
      }
    }
    return found;
  }

  public void bump(int by)
  {
    counter += by;
  }

  /** For tests: the labels of the collection, in order. */
  public String getLabels()
  {
    StringBuilder sb = new StringBuilder();
    for (Item i : items)
    {
      // A comma goes only before entries after the first, so the seeded list gives
      // "a1=apple,b1=bread,b2=butter".
      sb.append(sb.length() == 0 ? "" : ",").append(i.getId()).append('=').append(i.getLabel());
    }
    return sb.toString();
  }
}
