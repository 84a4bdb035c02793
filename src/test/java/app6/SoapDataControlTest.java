/*
 * Tests SOAP data controls against a local HTTP server whose /calc handler answers stats and
 * findItems requests. start copies the app6 feature folder to a temp directory and writes a
 * connections file there that points Calc and SecureCalc at that server. Each test runs command
 * lines through ContainerRun on that folder and checks the reply lines. The handler records every
 * request's SOAPAction, Content-Type and body, so a test can inspect the latest one through
 * last(). start must run first, since both the feature path and the endpoint port come from it.
 */
package app6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import container.ContainerRun;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.adfmf.dc.ws.WebServiceTransportLayer;
import oracle.adfmf.metadata.bean.cache.SchemaAny;
import oracle.adfmf.misc.ISO8601DateTimeUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SOAP data controls through the container stand-in, against a SOAP endpoint served here on
 * 127.0.0.1. The feature folder is app6 copied to a temp folder with META-INF/connections.xml
 * giving the endpoint's address.
 */
public class SoapDataControlTest
{
  private static HttpServer server;
  /**
   * Server threads append to this list and the test thread reads it, so both places lock on the
   * list itself.
   */
  private static final List<String> requests = new ArrayList<String>();
  private static String feature;
  /**
   * Prefix of a successful reply line for feature f1; tests look for it followed by the whole JSON
   * result.
   */
  private static final String R = "reply f1 type=200001 status=0 ";

  @BeforeClass
  public static void start() throws Exception
  {
    // Port 0 lets the system pick a free port, which is read back when the endpoint url is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/calc", SoapDataControlTest::answer);
    server.start();
    Path app = new File(ContainerRun.folder("app6")).toPath();
    Path dir = Files.createTempDirectory("app6");
    try (Stream<Path> files = Files.walk(app))
    {
      // Copies only regular files, creating each parent folder on the way, so the temp tree
      // mirrors app6.
      for (Path p : (Iterable<Path>)files::iterator)
        if (!Files.isDirectory(p))
          Files.copy(p, Files.createDirectories(dir.resolve(app.relativize(p)).getParent()).resolve(p.getFileName()));
    }
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/calc";
    // Written after the copy, so it replaces any connections.xml copied from app6. SecureCalc also
    // names the credential store key calcLogin, which a "set login" line fills.
    Files.write(dir.resolve("META-INF/connections.xml"), ("<References xmlns=\"http://xmlns.oracle.com/adf/jndi\">" +
      reference("Calc", url, "") + reference("SecureCalc", url + "/secure", " adfCredentialStoreKey=\"calcLogin\"") +
      "</References>").getBytes(StandardCharsets.UTF_8));
    // ContainerRun's feature argument: the prefix "1=f1," followed by the copied folder.
    feature = "1=f1," + dir;
  }

  @AfterClass
  public static void stop()
  {
    server.stop(0);
  }

  private static String reference(String name, String url, String extra)
  {
    return "<Reference name=\"" + name + "\"" + extra + "><RefAddresses><XmlRefAddr addrType=\"WebServiceConnection\">" +
      "<Contents><wsconnection><soap addressUrl=\"" + url + "\"/></wsconnection></Contents></XmlRefAddr></RefAddresses></Reference>";
  }

  private static String text(String body, String name)
  {
    // Matches the first element with that local name, with or without a namespace prefix, and
    // takes its text up to the next tag; \b keeps "query" from matching a longer name. For
    // <n1:limit>2</n1:limit> it gives "2", for an element whose first content is a child it gives
    // "", and with no match it gives null.
    Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "\\b[^>]*>([^<]*)<").matcher(body);
    return m.find() ? m.group(1) : null;
  }

  /** Answers the WSDL's operations from the request; a "fault" query gives a SOAP fault. */
  private static void answer(HttpExchange x) throws java.io.IOException
  {
    String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    synchronized (requests)
    {
      requests.add(x.getRequestHeaders().getFirst("SOAPAction") + " " + x.getRequestHeaders().getFirst("Content-Type") +
                   " " + body);
    }
    String query = text(body, "query");
    int status = 200;
    String reply;
    // The query value picks the reply: "fault" gives a 500 carrying a SOAP fault, "deny" a 401
    // with an empty body, a body containing statsRequest the stats element, and anything else
    // findItems rows.
    if ("fault".equals(query))
    {
      status = 500;
      reply = "<s:Fault><faultcode>s:Server</faultcode><faultstring>bad query</faultstring></s:Fault>";
    }
    else if ("deny".equals(query))
    {
      status = 401;
      reply = "";
    }
    else if (body.contains("statsRequest"))
    {
      reply = "<c:stats><c:name>all " + query + "</c:name><c:price>7.5</c:price><c:count>3</c:count></c:stats>";
    }
    else
    {
      // On the /secure path each row name gains "user:password" taken from the request's Username
      // and Password elements, so query s gives s1alice:secret; elsewhere nothing is appended.
      String user = x.getRequestURI().getPath().endsWith("/secure") ? text(body, "Username") + ":" + text(body, "Password") : "";
      StringBuilder items = new StringBuilder();
      // Row i gets name query+i, price i.25, count 10i, a time on day i of March 2021 and code
      // i+4, so limit 2 gives counts 10 and 20 and codes 5 and 6.
      for (int i = 1; i <= Integer.parseInt(text(body, "limit")); i++)
        items.append("<c:item><c:name>" + query + i + user + "</c:name><c:price xsi:type=\"xsd:decimal\">" + i +
                     ".25</c:price><c:count xsi:type=\"xsd:int\">" + (i * 10) + "</c:count>" +
                     "<c:added xsi:type=\"xsd:dateTime\">2021-03-0" + i + "T10:20:30Z</c:added>" +
                     "<c:code xsi:type=\"xsd:byte\">" + (i + 4) + "</c:code></c:item>");
      reply = "<c:findItemsResponse>" + items + "</c:findItemsResponse>";
    }
    // Every reply, faults included, goes in one envelope that declares the s, c, xsi and xsd
    // prefixes its contents use.
    byte[] out = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:c=\"urn:calc\" " +
      "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
      "<s:Body>" + reply + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
    // The length is the UTF-8 byte count, which is what the response header needs.
    x.sendResponseHeaders(status, out.length);
    try (OutputStream os = x.getResponseBody())
    {
      os.write(out);
    }
  }

  private static String last()
  {
    synchronized (requests)
    {
      // Gives the most recent request and throws if none has arrived yet.
      return requests.get(requests.size() - 1);
    }
  }

  /**
   * A method action of a page binding sends a document/literal wrapped SOAP 1.1 call with the
   * Provider's headers and marshalled parameters; the typed reply rows show through the bindings.
   */
  @Test
  public void pageBindingCallsOperation() throws Exception
  {
    String el = "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities ";
    // The scope values are set before loadPage, and the request then carries them: query ab with
    // limit 2 makes the server return two rows, the first showing as "ab1 1.25 10 5".
    List<String> out = ContainerRun.run(new String[] { feature },
      el + "setELValue [\"#{pageFlowScope.query}\",\"ab\"]",
      el + "setELValue [\"#{pageFlowScope.limit}\",\"2\"]",
      el + "setELValue [\"#{pageFlowScope.price}\",\"2.50\"]",
      el + "setELValue [\"#{pageFlowScope.since}\",\"2020-01-02T03:04:05Z\"]",
      "invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"calc.amx\"]",
      el + "evaluateELExpression [\"#{bindings.name.inputValue} #{bindings.price.inputValue} " +
        "#{bindings.count.inputValue} #{bindings.code.inputValue}\"]",
      el + "evaluateELExpression [\"#{bindings.added.inputValue}\"]");
    assertTrue(out.toString(), out.contains(R + "{\"result\":\"ab1 1.25 10 5\"}"));
    // the reply's instant, written in this machine's time zone
    String added = ISO8601DateTimeUtil.format(new Date(Instant.parse("2021-03-01T10:20:30Z").toEpochMilli()));
    assertTrue(out.toString(), out.contains(R + "{\"result\":\"" + added + "\"}"));
    // The page's call is the last request, checked for SOAPAction, content type, the Client header
    // from CalcHeaders and parameter order; since comes back with milliseconds added.
    String request = last();
    assertTrue(request, request.startsWith("urn:calc/findItems text/xml;charset=utf-8 <v:Envelope "));
    assertTrue(request, request.contains("<v:Header><n0:Client app=\"app6\" xmlns:n0=\"urn:calc\">" +
                                         "<n0:Version>2</n0:Version></n0:Client></v:Header>"));
    assertTrue(request, request.contains("<n1:findItems xmlns:n1=\"urn:calc\"><n1:query>ab</n1:query><n1:limit>2" +
                                         "</n1:limit><n1:price>2.50</n1:price><n1:since>2020-01-02T03:04:05.000Z</n1:since>"));
  }

  /**
   * Through invokeDataControlMethod: a bare operation, a secured call with the stored credentials,
   * a secured call the server keeps refusing, and a SOAP fault as an error carrying the HTTP status text.
   */
  @Test
  public void bareSecuredAndErrors() throws Exception
  {
    String c = "invoke f1 app6.Calls ";
    List<String> out = ContainerRun.run(new String[] { feature },
      c + "invoke [\"Calc\",\"getStats\",\"query\",\"xy\"]",
      "set login calcLogin {\"user\":\"alice\",\"password\":\"secret\"}",
      c + "invoke [\"SecureCalc\",\"findItems\",\"query,limit\",\"s,2\"]",
      c + "invoke [\"SecureCalc\",\"findItems\",\"query,limit\",\"deny,1\"]",
      c + "invoke [\"Calc\",\"findItems\",\"query,limit\",\"fault,1\"]");
    // Keeps each reply from " status=" onward, dropping the type field; the set login line gives
    // no reply, which leaves four.
    List<String> replies = new ArrayList<String>();
    for (String l : out)
      if (l.startsWith("reply f1 "))
        replies.add(l.substring(l.indexOf(" status=") + 1));
    assertEquals(out.toString(), 4, replies.size());
    assertEquals("status=0 {\"result\":\"stats{stats=stats{name=all xy price=7.5 count=3}}\"}", replies.get(0));
    // Both secure rows carry alice:secret, showing that the stored credentials reached the request
    // body.
    assertEquals("status=0 {\"result\":\"findItemsResponse{item=item{name=s1alice:secret price=1.25 count=10 added=2021-03-01 " +
                 "code=5} item=item{name=s2alice:secret price=2.25 count=20 added=2021-03-02 code=6}}\"}", replies.get(1));
    // A refused call and a fault both surface only as the transport layer's message for the HTTP
    // status, not as the faultstring.
    assertEquals("status=1 {\"message\":\"" + WebServiceTransportLayer.getCustomHttpStatusMessage(401) + "\"}",
                 replies.get(2));
    assertEquals("status=1 {\"message\":\"" + WebServiceTransportLayer.getCustomHttpStatusMessage(500) + "\"}",
                 replies.get(3));
  }

  /** A schema imported by a relative location lies beside the WSDL, also a WSDL read from a URL */
  @Test
  public void importLocations()
  {
    // A relative schema location resolves against the folder of the WSDL's URL.
    assertEquals("http://127.0.0.1/ws/types.xsd", SchemaAny.fixupLocation("http://127.0.0.1/ws/calc.wsdl", "types.xsd"));
  }
}
