/*
 * Wraps an action binding entry of a page definition, reading its id, Action, DataControl,
 * InstanceName, IterBinding and RequiresUpdateModel attributes and its NamedData children. The
 * Action text is turned into an integer code through a static table that is filled once when the
 * class loads. A name missing from the table is parsed as a number instead, and anything else
 * becomes -1 after a SEVERE log entry. Callers get that code from getActionIntValue and find a
 * parameter by its NDName attribute with getNamedDataDefinition.
 */
package oracle.adfmf.metadata.page;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

public class ActionDefinition extends XmlAnyDefinition
{
  public final static Class CLASS_INSTANCE =
    ActionDefinition.class;

  public final static String ACTION_ATTRIBUTE = "Action";
  public final static String INVOKE_METHOD_ACTION = "invokeMethod";

  /**
   * invokeMethod maps to this value through ACTION_INVOKE_METHOD.
   */
  private final static int CUSTOM = 999;
  private final static int ACTION_COMMIT_TRANSACTION = 100;
  private final static int ACTION_CREATE_INSERT_ROW = 40;
  private final static int ACTION_CREATE_ROW = 41;
  private final static int ACTION_CREATE_WITH_PARAMS = 42;
  private final static int ACTION_CREATE_TEMP_WITH_PARAMS = 43;
  
  /**
   * ACTION_EXECUTE and ACTION_FIND share their values 0 and 1 with the two binding-container
   * constants below, so the integer alone does not tell those pairs apart.
   */
  private final static int ACTION_EXECUTE = 0;
  private final static int ACTION_EXECUTE_WITH_PARAMS = 95;
  private final static int ACTION_FIND = 1;
  private final static int ACTION_FIRST = 12;
  private final static int ACTION_INVOKE_METHOD = CUSTOM;
  private final static int ACTION_ITERATOR_BINDING_EXECUTE = 2;
  private final static int ACTION_ITERATOR_BINDING_FIND = 3;
  private final static int ACTION_LAST = 13;
  private final static int ACTION_NEXT = 10;
  private final static int ACTION_NEXT_SET = 14;
  private final static int ACTION_PREVIOUS = 11;
  private final static int ACTION_PREVIOUS_SET = 15;
  private final static int ACTION_REMOVE_CURRENT_ROW = 30;
  private final static int ACTION_REMOVEROW_WITH_KEY = 99;
  private final static int ACTION_RESET = 20;
  private final static int ACTION_RESET_STATE = 102;
  private final static int ACTION_ROLLBACK_TRANSACTION = 101;
  private final static int ACTION_SETCURRENTROW_WITH_KEY = 96;
  private final static int ACTION_SETCURRENTROW_WITH_KEYVALUE = 98;

  /**
   * These are not entered in ActionIdTypeMap, so no Action name resolves to them by that route.
   */
  private final static int ACTION_BINDING_CONTAINER_EXECUTE = 0;
  private final static int ACTION_BINDING_CONTAINER_FIND = 1;

  /**
   * Maps each known Action name to its code. It is shared by all instances and written only in the
   * static block, and lookups are exact, case-sensitive string matches.
   */
  private final static Map ActionIdTypeMap = new HashMap();
  static
  {
    ActionIdTypeMap.put(INVOKE_METHOD_ACTION, new Integer(ACTION_INVOKE_METHOD));
    ActionIdTypeMap.put("commitTransaction", new Integer(ACTION_COMMIT_TRANSACTION));
    ActionIdTypeMap.put("rollbackTransaction", new Integer(ACTION_ROLLBACK_TRANSACTION));
    ActionIdTypeMap.put("previous", new Integer(ACTION_PREVIOUS));
    ActionIdTypeMap.put("first", new Integer(ACTION_FIRST));
    ActionIdTypeMap.put("next", new Integer(ACTION_NEXT));
    ActionIdTypeMap.put("last", new Integer(ACTION_LAST));
    ActionIdTypeMap.put("iteratorExecute", new Integer(ACTION_ITERATOR_BINDING_EXECUTE));
    ActionIdTypeMap.put("iteratorFind", new Integer(ACTION_ITERATOR_BINDING_FIND));
    ActionIdTypeMap.put("removeCurrentRow", new Integer(ACTION_REMOVE_CURRENT_ROW));
    ActionIdTypeMap.put("createInsertRow", new Integer(ACTION_CREATE_INSERT_ROW));
    ActionIdTypeMap.put("createRow", new Integer(ACTION_CREATE_ROW));
    ActionIdTypeMap.put("createWithParams", new Integer(ACTION_CREATE_WITH_PARAMS));
    ActionIdTypeMap.put("createTempWithParams", new Integer(ACTION_CREATE_TEMP_WITH_PARAMS));
    ActionIdTypeMap.put("executeWithParams", new Integer(ACTION_EXECUTE_WITH_PARAMS));
    ActionIdTypeMap.put("setCurrentRowWithKey", new Integer(ACTION_SETCURRENTROW_WITH_KEY));
    ActionIdTypeMap.put("setCurrentRowWithKeyValue", new Integer(ACTION_SETCURRENTROW_WITH_KEYVALUE));
    ActionIdTypeMap.put("removeRowWithKey", new Integer(ACTION_REMOVEROW_WITH_KEY));
    ActionIdTypeMap.put("nextSet", new Integer(ACTION_NEXT_SET));
    ActionIdTypeMap.put("previousSet", new Integer(ACTION_PREVIOUS_SET));
    ActionIdTypeMap.put("execute", new Integer(ACTION_EXECUTE));
    ActionIdTypeMap.put("find", new Integer(ACTION_FIND));
    ActionIdTypeMap.put("reset", new Integer(ACTION_RESET));
    ActionIdTypeMap.put("resetState", new Integer(ACTION_RESET_STATE));
  }

  public ActionDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public ActionDefinition()
  {
  }

  /**
   * Tries the table first, then Integer.parseInt. For example, "next" gives 10 from the table, and
   * "42" gives 42 by parsing even though no name maps to it. "Next" (wrong case) fails both, is
   * logged and gives -1. A null actionID also gives -1, because parseInt(null) throws
   * NumberFormatException.
   */
  private static Integer getActionIdAsInteger(String actionID)
  {
    Integer actionIdInt = (Integer)ActionIdTypeMap.get(actionID);
    if (actionIdInt == null)
    {
      // -1 is the fallback when parsing fails. It equals no code in the table, since every stored
      // value is non-negative.
      int intVal = -1;
      try
      {
        //We can't be sure the action is an int
        intVal = Integer.parseInt(actionID);
      }
      catch (NumberFormatException e)
      {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE))
        {
          Trace.log(Utility.FrameworkLogger, Level.SEVERE,
                    ActionDefinition.CLASS_INSTANCE, "getActionIdAsInteger",
                    "oracle.adfmf.resource.CDCErrorBundle",
                    "ADF-MF-11001",  
                    new Object[]{ actionID });
        }
      }

      actionIdInt = new Integer(intVal);
    }

    return actionIdInt;
  }

  public String getId()
  {
    return (String)getAttributeValue("id");
  }

  public String getAction()
  {
    return (String)getAttributeValue(ACTION_ATTRIBUTE);
  }

  /**
   * Reads the Action attribute again on every call, so the code follows whatever the attribute
   * holds now.
   */
  public Integer getActionIntValue()
  {
    return getActionIdAsInteger(getAction());
  }

  public String getDataControl()
  {
    return (String)getAttributeValue("DataControl");
  }

  public String getInstanceName()
  {
    return (String)getAttributeValue("InstanceName");
  }

  public String getIterBinding()
  {
    return (String)getAttributeValue("IterBinding");
  }

  public String getRequiresUpdateModel()
  {
    return (String)getAttributeValue("RequiresUpdateModel");
  }

  public boolean isRequiresUpdateModel()
  {
    return Utility.stringToBool(getRequiresUpdateModel());
  }

  public List getNamedDataDefinitions()
  {
    return getChildDefinitions("NamedData");
  }

  /**
   * Finds the NamedData child whose NDName attribute equals key, or returns null when none
   * matches.
   */
  public NamedDataDefinition getNamedDataDefinition(String key)
  {
    XmlAnyDefinition namedDataDV = getChildDefinition("NamedData", "NDName", key);

    return namedDataDV == null ? null : new NamedDataDefinition(namedDataDV);
  }
}
