package app4d;

import java.util.Arrays;

import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GenericTypeBeanSerializationHelper;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.util.GenericType;

/** App code of the app4d test app, reached by invoke requests. */
public class Entry
{
  public static String el(String expression)
  {
    return String.valueOf(AdfmfJavaUtilities.evaluateELExpression(expression));
  }

  public static String greet(String who, int times) throws Exception
  {
    return (String)AdfmfJavaUtilities.invokeDataControlMethod("Company", "greet", "java.lang.String",
                                                               Arrays.asList("who", "times"),
                                                               Arrays.asList(who, times),
                                                               Arrays.asList(String.class, int.class));
  }

  public static String provider()
  {
    Object p = AdfmfJavaUtilities.getDataControlProvider("Company");
    return p.getClass().getName() + " " + ((Company)p).getName();
  }

  /** Calls the company's method with the arguments on this (request) thread, then flushes. */
  public static String here(String method, String who, int amount) throws Exception
  {
    call(method, who, amount);
    AdfmfJavaUtilities.flushDataChangeEvent();
    return "flushed";
  }

  /**
   * Same as here, on a thread of its own (a background thread), joined while its flush waits for
   * the container on the same thread object.
   */
  public static String background(final String method, final String who, final int amount) throws Exception
  {
    final Exception[] failure = new Exception[1];
    Thread thread = new Thread(() -> {
      try
      {
        call(method, who, amount);
        AdfmfJavaUtilities.flushDataChangeEvent();
      }
      catch (Exception e)
      {
        failure[0] = e;
      }
    });
    thread.start();
    thread.join();
    if (failure[0] != null)
    {
      throw failure[0];
    }
    return "flushed";
  }

  private static void call(String method, String who, int amount)
  {
    Company c = (Company)AdfmfJavaUtilities.getDataControlProvider("Company");
    if (method.equals("raise"))
      c.raise(amount);
    else if (method.equals("hire"))
      c.hire(who, amount);
    else if (method.equals("reset"))
      c.reset(who, amount);
  }

  /**
   * Converts a team to a GenericType by its bean definition and back, and builds a virtual bean
   * from the same definition, sets its name and copies it.
   */
  public static String team(String name, int size)
  {
    Team t = new Team();
    t.setName(name);
    t.setSize(size);
    t.setMembers(new Employee[] { new Employee("Ann", 100), new Employee("Bob", 200) });
    GenericType g = GenericTypeBeanSerializationHelper.toGenericType("app4d.Team", t);
    GenericType m = (GenericType)g.getAttribute("members", 1);
    StringBuilder sb = new StringBuilder();
    sb.append(g.getName()).append(' ').append(g.getAttribute("name")).append(' ').append(g.getAttribute("size"))
      .append(' ').append(g.getAttributeCount("members")).append(' ').append(m.getAttribute("name"))
      .append('/').append(m.getAttribute("salary"));

    Team back = (Team)GenericTypeBeanSerializationHelper.fromGenericType(Team.class, g);
    sb.append(" | ").append(back.getName()).append(' ').append(back.getSize());
    for (Employee e : back.getMembers())
    {
      sb.append(' ').append(e.getName()).append('/').append(e.getSalary());
    }

    JavaBeanDefinition jbd = MetaDataFrameworkManager.getInstance().getJavaBeanDefinitionByName("app4d.Team");
    VirtualJavaBeanObject v = new VirtualJavaBeanObject("app4d", "Team", jbd);
    v.setAttribute("name", name + "2");
    GenericType c = v.copy();
    sb.append(" | ").append(c.getAttribute("name")).append(' ').append(v.getAttribute("name"))
      .append(' ').append(v.getAttributeType("size").getName());
    return sb.toString();
  }
}
