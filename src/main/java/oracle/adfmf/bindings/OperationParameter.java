package oracle.adfmf.bindings;

/**
 * A named, typed parameter of an operation. The value may be EL text.
 */
public interface OperationParameter {
  public String getName();

  public String getTypeName();

  public Object getValue();
}
