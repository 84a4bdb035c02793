package oracle.adfmf.bindings.dbf;

import java.util.Map;
import java.util.ResourceBundle;

import oracle.adfmf.bindings.Hints;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.metadata.page.HintsProvider;

import org.json.JSONObject;

/**
 * One attribute of a tree binding's node definition, with its UI hints from the bean definition
 * of the node type. Serialised as its hints.
 */
public class AmxTreeAttributeBinding implements HintsProvider, JSONSerializable {
  private final String attributeName;
  private final AmxTreeBinding treeBinding;
  private final String nodeDefName;
  private Hints hints = null;

  /**
   * @param attributeName the attribute name
   * @param treeBinding the tree binding
   * @param nodeDefName the node definition's DefName, the bean class of the node
   */
  public AmxTreeAttributeBinding(String attributeName, AmxTreeBinding treeBinding, String nodeDefName) {
    this.attributeName = attributeName;
    this.treeBinding = treeBinding;
    this.nodeDefName = nodeDefName;
  }

  public String getName() {
    return attributeName;
  }

  /**
   * The label hint, else the attribute name.
   */
  public String getLabel() {
    Object label = ((Hints)getHints()).get("label");
    return label != null ? label.toString() : attributeName;
  }

  public String getFormat() {
    Object format = ((Hints)getHints()).get("format");
    return format != null ? format.toString() : null;
  }

  public synchronized Object getHints() {
    if (hints == null) {
      hints = new Hints(this);
    }
    return hints;
  }

  public Map getHintsMap() {
    return Hints.getAttributeHintsMap(nodeDefName, attributeName);
  }

  public ResourceBundle getResourceBundle() {
    return treeBinding.getResourceBundle();
  }

  /**
   * The hints as JSON, always with a label.
   */
  public Object toJSON() throws Exception {
    JSONObject json = (JSONObject)((Hints)getHints()).toJSON();
    json.put("label", getLabel());
    return json;
  }
}
