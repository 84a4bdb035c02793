package oracle.adfmf.framework;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.feature.LifecycleListener;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import oracle.adfmf.share.security.securityContext;

/**
 * Test app code that the container reaches with invoke requests: it calls the public API the way
 * an app does and returns what it got.
 */
public class FeatureCalls implements LifecycleListener
{
  /** What the feature read from its META-INF/adfm.xml on its first request. */
  public static String descriptor() throws InterruptedException
  {
    EmbeddedFeatureContext context = EmbeddedFeatureContext.getInstance();
    final String[] started = new String[1];
    Thread thread = new Thread(() -> started[0] = AdfmfJavaUtilities.getFeatureName() + " background=" +
                               AdfmfJavaUtilities.isBackgroundThread());
    thread.start();
    thread.join();
    return context.getId() + " " + context.getName() + " dcx=" + context.getFeatureDcxPath() + " cpx=" +
      context.getCpxPath() + " background=" + AdfmfJavaUtilities.isBackgroundThread() + "; started: " + started[0];
  }

  public void activated()
  {
    AdfmfJavaUtilities.setELValue("#{applicationScope.lifecycle}", AdfmfJavaUtilities.getFeatureName() + " activated");
  }

  public void deactivated()
  {
    AdfmfJavaUtilities.setELValue("#{applicationScope.lifecycle}", AdfmfJavaUtilities.getFeatureName() + " deactivated");
  }

  public static Object tempRoot()
  {
    return AdfmfContainerUtilities.invokeContainerMethod("oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler",
                                                         "getTempRoot", new Object[0]);
  }

  public static Object javaScript(String function)
  {
    return AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(), function,
                                                                     new Object[] { "x" });
  }

  /** An async JavaScript call answered as an ApplicationInformation, from the feature to itself or another. */
  public static Object async(String target, String function, long timeout)
  {
    return AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(),
                                                                                 target, function, new Object[] { "x" },
                                                                                 ApplicationInformation.class, timeout);
  }

  /** A value expression and a method expression over the feature's scopes. */
  public static String expressions()
  {
    ValueExpression number = AdfmfJavaUtilities.getValueExpression("#{viewScope.n}", Integer.class);
    number.setValue(AdfmfJavaUtilities.getAdfELContext(), "41");
    MethodExpression concat =
      AdfmfJavaUtilities.getMethodExpression("#{pageFlowScope.p.concat}", String.class, new Class[] { String.class });
    return number.getValue(AdfmfJavaUtilities.getAdfELContext()).getClass().getSimpleName() + " " +
      concat.invoke(AdfmfJavaUtilities.getAdfELContext(), new Object[] { "!" }) + " " +
      (AdfmfJavaUtilities.evaluateELExpression("#{securityContext}") instanceof securityContext);
  }

  /** Makes a SQLite database file holding the row "row" in table t and rekeys it; returns the encryption type. */
  public static int rekey(String path, String key) throws Exception
  {
    try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + path))
    {
      connection.createStatement().execute("create table t(v text)");
      connection.createStatement().execute("insert into t values('row')");
      return AdfmfJavaUtilities.encryptDatabase(connection, key);
    }
  }
}
