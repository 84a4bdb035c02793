/*
 * Wraps app4d beans directly in the test JVM and checks wrapper identity and the provider-change
 * events that reach a parent. A list wrapper must return the same element wrapper for an index
 * each time and turn an element's property change into one event keyed by list name and index. A
 * bean attribute wrapped twice under the same parent must produce one event, not two.
 */
package oracle.adfmf.dc.bean;

import app4d.Employee;
import app4d.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The element wrappers of a wrapped list and the events they pass on. */
public class ConcreteJavaCollectionObjectTest
{
  @Test
  public void wrappersStayAtTheirElementIndex()
  {
    Employee ann = new Employee("Ann", 1), bob = new Employee("Bob", 2), cid = new Employee("Cid", 3);
    // Wrapping the list yields the wrapper of its first element, whose parent is the list wrapper.
    ConcreteJavaBeanObjectBase first =
      ConcreteJavaBeanObjectBase.newInstance(null, "emps", ArrayList.class, new ArrayList<Employee>(Arrays.asList(ann, bob, cid)));
    ConcreteJavaCollectionObject list = (ConcreteJavaCollectionObject)first.getParent();
    // Indexes are read out of order (2, then 1) so the assertSame checks show that a wrapper is
    // tied to its index, not to the order in which it was created.
    Object third = list.getAttribute(2);
    Object second = list.getAttribute(1);
    assertSame(third, list.getAttribute(2));
    assertSame(second, list.getAttribute(1));
    assertSame(first, list.getAttribute(0));

    final List<ProviderChangeEvent> got = new ArrayList<ProviderChangeEvent>();
    list.addProviderChangeListener(got::add);
    // Cid is at index 2, so the event carries key "emps" and row key 2; Dan is not in the list and
    // produces no event, leaving one in total.
    list.firePropertyChange(new PropertyChangeEvent(cid, "salary", 3, 4));
    list.firePropertyChange(new PropertyChangeEvent(new Employee("Dan", 5), "salary", 5, 6));
    assertEquals(1, got.size());
    ProviderChangeEvent e = got.get(0);
    assertEquals("propagated update emps 2", e.getOperation() + " " + e.getProviderKey() + " " + e.getCurrentRowKey());
    assertSame(third, e.getNewValue());
  }

  /** A bean attribute read again under its parent replaces the first wrapper: one event, under the attribute's key */
  @Test
  public void rewrappedAttributeDropsTheOldWrapper()
  {
    Employee lead = new Employee("Ann", 1);
    ConcreteJavaBeanObjectBase team = ConcreteJavaBeanObjectBase.newInstance(null, Team.class, new Team());
    ConcreteJavaBeanObjectBase.newInstance(team, "lead", Employee.class, lead);
    ConcreteJavaBeanObjectBase.newInstance(team, "lead", Employee.class, lead);
    final List<ProviderChangeEvent> got = new ArrayList<ProviderChangeEvent>();
    team.addProviderChangeListener(got::add);
    // The change is made on the plain bean, not through a wrapper, and the team still reports it
    // under the attribute key "lead".
    lead.setSalary(2);
    assertEquals(1, got.size());
    assertEquals("lead", got.get(0).getProviderKey());
  }
}
