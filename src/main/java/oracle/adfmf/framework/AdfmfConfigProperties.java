package oracle.adfmf.framework;

/**
 * Public access to the configuration properties of adf-config.xml and the container.
 */
public class AdfmfConfigProperties
{
  /**
   * Name of the property that makes REST generic type conversion reject undefined elements.
   */
  public static final String GENERIC_TYPE_CONVERSION_VALIDATED = "genericTypeConversionValidated";

  /**
   * @return true when the property is "true" (in any case)
   */
  public static boolean isGenericTypeConversionValidated()
  {
    Object value = AdfConfigProperties.getInstance().get(GENERIC_TYPE_CONVERSION_VALIDATED);
    
    return (value != null) && "true".equalsIgnoreCase(value.toString());
  }
}
