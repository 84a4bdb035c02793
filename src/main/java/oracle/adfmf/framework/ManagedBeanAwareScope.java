package oracle.adfmf.framework;

/**
 * A feature-level scope (EL "viewScope" and "pageFlowScope"), one per feature.
 */
public class ManagedBeanAwareScope extends Scope
{
  private static final long serialVersionUID = 1L;

  public ManagedBeanAwareScope(String scopeName)
  {
    super(scopeName);
  }
}
