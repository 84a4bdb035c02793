package app4d;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.event.DataChangeSupport;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;

/** Bean of the Java-bean data control "Company" of the app4d test app. */
public class Company
{
  private String name = "Acme";
  private List<Employee> employees = new ArrayList<Employee>();
  private transient DataChangeSupport changes = new DataChangeSupport(this);

  public Company()
  {
    employees.add(new Employee("Ann", 100));
    employees.add(new Employee("Bob", 200));
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public List<Employee> getEmployees()
  {
    return employees;
  }

  public String greet(String who, int times)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < times; i++)
    {
      sb.append("Hello ").append(who).append(i + 1 < times ? ", " : "");
    }
    return sb.toString();
  }

  /** Each row tells its own listeners of the new salary. */
  public void raise(int amount)
  {
    for (Employee e : employees)
    {
      e.setSalary(e.getSalary() + amount);
    }
  }

  /** Adds a row and tells the listeners of the collection. */
  public void hire(String who, int salary)
  {
    Employee e = new Employee(who, salary);
    employees.add(e);
    changes.fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, "employees", who, e));
  }

  /** Replaces a row's salary and tells the listeners of the collection about that row. */
  public void reset(String who, int salary)
  {
    for (Employee e : employees)
    {
      if (e.getName().equals(who))
      {
        Employee old = new Employee(who, e.getSalary());
        e.setSalaryQuietly(salary);
        changes.fireProviderChange("employees", who, old, e);
      }
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    changes.removePropertyChangeListener(l);
  }

  public void addProviderChangeListener(ProviderChangeListener l)
  {
    changes.addProviderChangeListener(l);
  }

  public void removeProviderChangeListener(ProviderChangeListener l)
  {
    changes.removeProviderChangeListener(l);
  }
}
