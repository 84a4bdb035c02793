package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * An element of the page definition's executables (iterators, invokeAction): id, Binds,
 * DataControl, and when it is refreshed.
 */
public class ExecutableDefinition extends XmlAnyDefinition
{
  public static final String REFRESH_ATTR_NAME = "Refresh";

  /**
   * Phases of a page's executables refresh pass (AmxBindingContainer.processExecutables).
   */
  public static final int PHASE_PREPARE_MODEL = 1;
  public static final int PHASE_RENDER_MODEL = 2;

  /**
   * Refresh codes. REFRESH_IF_NEEDED (no Refresh attribute, "default", "ifNeeded" or "deferred")
   * refreshes in the prepare model phase, but only what is already loaded; REFRESH_ALWAYS
   * refreshes in every phase.
   */
  public static final int REFRESH_IF_NEEDED = 0;
  public static final int REFRESH_NEVER = 1;
  public static final int REFRESH_ALWAYS = 2;
  public static final int REFRESH_PREPARE_MODEL = 3;
  public static final int REFRESH_RENDER_MODEL = 4;

  public ExecutableDefinition()
  {
  }

  public ExecutableDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public String getId()
  {
    return (String)getAttributeValue("id");
  }

  public String getBinds()
  {
    return (String)getAttributeValue("Binds");
  }

  public String getDataControl()
  {
    return (String)getAttributeValue("DataControl");
  }

  /**
   * EL condition; null means "#{true}".
   */
  public String getRefreshCondition()
  {
    return (String)getAttributeValue("RefreshCondition");
  }

  public String getRefreshAfter()
  {
    return (String)getAttributeValue("RefreshAfter");
  }

  public String getRefresh()
  {
    return (String)getAttributeValue(REFRESH_ATTR_NAME);
  }

  /**
   * The Refresh attribute as a refresh code; unknown values count as REFRESH_IF_NEEDED.
   */
  public int getRefreshIntValue()
  {
    String refresh = getRefresh();
    if ("never".equals(refresh))
    {
      return REFRESH_NEVER;
    }
    if ("always".equals(refresh))
    {
      return REFRESH_ALWAYS;
    }
    if ("prepareModel".equals(refresh) || "prepareModelIfNeeded".equals(refresh))
    {
      return REFRESH_PREPARE_MODEL;
    }
    if ("renderModel".equals(refresh) || "renderModelIfNeeded".equals(refresh))
    {
      return REFRESH_RENDER_MODEL;
    }
    return REFRESH_IF_NEEDED;
  }

  /**
   * Whether this executable is refreshed in the given phase.
   */
  public boolean needsRefresh(int phase)
  {
    switch (getRefreshIntValue())
    {
      case REFRESH_NEVER:
        return false;
      case REFRESH_PREPARE_MODEL:
        return phase == PHASE_PREPARE_MODEL;
      case REFRESH_RENDER_MODEL:
        return phase == PHASE_RENDER_MODEL;
      case REFRESH_ALWAYS:
        return true;
      default:
        return phase == PHASE_PREPARE_MODEL;
    }
  }
}
