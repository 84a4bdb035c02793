/*
 * Holds an employee's name and salary. setSalary tells registered listeners of each change as a
 * "salary" event carrying the old and new values, while setSalaryQuietly changes the value with no
 * event.
 */
package app4d;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

/** A row of Company.employees; tells its listeners of salary changes. */
public class Employee
{
  private String name;
  private int salary;
  private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public Employee()
  {
  }

  public Employee(String name, int salary)
  {
    this.name = name;
    this.salary = salary;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getSalary()
  {
    return salary;
  }

  public void setSalary(int salary)
  {
    // The old value is read before the assignment so that the event can carry both values.
    int old = this.salary;
    this.salary = salary;
    changes.firePropertyChange("salary", old, salary);
  }

  void setSalaryQuietly(int salary)
  {
    // Callers in this package use it to change the salary without notifying listeners.
    this.salary = salary;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    changes.removePropertyChangeListener(l);
  }
}
