/*
 * Checks that each DataChangeSupport fire method fills the operation, provider key, row key,
 * column attribute and value of the ProviderChangeEvent it sends. Checks that
 * DataChangeEvent.toJSON folds queued events: a remove cancels a create of the same provider and
 * row, and only the last update of each column is sent.
 */
package oracle.adfmf.framework.event;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.ProviderChangeEvent;

import org.json.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** How DataChangeSupport builds provider events and how DataChangeEvent folds them. */
public class DataChangeRulesTest
{
  /**
   * When withTime is false the timestamp is left out, because it holds a clock time that differs
   * on every run.
   */
  private static String describe(ProviderChangeEvent e, boolean withTime)
  {
    return e.getOperation() + " " + e.getProviderKey() + " " + e.getCurrentRowKey() + " " + e.getColumnAttribute() + " " +
      e.getNewValue() + (withTime ? " " + e.getTimestamp() : "");
  }

  @Test
  public void supportFiresWhatItsParametersMean()
  {
    final List<String> got = new ArrayList<String>();
    DataChangeSupport s = new DataChangeSupport(new Object());
    // Only the explicit timestamps 7 and 8 are below 100, so only those two get printed.
    s.addProviderChangeListener(e -> got.add(describe(e, e.getTimestamp() < 100)));
    s.fireProviderCreate("emps", "old", "new");
    s.fireProviderChange("emps", "old", "new");
    s.fireProviderChange("emps", "r1", "old", "new");
    s.fireProviderChange("emps", "r1", "old", "new", 7L);
    s.fireProviderChange("emps", "r1", "salary", "update", (Object)5);
    s.fireProviderChange("emps", "r1", "salary", "update", (Object)5, 8L);
    // The column forms join the row key and column as "r1.salary" and leave the row key null. The
    // plain create and change forms keep only the new value.
    assertEquals("[create emps null null new, update emps null null new, update emps r1 null new, update emps r1 null new 7, "
                 + "update emps null r1.salary 5, update emps null r1.salary 5 8]", got.toString());
  }

  @Test
  public void removeCancelsOnlyTheCreateOfItsOwnProvider() throws Exception
  {
    DataChangeEvent dce = new DataChangeEvent();
    dce.enqueue(new ProviderChangeEvent("create", "a", "1", "x", 1L));
    dce.enqueue(new ProviderChangeEvent("create", "b", "2", "y", 2L));
    // Removing b row 1 has no matching create, so it stays as a remove whose value is
    // {".null":true}.
    dce.enqueue(new ProviderChangeEvent("remove", "b", "1", null, 3L));
    // Removing b row 2 cancels b's create of that row and leaves no remove entry. a's create with
    // the same key "1" is untouched.
    dce.enqueue(new ProviderChangeEvent("remove", "b", "2", null, 4L));
    JSONObject changes = ((JSONObject)dce.toJSON()).getJSONObject("providerChanges");
    assertEquals("{\"create\":{\"1\":\"x\"}}", changes.getJSONObject("a").getJSONObject("providers").toString());
    JSONObject b = changes.getJSONObject("b").getJSONObject("providers");
    assertEquals("{}", b.getJSONObject("create").toString());
    assertEquals("{\"1\":{\".null\":true}}", b.getJSONObject("remove").toString());
    assertFalse(b.getJSONObject("remove").has("2"));
  }

  @Test
  public void columnUpdatesAreQueuedAndTheLastOfEachColumnSent() throws Exception
  {
    DataChangeEvent dce = new DataChangeEvent();
    dce.enqueue(new ProviderChangeEvent("update", "emps", "r1", "salary", (Object)5, 1L));
    // Both r1.salary updates fold into one entry holding the last value, 6.
    dce.enqueue(new ProviderChangeEvent("update", "emps", "r1", "salary", (Object)6, 2L));
    dce.enqueue(new ProviderChangeEvent("update", "emps", "r2", "salary", (Object)7, 3L));
    JSONObject updates = ((JSONObject)dce.toJSON()).getJSONObject("providerChanges").getJSONObject("emps")
      .getJSONObject("columnAttributes").getJSONObject("update");
    assertEquals("6 7", updates.get("r1.salary") + " " + updates.get("r2.salary"));
  }
}
