package oracle.adfmf.bindings.dbf;

import oracle.adfmf.bindings.OperationParameter;

/**
 * {@literal AmxOperationParameter} is an immutable OperationParameter: a name, a type name and a
 * value, which may be EL text.
 */
public class AmxOperationParameter implements OperationParameter {
  private final String name;
  private final String typeName;
  private final Object value;

  public AmxOperationParameter(final String name, final String typeName, final Object value) {
    this.name = name;
    this.typeName = typeName;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getTypeName() {
    return typeName;
  }

  public Object getValue() {
    return value;
  }
}
