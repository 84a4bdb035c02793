package oracle.adfmf.framework.model;

import java.beans.FeatureDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.MethodExpression;
import javax.el.ResourceBundleELResolver;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

/**
 * The framework's EL context. Contexts form a chain: the application context (no parent) holds
 * the application scopes, each feature's context holds the feature scopes and each binding
 * container's context the container's variables. A variable is looked up in this context first,
 * then in its parents.
 * <p>
 * Identifiers resolve to variables (an unknown identifier evaluates to null); the properties of
 * their values resolve through the Map, List, array, ResourceBundle and bean resolvers, in this
 * order. The expressions made by {@link #getExpressionFactory()} record the expression being
 * evaluated as the current expression (the outermost one only), and mark the context as
 * resolving a set value while their setValue runs.
 */
public class AdfELContext extends ELContext
{
  private static final ExpressionFactory expressionFactory =
    new AdfExpressionFactory(ExpressionFactory.newInstance());

  private static final ELResolver[] valueResolvers =
    new ELResolver[] { new MapELResolver(), new ListELResolver(), new ArrayELResolver(),
                       new ResourceBundleELResolver(), new BeanELResolver() };

  protected final AdfELContext parent;

  /**
   * Variable name to value; a variable may hold null.
   */
  protected final Map variables = Collections.synchronizedMap(new HashMap());

  /**
   * Variable name to the type it was declared with. The value need not be of that type (the
   * deviceScope is declared as a Map).
   */
  protected final Map variableTypes = Collections.synchronizedMap(new HashMap());

  private final CompositeELResolver resolver = new CompositeELResolver();

  private final AdfVariableMapper variableMapper = new AdfVariableMapper();

  private String currentExpression = null;

  private boolean resolvingSetValue = false;

  private final Set volatileExpressions = Collections.synchronizedSet(new HashSet());

  /**
   * @param parent the context to fall back to, or null for the application context
   */
  public AdfELContext(AdfELContext parent)
  {
    this.parent = parent;

    resolver.add(new VariableResolver());
    for (int i = 0; i < valueResolvers.length; i++)
    {
      resolver.add(valueResolvers[i]);
    }
  }

  /**
   * Sets a variable of this context, hiding a variable of the same name in the parents.
   */
  public void setVariable(String name, Object value, Class type)
  {
    synchronized (variables)
    {
      variables.put(name, value);
      variableTypes.put(name, type);
    }
  }

  /**
   * @return the value of the named variable in this context or the nearest parent that has it,
   *         or null when none has it
   */
  public Object evaluateVariable(String name)
  {
    AdfELContext ctx = findVariableContext(name);
    return (ctx == null) ? null : ctx.variables.get(name);
  }

  /**
   * @return the factory whose value expressions keep the current expression of this context
   */
  public ExpressionFactory getExpressionFactory()
  {
    return expressionFactory;
  }

  public ELResolver getELResolver()
  {
    return resolver;
  }

  /**
   * No EL functions are defined.
   */
  public FunctionMapper getFunctionMapper()
  {
    return null;
  }

  public VariableMapper getVariableMapper()
  {
    return variableMapper;
  }

  /**
   * @return the outermost expression being evaluated in this context, or null
   */
  public String getCurrentExpression()
  {
    return currentExpression;
  }

  public void setCurrentExpression(String expression)
  {
    this.currentExpression = expression;
  }

  /**
   * @return true while the setValue of an expression of this context runs, including the
   *         evaluation of the base objects of its last property
   */
  public boolean isResolvingSetValue()
  {
    return resolvingSetValue;
  }

  /**
   * Marks the current expression as volatile: its value must be evaluated again each time
   * instead of being kept.
   */
  public void registerCurrentExpressionAsVolatile()
  {
    String expression = currentExpression;
    if (expression != null)
    {
      volatileExpressions.add(expression);
    }
  }

  /**
   * @return true if the expression was registered as volatile
   */
  public boolean isVolatileExpression(String expression)
  {
    return volatileExpressions.contains(expression);
  }

  private AdfELContext findVariableContext(String name)
  {
    for (AdfELContext ctx = this; ctx != null; ctx = ctx.parent)
    {
      if (ctx.variables.containsKey(name))
      {
        return ctx;
      }
    }
    return null;
  }

  /**
   * Resolves identifiers (a null base) to the variables of this context chain.
   */
  private class VariableResolver extends ELResolver
  {
    public Object getValue(ELContext context, Object base, Object property)
    {
      if (base != null)
      {
        return null;
      }
      context.setPropertyResolved(true);
      return evaluateVariable(property.toString());
    }

    public Class getType(ELContext context, Object base, Object property)
    {
      AdfELContext ctx = (base == null) ? findVariableContext(property.toString()) : null;
      if (ctx == null)
      {
        return null;
      }
      context.setPropertyResolved(true);
      return (Class)ctx.variableTypes.get(property.toString());
    }

    public void setValue(ELContext context, Object base, Object property, Object value)
    {
      AdfELContext ctx = (base == null) ? findVariableContext(property.toString()) : null;
      if (ctx != null)
      {
        context.setPropertyResolved(true);
        ctx.variables.put(property.toString(), value);
      }
    }

    public boolean isReadOnly(ELContext context, Object base, Object property)
    {
      if (base == null && findVariableContext(property.toString()) != null)
      {
        context.setPropertyResolved(true);
      }
      return false;
    }

    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base)
    {
      return null;
    }

    public Class getCommonPropertyType(ELContext context, Object base)
    {
      return (base == null) ? String.class : null;
    }
  }

  /**
   * Gives the variables of this context chain to the expression parser, as expressions that
   * read and write the variable in the context they are evaluated with.
   */
  private class AdfVariableMapper extends VariableMapper
  {
    private final Map mapped = Collections.synchronizedMap(new HashMap());

    public ValueExpression resolveVariable(String name)
    {
      ValueExpression expression = (ValueExpression)mapped.get(name);
      if (expression == null && findVariableContext(name) != null)
      {
        expression = new VariableExpression(name, AdfELContext.this);
      }
      return expression;
    }

    public ValueExpression setVariable(String name, ValueExpression expression)
    {
      return (ValueExpression)mapped.put(name, expression);
    }
  }

  /**
   * The value of a variable, looked up when it is evaluated.
   */
  private static class VariableExpression extends ValueExpression
  {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final transient AdfELContext owner;

    VariableExpression(String name, AdfELContext owner)
    {
      this.name = name;
      this.owner = owner;
    }

    private AdfELContext context(ELContext context)
    {
      return (context instanceof AdfELContext) ? (AdfELContext)context : owner;
    }

    public Object getValue(ELContext context)
    {
      return context(context).evaluateVariable(name);
    }

    public void setValue(ELContext context, Object value)
    {
      AdfELContext ctx = context(context);
      AdfELContext defining = ctx.findVariableContext(name);
      (defining != null ? defining : ctx).variables.put(name, value);
    }

    public boolean isReadOnly(ELContext context)
    {
      return false;
    }

    public Class getType(ELContext context)
    {
      Object value = getValue(context);
      return (value == null) ? null : value.getClass();
    }

    public Class getExpectedType()
    {
      return Object.class;
    }

    public String getExpressionString()
    {
      return "#{" + name + "}";
    }

    public boolean isLiteralText()
    {
      return false;
    }

    public boolean equals(Object obj)
    {
      return (obj instanceof VariableExpression) && name.equals(((VariableExpression)obj).name);
    }

    public int hashCode()
    {
      return name.hashCode();
    }
  }

  /**
   * Wraps the value expressions of another factory in {@link AdfValueExpression}s.
   */
  private static class AdfExpressionFactory extends ExpressionFactory
  {
    private final ExpressionFactory factory;

    AdfExpressionFactory(ExpressionFactory factory)
    {
      this.factory = factory;
    }

    public ValueExpression createValueExpression(ELContext context, String expression, Class expectedType)
    {
      return new AdfValueExpression(factory.createValueExpression(context, expression, expectedType));
    }

    public ValueExpression createValueExpression(Object instance, Class expectedType)
    {
      return factory.createValueExpression(instance, expectedType);
    }

    public MethodExpression createMethodExpression(ELContext context, String expression, Class expectedReturnType,
                                                   Class[] expectedParamTypes)
    {
      return factory.createMethodExpression(context, expression, expectedReturnType, expectedParamTypes);
    }

    public Object coerceToType(Object obj, Class targetType)
    {
      return factory.coerceToType(obj, targetType);
    }
  }

  /**
   * A value expression that, evaluated with an AdfELContext, is that context's current
   * expression unless another one already is, and that sets the context's resolving-set-value
   * flag while its setValue runs.
   */
  private static class AdfValueExpression extends ValueExpression
  {
    private static final long serialVersionUID = 1L;

    private final ValueExpression expression;

    AdfValueExpression(ValueExpression expression)
    {
      this.expression = expression;
    }

    public Object getValue(ELContext context)
    {
      if (!(context instanceof AdfELContext))
      {
        return expression.getValue(context);
      }
      AdfELContext adfContext = (AdfELContext)context;
      boolean root = (adfContext.currentExpression == null);
      if (root)
      {
        adfContext.currentExpression = expression.getExpressionString();
      }
      try
      {
        return expression.getValue(context);
      }
      finally
      {
        if (root)
        {
          adfContext.currentExpression = null;
        }
      }
    }

    public void setValue(ELContext context, Object value)
    {
      if (!(context instanceof AdfELContext))
      {
        expression.setValue(context, value);
        return;
      }
      AdfELContext adfContext = (AdfELContext)context;
      boolean root = (adfContext.currentExpression == null);
      boolean wasResolvingSetValue = adfContext.resolvingSetValue;
      if (root)
      {
        adfContext.currentExpression = expression.getExpressionString();
      }
      adfContext.resolvingSetValue = true;
      try
      {
        expression.setValue(context, value);
      }
      finally
      {
        adfContext.resolvingSetValue = wasResolvingSetValue;
        if (root)
        {
          adfContext.currentExpression = null;
        }
      }
    }

    public boolean isReadOnly(ELContext context)
    {
      return expression.isReadOnly(context);
    }

    public Class getType(ELContext context)
    {
      return expression.getType(context);
    }

    public Class getExpectedType()
    {
      return expression.getExpectedType();
    }

    public String getExpressionString()
    {
      return expression.getExpressionString();
    }

    public boolean isLiteralText()
    {
      return expression.isLiteralText();
    }

    public boolean equals(Object obj)
    {
      return (obj instanceof AdfValueExpression) && expression.equals(((AdfValueExpression)obj).expression);
    }

    public int hashCode()
    {
      return expression.hashCode();
    }
  }
}
