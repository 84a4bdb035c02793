/*
 * Static methods that a container reaches by invoke requests, each calling one device,
 * container-utility, preference, configuration or event API and returning a string the test can
 * compare. Deliveries that come later, such as geolocation callbacks, the EL listener moved and
 * the event-source listeners, all append to the shared static list seen. seen() joins that list
 * and empties it, so a test reads what arrived between two of its calls. Request order therefore
 * matters: watch must come before a position update, track before the page's location monitor
 * fires, and listen before events are sent.
 */
package app7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.datacontrols.device.Contact;
import oracle.adf.model.datacontrols.device.ContactField;
import oracle.adf.model.datacontrols.device.DeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adf.model.datacontrols.device.GeolocationCallback;
import oracle.adf.model.datacontrols.device.Location;
import oracle.adf.model.datacontrols.device.PreferenceScope;
import oracle.adfmf.framework.AdfmfConfigProperties;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventListener;
import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.openurl.OpenURLEventSource;

/**
 * App code of the test app app7, reached by invoke requests: uses the device, the container
 * utilities, preferences, the configuration and container events the way app code does.
 */
public class DeviceApp
{
  /** What the callbacks, EL listeners and event listeners received, in order. */
  static final List<String> seen = new ArrayList<String>();

  /**
   * Asks the factory for the manager on every call; nothing is cached in this class.
   */
  private static DeviceManager dm()
  {
    return DeviceManagerFactory.getDeviceManager();
  }

  public static String manager()
  {
    // Only the simple class name is returned, so the test can see which implementation the
    // container's factory picked (it expects RuntimeDeviceManager there).
    return dm().getClass().getSimpleName();
  }

  public static String position()
  {
    // The result is formatted as "lat,lon" by double-to-string concatenation, e.g. 52.5 and 4.25
    // give "52.5,4.25"; before any position is set the test expects "0.0,0.0".
    Location l = dm().getCurrentPosition(1000, true);
    return l.getLatitude() + "," + l.getLongitude();
  }

  public static String watch(String id)
  {
    return dm().startUpdatingPosition(1000, true, id, new GeolocationCallback()
      {
        public void locationUpdated(Location l)
        {
          seen.add(l.getWatchId() + "@" + l.getLatitude() + "," + l.getLongitude());
        }
      });
  }

  public static void clearWatch(String id)
  {
    // Once cleared, the callback from watch gets no more updates, so a later position change
    // leaves seen() empty.
    dm().clearWatchPosition(id);
  }

  /** @return what was seen since the last call */
  public static String seen()
  {
    // Joining an empty list gives "", which is how the test detects that no update arrived.
    String s = String.join(";", seen);
    seen.clear();
    return s;
  }

  public static String createContact(String name, String phone)
  {
    Contact c = new Contact();
    c.setDisplayName(name);
    c.setPhoneNumbers(new ContactField[] { new ContactField("mobile", phone) });
    // The result is the id the manager assigns; the test expects "1" for the first contact created
    // and "2" for the second.
    return dm().createContact(c).getId();
  }

  public static String updateContact(String id, String name)
  {
    Contact c = new Contact();
    c.setId(id);
    c.setDisplayName(name);
    // Only the id and the new display name are set; the returned contact's name shows what the
    // manager stored.
    return dm().updateContact(c).getDisplayName();
  }

  public static void removeContact(String id)
  {
    Contact c = new Contact();
    c.setId(id);
    dm().removeContact(c);
  }

  public static String findContacts(String fields, String filter, boolean multiple)
  {
    StringBuilder s = new StringBuilder();
    for (Contact c : dm().findContacts(fields, filter, multiple))
    {
      // The separator is added only once the builder holds text, so one match gives no comma and
      // no match gives "".
      s.append(s.length() == 0 ? "" : ",").append(c.getDisplayName());
    }
    return s.toString();
  }

  public static void email(String to, String cc, String bcc, String path, String mime, String subject, String body)
  {
    // The arguments go through in the order to, cc, bcc, attachment path, mime type, subject,
    // body.
    dm().sendEmail(to, cc, bcc, path, mime, subject, body);
  }

  public static void sms(String to, String body)
  {
    dm().sendSMS(to, body);
  }

  public static String picture(int destinationType)
  {
    // Quality 50, the caller's destination type, the camera as source, editing off, PNG encoding,
    // and a target size of 4 by 3.
    return dm().getPicture(50, destinationType, DeviceManager.CAMERA_SOURCETYPE_CAMERA, false,
                           DeviceManager.CAMERA_ENCODINGTYPE_PNG, 4, 3);
  }

  public static void displayFile(String path, String mimeType)
  {
    dm().displayFile(path, mimeType);
  }

  /** Puts the bean whose moved method a page's location monitor names into applicationScope.tracker. */
  public static void track()
  {
    // Each call stores a new instance, replacing any earlier bean under that EL name.
    AdfmfJavaUtilities.setELValue("#{applicationScope.tracker}", new DeviceApp());
  }

  /** The EL method listener of the location monitor. */
  public void moved(Location l)
  {
    // The "el:" prefix keeps these deliveries apart from the direct callback entries recorded by
    // watch.
    seen.add("el:" + l.getWatchId() + "@" + l.getLatitude() + "," + l.getLongitude());
  }

  /**
   * Concatenates, separated by "|": the app name; the badge number after it is set to 7; every
   * feature id, each followed by a comma; f1's name; the lookup of a feature named "none" (a null
   * shows as "null"); "no feature" if going to an unknown feature throws; and the four directory
   * roots.
   */
  public static String utilities()
  {
    AdfmfContainerUtilities.gotoFeature("f1");
    AdfmfContainerUtilities.checkForNewConfiguration();
    AdfmfContainerUtilities.setApplicationIconBadgeNumber(7);
    String s = AdfmfContainerUtilities.getApplicationInformation().getName() + "|" +
      AdfmfContainerUtilities.getApplicationIconBadgeNumber() + "|";
    for (FeatureInformation f : AdfmfContainerUtilities.getFeatures())
    {
      s += f.getId() + ",";
    }
    s += "|" + AdfmfContainerUtilities.getFeatureById("f1").getName() + "|" +
      AdfmfContainerUtilities.getFeatureByName("none") + "|";
    // When gotoFeature of an unknown id throws AdfException, "no feature" is appended; if it
    // returns normally, nothing is added.
    try
    {
      AdfmfContainerUtilities.gotoFeature("none");
    }
    catch (AdfException e)
    {
      s += "no feature";
    }
    // The keys are in mixed case, yet the test expects the email line with lower-case field names,
    // so the handler has to match the keys without regard to case.
    HashMap<String, String> mail = new HashMap<String, String>();
    mail.put("To", "a@x");
    mail.put("CC", "c@x");
    mail.put("bcc", "b@x");
    mail.put("Subject", "S");
    mail.put("body", "B");
    mail.put("attachments", "/f");
    mail.put("mimeTypes", "text/plain");
    AdfmfContainerUtilities.sendEmail(mail);
    HashMap<String, String> sms = new HashMap<String, String>();
    sms.put("TO", "555");
    sms.put("Body", "hello");
    AdfmfContainerUtilities.sendSMS(sms);
    // Roots 0 to 3 inclusive; the test expects tmp, Documents, Cache and Documents under the
    // container's root folder, in that order.
    for (int root = 0; root <= 3; root++)
    {
      s += "|" + AdfmfJavaUtilities.getDirectoryPathRoot(root);
    }
    return s;
  }

  public static boolean validated()
  {
    return AdfmfConfigProperties.isGenericTypeConversionValidated();
  }

  public static void refreshPreferences()
  {
    // Re-reads the preferences, so values changed on the container side after the first read show
    // in later EL evaluations.
    PreferenceScope.refreshPreferences();
  }

  /** Registers listeners on both built-in event sources; with hold, open-URL broadcast is disabled. */
  public static void listen(boolean hold)
  {
    // One listener serves both sources: a message is recorded as
    // "sourceName:payload:applicationState", an error with the "error:" prefix and a token with
    // "open:".
    EventListener listener = new EventListener()
      {
        public void onMessage(Event event)
        {
          seen.add(event.getSource().getName() + ":" + event.getPayload() + ":" + event.getApplicationState());
        }

        public void onError(AdfException error)
        {
          seen.add("error:" + error);
        }

        public void onOpen(String token)
        {
          seen.add("open:" + token);
        }
      };
    EventSourceFactory.getEventSource("OpenURL").addListener(listener);
    EventSourceFactory.getEventSource("NativePushNotification").addListener(listener);
    // Broadcast is disabled only after the listener is added, so open-URL events arriving from now
    // on are held until release.
    if (hold)
    {
      ((OpenURLEventSource) EventSourceFactory.getEventSource("OpenURL")).disableBroadcast();
    }
  }

  public static void release()
  {
    ((OpenURLEventSource) EventSourceFactory.getEventSource("OpenURL")).enableBroadcast();
  }
}
