/*
 * Stand-in for the native app container (the host program that starts the JVM and talks to each
 * feature over a VM channel). It starts the Java framework in this process, sends the requests
 * it reads from standard input and answers the requests the Java side sends to the container.
 */
package container;

import com.oracle.cvm.channel.VMChannel;
import com.oracle.cvm.channel.VMChannelManagerFactory;
import com.oracle.cvm.channel.VMMessage;
import com.oracle.cvm.channel.VMMessageHandler;
import com.oracle.cvm.channel.impl.VMMessageImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.JavaFramework;
import oracle.adfmf.framework.contract.adf.AdfMessageHandlerFactory;
import oracle.adfmf.framework.contract.adf.application.InvokeMethodRequest;
import oracle.adfmf.framework.contract.adf.application.InvokeMethodResponse;
import oracle.adfmf.framework.contract.adf.system.LowMemoryRequest;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessage;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Usage: {@code java container.AppContainer <app args> 0=_Control_Channel_,<app cp> 1=<feature>,<feature cp> ...}
 * (the arguments JavaFramework.main takes; class path entries are separated by ':').
 * <p>
 * Request lines read from standard input, one per line (blank lines and lines starting with '#'
 * are skipped); each is sent on the feature's channel and waited for:
 * <pre>
 * invoke &lt;feature&gt; &lt;class&gt; &lt;method&gt; [&lt;JSON array of arguments&gt;]
 * lowmemory &lt;feature&gt;
 * message &lt;feature&gt; &lt;type&gt; [&lt;body&gt;]                   a request of any message type
 * jsreply &lt;function&gt; success|failed &lt;JSON value&gt;         how later async JavaScript calls of
 *                                                       that function are answered
 * set position &lt;JSON coords&gt;        the device's position ({"latitude":..,"longitude":..}); each watch
 *                                   gets it through GeolocationProxy.invokeEmbeddedCallback
 * set preference &lt;name&gt; &lt;JSON value&gt;   a value in the preference store (no event is sent)
 * set config &lt;name&gt; &lt;JSON value&gt;       a device configuration property
 * set login &lt;key&gt; &lt;JSON&gt;             the container's login for a credential store key:
 *                                   {"user":..,"password":..,"cookies":true to ask for cookie injection}
 * </pre>
 * Output lines:
 * <pre>
 * feature &lt;name&gt; on channel &lt;id&gt;                          once per feature at start
 * reply &lt;feature&gt; type=&lt;type&gt; status=&lt;status&gt; &lt;body&gt;   the reply to a request line (and to
 *                                                       each position update a watch was sent)
 * email to= cc= bcc= subject= body= attachments= mimeTypes=   a mail composed (each field's value)
 * sms to= body=                                         an SMS composed
 * asked &lt;feature&gt;: &lt;handler class&gt;.&lt;method&gt; &lt;JSON arguments&gt;   a request from the Java side
 * error: &lt;text&gt;                                         a bad line, an unknown feature, no reply
 * </pre>
 * Requests from the Java side are answered from ANSWERS (key "handler class.method"); a request
 * with no answer gets an error reply. An asynchronous JavaScript call (arguments: feature, request
 * id, ...) of a function in JS_ANSWERS is answered after the call returns, by invoking
 * AdfmfContainerUtilitiesInternal.asyncContainerJavaScriptFunctionResponseSuccess with the
 * answer, or ...ResponseFailed when the answer throws; other functions get no async reply.
 * A JavaScript function in JS_ANSWERS called synchronously (not in that form) is answered at once.
 * Answered now: AdfmfContainerUtilitiesHandler (JavaScript calls, checkForNewConfiguration, the
 * folders under java.io.tmpdir/AppContainer), DeviceConfigPropertiesHandler (the properties set),
 * CredentialStoreHandler (an in-memory store), and the device (see Device): position and watches,
 * an in-memory contact list, a fixed device description, e-mail and SMS (printed), a blank
 * picture, file display, the preference store and the application features handler.
 */
public class AppContainer
{
  /** Maximum time (ms) to wait for the reply to a request. */
  private static final long REPLY_TIMEOUT = 600000;

  private static final String CONTAINER_UTILITIES = "oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler";
  private static final String CONTAINER_UTILITIES_INTERNAL = "oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal";

  /**
   * A request from the Java side: the feature it came from, its JSON arguments, and actions to
   * run once the reply has been sent.
   */
  public static class Call
  {
    public final String feature;
    public final JSONArray args;
    final List after = new ArrayList();

    Call(String feature, JSONArray args)
    {
      this.feature = feature;
      this.args = args;
    }

    /** Runs the action after the reply to this call has been sent. */
    public void afterReply(Runnable action)
    {
      after.add(action);
    }
  }

  /** Computes the JSON result of a call; an exception becomes an error reply. */
  public interface Answer
  {
    Object answer(Call call) throws Exception;
  }

  /** Thrown by a JavaScript answer to send the value through ...ResponseFailed. */
  public static class JsFailure extends Exception
  {
    final Object value;

    public JsFailure(Object value)
    {
      super(String.valueOf(value));
      this.value = value;
    }
  }

  /** Answers to Java-side requests, keyed "handler class.method". */
  public static final Map ANSWERS = new HashMap();

  /** Answers to async JavaScript calls, keyed by function; the call's args are the JS args after feature and request id. */
  public static final Map JS_ANSWERS = new HashMap();

  /** feature name -> channel id */
  private static final Map channels = new LinkedHashMap();

  /** reference id -> Object[1] holding the reply once it arrives */
  private static final Map pending = new HashMap();

  static
  {
    ANSWERS.put(CONTAINER_UTILITIES + ".invokeContainerJavaScriptFunction", (Answer) AppContainer::invokeJavaScript);
    ANSWERS.put(CONTAINER_UTILITIES + ".checkForNewConfiguration", (Answer) call -> null);
    ANSWERS.put(CONTAINER_UTILITIES + ".getTempRoot", (Answer) call -> folder("tmp"));
    ANSWERS.put(CONTAINER_UTILITIES + ".getDocumentRoot", (Answer) call -> folder("Documents"));
    ANSWERS.put(CONTAINER_UTILITIES + ".getCacheRoot", (Answer) call -> folder("Cache"));
    ANSWERS.put(CONTAINER_UTILITIES + ".getDownloadRoot", (Answer) call -> folder("Downloads"));
    CredentialStore.register();
    Device.register();
  }

  public static void main(String[] args) throws Exception
  {
    JavaFramework.main(args);

    FeatureContextManager fcm = FeatureContextManagerFactory.getInstance();
    for (int i = 1; fcm != null && i < args.length; i++)
    {
      String spec = args[i].split(",", 2)[0];
      FeatureContext context = fcm.getFeatureContext(spec.substring(spec.indexOf('=') + 1));

      if (context != null && context.getId() != 0 && !channels.containsKey(context.getName()))
      {
        channels.put(context.getName(), Integer.valueOf(context.getId()));
        VMChannelManagerFactory.getChannelManager().getContainerChannel(context.getId())
          .startListening(new ChannelHandler(context.getId(), context.getName()));
        System.out.println("feature " + context.getName() + " on channel " + context.getId());
      }
    }

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; )
    {
      line = line.trim();
      if (line.length() > 0 && !line.startsWith("#"))
      {
        try
        {
          runLine(line);
        }
        catch (Exception e)
        {
          System.out.println("error: " + e);
        }
      }
    }

    if (fcm != null)
    {
      fcm.shutdown();
    }
    System.exit(0);
  }

  private static void runLine(String line) throws Exception
  {
    String[] words = line.split("\\s+", 5);
    String kind = words[0];

    if (kind.equals("jsreply") && words.length >= 4)
    {
      final Object value = new JSONTokener(line.split("\\s+", 4)[3]).nextValue();
      final boolean success = words[2].equals("success");
      JS_ANSWERS.put(words[1], (Answer) call -> {
          if (!success)
          {
            throw new JsFailure(value);
          }
          return value;
        });
      return;
    }

    if (kind.equals("set") && words.length >= 4 && words[1].equals("login"))
    {
      CredentialStore.login(words[2], new JSONObject(line.split("\\s+", 4)[3]));
      return;
    }
    if (kind.equals("set") && words.length >= 3)
    {
      Device.set(line.split("\\s+", 3)[1], line.split("\\s+", 3)[2]);
      return;
    }

    Integer channel = (words.length > 1 ? (Integer) channels.get(words[1]) : null);
    if (channel == null)
    {
      System.out.println("error: unknown feature in: " + line);
      return;
    }

    AdfMessage request;
    if (kind.equals("invoke") && words.length >= 4)
    {
      JSONArray params = (words.length == 5 ? new JSONArray(words[4]) : new JSONArray());
      request = new InvokeMethodRequest(words[2], words[3], params);
    }
    else if (kind.equals("lowmemory"))
    {
      request = new LowMemoryRequest(AdfHeader.nextReferenceId());
    }
    else if (kind.equals("message") && words.length >= 3)
    {
      String[] parts = line.split("\\s+", 4);
      request = AdfMessageHandlerFactory.getAdfMessage(
        new AdfHeader(Integer.parseInt(parts[2]), 0, 0, AdfHeader.nextReferenceId()).toString() +
        (parts.length == 4 ? parts[3] : ""));
    }
    else
    {
      System.out.println("error: unknown request: " + line);
      return;
    }

    AdfMessage reply = sendAndWait(channel.intValue(), request);
    if (reply == null)
    {
      System.out.println("error: no reply to: " + line);
    }
    else
    {
      System.out.println("reply " + words[1] + " type=" + reply.getHeader().getType() + " status=" +
                         reply.getHeader().getStatus() + " " + ((AdfMessageImpl) reply).getBody());
    }
  }

  /**
   * Sends a request on the channel and waits for its reply.
   * @return the reply, or null when none came in time
   */
  static AdfMessage sendAndWait(int channel, AdfMessage request) throws InterruptedException
  {
    Integer key = Integer.valueOf(request.getHeader().getReferenceId());
    Object[] slot = new Object[1];

    synchronized (slot)
    {
      synchronized (pending)
      {
        pending.put(key, slot);
      }
      send(channel, request);

      long deadline = System.currentTimeMillis() + REPLY_TIMEOUT;
      while (slot[0] == null && System.currentTimeMillis() < deadline)
      {
        slot.wait(deadline - System.currentTimeMillis());
      }
    }
    synchronized (pending)
    {
      pending.remove(key);
    }
    return (AdfMessage) slot[0];
  }

  private static void send(int channel, AdfMessage message)
  {
    VMChannelManagerFactory.getChannelManager().getContainerChannel(channel)
      .sendMessage(new VMMessageImpl(0, 2, -1, 3, message.toString().getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Receives what the Java side sends on one channel: replies to the container's requests, and
   * requests to the container.
   */
  private static class ChannelHandler implements VMMessageHandler
  {
    private final int channel;
    private final String feature;

    ChannelHandler(int channel, String feature)
    {
      this.channel = channel;
      this.feature = feature;
    }

    public void handle(VMMessage vmMessage)
    {
      try
      {
        AdfMessage message =
          AdfMessageHandlerFactory.getAdfMessage(new String(vmMessage.getBody().getData(), StandardCharsets.UTF_8));

        if (message.isResponseMessage())
        {
          Object[] slot;
          synchronized (pending)
          {
            slot = (Object[]) pending.get(Integer.valueOf(message.getHeader().getCorrelationId()));
          }
          if (slot != null)
          {
            synchronized (slot)
            {
              slot[0] = message;
              slot.notifyAll();
            }
          }
        }
        else
        {
          answer((InvokeMethodRequest) message); // the Java side sends only method calls
        }
      }
      catch (Exception e)
      {
        System.out.println("error: " + e);
      }
    }

    private void answer(InvokeMethodRequest request)
    {
      String key = request.getClassName() + "." + request.getMethodName();
      Call call = new Call(feature, request.getParams());
      AdfResponse response;

      System.out.println("asked " + feature + ": " + key + " " + request.getParams());
      try
      {
        Answer answer = (Answer) ANSWERS.get(key);
        if (answer == null)
        {
          throw new AdfException("The container has no answer for " + key, "ERROR");
        }
        response = new InvokeMethodResponse(request, answer.answer(call), null);
      }
      catch (Exception e)
      {
        response = AdfMessageHandlerFactory.getErrorResponse(
          request, (e instanceof AdfException) ? (AdfException) e : new AdfException(e));
      }
      send(channel, response);

      for (int i = 0; i < call.after.size(); i++)
      {
        ((Runnable) call.after.get(i)).run();
      }
    }
  }

  /**
   * invokeContainerJavaScriptFunction(feature, function, args): for an async call of a function
   * in JS_ANSWERS, the answer is sent back once this call has returned.
   */
  private static Object invokeJavaScript(final Call call) throws Exception
  {
    final String function = call.args.getString(1);
    final JSONArray jsArgs = call.args.optJSONArray(2);
    final Answer answer = (Answer) JS_ANSWERS.get(function);

    if (answer != null && jsArgs != null && jsArgs.length() >= 2)
    {
      final String requestId = jsArgs.getString(1);
      JSONArray rest = new JSONArray();
      for (int i = 2; i < jsArgs.length(); i++)
      {
        rest.put(jsArgs.get(i));
      }
      final Call jsCall = new Call(call.feature, rest);

      call.afterReply(() -> {
          String method = "asyncContainerJavaScriptFunctionResponseSuccess";
          Object value;
          try
          {
            value = answer.answer(jsCall);
          }
          catch (JsFailure f)
          {
            method = "asyncContainerJavaScriptFunctionResponseFailed";
            value = f.value;
          }
          catch (Exception e)
          {
            method = "asyncContainerJavaScriptFunctionResponseFailed";
            value = e.toString();
          }
          try
          {
            sendAndWait(((Integer) channels.get(call.feature)).intValue(), new InvokeMethodRequest(
              CONTAINER_UTILITIES_INTERNAL, method,
              new JSONArray().put(requestId).put(value == null ? JSONObject.NULL : value)));
          }
          catch (InterruptedException e)
          {
            System.out.println("error: " + e);
          }
        });
    }
    else if (answer != null)
    {
      return answer.answer(new Call(call.feature, jsArgs == null ? new JSONArray() : jsArgs));
    }
    return null;
  }

  /**
   * The credential store the container keeps: a password (and user name, when known) and the
   * login session's cookies per credential store key (the auth URL).
   */
  private static class CredentialStore
  {
    private static final String HANDLER = "oracle.adfmf.util.CredentialStoreHandler.";

    /** key -> {user name, password} */
    private static final Map credentials = new HashMap();

    /** key -> cookie name -> value */
    private static final Map cookies = new HashMap();

    /** keys whose login asked for cookie injection */
    private static final Set cookieKeys = new HashSet();

    static void login(String key, JSONObject login)
    {
      synchronized (credentials)
      {
        credentials.put(key, new String[] { login.optString("user", null), login.optString("password", null) });
        if (login.optBoolean("cookies"))
        {
          cookieKeys.add(key);
        }
      }
    }

    static void register()
    {
      ANSWERS.put(HANDLER + "getUsernameForAuthUrl", (Answer) call -> credential(call, 0));
      ANSWERS.put(HANDLER + "getPasswordForAuthUrl", (Answer) call -> credential(call, 1));
      ANSWERS.put(HANDLER + "setPasswordForAuthUrl", (Answer) call -> {
          synchronized (credentials)
          {
            String[] old = (String[]) credentials.get(call.args.getString(0));
            credentials.put(call.args.getString(0),
                            new String[] { old == null ? null : old[0], call.args.optString(1, null) });
          }
          return null;
        });
      ANSWERS.put(HANDLER + "clearPasswordForAuthUrl", (Answer) call -> {
          synchronized (credentials)
          {
            String[] old = (String[]) credentials.get(call.args.getString(0));
            String user = call.args.optString(1, null);
            if (old == null || (old[0] != null && !old[0].equals(user)))
            {
              return "false";
            }
            credentials.remove(call.args.getString(0));
            return "true";
          }
        });
      ANSWERS.put(HANDLER + "logout", (Answer) call -> {
          synchronized (credentials)
          {
            credentials.clear();
            cookies.clear();
            cookieKeys.clear();
          }
          return null;
        });
      ANSWERS.put(HANDLER + "isConnectionMultiTenantAware", (Answer) call -> Boolean.FALSE);
      ANSWERS.put(HANDLER + "getTenantName", (Answer) call -> null);
      ANSWERS.put(HANDLER + "getTenantHeaderName", (Answer) call -> null);
      ANSWERS.put(HANDLER + "isCookieInjectionRequested", (Answer) call -> {
          synchronized (credentials)
          {
            return Boolean.valueOf(cookieKeys.contains(call.args.optString(0)));
          }
        });
      ANSWERS.put(HANDLER + "isDomainMatchesLoginDomain", (Answer) call -> {
          String login = new URI(call.args.getString(0)).getHost();
          String host = new URI(call.args.getString(1)).getHost();
          String domain = (login != null && login.indexOf('.') >= 0) ? login.substring(login.indexOf('.')) : login;
          return Boolean.valueOf(host != null && domain != null && (host.equals(login) || host.endsWith(domain)));
        });
      ANSWERS.put(HANDLER + "getCookieForCredentialStoreKey", (Answer) call -> {
          synchronized (credentials)
          {
            Map kept = (Map) cookies.get(call.args.getString(0));
            if (kept == null || kept.isEmpty())
            {
              return null;
            }
            StringBuilder header = new StringBuilder();
            for (Object o : kept.entrySet())
            {
              Map.Entry e = (Map.Entry) o;
              header.append(header.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
            }
            return header.toString();
          }
        });
      ANSWERS.put(HANDLER + "updateCookiesForCredentialStoreKey", (Answer) call -> {
          if (call.args.isNull(0))
          {
            return null; // a connection without a credential store key keeps no cookies
          }
          synchronized (credentials)
          {
            Map kept = (Map) cookies.get(call.args.getString(0));
            if (kept == null)
            {
              cookies.put(call.args.getString(0), kept = new LinkedHashMap());
            }
            // several cookies in one header value are separated by commas before "name="
            String[] each = call.args.optString(1, "").split(",(?=\\s*[^;,=\\s]+=)");
            for (int i = 0; i < each.length; i++)
            {
              String pair = each[i].split(";", 2)[0].trim();
              if (pair.indexOf('=') > 0)
              {
                kept.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
              }
            }
          }
          return null;
        });
    }

    /** @return field 0 (user name) or 1 (password) stored for the call's key, or null */
    private static Object credential(Call call, int field)
    {
      synchronized (credentials)
      {
        String[] stored = (String[]) credentials.get(call.args.getString(0));
        return (stored == null ? null : stored[field]);
      }
    }
  }

  /**
   * The device as the container stand-in keeps it: nothing is rebuilt, each answer comes from what
   * it was given or told (set lines) or is computed from the request.
   */
  private static class Device
  {
    private static final String JS = "adf.mf.internal.api.";
    private static final String DEVICE = "oracle.adf.model.datacontrols.device.";
    private static final String FEATURES = "oracle.adf.model.datacontrols.application.ApplicationFeaturesHandler.";

    /** the position's coords; reported with the time of each answer */
    private static JSONObject coords = new JSONObject("{\"latitude\":0,\"longitude\":0,\"altitude\":0,\"accuracy\":0," +
                                                      "\"altitudeAccuracy\":0,\"heading\":0,\"speed\":0}");

    /** watch id (the one the Java side gave, which is also the container's id) -> feature */
    private static final Map watches = new LinkedHashMap();

    /** contact id -> contact JSONObject (a save with a known id sets the fields it has) */
    private static final Map contacts = new LinkedHashMap();
    private static int lastContactId = 0;

    /** preference name (fully qualified) -> value */
    private static final Map preferences = new LinkedHashMap();

    private static final JSONObject config = new JSONObject();

    private static int badge = 0;
    private static int pictures = 0;

    static void register()
    {
      JS_ANSWERS.put(JS + "getCurrentPosition", (Answer) call -> position());
      JS_ANSWERS.put(JS + "watchPosition", (Answer) call -> {
          synchronized (Device.class)
          {
            watches.put(call.args.getString(0), call.feature);
          }
          return call.args.getString(0);
        });
      JS_ANSWERS.put(JS + "clearWatch", (Answer) call -> {
          synchronized (Device.class)
          {
            watches.remove(call.args.opt(0));
          }
          return null;
        });
      JS_ANSWERS.put(JS + "findContacts", (Answer) Device::findContacts);
      JS_ANSWERS.put(JS + "createContact", (Answer) call -> {
          JSONObject contact = call.args.getJSONObject(0);
          synchronized (Device.class)
          {
            JSONObject saved = (JSONObject) contacts.get(contact.optString("id", null));
            if (saved == null)
            {
              contact.put("id", String.valueOf(++lastContactId));
              contacts.put(contact.getString("id"), saved = new JSONObject());
            }
            for (String key : contact.keySet())
            {
              saved.put(key, contact.get(key));
            }
            return saved;
          }
        });
      JS_ANSWERS.put(JS + "removeContact", (Answer) call -> {
          synchronized (Device.class)
          {
            Object removed = contacts.remove(call.args.getJSONObject(0).optString("id", null));
            if (removed == null)
            {
              throw new JsFailure("No contact with id " + call.args.getJSONObject(0).optString("id", null));
            }
            return removed;
          }
        });
      JS_ANSWERS.put(JS + "getDeviceProperties", (Answer) call -> new JSONObject(
        "{device:{name:'AppContainer', platform:'Java', version:'1.0', os:'" + System.getProperty("os.name") +
        "', model:'stand-in', phonegap:'none'}, hardware:{hasCamera:true, hasContacts:true, hasTouchScreen:false," +
        " hasGeolocation:true, hasAccelerometer:false, hasCompass:false, hasFileAccess:true, hasLocalStorage:true," +
        " hasMediaPlayer:false, hasMediaRecorder:false, networkStatus:'wifi', screen:{width:1080, height:1920," +
        " availableWidth:1080, availableHeight:1800, dpi:480, diagonalSize:5.0, scaleFactor:3.0}}}"));
      JS_ANSWERS.put(JS + "sendEmail", (Answer) call -> {
          JSONObject mail = call.args.getJSONObject(0);
          System.out.println("email to=" + mail.opt("to") + " cc=" + mail.opt("cc") + " bcc=" + mail.opt("bcc") +
                             " subject=" + mail.opt("subject") + " body=" + mail.opt("body") + " attachments=" +
                             mail.opt("attachments") + " mimeTypes=" + mail.opt("mimeTypes"));
          return new JSONObject();
        });
      JS_ANSWERS.put(JS + "sendSMS", (Answer) call -> {
          JSONObject sms = call.args.getJSONObject(0);
          System.out.println("sms to=" + sms.opt("to") + " body=" + sms.opt("body"));
          return new JSONObject();
        });
      JS_ANSWERS.put(JS + "getPicture", (Answer) Device::picture);

      ANSWERS.put(DEVICE + "FileDisplayHandler.displayFile", (Answer) call -> {
          if (!new File(call.args.getString(0).replaceFirst("^file:(//)?", "")).isFile())
          {
            throw new AdfException("No file " + call.args.getString(0), "ERROR");
          }
          return null;
        });
      ANSWERS.put(DEVICE + "DeviceConfigPropertiesHandler.getDeviceConfigProperties", (Answer) call -> {
          synchronized (Device.class)
          {
            return new JSONObject(config.toString());
          }
        });
      ANSWERS.put(DEVICE + "PreferencesHandler.getPreferences", (Answer) call -> {
          String key = call.args.getString(0);
          JSONArray found = new JSONArray();
          synchronized (Device.class)
          {
            for (Object o : preferences.entrySet())
            {
              Map.Entry e = (Map.Entry) o;
              if (e.getKey().equals(key) || ((String) e.getKey()).startsWith(key + "."))
              {
                found.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
              }
            }
          }
          return found;
        });
      ANSWERS.put(DEVICE + "PreferencesHandler.setPreference", (Answer) call -> {
          JSONObject pair = call.args.getJSONObject(0);
          synchronized (Device.class)
          {
            preferences.put(pair.getString("name"), pair.opt("value"));
          }
          return Integer.valueOf(0);
        });

      ANSWERS.put(FEATURES + "getApplicationIconBadgeNumber", (Answer) call -> Integer.valueOf(badge));
      ANSWERS.put(FEATURES + "setApplicationIconBadgeNumber", (Answer) call -> {
          badge = call.args.getInt(0);
          return null;
        });
      ANSWERS.put(FEATURES + "getApplicationInformation", (Answer) call -> new JSONObject()
        .put("id", "container.app").put("name", "AppContainer").put("vendor", "stand-in").put("version", "1.0"));
      ANSWERS.put(FEATURES + "getFeatures", (Answer) call -> {
          JSONArray all = new JSONArray();
          for (Object name : channels.keySet())
          {
            all.put(feature((String) name));
          }
          return all;
        });
      ANSWERS.put(FEATURES + "getFeatureById", (Answer) call -> feature(call.args.optString(0, null)));
      ANSWERS.put(FEATURES + "getFeatureByName", (Answer) call -> feature(call.args.optString(0, null)));
      ANSWERS.put(FEATURES + "gotoFeature", (Answer) Device::knownFeature);
      ANSWERS.put(FEATURES + "resetFeature", (Answer) Device::knownFeature);
      ANSWERS.put(FEATURES + "gotoDefaultFeature", (Answer) call -> null);
      ANSWERS.put(FEATURES + "gotoSpringboard", (Answer) call -> null);
      ANSWERS.put(FEATURES + "hideNavigationbar", (Answer) call -> null);
      ANSWERS.put(FEATURES + "showNavigationbar", (Answer) call -> null);
    }

    /** A set line: position, preference or config. */
    static void set(String what, String rest) throws Exception
    {
      if (what.equals("position"))
      {
        Map watching;
        synchronized (Device.class)
        {
          coords = new JSONObject(rest);
          watching = new LinkedHashMap(watches);
        }
        for (Object o : watching.entrySet())
        {
          Map.Entry watch = (Map.Entry) o;
          AdfMessage reply = sendAndWait(((Integer) channels.get(watch.getValue())).intValue(), new InvokeMethodRequest(
            DEVICE + "GeolocationProxy", "invokeEmbeddedCallback", new JSONArray().put(watch.getKey()).put(position())));
          System.out.println(reply == null ? "error: no reply to the position update of " + watch.getKey() :
                             "reply " + watch.getValue() + " type=" + reply.getHeader().getType() + " status=" +
                             reply.getHeader().getStatus() + " " + ((AdfMessageImpl) reply).getBody());
        }
        return;
      }
      String[] nameValue = rest.split("\\s+", 2);
      Object value = new JSONTokener(nameValue.length == 2 ? nameValue[1] : "null").nextValue();
      synchronized (Device.class)
      {
        if (what.equals("preference"))
        {
          preferences.put(nameValue[0], value);
        }
        else if (what.equals("config"))
        {
          config.put(nameValue[0], value);
        }
        else
        {
          System.out.println("error: unknown set: " + what);
        }
      }
    }

    private static synchronized JSONObject position()
    {
      return new JSONObject().put("coords", new JSONObject(coords.toString()))
        .put("timestamp", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * findContacts(fields, {filter, multiple}): the contacts with the filter in the value of one of
     * the fields ("" or "*" any field), ignoring case; only the first unless multiple.
     */
    private static synchronized Object findContacts(Call call)
    {
      JSONArray fields = call.args.getJSONArray(0);
      String filter = call.args.getJSONObject(1).optString("filter", "").toLowerCase();
      boolean multiple = call.args.getJSONObject(1).optBoolean("multiple");
      JSONArray found = new JSONArray();

      for (Object c : contacts.values())
      {
        JSONObject contact = (JSONObject) c;
        boolean match = false;
        for (String name : contact.keySet())
        {
          boolean asked = false;
          for (int i = 0; i < fields.length(); i++)
          {
            String field = fields.optString(i);
            asked |= field.equals("") || field.equals("*") || field.equals(name);
          }
          Object value = contact.get(name);
          JSONArray values = (value instanceof JSONArray) ? (JSONArray) value : new JSONArray().put(value);
          for (int i = 0; asked && i < values.length(); i++)
          {
            Object v = values.get(i);
            v = (v instanceof JSONObject) ? ((JSONObject) v).opt("value") : v;
            match |= String.valueOf(v).toLowerCase().contains(filter);
          }
        }
        if (match && (multiple || found.length() == 0))
        {
          found.put(contact);
        }
      }
      return found;
    }

    /**
     * getPicture(options): a blank (white) picture of the target size, as base64 data
     * (destinationType 0) or as the URI of a file (1); PNG for encodingType 1, else JPEG.
     */
    private static Object picture(Call call) throws Exception
    {
      JSONObject options = call.args.getJSONObject(0);
      java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
        Math.max(1, options.optInt("targetWidth")), Math.max(1, options.optInt("targetHeight")),
        java.awt.image.BufferedImage.TYPE_INT_RGB);
      java.awt.Graphics g = image.getGraphics();
      g.setColor(java.awt.Color.WHITE);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
      String format = (options.optInt("encodingType") == 1 ? "png" : "jpg");
      java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(image, format, data);

      if (options.optInt("destinationType") == 0)
      {
        return java.util.Base64.getEncoder().encodeToString(data.toByteArray());
      }
      File file;
      synchronized (Device.class)
      {
        file = new File(folder("tmp"), "picture" + (++pictures) + "." + format);
      }
      java.nio.file.Files.write(file.toPath(), data.toByteArray());
      return file.toURI().toString();
    }

    /** @return the FeatureInformation JSON of a feature (its id is its name), or null */
    private static Object feature(String name)
    {
      if (!channels.containsKey(name))
      {
        return null;
      }
      return new JSONObject().put("id", name).put("name", name).put("vendor", "").put("version", "")
        .put("icon", "").put("image", "");
    }

    private static Object knownFeature(Call call)
    {
      if (!channels.containsKey(call.args.optString(0, null)))
      {
        throw new AdfException("No feature " + call.args.optString(0, null), "ERROR");
      }
      return null;
    }
  }

  /**
   * @return the path of a folder under java.io.tmpdir, made if missing
   */
  private static String folder(String name)
  {
    File folder = new File(new File(System.getProperty("java.io.tmpdir"), "AppContainer"), name);
    folder.mkdirs();
    return folder.getAbsolutePath();
  }
}
