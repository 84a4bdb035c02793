package oracle.adfmf.dc.rules;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.exception.AdfException;

/**
 * Runs the validators the current feature registered for a bean type and attribute. The feature's
 * class validators map (EmbeddedFeatureContext.getClassValidatorsMap()) maps a type name to a Map
 * of attribute name to a List of {@link Validator}s.
 */
public class ValidationManager {

  /**
   * One rule for the values of an attribute.
   */
  public interface Validator {
    /**
     * @return true when the value is valid
     */
    boolean isValid(Object value);

    /**
     * @return the severity of a failure: "ERROR" or "FATAL" stop the write, any other severity
     *         is reported after it
     */
    String getSeverity();
  }

  private ValidationManager() {
    super();
  }

  /**
   * Validates a value about to be set on an attribute of a bean type. A failure with severity
   * ERROR or FATAL is thrown at once; otherwise the first failure found is thrown after all
   * validators ran.
   *
   * @throws AdfException ADF-MF-11180 with the failing validator's severity
   */
  public static void validate(String type, String attrName, Object value) {
    Map attrValidators = (Map)EmbeddedFeatureContext.getInstance().getClassValidatorsMap().get(type);
    List validators = (attrValidators == null) ? null : (List)attrValidators.get(attrName);
    if (validators == null) {
      return;
    }

    AdfException failure = null;
    for (Iterator i = validators.iterator(); i.hasNext(); ) {
      Validator validator = (Validator)i.next();
      if (!validator.isValid(value)) {
        String severity = validator.getSeverity().intern();
        AdfException ex = new AdfException(severity, "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11180",
                                           new Object[] { value, attrName, type });
        if (severity == "ERROR" || severity == "FATAL") {
          throw ex;
        }
        if (failure == null) {
          failure = ex;
        }
      }
    }

    if (failure != null) {
      throw failure;
    }
  }
}
