/*
 * Runs the app4p home page through the container and checks the replies by their position in the
 * order of requests. replies() keeps only reply lines for f1, parses the JSON after the status
 * field and drops the dataChangeEvent, so each body compares as a plain result object. Each test
 * is one container run. Every request counts toward an assertion's index, including those whose
 * replies are never checked.
 */
package oracle.adfmf.bindings.dbf;

import static org.junit.Assert.assertEquals;

import container.ContainerRun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Page and tree bindings of the app4p test app (a Java-bean data control over app4p.Store), run
 * through the container stand-in: the container loads home.amx and evaluates its EL.
 */
public class PageBindingsTest
{
  /**
   * Loading the page replies with the page definition's id, which the first assertion expects to
   * be "homePageDef".
   */
  private static final String LOAD = "invoke f1 oracle.adfmf.bindings.dbf.AmxBindingContext loadPage [\"home.amx\"]";
  private static final String EL = "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities evaluateELExpression ";
  private static final String SET = "invoke f1 oracle.adfmf.framework.api.AdfmfJavaUtilities setELValue ";
  /**
   * IteratorHandler requests name the tree binding as "items" or "bindings.items" and address rows
   * by key.
   */
  private static final String IH = "invoke f1 oracle.adfmf.bindings.iterator.IteratorHandler ";

  /** The bodies of the reply lines, in order, without the data-change events they hand on. */
  private static List<String> replies(String... lines) throws Exception
  {
    List<String> bodies = new ArrayList<String>();
    for (String l : ContainerRun.run(new String[] { "1=f1," + ContainerRun.folder("app4p") }, lines))
    {
      if (l.startsWith("reply f1 "))
      {
        // The body starts after the first space following "status=", so "reply f1 type=...
        // status=0 {...}" yields "{...}".
        JSONObject body = new JSONObject(l.substring(l.indexOf(' ', l.indexOf("status=")) + 1));
        body.remove("dataChangeEvent");
        bodies.add(body.toString());
      }
    }
    return bodies;
  }

  @Test
  public void pageBindings() throws Exception
  {
    // Indexes: 0 load, 1 and 3 reads, 2 and 4 writes, 5 and 6 greet, 7 findItems, 8 found label, 9
    // counter, 10 and 11 runInit, 12 reload, 13 counter, 14 tryEvaluate, 15 variableType.
    List<String> r = replies(LOAD,
                             EL + "[\"#{bindings.name.inputValue}\"]",
                             SET + "[\"#{bindings.name.inputValue}\",\"kiosk\"]",
                             EL + "[\"#{data.StoreDC.dataProvider.name}\"]",
                             SET + "[\"#{applicationScope.who}\",\"ann\"]",
                             EL + "[\"#{bindings.greet.execute}\"]",
                             EL + "[\"#{bindings.greet_Return}\"]",
                             EL + "[\"#{bindings.findItems.execute}\"]",
                             EL + "[\"#{bindings.found.collectionModel.providers['1'].label}\"]",
                             // invokeAction init1 ran once on load (+1), dig (condition unset) not; now only init100 holds
                             EL + "[\"#{bindings.counter.inputValue}\"]",
                             SET + "[\"#{bindings.runInit}\",false]",
                             EL + "[\"#{bindings.runInit}\"]",
                             LOAD,
                             EL + "[\"#{bindings.counter.inputValue}\"]",
                             "invoke f1 app4p.Calls tryEvaluate [\"#{bindings.nosuch}\"]",
                             // a type that cannot be loaded stands for Object
                             "invoke f1 app4p.Calls variableType [\"app4p.NoSuchType\"]");
    assertEquals("{\"result\":\"homePageDef\"}", r.get(0));
    assertEquals("{\"result\":\"corner\"}", r.get(1));
    assertEquals("{\"result\":\"kiosk\"}", r.get(3));
    // greet combines applicationScope.who ("ann") with the name set through the bindings
    // ("kiosk"); greet_Return then holds the same value.
    assertEquals("{\"result\":\"hello ann from kiosk\"}", r.get(5));
    assertEquals("{\"result\":\"hello ann from kiosk\"}", r.get(6));
    assertEquals("{\"result\":\"butter\"}", r.get(8));
    assertEquals("{\"result\":1}", r.get(9));
    assertEquals("{\"result\":false}", r.get(11));
    // 1 from init1 on the first load, plus 100 from init100 on the second load, gives 101.
    assertEquals("{\"result\":101}", r.get(13));
    // tryEvaluate returns the exception's text as its result rather than failing the reply.
    assertEquals("{\"result\":\"javax.el.PropertyNotFoundException: nosuch\"}", r.get(14));
    assertEquals("{\"result\":\"java.lang.Object\"}", r.get(15));
  }

  @Test
  public void treeBindings() throws Exception
  {
    // Starting rows: a1 apple, b1 bread, b2 butter, keyed 0, 1, 2 by position.
    List<String> r = replies(LOAD,
                             EL + "[\"#{bindings.items.collectionModel.keys}\"]",
                             EL + "[\"#{bindings.items.collectionModel.providers['2'].label}\"]",
                             IH + "create [\"items\",\"1\",{\"id\":\"c1\",\"label\":\"cheese\"},true]",
                             IH + "removeRowWithKey [\"bindings.items\",\"0\"]",
                             IH + "setValue [\"items\",\"2\",\"#{bindings.items.collectionModel.providers['2'].label}\",\"brie\"]",
                             IH + "getKeys [\"items\"]",
                             IH + "fetchSetRelativeTo [\"items\",\"next\",\"1\"]",
                             EL + "[\"#{data.StoreDC.dataProvider.labels}\"]",
                             // current row 0; removing the last row by key leaves it current
                             IH + "setCurrentRowWithKey [\"items\",\"0\"]",
                             EL + "[\"#{bindings.removeLast.execute.label}\"]",
                             EL + "[\"#{bindings.itemsIterator.currentRow.dataProvider.label}\"]",
                             // a change behind the bindings' back shows once the page is loaded again
                             EL + "[\"#{data.StoreDC.dataProvider.restock('d1','dates')}\"]",
                             LOAD,
                             IH + "getKeys [\"items\"]",
                             // a key the iterator does not know names no row
                             EL + "[\"#{bindings.items.collectionModel.providers['9'].label}\"]");
    assertEquals("{\"result\":[\"0\",\"1\",\"2\"]}", r.get(1));
    assertEquals("{\"result\":\"butter\"}", r.get(2));
    // The created row is the reply; it lands before bread, giving a1, c1, b1, b2.
    assertEquals("{\"result\":{\"id\":\"c1\",\"label\":\"cheese\"}}", r.get(3));
    // Removing key 0 returns the removed row, apple, leaving c1, b1, b2, so key 2 is now b2 and
    // the setValue renames butter to brie.
    assertEquals("{\"result\":{\"id\":\"a1\",\"label\":\"apple\"}}", r.get(4));
    // Keys follow position, so three rows are keyed 0, 1, 2 again after the create and the
    // removal.
    assertEquals("{\"result\":[\"0\",\"1\",\"2\"]}", r.get(6));
    // Fetching "next" from key 1 returns the rows under keys 1 and 2.
    assertEquals("{\"result\":{\"1\":{\"id\":\"b1\",\"label\":\"bread\"},\"2\":{\"id\":\"b2\",\"label\":\"brie\"}}}", r.get(7));
    assertEquals("{\"result\":\"c1=cheese,b1=bread,b2=brie\"}", r.get(8));
    // removeLast returns the removed row, brie; the current row stays at key 0, which is cheese.
    assertEquals("{\"result\":\"brie\"}", r.get(10));
    assertEquals("{\"result\":\"cheese\"}", r.get(11));
    // The two rows left after removeLast, plus d1 from restock, make three keys after the reload.
    assertEquals("{\"result\":[\"0\",\"1\",\"2\"]}", r.get(14));
    // A key the iterator does not have gives a null result, not an error.
    assertEquals("{\"result\":null}", r.get(15));
  }
}
