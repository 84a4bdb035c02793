package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.PropertyNotFoundException;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.ControlBinding;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.framework.Scope;
import oracle.adfmf.framework.api.JSONSerializable;
import org.json.JSONObject;
import oracle.adfmf.metadata.TreeBindingDefinition;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.metadata.page.BindingsDefinition;
import oracle.adfmf.metadata.page.ExecutableDefinition;
import oracle.adfmf.metadata.page.ExecutablesDefinition;
import oracle.adfmf.metadata.page.PageDefDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Container for an AMX page's bindings, operations and variables in a map
 * like way.
 */
public class AmxBindingContainer
  extends Scope
  implements BindingContainer
{
  @SuppressWarnings("compatibility:5855783692312784234")
  private static final long serialVersionUID = 1L;
  public static final String BINDINGCONTAINER_SCOPE_NAME = "bindings";
  public static final String VARIABLE_ITERATOR_NAME = "variables";

  PageDefDefinition metaData;
  AmxBindingContext parentBindingContext;

  /**
   * Guards processExecutables against re-entry: a refresh that calls back into it returns at once
   * instead of recursing.
   */
  private boolean processingExecutables = false;

  public static AmxBindingContainer getBindingContainer(PageDefDefinition metaData,
                                                        AmxBindingContext amxBindingContext)
  {
    return new AmxBindingContainer(metaData, amxBindingContext);
  }

  /**
   * Create a binding container.
   * @param md pagedef metadata for the page
   * @param amxBindingContext binding context that holds the page binding container
   */
  public AmxBindingContainer(PageDefDefinition md,
                             AmxBindingContext amxBindingContext)
  {
    super(BINDINGCONTAINER_SCOPE_NAME);
    metaData = md;
    parentBindingContext = amxBindingContext;
  }

  /**
   * Release all control bindings held in the container and clear it.
   */
  public void release()
  {
    // Each control binding is released before clear() drops the references; other stored values
    // are removed without any release call.
    for (Object val : this.values())
    {
      if (val instanceof AmxControlBinding)
      {
        ((AmxControlBinding)val).release();
      }
    }
    clear();
  }

  /**
   * The BindingContainer methods from here through setCurrentResourceBundle are not supported and
   * always throw UnsupportedOperationException.
   */
  public void refresh()
  {
    throw new UnsupportedOperationException();
  }

  public ControlBinding getControlBinding(String attributeName)
  {
    throw new UnsupportedOperationException();
  }

  public OperationBinding getOperationBinding(String operationName)
  {
    throw new UnsupportedOperationException();
  }

  public Map getControlBindings()
  {
    throw new UnsupportedOperationException();
  }

  public void containerInitialized(BindingContainer bindingContainer)
  {
    throw new UnsupportedOperationException();
  }

  public List getErrors()
  {
    throw new UnsupportedOperationException();
  }

  public ResourceBundle getCurrentResourceBundle()
  {
    throw new UnsupportedOperationException();
  }

  public void setCurrentResourceBundle(String string, Locale locale)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Looks up the variables executable once and stores it under VARIABLE_ITERATOR_NAME, so later
   * calls skip the pagedef search. The cast fails if an executable with that id is not an
   * AmxVariableIteratorBinding.
   */
  private AmxVariableIteratorBinding getVariableIterator()
  {
    if (this.containsKey(VARIABLE_ITERATOR_NAME))
    {
      return (AmxVariableIteratorBinding)super.get(VARIABLE_ITERATOR_NAME);
    }

    AmxVariableIteratorBinding iterBinding =
      (AmxVariableIteratorBinding)this.getExecutableById(VARIABLE_ITERATOR_NAME);
    super.put(VARIABLE_ITERATOR_NAME, iterBinding, false);
    return iterBinding;
  }

  /**
   * Resolution order is control binding, then executable, then a variable of the variables
   * iterator; the first non-null hit wins. An unknown id is logged and throws
   * PropertyNotFoundException, but a variable that exists with a null value returns null.
   */
  private Object getById(String id)
  {
    // True while a null result should count as missing; cleared only when the variables iterator
    // confirms the id exists.
    boolean missing = true;
    // first check for a control binding that has the id
    Object  binding = getControlBindingById(id);

    if (binding == null)
    {
      // couldn't find the binding, so check for an executable with that id
      binding = getExecutableById(id);
      if (binding == null)
      {
        // couldn't find it as an executable id, so check for
        // a variable id in the anonymous variable executable
        AmxVariableIteratorBinding variableIterator = getVariableIterator();
        if (variableIterator != null)
        {
          binding = getVariableById(variableIterator, id);
          if (binding == null)
          {
            // an existing variable with a null value is not an error
            missing = !variableIterator.variableExists(id);
          }
        }
      }
    }
    // make sure that we found an object somewhere and otherwise
    // report it as missing
    if (binding == null && missing)
    {
      if (
        Utility.FrameworkLogger.isLoggable(Level.
                                   SEVERE
      ))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11081",
                  new Object[] {this.getName(), id});
      }
      throw new PropertyNotFoundException(id);
    }
    return binding;
  }

  /**
   * Tries each binding element name from AmxBindingFactory in order and builds a binding from the
   * first child whose id attribute matches. Returns null when no child matches.
   */
  private Object getBindingElementById(String id,
                                       XmlAnyDefinition containerDef)
  {
    Object elementNames[] = AmxBindingFactory.getBindingElementNames();
    for (int i = 0; i < elementNames.length; i++)
    {
      XmlAnyDefinition bindingDef =
        containerDef.getChildDefinition((String)elementNames[i],
                                                           "id", id);
      if (bindingDef != null)
      {
        return AmxBindingFactory.createBinding(bindingDef, this);
      }

    }
    return null;

  }

  private Object getControlBindingById(String id)
  {
    return getBindingElementById(id, metaData.getBindingsDefinition());
  }

  private Object getExecutableById(String id)
  {
    return getBindingElementById(id, metaData.getExecutablesDefinition());
  }

  private Object getVariableById(AmxVariableIteratorBinding variableIterator,
                                 String id)
  {
    if (variableIterator != null)
    {
      return variableIterator.getIterator().getAttributeValue(id);
    }
    return null;
  }

  /**
   * Return the page pagedef id.
   * @return page pagedef id
   */
  public String getName()
  {
    return metaData.getId();
  }

  /**
   * Return the parent binding context that holds this binding container.
   * @return parent binding context.
   */
  public AmxBindingContext getBindingContext()
  {
    return parentBindingContext;
  }


  /**
   * Get a binding for the string id.
   * @param key the binding we are looking for
   * @return binding object
   */
  public Object get(Object key)
  {
    // The first lookup of a key resolves it and stores the result, including a null variable
    // value, so later reads return that stored value without searching the pagedef again. A null
    // key not already held throws NullPointerException at toString.
    if (this.containsKey(key))
    {
      return super.get(key);
    }

    Object val = getById(key.toString());
    super.put(key, val, false);
    return val;

  }

  /**
   * The put implementation for the container is to map AmxVariables to
   * the underlying value (of evaluating the variable expression). Default
   * behavior is to put other types of objects to the container.
   * @param key object to use as the key
   * @param val value
   */
  public Object put(Object key, Object val)
  {
    // Control bindings are stored as is with false. For an AmxVariable the key is created first if
    // new, then its evaluated value is put with true, and finally the variable itself is put back
    // with false, so the key ends up holding the AmxVariable. Every other value is put with true.
    if (val instanceof AmxControlBinding)
    {
      return super.put(key, val, false);
    }
    else if (val instanceof AmxVariable)
    {
      if (!super.containsKey(key))
      {
        super.put(key, val, false);
      }
      AmxVariable variable = (AmxVariable)val;
      super.put(key, variable.getValue(), true);
      val = super.put(key, val, false);
    }
    else
    {
      return super.put(key, val, true);
    }
    return val;

  }

  public boolean isMissingKeyResolvable()
  {
    return false;
  }

  /**
   * Refresh the executables from the pagedef whose definition reports that
   * they need a refresh.
   * @param phase value passed to each executable definition's refresh check
   */
  public void processExecutables(int phase)
  {
    // A re-entrant call returns without doing anything; the finally block clears the flag even
    // when a refresh throws, so later calls still run.
    if (processingExecutables)
    {
      return;
    }
    try
    {
      processingExecutables = true;
      ExecutablesDefinition executableDef = metaData.getExecutablesDefinition();
      for (Iterator childIt =
        executableDef.getChildren().iterator(); childIt.hasNext(); )
      {
        XmlAnyDefinition next = (XmlAnyDefinition)childIt.next();
        ExecutableDefinition e =new ExecutableDefinition(next );
        if (e.needsRefresh(phase))
        {
          // the live binding held in this container; an element with no binding kind (40046)
          // has none and is skipped
          Object binding = null;
          try
          {
            binding = get(e.getId());
          }
          catch (PropertyNotFoundException ex)
          {
          }
          if (binding instanceof AmxExecutableBinding)
          {
            ((AmxExecutableBinding)binding).refresh();
          }
        }
      }

    }
    finally
    {
      processingExecutables = false;
    }
  }

  /**
   * Ids of attribute bindings come first, then ids of list bindings, each in definition order.
   */
  public List getAttrBindingIds()
  {
    // need to grab the definitions for any attribute binding or list bindings 
    // that might be used by the form
    BindingsDefinition bindingsDef = metaData.getBindingsDefinition();
    // get all attributeValues definitions - these correspond to attribute bindings
    List attrDefs = bindingsDef.getAttributeValuesDefinitions();
    List ids = new ArrayList();
    for (Iterator itr = attrDefs.iterator(); itr.hasNext(); )
    {
      XmlAnyDefinition attrDef = (XmlAnyDefinition)itr.next();
      ids.add(attrDef.getAttributeValue("id"));
    }
    // get all list definitions - these correspond to list bindings
    List listDefs = bindingsDef.getListDefinitions();
    for (Iterator itr = listDefs.iterator(); itr.hasNext(); )
    {
      XmlAnyDefinition listDef = (XmlAnyDefinition)itr.next();
      ids.add(listDef.getAttributeValue("id"));
    }
    return ids;
  }

  /**
   * Builds one helper per tree binding keyed by its id; a later tree with the same id replaces an
   * earlier one.
   */
  public Map getTreeDefinitions(String forDTName)
  {
    // get the tree definitions defined in the bindings
    BindingsDefinition bindingsDef = metaData.getBindingsDefinition();
    List treeDefs = bindingsDef.getTreeDefinitions();

    // get the executables defined in the bindings definition
    ExecutablesDefinition execsDef = metaData.getExecutablesDefinition();
    BeanBindingIteratorBaseDefinition iterDef = null;

    String id = null;
    Map defsMap = new HashMap();
    for (Iterator itr = treeDefs.iterator(); itr.hasNext(); )
    {
      TreeBindingDefinition treeDef = new TreeBindingDefinition((XmlAnyDefinition)itr.next());
      // temp plain object map used store just a tree
      TreeBindingDefinitionJSONHelper treeBindingDef = new TreeBindingDefinitionJSONHelper();
      // get the tree binding id and set it on the object map
      id = treeDef.getId();
      treeBindingDef.setId(id);
      // get the IterBindings of this tree
      iterDef = execsDef.getAccessorIteratorDefinition(treeDef.getIterBinding());
      // The tree's iterator is looked up as an accessor iterator first and only then as a method
      // iterator.
      if (iterDef == null)
      {
        iterDef = execsDef.getMethodIteratorDefinition(treeDef.getIterBinding());
      }
      treeBindingDef.setIterBinding(new BeanBindingIteratorBaseDefinition(iterDef));
      // Only the first node definition is used; a tree with none fails with
      // IndexOutOfBoundsException on get(0).
      List nodeDefDefs = treeDef.getNodeDefinitionDefinitions();
      // just use the first node definition on the tree.
      XmlAnyDefinition rootNodeDefDef = (XmlAnyDefinition)nodeDefDefs.get(0);
      Map nodeDefMap = new HashMap();
      nodeDefMap.put("DefName",
                     rootNodeDefDef.getAttributeValue("DefName"));
      nodeDefMap.put("Name",
                     rootNodeDefDef.getAttributeValue("Name"));
      nodeDefMap.put("AttrNames",
                     treeDef.getNodeDefinitionAttrNames((String)rootNodeDefDef.getAttributeValue("Name")));
      treeBindingDef.setNodeDef(nodeDefMap);
      defsMap.put(id, treeBindingDef);
    }
    return defsMap;
  }

  /**
   * Plain object form of a tree binding definition, used for JSON
   * marshalling instead of the xml any definitions.
   */
  public class TreeBindingDefinitionJSONHelper
    implements JSONSerializable
  {
    public static final String ID_KEY = "id";
    public static final String ITER_BINDING_KEY = "IterBinding";
    public static final String NODE_DEF_KEY = "nodeDef";
    protected String id;
    protected BeanBindingIteratorBaseDefinition iterBinding;
    protected Map nodeDef;

    public TreeBindingDefinitionJSONHelper()
    {
      super();
    }


    public String getId()
    {
      return id;
    }

    public void setId(String id)
    {
      this.id = id;
    }

    public Map getNodeDef()
    {
      return nodeDef;
    }

    public void setNodeDef(Map nodeDef)
    {
      this.nodeDef = nodeDef;
    }

    public BeanBindingIteratorBaseDefinition getIterBinding()
    {
      return iterBinding;
    }

    public void setIterBinding(BeanBindingIteratorBaseDefinition iterBinding)
    {
      this.iterBinding = iterBinding;
    }

    /**
     * iterBinding must be set before this is called, since its toJSON is called without a null
     * check; nodeDef is put as a plain Map.
     */
    public Object toJSON() throws Exception
    {
      JSONObject j = new JSONObject();
      j.put(ID_KEY, this.id);
      j.put(ITER_BINDING_KEY, this.iterBinding.toJSON());
      j.put(NODE_DEF_KEY, this.nodeDef);
      return j;
    }
  }
}
