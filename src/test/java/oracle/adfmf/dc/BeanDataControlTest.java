/*
 * Runs the app4d test app through the container. talk() keeps only the reply and asked lines, so
 * indexes count the JavaScript calls a request triggers as well as the replies. The tests cover
 * reading a Java-bean data control and its bindings, the round trip between beans and GenericType,
 * and the difference between data-change events flushed on the request thread and those flushed
 * from a background thread.
 */
package oracle.adfmf.dc;

import container.ContainerRun;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Java-bean data control, bean/GenericType conversion and data-change events of the test app
 * app4d, run through the container stand-in.
 */
public class BeanDataControlTest
{
  private static final String ASKED_JS = "asked f1: oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler.invokeContainerJavaScriptFunction ";

  private static List<String> run(String... lines) throws Exception
  {
    return ContainerRun.run(new String[] { "1=f1," + ContainerRun.folder("app4d") }, lines);
  }

  private static String result(String line)
  {
    // Parses from the first '{'; String.valueOf renders a JSON array as its JSON text, e.g.
    // ["Ann","Bob"].
    return String.valueOf(new JSONObject(line.substring(line.indexOf('{'))).get("result"));
  }

  /** Lines starting with "reply" or "asked", in order. */
  private static List<String> talk(List<String> out)
  {
    // removeIf changes the list passed in, and that same list is returned.
    out.removeIf(l -> !l.startsWith("reply ") && !l.startsWith("asked "));
    return out;
  }

  @Test
  public void beanDataControl() throws Exception
  {
    List<String> out = talk(run("invoke f1 app4d.Entry el [\"#{data.Company.dataProvider.name}\"]",
                                "invoke f1 app4d.Entry greet [\"Zed\",2]",
                                "invoke f1 app4d.Entry el [\"#{data.Company.methodResults.greet_result}\"]",
                                "invoke f1 app4d.Entry provider",
                                "invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"home.amx\"]",
                                "invoke f1 app4d.Entry el [\"#{bindings.name.inputValue}\"]",
                                "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities evaluateELExpression [\"#{bindings.employees.collectionModel.treeNodeBindings.keys}\"]",
                                // a row whose key value is still null
                                "invoke f1 app4d.Entry here [\"hire\",null,300]",
                                "invoke f1 oracle.adfmf.bindings.iterator.IteratorHandler getKeys [\"employees\"]"));
    // Nine requests, each producing one reply and no asked line.
    assertEquals(9, out.size());
    assertEquals("Acme", result(out.get(0)));
    assertEquals("Hello Zed, Hello Zed", result(out.get(1)));
    assertEquals("Hello Zed, Hello Zed", result(out.get(2)));
    assertEquals("app4d.Company Acme", result(out.get(3)));
    assertEquals("Acme", result(out.get(5)));
    assertEquals("[\"Ann\",\"Bob\"]", result(out.get(6)));
    // After the hire with a null key, the third key is printed in this JSON form.
    assertEquals("[\"Ann\",\"Bob\",{\".null\":true}]", result(out.get(8)));
  }

  @Test
  public void beanToGenericTypeAndBack() throws Exception
  {
    List<String> out = talk(run("invoke f1 app4d.Entry team [\"Blue\",2]"));
    assertEquals("Team Blue 2 2 Bob/200 | Blue 2 Ann/100 Bob/200 | Blue2 Blue2 java.lang.Integer", result(out.get(0)));
  }

  // well under the 60 s a container call waits: the joined background flush is not held up
  @Test(timeout = 30000)
  public void dataChangeEvents() throws Exception
  {
    // Eight lines: three replies, then the background hire's asked line and reply, then the
    // reset's asked line and reply, then the last reply.
    List<String> out = talk(run("invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"home.amx\"]",
                                "invoke f1 app4d.Entry el [\"#{bindings.employees.collectionModel}\"]",
                                "invoke f1 app4d.Entry here [\"raise\",\"\",10]",
                                "invoke f1 app4d.Entry background [\"hire\",\"Cid\",300]",
                                "invoke f1 app4d.Entry background [\"reset\",\"Bob\",5]",
                                "invoke f1 app4d.Entry background [\"\",\"\",0]"));
    // the flush on the request thread sends nothing: the changes go with the request's reply; the
    // flush from a background thread sends the new ones
    assertEquals(8, out.size());
    // The raise by 10 runs on the request thread, so its changes travel in that reply: Ann goes
    // from 100 to 110 and Bob from 200 to 210.
    JSONObject dce = new JSONObject(out.get(2).substring(out.get(2).indexOf('{'))).getJSONObject("dataChangeEvent");
    JSONObject providers = dce.getJSONObject("providerChanges").getJSONObject("bindings.employees").getJSONObject("providers");
    assertEquals(110, providers.getJSONObject("update").getJSONObject("Ann").getInt("salary"));
    assertEquals(210, providers.getJSONObject("update").getJSONObject("Bob").getInt("salary"));
    assertTrue(out.get(3), out.get(3).startsWith(ASKED_JS));
    // The arguments are the feature, the function name and an array whose first element is the
    // data-change event.
    JSONArray args = new JSONArray(out.get(3).substring(ASKED_JS.length()));
    assertEquals("adf.mf.api.processDataChangeEvent", args.get(1));
    dce = args.getJSONArray(2).getJSONObject(0);
    providers = dce.getJSONObject("providerChanges").getJSONObject("bindings.employees").getJSONObject("providers");
    // Only the newly created row Cid is sent, not the earlier raises, which already went with
    // their reply.
    assertEquals("{\"create\":{\"Cid\":{\"name\":\"Cid\",\"salary\":300}}}", providers.toString());
    assertEquals("[\"Ann\",\"Bob\",\"Cid\"]", dce.getJSONObject("variableChanges")
                 .getJSONArray("bindings.employees.collectionModel.treeNodeBindings.keys").toString());
    // a row update fired through DataChangeSupport alone
    assertTrue(out.get(5), out.get(5).startsWith(ASKED_JS));
    dce = new JSONArray(out.get(5).substring(ASKED_JS.length())).getJSONArray(2).getJSONObject(0);
    assertEquals("{\"update\":{\"Bob\":{\"name\":\"Bob\",\"salary\":5}}}",
                 dce.getJSONObject("providerChanges").getJSONObject("bindings.employees").getJSONObject("providers").toString());
    // nothing left to send
    assertTrue(out.get(7), out.get(7).startsWith("reply f1"));
  }
}
