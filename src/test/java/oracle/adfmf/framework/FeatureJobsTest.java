/*
 * Runs the framework through ContainerRun with feature arguments and scripted request lines, keeps
 * only the lines that show features starting, replies, container requests and errors, and compares
 * them with the expected protocol text. Most requests invoke FeatureCalls or the utility classes
 * on feature f1, so app code runs inside a feature, and each of its calls out to the container
 * appears as an "asked" line before that request's reply. Other tests call the framework directly
 * to check database encryption on a JDBC connection and the uniqueness of pending container
 * request ids. Each test that needs files makes its own temporary folder.
 */
package oracle.adfmf.framework;

import container.ContainerRun;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The framework's jobs, run through the container stand-in: start, low memory, container to Java,
 * Java to container, EL scopes, database rekey and credentials.
 */
public class FeatureJobsTest
{
  /**
   * Request prefix that invokes a FeatureCalls method on f1; the method name and an optional JSON
   * argument array are appended.
   */
  private static final String CALLS = "invoke f1 oracle.adfmf.framework.FeatureCalls ";
  /**
   * Leading and trailing spaces let it sit between "invoke f1" or "invoke f2" and a method name.
   */
  private static final String UTIL = " oracle.adfmf.framework.api.AdfmfJavaUtilities ";
  private static final String INTERNAL = "invoke f1 oracle.adfmf.framework.internal.AdfmfJavaUtilitiesInternal ";
  /**
   * Reply header fragments for status 0 and status 1 of the type that invoke replies carry; the
   * trailing space separates them from the JSON body.
   */
  private static final String OK = " type=200001 status=0 ";
  private static final String ERROR = " type=200001 status=1 ";

  /** The stand-in's lines (feature, reply, asked, error), in order. */
  private static List<String> run(String[] features, String... lines) throws Exception
  {
    List<String> kept = new ArrayList<String>();
    for (String line : ContainerRun.run(features, lines))
    {
      // Keeps lines that start with feature, reply, asked or "error:" and a space, and drops
      // everything else, such as log output. The tests index into the kept list, so every expected
      // index depends on this filter.
      if (line.matches("(feature|reply|asked|error:) .*"))
      {
        kept.add(line);
      }
    }
    return kept;
  }

  @Test
  public void startMakesOneContextPerFeatureAndReadsItsDescriptorOnFirstRequest() throws Exception
  {
    // "x=bad" yields no feature line, only channels 1 and 2 do. Only f1 gets a folder, so only its
    // dcx path is set. The request thread reports background=false, while a thread that feature
    // code starts reports background=true and still sees its feature name.
    List<String> out = run(new String[] { "1=f1," + ContainerRun.folder("app3"), "x=bad", "2=f2" },
                           CALLS + "descriptor", "invoke f2 oracle.adfmf.framework.FeatureCalls descriptor");
    assertEquals(Arrays.asList(
      "feature f1 on channel 1",
      "feature f2 on channel 2",
      "reply f1" + OK + "{\"result\":\"1 f1 dcx=app3/DataControls.dcx cpx=null background=false; started: f1 background=true\"}",
      "reply f2" + OK + "{\"result\":\"2 f2 dcx=null cpx=null background=false; started: f2 background=true\"}"), out);
  }

  @Test
  public void startLogsEachArgumentWithItsValue() throws Exception
  {
    // The logging config sends FINE framework records to log.txt in a fresh temporary folder, so
    // the test reads only this run's log.
    File folder = Files.createTempDirectory("log").toFile();
    File config = new File(folder, "logging.properties");
    Files.write(config.toPath(), ("handlers=java.util.logging.FileHandler\noracle.adfmf.framework.level=FINE\n" +
                                  "java.util.logging.FileHandler.level=FINE\njava.util.logging.FileHandler.pattern=" +
                                  new File(folder, "log.txt").getPath() + "\n" +
                                  "java.util.logging.FileHandler.formatter=java.util.logging.SimpleFormatter\n").getBytes());
    // The first entry is a JVM system property, not a feature. With no request lines, the run only
    // starts. The log must list index 0 as the control channel entry and index 1 as f1.
    run(new String[] { "-Djava.util.logging.config.file=" + config, "1=f1" });
    String log = new String(Files.readAllBytes(new File(folder, "log.txt").toPath()));
    assertTrue(log, log.contains("JavaFramework.main arg: 0=_Control_Channel_,") && log.contains("JavaFramework.main arg: 1=f1"));
  }

  @Test
  public void lowMemoryGetsItsReplyAndAnUnknownTypeAnErrorReply() throws Exception
  {
    // Index 0 is f1's feature line, index 1 the low-memory reply, and index 2 the status 1 reply
    // to the unknown type 777. A size of 3 shows that nothing else was kept.
    List<String> out = run(new String[] { "1=f1" }, "lowmemory f1", "message f1 777 {}");
    assertEquals("reply f1 type=100001 status=0 ", out.get(1));
    assertTrue(out.get(2), out.get(2).startsWith("reply f1 type=777 status=1 {\"message\":\"Unknown message: type 777, id "));
    assertEquals(3, out.size());
  }

  /** An app class found only on f1's class path; lifecycle calls set applicationScope. */
  @Test
  public void invokeRunsAMethodOfAFeatureClassWithJsonArguments() throws Exception
  {
    File app = Files.createTempDirectory("app3c").toFile();
    File source = new File(app, "Greeter.java");
    Files.write(source.toPath(), ("public class Greeter { public String greet(String who, int times) { " +
                                  "return who.repeat(times); } " +
                                  "public static void fail() { throw new IllegalStateException(\"failed\"); } }").getBytes());
    // The compiler returns 0 on success, and Greeter.class then sits next to its source in the
    // folder that only f1 receives.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));

    // f2 cannot load Greeter, so its error message is the class name. The one-argument call fails
    // because greet is looked up by name and argument count. activated sets applicationScope on
    // f1, and f2's later read returns that value with the same change event.
    List<String> out = run(new String[] { "1=f1," + app, "2=f2" },
                           "invoke f1 Greeter greet [\"ab\",2]", "invoke f1 Greeter fail", "invoke f2 Greeter greet [\"ab\",2]",
                           "invoke f1 Greeter greet [\"ab\"]", CALLS + "activated",
                           "invoke f2" + UTIL + "evaluateELExpression [\"#{applicationScope.lifecycle}\"]");
    // The two closing braces end both the dataChangeEvent and the reply object.
    String lifecycle = "{\"variableChanges\":{\"applicationScope.lifecycle\":\"f1 activated\"},\"providerChanges\":{}}}";
    assertEquals(Arrays.asList(
      "reply f1" + OK + "{\"result\":\"abab\"}",
      "reply f1" + ERROR + "{\"message\":\"failed\"}",
      "reply f2" + ERROR + "{\"message\":\"Greeter\"}",
      "reply f1" + ERROR + "{\"message\":\"No method greet with 1 argument(s) found in class Greeter.\"}",
      "reply f1" + OK + "{\"result\":null,\"dataChangeEvent\":" + lifecycle,
      "reply f2" + OK + "{\"result\":\"f1 activated\",\"dataChangeEvent\":" + lifecycle), out.subList(2, out.size()));
  }

  @Test
  public void javaCallsReachTheContainerAndAsyncJavaScriptRepliesComeBack() throws Exception
  {
    // jsreply lines set the container's answer for a JavaScript function name before the calls
    // that use it, and they add no kept line. adf.test.none has no answer, so its call waits out
    // its 300 ms timeout. The call aimed at f2 is refused without asking the container.
    List<String> out = run(new String[] { "1=f1" },
                           CALLS + "tempRoot",
                           "invoke f1 oracle.adfmf.framework.api.AdfmfContainerUtilities invokeContainerMethod [\"no.Handler\",\"m\",[]]",
                           CALLS + "javaScript [\"adf.test.sync\"]",
                           "jsreply adf.test.ok success {\"id\":\"a1\",\"name\":\"n1\"}",
                           "jsreply adf.test.bad failed \"boom\"",
                           CALLS + "async [\"f1\",\"adf.test.ok\",60000]",
                           CALLS + "async [\"f1\",\"adf.test.bad\",60000]",
                           CALLS + "async [\"f1\",\"adf.test.none\",300]",
                           CALLS + "async [\"f2\",\"adf.test.ok\",60000]",
                           // a reply that is no ApplicationInformation fails at once, not by the timeout
                           "jsreply adf.test.odd success [1]",
                           CALLS + "async [\"f1\",\"adf.test.odd\",5000]");
    String asked = "asked f1: oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler.";
    assertEquals(asked + "getTempRoot []", out.get(1));
    // The temp root ends in AppContainer, then the platform separator, then tmp.
    assertTrue(out.get(2), out.get(2).endsWith("AppContainer" + File.separator + "tmp\"}"));
    assertEquals("asked f1: no.Handler.m []", out.get(3));
    assertTrue(out.get(4), out.get(4).startsWith("reply f1" + ERROR) && out.get(4).contains("no.Handler.m"));
    assertEquals(Arrays.asList(
      asked + "invokeContainerJavaScriptFunction [\"f1\",\"adf.test.sync\",[\"x\"]]",
      "reply f1" + OK + "{\"result\":null}"), out.subList(5, 7));
    // The async call puts the calling feature and a request id of "R" plus digits ahead of the
    // caller's arguments, so the answer can be matched to the waiting request.
    assertTrue(out.get(7), out.get(7).matches(asked + "invokeContainerJavaScriptFunction \\[\"f1\",\"adf.test.ok\",\\[\"f1\",\"R\\d+\",\"x\"]]"));
    // The answer is returned through ApplicationInformation; the check expects name to be written
    // before id.
    assertTrue(out.get(8), out.get(8).startsWith("reply f1" + OK) && out.get(8).contains("\"name\":\"n1\",\"id\":\"a1\""));
    assertEquals("reply f1" + ERROR + "{\"message\":\"boom\"}", out.get(10));
    // Index 11 is the asked line for adf.test.none and 12 is its reply. The f2 refusal at 13 has
    // no asked line.
    assertEquals("reply f1" + ERROR + "{\"message\":\"Request timed out\"}", out.get(12));
    assertEquals("reply f1" + ERROR + "{\"message\":\"Access violation\"}", out.get(13));
    assertTrue(out.get(15), out.get(15).startsWith("reply f1" + ERROR) && !out.get(15).contains("timed out"));
  }

  @Test
  public void scopesAreSharedByAllFeaturesOrKeptPerFeature() throws Exception
  {
    // The template reads four scopes separated by spaces. Unset ones print empty, so f2 gets "A S"
    // followed by two spaces.
    String all = "[\"#{applicationScope.a} #{shareScope.s} #{pageFlowScope.p} #{viewScope.v}\"]";
    List<String> out = run(new String[] { "1=f1", "2=f2" },
                           "invoke f1" + UTIL + "setELValue [\"#{applicationScope.a}\",\"A\"]",
                           "invoke f1" + UTIL + "setELValue [\"#{shareScope.s}\",\"S\"]",
                           "invoke f1" + UTIL + "setELValue [\"#{pageFlowScope.p}\",\"P\"]",
                           "invoke f1" + UTIL + "setELValue [\"#{viewScope.v}\",\"V\"]",
                           "invoke f2" + UTIL + "evaluateELExpression " + all,
                           "invoke f1" + UTIL + "evaluateELExpression " + all,
                           CALLS + "expressions");
    // the changes a request made go with its reply, once; an application scope change reaches every feature
    String changed = ",\"dataChangeEvent\":{\"variableChanges\":{%s},\"providerChanges\":{}}}";
    // The shareScope write reports no variable change. f2's first reply carries f1's
    // applicationScope change once, and later f1 replies do not repeat it. pageFlowScope and
    // viewScope are kept per feature, so f2 sees them empty. In expressions, "41" is read back as
    // an Integer, yet the change is reported as the string "41", and "P" plus "!" gives "P!".
    assertEquals(Arrays.asList(
      "reply f1" + OK + "{\"result\":null" + String.format(changed, "\"applicationScope.a\":\"A\""),
      "reply f1" + OK + "{\"result\":null}",
      "reply f1" + OK + "{\"result\":null" + String.format(changed, "\"pageFlowScope.p\":\"P\""),
      "reply f1" + OK + "{\"result\":null" + String.format(changed, "\"viewScope.v\":\"V\""),
      "reply f2" + OK + "{\"result\":\"A S  \"" + String.format(changed, "\"applicationScope.a\":\"A\""),
      "reply f1" + OK + "{\"result\":\"A S P V\"}",
      "reply f1" + OK + "{\"result\":\"Integer P! true\"" + String.format(changed, "\"viewScope.n\":\"41\"")),
                 out.subList(2, 9));
  }

  /** After encryptDatabase the file is read with the key only; decryptDatabase makes it plain again. */
  @Test
  public void rekeyEncryptsTheDatabaseFromAppCode() throws Exception
  {
    String db = new File(Files.createTempDirectory("db").toFile(), "app.db").getPath();
    // The "aes256" prefix yields type 2, as in the table in encryptionTypeFromKeyPrefix.
    assertEquals("reply f1" + OK + "{\"result\":2}", run(new String[] { "1=f1" }, CALLS + "rekey [\"" + db + "\",\"aes256'k\"]").get(1));
    try (Connection plain = DriverManager.getConnection("jdbc:sqlite:" + db))
    {
      // Without the key the encrypted file cannot be read, and the driver reports "not a
      // database".
      plain.createStatement().executeQuery("select v from t");
      fail();
    }
    catch (SQLException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("not a database"));
    }
    // The key goes in as a URI parameter, which needs the file: form. The quote is part of the
    // key.
    try (Connection keyed = DriverManager.getConnection("jdbc:sqlite:file:" + db + "?key=aes256'k"))
    {
      assertEquals("row", row(keyed));
      // After decrypting, a plain connection reads the same row.
      AdfmfJavaUtilities.decryptDatabase(keyed);
    }
    try (Connection plain = DriverManager.getConnection("jdbc:sqlite:" + db))
    {
      assertEquals("row", row(plain));
    }
  }

  private static String row(Connection connection) throws SQLException
  {
    // Reads column v of the first row only; it assumes the table has at least one row.
    ResultSet rows = connection.createStatement().executeQuery("select v from t");
    rows.next();
    return rows.getString(1);
  }

  /** The encryption type comes from the key's prefix; a quote in the key stays inside the literal. */
  @Test
  public void encryptionTypeFromKeyPrefix() throws Exception
  {
    String db = new File(Files.createTempDirectory("db").toFile(), "types.db").getPath();
    try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db))
    {
      // All five keys rekey the same connection in turn. null maps to 0 and a case-insensitive
      // aes128 or aes256 prefix maps to 1 or 2. "rc4'k" maps to 3, but a bare "rc4" maps to 1.
      String[] keys = { null, "aes128k", "AES256k", "rc4'k", "rc4" };
      int[] types = { 0, 1, 2, 3, 1 };
      for (int i = 0; i < keys.length; i++)
      {
        // The key serves as the assertion message, so a failure names the key that caused it.
        assertEquals(keys[i], types[i], AdfmfJavaUtilities.encryptDatabase(connection, keys[i]));
      }
    }
  }

  @Test
  public void rekeyOnAClosedConnectionFails() throws Exception
  {
    // The connection is closed before use, so both calls must fail with an AdfException that wraps
    // the driver's error.
    Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:");
    connection.close();
    try
    {
      AdfmfJavaUtilities.encryptDatabase(connection, "aes256k");
      fail();
    }
    catch (AdfException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot encrypt the database: java.sql.SQLException"));
    }
    try
    {
      AdfmfJavaUtilities.decryptDatabase(connection);
      fail();
    }
    catch (AdfException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot decrypt the database: "));
    }
  }

  @Test
  public void passwordsAreKeptByTheContainerPerAuthUrl() throws Exception
  {
    String url = "[\"https://login.example/auth\"";
    // The first clear succeeds through the container. The second clear of the same user is
    // refused.
    List<String> out = run(new String[] { "1=f1" },
                           INTERNAL + "setPasswordCredential " + url + ",\"pw\"]",
                           INTERNAL + "getPasswordCredential " + url + "]",
                           "invoke f1" + UTIL + "clearPasswordCredential " + url + ",\"me\"]",
                           "invoke f1" + UTIL + "clearPasswordCredential " + url + ",\"me\"]",
                           "invoke f1" + UTIL + "logout");
    String asked = "asked f1: oracle.adfmf.util.CredentialStoreHandler.";
    // Kept index 7 is the asked line of the second clear, 8 its error reply and 9 the logout
    // request.
    assertEquals(Arrays.asList(
      asked + "setPasswordForAuthUrl [\"https://login.example/auth\",\"pw\"]",
      "reply f1" + OK + "{\"result\":null}",
      asked + "getPasswordForAuthUrl [\"https://login.example/auth\"]",
      "reply f1" + OK + "{\"result\":\"pw\"}",
      asked + "clearPasswordForAuthUrl [\"https://login.example/auth\",\"me\"]",
      "reply f1" + OK + "{\"result\":null}"), out.subList(1, 7));
    assertEquals("reply f1" + ERROR + "{\"message\":\"Cannot clear the password of user me for https://login.example/auth.\"}",
                 out.get(8));
    assertEquals(asked + "logout []", out.get(9));
  }

  /** Async JavaScript requests made in the same millisecond must not share a reply id. */
  @Test
  public void pendingContainerRequestIdsAreUnique()
  {
    // Two ids made back to back, usually within the same millisecond, must still differ.
    assertNotEquals(new PendingContainerRequest().getId(), new PendingContainerRequest().getId());
  }
}
