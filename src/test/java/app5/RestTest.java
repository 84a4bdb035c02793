package app5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import container.ContainerRun;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfmf.util.Utility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * REST calls from app code (RestServiceAdapter) and the REST data control (invoked from app code
 * and through a page's method-action binding), run under the container stand-in against an HTTP
 * server on 127.0.0.1. The connections file, which holds the server's port, is written into a
 * temp folder that comes first on the feature class path.
 */
public class RestTest
{
  private static HttpServer server;
  private static File temp;
  private static String url;
  /** "METHOD uri X-Key Accept" of each request the server received */
  private static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
  private static volatile int flaky;

  @BeforeClass
  public static void start() throws Exception
  {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", RestTest::handle);
    server.start();
    temp = Files.createTempDirectory("app5").toFile();
    File meta = new File(temp, "META-INF");
    meta.mkdir();
    url = "http://127.0.0.1:" + server.getAddress().getPort();
    Files.write(new File(meta, "connections.xml").toPath(), (
      "<References>\n" +
      reference("shop", null, url) +
      reference("secure", "http://127.0.0.1/login", url + "/echo") +
      "</References>\n").getBytes(StandardCharsets.UTF_8));
  }

  private static String reference(String name, String key, String url)
  {
    return "  <Reference name='" + name + "'" + (key == null ? "" : " adfCredentialStoreKey='" + key + "'") + ">\n" +
           "    <RefAddresses><XmlRefAddr addrType='" + name + "'><Contents>\n" +
           "      <urlconnection name='" + name + "' url='" + url + "'/>\n" +
           "    </Contents></XmlRefAddr></RefAddresses>\n  </Reference>\n";
  }

  @AfterClass
  public static void stop()
  {
    server.stop(0);
    new File(temp, "META-INF/connections.xml").delete();
    new File(temp, "META-INF").delete();
    temp.delete();
  }

  private static void handle(HttpExchange x) throws IOException
  {
    String uri = x.getRequestURI().toString();
    String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    seen.add(x.getRequestMethod() + " " + uri + " " + x.getRequestHeaders().getFirst("X-Key") + " " +
             x.getRequestHeaders().getFirst("Accept"));
    if (uri.startsWith("/flaky") && flaky-- > 0)
    {
      x.close(); // drops the connection without a reply
      return;
    }
    String reply;
    int status = 200;
    if (uri.startsWith("/items/tools"))
    {
      x.getResponseHeaders().add("Content-Type", "application/xml");
      reply = "<items><item id='7'><name>saw</name><maker><country>SE</country></maker></item>" +
              "<item id='8'><name>hammer</name></item></items>";
    }
    else if (uri.startsWith("/echo") || uri.startsWith("/flaky"))
    {
      x.getResponseHeaders().add("Content-Type", "text/plain");
      x.getResponseHeaders().add("X-Reply", "r5");
      x.getResponseHeaders().add("Set-Cookie", "s=abc; Path=/");
      reply = x.getRequestMethod() + " " + uri + " " + x.getRequestHeaders().getFirst("X-Test") + " " +
              x.getRequestHeaders().getFirst("Authorization") + " " + x.getRequestHeaders().getFirst("Cookie") + " " + body;
    }
    else
    {
      status = 404;
      reply = "none";
    }
    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
    x.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = x.getResponseBody())
    {
      out.write(bytes);
    }
  }

  private static List<String> run(String... lines) throws Exception
  {
    seen.clear();
    return ContainerRun.run(new String[] { "1=f1," + temp + ":" + ContainerRun.folder("app5") }, lines);
  }

  private static String reply(List<String> out, int n)
  {
    for (String line : out)
    {
      if (line.startsWith("reply f1 ") && n-- == 0)
      {
        return line.substring(line.indexOf("status="));
      }
    }
    return null;
  }

  /** send/sendReceive on a named connection, the reply's status, headers and content type, a failing status and an unknown connection */
  @Test
  public void adapterCallsTheConnection() throws Exception
  {
    List<String> out = run("invoke f1 app5.RestApp call [\"shop\",\"POST\",\"/echo?a=1\",\"hi\",0,false]",
                           "invoke f1 app5.RestApp call [\"shop\",\"PUT\",\"/echo\",\"b\",0,true]",
                           "invoke f1 app5.RestApp call [\"" + url + "\",\"GET\",\"/nothing\",\"\",0,false]",
                           "invoke f1 app5.RestApp call [\"nosuch\",\"GET\",\"/books\",\"\",0,false]");
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|POST /echo?a=1 t5 null null hi\"}", reply(out, 0));
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|PUT /echo t5 null null b\"}", reply(out, 1));
    String text = Utility.getResourceString("oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40094");
    assertTrue(reply(out, 2), reply(out, 2).matches("status=[1-9].*" + text + ".*"));
    assertEquals(null, ContainerRun.line(out, "asked f1: oracle.adfmf.util.CredentialStoreHandler.getUsername"));
    assertEquals("status=1 {\"message\":\"Connection nosuch not found in META-INF/connections.xml.\"}", reply(out, 3));
  }

  /** Basic authentication from the credential store, and the cookie kept from the first reply sent with the next */
  @Test
  public void secureConnectionSendsCredentialsAndCookies() throws Exception
  {
    List<String> out = run("set login http://127.0.0.1/login {\"user\":\"u\",\"password\":\"p\",\"cookies\":true}",
                           "invoke f1 app5.RestApp call [\"secure\",\"GET\",\"\",\"\",0,false]",
                           "invoke f1 app5.RestApp call [\"secure\",\"GET\",\"\",\"\",0,false]");
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|GET /echo t5 Basic dTpw null \"}", reply(out, 0));
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|GET /echo t5 Basic dTpw s=abc \"}", reply(out, 1));
  }

  /** A dropped connection is retried as often as the retry limit says, with the request method kept */
  @Test
  public void retriesKeepTheMethod() throws Exception
  {
    // the JDK's HTTP client itself tries a dropped request twice before it throws
    flaky = 2;
    List<String> out = run("invoke f1 app5.RestApp call [\"shop\",\"PUT\",\"/flaky\",\"x\",1,false]");
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|PUT /flaky t5 null null x\"}", reply(out, 0));
    assertTrue(seen.toString(), seen.stream().allMatch(r -> r.startsWith("PUT /flaky ")));
    flaky = 2;
    out = run("invoke f1 app5.RestApp call [\"shop\",\"PUT\",\"/flaky\",\"x\",0,false]");
    assertTrue(reply(out, 0), reply(out, 0).startsWith("status=1"));
  }

  /** The REST data control's operation from app code and through a page's method-action binding; a page's call of RestServiceAdapter code */
  @Test
  public void dataControlGivesRows() throws Exception
  {
    List<String> out = run("invoke f1 app5.RestApp find [\"tools\"]",
                           "invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"items.amx\"]",
                           "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities evaluateELExpression [\"#{bindings.name.inputValue}\"]",
                           "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities evaluateELExpression [\"#{bindings.itemIterator.iterator.totalRowCount}\"]",
                           "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities evaluateELExpression [\"#{bindings.get.execute}\"]");
    assertEquals("status=0 {\"result\":\"#7 saw SE, #8 hammer null\"}", reply(out, 0));
    assertEquals("status=0 {\"result\":\"saw\"}", reply(out, 2));
    assertEquals("status=0 {\"result\":2}", reply(out, 3));
    assertEquals("[GET /items/tools?max=2 k5 application/xml, GET /items/tools?max=2 k5 application/xml]",
                 seen.subList(0, 2).toString());
    // the RestServiceAdapter reached from a page: a bean data control method bound by a methodAction
    assertEquals("status=0 {\"result\":\"200|text/plain|r5|GET /echo t5 null null \"}", reply(out, 4));
  }
}
