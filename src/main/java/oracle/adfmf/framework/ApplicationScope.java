package oracle.adfmf.framework;

/**
 * The application-wide scope (EL "applicationScope"), one for all features.
 */
public class ApplicationScope extends Scope
{
  private static final long serialVersionUID = 1L;

  public ApplicationScope(String scopeName)
  {
    super(scopeName);
  }
}
