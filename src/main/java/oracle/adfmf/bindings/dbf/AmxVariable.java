package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import javax.el.ValueExpression;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * This class represents a named value of a type where the name and the type have
 * been declared in the metadata for &lt;variable&gt; or other elements that contain
 * variables such as &lt;parameter&gt;. This class builds a wrapper around the
 * underlying value and provides convenience methods for performing coercion of
 * the underlying value to the declared type.
 *
 */
public class AmxVariable {

    /** This is the name the variable is declared with in the metadata */
    private final String name;
    /** the type name the variable is declared with in the metadata */
    private final String type;
    /** This is the Class object representing that type */
    private Class clazz = null;
    /**
     * This is the object returned by parsing the variable 'value' metadata
     * attribute via EL interpretation by the embedded EL context
     */
    private ValueExpression valueEx = null;

    /**
     * Creates a new variable. A String value is treated as an EL expression;
     * any other value is wrapped as a constant.
     * @param name the name of the variable
     * @param type the declared type name, or null for java.lang.Object
     * @param value the EL expression or the value of the variable
     */
    public AmxVariable(String name, String type, Object value) {
        this.name = name;
        // A null type is stored as "java.lang.Object", so a declared type always exists for class
        // loading.
        this.type = (type == null ? "java.lang.Object" : type);

        // Get a reference to the adf el context
        AdfELContext adfELContext = this.getAdfELContext();

        // Any String is compiled as EL; text without ${} becomes a literal expression that
        // evaluates to that text.
        if (value instanceof String) {
          String valueExpressionSrc = (String)value;
          // create the value expression using jsf1.2 API
          valueEx =
            adfELContext.getExpressionFactory().createValueExpression(adfELContext, valueExpressionSrc, Object.class);
        } else {
          // A null non-String value leaves valueEx null, so getValue returns null.
          this.setValue(value);
        }
    }

    /**
     * This method either creates and caches the Class corresponding to the
     * declared type String or returns the cached Class.
     * @return the Class object corresponding to the assigned type String.
     */
    private Class getClassObjForDeclaredType() {
        if (this.clazz == null) {
          try {
            // The class is loaded once. After a failure it falls back to Object and is not loaded
            // again, because clazz is no longer null.
            this.clazz = Model.loadClassObj(this.type);
          } catch (ClassNotFoundException nfe) {
            this.clazz = Object.class;
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
            Trace.log(Utility.FrameworkLogger,
                         Level.SEVERE,
                         AmxVariable.class,
                         "getClassObjForDeclaredType",
                         "oracle.adfmf.resource.CDCErrorBundle",
                         "ADF-MF-11077",
                         new Object[] { this.type,
                         this.valueEx == null ? null : this.valueEx.getExpressionString() });
            }
          }
        }
        return this.clazz;
    }

    /**
     * Returns the name of the variable as declared in the metadata.
     * @return the name of the variable as declared in the metadata
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the variable's type as an actual {@literal java.lang.Class} as
     * opposed to a String.
     * @return the variable's {@literal java.lang.Class} type.
     */
    public Class getType() {
        return this.getClassObjForDeclaredType();
    }

    /**
     * Returns the variable's value as a resolved type based on each specific 
     * variable's value metadata declaration.
     * @return the variable's value as a resolved type based on each specific 
     * variable's value metadata declaration.
     */
    public Object getValue() {
        Object resolvedValue = null;

        // valueEx is null when no value has been set
        if (this.valueEx != null) {
            // The expression is evaluated on every call; the result is not cached.
            Object rawvalue = this.valueEx.getValue(this.getAdfELContext());
            // if the value evaluates to an AmxVariable instance, which is the
            // case if the client is requesting the value of a variable used
            // as the value for another variable, then return the resultant
            // value of the AmxVariable, which is itself coerced.
            if (rawvalue instanceof AmxVariable) {
                // A nested variable's value is already coerced to its own declared type and is not
                // coerced again to this one.
                resolvedValue = ((AmxVariable)rawvalue).getValue();
            }
            // otherwise, coerce the raw value to the declared variable type
            else {
                resolvedValue = EmbeddedUtility.coerce(this.getClassObjForDeclaredType(), rawvalue);
            }
        }

        return resolvedValue;
    }

    /**
     * Sets the value of the variable as a constant object; null clears the value.
     * @param value to assign to AmxVariable resulting value. 
     */
    public void setValue(Object value) {
        if (value != null) {
          // A constant is wrapped as a value expression, so getValue handles constants and EL the
          // same way.
          this.valueEx = this.getAdfELContext().getExpressionFactory().createValueExpression(value, Object.class);
        } else {
          this.valueEx = null;
        }
    }

    private final AdfELContext getAdfELContext() {
        return ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getAdfELContext();
    }

}
