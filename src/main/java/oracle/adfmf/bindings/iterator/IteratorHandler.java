package oracle.adfmf.bindings.iterator;

import java.util.HashMap;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import oracle.adf.model.datacontrols.device.BaseProxy;
import oracle.adfmf.bindings.dbf.AmxBindingContainer;
import oracle.adfmf.bindings.dbf.AmxCollectionModel;
import oracle.adfmf.bindings.dbf.AmxTreeBinding;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.model.AdfELContext;
import org.json.JSONObject;
import oracle.adfmf.util.Utility;

/**
 * The IteratorHandler contains various convenience methods that operate on
 * AmxTreeBinding entries within the application's bindings map.
 */
public class IteratorHandler extends BaseProxy
{

  /**
   * Get a tree binding from the current application's feature context.
   *
   * @param name id of the AmxTreeBinding within the bindings map.
   * @return valid amx tree binding instance AmxTreeBinding belonging to the
   * feature in context.
   * @exception AdfException if the bindings or the tree binding cannot be
   * found.
   */
  public static AmxTreeBinding getTreeBindingWithId(String name) throws
                                                                 AdfException
  {
    AmxBindingContainer bindingContainer;
    EmbeddedFeatureContext featureContext =
      EmbeddedFeatureContext.getInstance();
    // Accepts either a bare id or an EL-style path. The prefix and one separator character are
    // dropped, so "bindings.tree1" becomes "tree1".
    if (name.startsWith("bindings"))
    {
      name = name.substring("bindings".length() + 1);
    }
    
    AdfELContext adfELContext = featureContext.getAdfELContext();
    VariableMapper variableMapper = adfELContext.getVariableMapper();
    ValueExpression bindingsValueExp;
    // Each missing level has its own error code: no "bindings" variable (11130), a null container
    // (11129), or no entry under the name (11128).
    if ((bindingsValueExp =
          variableMapper.resolveVariable("bindings")) !=
        null)
    {
      if ((bindingContainer = (AmxBindingContainer)bindingsValueExp.getValue(adfELContext)) !=
          null)
      {
        // An entry of another binding type fails this cast with ClassCastException instead of
        // reaching the not-found error.
        AmxTreeBinding retval = (AmxTreeBinding)bindingContainer.get(name);
        if (retval != null)
        {
          return retval;
        }
        else
        {
          throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11128", new Object[]{name, bindingContainer.getName()});
        }
      }
      else
      {
        throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11129", null);
      }
    }
    else
    {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11130", null);
    }
  }       // getTreeBindingWithId


  /**
   * Creates a new row from the given JSON data.
   *
   * @param id id of the amx tree binding whose iterator will be in focus
   * @param key key of the row to make current before creating.
   * @param data The entry data to be added to the collection.
   * @param bAppend indicates whether the new record will be as a sibling of
   * current row or last in collection.
   * @return result of creating the row in the iterator.
   * @exception AdfException An exception that reports a run-time error.
   */
  public Object create(String id,
                       Object key,
                       JSONObject data,
                       boolean bAppend) throws AdfException
  {
    // Keys are compared as strings. A null key stays null and is not turned into "null".
    return create(id, null != key ? key.toString() : null, data, bAppend);
  }

  public Object create(String id,
                       String key,
                       JSONObject data,
                       boolean bAppend) throws AdfException
  {
    Object rv;

    AmxTreeBinding treeBinding = getTreeBindingWithId(id);
    BasicIterator itr = treeBinding.getIterator();
    // The row is made current first, because with bAppend false the new row is placed relative to
    // the current row.
    itr.setCurrentIndexWithKey(key);
    Object hm = null;
    try
    {
      hm = JSONBeanSerializationHelper.fromJSON(HashMap.class,
                                                         data);
    }
    catch (Exception ex)
    {
      // Only the message survives; the original exception is not kept as the cause.
      throw new AdfException(ex.getMessage(), 
                             "ERROR");
    }
    rv =
itr.createRowWithData(hm, bAppend);

    return rv;
  }   // create

  /**
   * Removes the row with the given key.
   *
   * @param id id of the amx tree binding whose data in focus.
   * @param key Indicates the key of the object to remove.
   * @return Object removed object
   * @exception AdfException An exception that reports a run-time error.
   */
  public Object removeRowWithKey(String id, Object key) throws AdfException
  {
    return removeRowWithKey(id, null != key ? key.toString() : null);
  }

  public Object removeRowWithKey(String id, String key) throws AdfException
  {
    Object retval;
    AmxTreeBinding treeBinding = getTreeBindingWithId(id);
    BasicIterator itr = treeBinding.getIterator();
    // Must run before removeCurrentRow, which removes whatever row is current.
    itr.setCurrentIndexWithKey(key);
    retval = itr.removeCurrentRow();
    return retval;
  }   // removeRowWithKey

  public Object fetchSetRelativeTo(String treeBindingId, String relativeTo,
                                   Object key) throws AdfException
  {
    return fetchSetRelativeTo(treeBindingId, relativeTo, null != key?key.toString():null);
  }
  
  public Object fetchSetRelativeTo(String treeBindingId, String relativeTo,
                                   String key) throws AdfException
  {
    Object retEntity = null;
    Object[] providers = null;
    AmxTreeBinding binding = getTreeBindingWithId(treeBindingId);

    BasicIterator iter =
      null == binding ? null : binding.getIterator();

    if (null == iter)
    {
      throw new IllegalStateException("invalid tree binding id " +
                                      treeBindingId);
    }

    int rngSize = 0;
    int startIndex = 0;
    try
    {
      // Only "previous" sets rngSize. For "current" and "next" it stays 0, so startIndex becomes
      // the key's own index.
      if ("previous".equalsIgnoreCase(relativeTo))
      {
        providers = iter.getSetAt(key, true);
        rngSize = iter.getRangeSize();
        //if the range size is less than 0 then get the total row count
        if (rngSize < 0)
        {
          rngSize = iter.getTotalRowCount();
        }
      }
      else if ("current".equalsIgnoreCase(relativeTo))
      {
        providers = iter.getSetAt(key, false);
      }
      else if ("next".equalsIgnoreCase(relativeTo))
      {
        providers = iter.getSetAt(key, false);
      }
      else
      {
        throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle",
                                                                     "ADF-MF-11090"));
      }
    }
    catch (Exception t)
    {
      // An unknown relativeTo is also caught here, so callers get its IllegalArgumentException
      // wrapped as an AdfException. The prefix is added only when the message is empty.
      AdfException ex =
        (t instanceof AdfException ? (AdfException)t : new AdfException(t, 
                                                         "ERROR"));
      if (oracle.adfmf.util.Utility.isEmpty(ex.getLocalizedMessage()))
      {
        ex.setMessage("FetchSetRelativeTo:" + t.getMessage());
      }

      throw ex;
    }

    // For "previous" with range size 25 and the key at index 60, startIndex is 35. A key at index
    // 20 is not past the range, so startIndex stays 0.
    int idx = iter.getIndexFromKey(key);
    if (idx > rngSize)
    {
      startIndex = idx - rngSize;
    }
    retEntity =
AmxCollectionModel.getFilteredKeyedProviders(iter, binding,
                                                providers,
                                                binding.getRootAccessor(true),
                                                startIndex);
    return retEntity;
  }       // fetchSetRelativeTo

  /**
   * Return the adf system keys.
   *
   * @param id id of the amx tree binding with the focus.
   * @return valid array of key objects in the default attribute set of a data
   * provider.
   * @exception AdfException An exception that reports a run-time error.
   */
  public Object[] getKeys(String id) throws AdfException
  {
    AmxTreeBinding treeBinding = getTreeBindingWithId(id);
    BasicIterator itr = treeBinding.getIterator();
    return itr.getKeys();
  }      // getKeys

  public void setCurrentRowWithKey(String id, Object key) throws AdfException
  {
    setCurrentRowWithKey(id, null != key?key.toString():null);
  }
  
  /**
   * Positions the iterator through setCurrentIndexWithKey, the same call used by create, remove
   * and setValue.
   */
  public void setCurrentRowWithKey(String id, String key) throws AdfException
  {
    AmxTreeBinding treeBinding = getTreeBindingWithId(id);
    BasicIterator itr = treeBinding.getIterator();
    itr.setCurrentIndexWithKey(key);
  }

  /**
   * Evaluates the input expression, typically an EL reference, and sets the
   * data to the reference.
   *
   * @param id id of the amx tree binding with the focus.
   * @param key the key of the row to focus on.
   * @param expr the EL expr to store data.
   * @param data type specific data to assign to the expr.
   */
  public void setValue(String id,
                       Object key,
                       String expr,
                       Object data) throws AdfException
  {
    setValue(id, null != key ? key.toString() : null, expr, data);
  }   // setValue
  
  public void setValue(String id,
                       String key,
                       String expr,
                       Object data) throws AdfException
  {
    AmxTreeBinding treeBinding = getTreeBindingWithId(id);
    BasicIterator itr = treeBinding.getIterator();
    // Positioning comes first, so the assignment runs with this key's row current.
    itr.setCurrentIndexWithKey(key);

    EmbeddedFeatureContext featureContext =
      EmbeddedFeatureContext.getInstance();
    AdfELContext elContext = featureContext.getAdfELContext();
    ExpressionFactory elFactory = elContext.getExpressionFactory();
    ValueExpression valueExp =
      elFactory.createValueExpression(elContext, expr, Object.class);
    valueExp.setValue(elContext, data);
  }     // setValue
}
