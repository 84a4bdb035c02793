/*
 * Starts two container runs once for the whole class and keeps their printed lines; each test then
 * only searches those lines. The first run, with app7 and app7p on f1's class path, covers the
 * device manager, deviceScope, the page's device data-control bindings and the configuration flag.
 * The second run, with features f1 and f2, covers preferences, container utilities and container
 * events. Replies are matched as whole lines made of the R prefix and a JSON body, so the tests
 * depend on the exact text the container prints. Because each run happens once, the order of
 * requests inside it matters; for example, seen() reports only what arrived since its previous
 * call.
 */
package app7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import container.ContainerRun;

import java.io.File;
import java.util.List;

import oracle.adf.model.datacontrols.device.DesignTimeDeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device features, preferences, container utilities, configuration and container events, through
 * the container stand-in (two runs of the program, each test checks its part).
 */
public class DeviceTest
{
  /**
   * Prefix of a successful reply on f1 (status 0); a failed call prints status=1, as the
   * displayFile check shows.
   */
  private static final String R = "reply f1 type=200001 status=0 ";
  private static final String APP = "invoke f1 app7.DeviceApp ";
  private static final String EL = "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities ";
  /**
   * Prefix of the line printed when app code asks the container to run a JavaScript function; a
   * JSON array of its arguments follows.
   */
  private static final String JS = "asked f1: oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler.invokeContainerJavaScriptFunction ";

  private static List<String> device;
  private static List<String> other;

  @BeforeClass
  public static void run() throws Exception
  {
    // Contact ids follow creation order, so "2" is Bob; validated is the last request, which is
    // why configuration() reads this run's last line.
    device = ContainerRun.run(new String[] { "1=f1," + ContainerRun.folder("app7") + ":" + ContainerRun.folder("app7p") },
      "set config genericTypeConversionValidated false",
      APP + "manager", APP + "position",
      APP + "watch [\"w1\"]", "set position {\"latitude\":52.5,\"longitude\":4.25}", APP + "seen",
      APP + "clearWatch [\"w1\"]", "set position {\"latitude\":53,\"longitude\":5}", APP + "seen",
      APP + "createContact [\"Ann Lee\",\"555-0100\"]", APP + "createContact [\"Bob Ray\",\"555-0199\"]",
      APP + "updateContact [\"2\",\"Bob Roy\"]", APP + "findContacts [\"phoneNumbers\",\"555-01\",true]",
      APP + "removeContact [\"1\"]", APP + "findContacts [\"\",\"\",true]",
      APP + "email [\"to@x\",\"cc@x\",\"bcc@x\",\"/a.txt\",\"text/plain\",\"Subj\",\"Body\"]",
      APP + "sms [\"555\",\"Hi\"]", APP + "picture [1]",
      APP + "displayFile [\"/nonexistent\",\"text/plain\"]",
      EL + "evaluateELExpression [\"#{deviceScope.device.name}|#{deviceScope.model}|#{deviceScope.hardware.screen.dpi}|#{deviceScope.hasCamera}\"]",
      // the device data control through the methodAction bindings of a page (app7p)
      "invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"device.amx\"]", APP + "track",
      EL + "evaluateELExpression [\"#{bindings.startLocationMonitor.execute}\"]",
      "set position {\"latitude\":1.5,\"longitude\":2.5}", APP + "seen",
      EL + "evaluateELExpression [\"#{bindings.findContacts.execute}\"]",
      EL + "evaluateELExpression [\"found #{bindings.contacts.collectionModel.providers['0'].displayName}\"]",
      APP + "validated");
    // Preferences are set, read, written back through EL, changed on the container side and then
    // refreshed. listen(true) holds open-URL events, and the open-URL, token and push invocations
    // all come before two seen calls that release separates.
    other = ContainerRun.run(new String[] { "1=f1," + ContainerRun.folder("app7"), "2=f2," },
      "set preference application.user.name \"ann\"", "set preference feature.f1.theme \"dark\"",
      EL + "evaluateELExpression [\"#{preferenceScope.application.user.name}/#{preferenceScope.feature.f1.theme}\"]",
      EL + "setELValue [\"#{preferenceScope.application.user.name}\",\"bob\"]",
      "set preference feature.f1.theme \"light\"", APP + "refreshPreferences",
      EL + "evaluateELExpression [\"#{preferenceScope.application.user.name}/#{preferenceScope.feature.f1.theme}\"]",
      APP + "utilities", APP + "validated",
      APP + "listen [true]",
      "invoke f1 oracle.adfmf.framework.openurl.OpenURLEventInterceptor receivedOpenURLEvent [\"app://a\",3]",
      "invoke f1 oracle.adfmf.framework.pushnotification.NativePushNotificationEventSource receivedToken [\"tok\"]",
      "invoke f1 oracle.adfmf.framework.pushnotification.NativePushNotificationEventSource receivedRemoteNotification [\"hi\",2]",
      APP + "seen", APP + "release", APP + "seen");
  }

  private static void has(List<String> out, String line)
  {
    assertTrue(line, out.contains(line));
  }

  @Test
  public void deviceManager()
  {
    // The test JVM itself gets the design-time manager from the factory, unlike the container
    // process, where manager() reports RuntimeDeviceManager.
    assertTrue(DeviceManagerFactory.getDeviceManager() instanceof DesignTimeDeviceManager);
    has(device, R + "{\"result\":\"RuntimeDeviceManager\"}");
    has(device, R + "{\"result\":\"0.0,0.0\"}");
    // the watch gets the update until it is cleared
    has(device, R + "{\"result\":\"w1@52.5,4.25\"}");
    // This empty result is the seen() after clearWatch: the second position update was not
    // delivered.
    has(device, R + "{\"result\":\"\"}");
    // Clearing the watch reaches the container as a JavaScript call carrying the watch id.
    assertTrue(ContainerRun.line(device, JS + "[\"f1\",\"adf.mf.internal.api.clearWatch\",[\"w1\"]]") != null);
    has(device, R + "{\"result\":\"1\"}");
    has(device, R + "{\"result\":\"Bob Roy\"}");
    // The filter "555-01" on phone numbers matches both contacts, in creation order.
    has(device, R + "{\"result\":\"Ann Lee,Bob Roy\"}");
    // updated, then the only one left after removing Ann
    assertEquals(2, java.util.Collections.frequency(device, R + "{\"result\":\"Bob Roy\"}"));
    has(device, "email to=to@x cc=cc@x bcc=bcc@x subject=Subj body=Body attachments=/a.txt mimeTypes=text/plain");
    has(device, "sms to=555 body=Hi");
    String picture = ContainerRun.line(device, JS + "[\"f1\",\"adf.mf.internal.api.getPicture\"");
    // The options object is the third element of the third argument; similar() compares it
    // regardless of key order, and the PNG and camera constants arrive here as 1.
    assertTrue(picture, new JSONArray(picture.substring(JS.length())).getJSONArray(2).getJSONObject(2).similar(new JSONObject(
      "{quality:50, destinationType:1, sourceType:1, allowEdit:false, encodingType:1, targetWidth:4, targetHeight:3}")));
    // Only the "file:/" prefix of this reply is checked.
    assertTrue(ContainerRun.line(device, R + "{\"result\":\"file:/") != null);
    // displayFile of a path that does not exist fails the reply, with the message naming the path.
    has(device, "reply f1 type=200001 status=1 {\"message\":\"No file /nonexistent\"}");
  }

  @Test
  public void deviceScope()
  {
    // The four deviceScope expressions sit in one string, so a single reply holds all four values,
    // separated by "|".
    has(device, R + "{\"result\":\"AppContainer|stand-in|480|true\"}");
  }

  @Test
  public void deviceDataControl()
  {
    // through the page's methodAction bindings: the EL listener gets each location; contacts found fill an iterator
    has(device, R + "{\"result\":\"el:DDCM-LocationWatch-1@1.5,2.5\"}");
    has(device, R + "{\"result\":\"found Bob Roy\"}");
  }

  @Test
  public void preferences()
  {
    // Both an application-level and a feature-level preference set in the container are read back
    // through preferenceScope.
    has(other, R + "{\"result\":\"ann/dark\"}");
    has(other, "asked f1: oracle.adf.model.datacontrols.device.PreferencesHandler.setPreference [{\"name\":\"application.user.name\",\"value\":\"bob\"}]");
    // Writing through EL returns a null result, and a data-change event names the changed
    // preference variable.
    has(other, R + "{\"result\":null,\"dataChangeEvent\":{\"variableChanges\":{\"preferenceScope.application.user.name\":\"bob\"}," +
        "\"providerChanges\":{}}}");
    // After refreshPreferences the EL write ("bob") is kept and the container-side change
    // ("light") is picked up.
    has(other, R + "{\"result\":\"bob/light\"}");
  }

  @Test
  public void containerUtilities()
  {
    // Builds the same absolute paths the container is expected to use, under
    // java.io.tmpdir/AppContainer.
    File root = new File(System.getProperty("java.io.tmpdir"), "AppContainer");
    String documents = new File(root, "Documents").getAbsolutePath();
    // f2 is listed even though its class path is empty, and the lookup of the name "none" prints
    // as null.
    has(other, R + "{\"result\":\"AppContainer|7|f1,f2,|f1|null|no feature|" + new File(root, "tmp").getAbsolutePath() + "|" +
        documents + "|" + new File(root, "Cache").getAbsolutePath() + "|" + documents + "\"}");
    has(other, "asked f1: oracle.adf.model.datacontrols.application.ApplicationFeaturesHandler.gotoFeature [\"f1\"]");
    has(other, "asked f1: oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler.checkForNewConfiguration []");
    has(other, "email to=a@x cc=c@x bcc=b@x subject=S body=B attachments=/f mimeTypes=text/plain");
    has(other, "sms to=555 body=hello");
  }

  @Test
  public void configuration()
  {
    // adf-config.xml says true; the container's device configuration, when it has the property, wins
    has(other, R + "{\"result\":true}");
    // The first run starts with "set config genericTypeConversionValidated false", and validated
    // is its last request, so its reply is the last line.
    assertEquals(R + "{\"result\":false}", device.get(device.size() - 1));
  }

  @Test
  public void containerEvents()
  {
    // the open-URL event waits while broadcast is disabled, and comes once it is enabled
    has(other, R + "{\"result\":\"open:tok;NativePushNotification:hi:2\"}");
    // The held open-URL event is reported by the final seen(), after release, so it is the last
    // line of the second run.
    assertEquals(R + "{\"result\":\"OpenURL:app://a:3\"}", other.get(other.size() - 1));
  }
}
