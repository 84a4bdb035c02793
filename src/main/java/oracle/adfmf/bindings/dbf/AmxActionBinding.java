package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.OperationInfo;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.page.ActionDefinition;
import oracle.adfmf.metadata.page.NamedDataDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * {@code AmxActionBinding} abstracts the &lt;action&gt; metadata: a built-in operation (first,
 * next, createInsertRow, removeCurrentRow, ...) run on the iterator named by IterBinding.
 * NamedData children are its parameters (e.g. rowKey, or the attributes of createWithParams).
 */
public class AmxActionBinding extends AmxControlBinding implements OperationBinding {
  /** Action codes, as ActionDefinition.getActionIntValue() gives them. */
  private static final int ACTION_EXECUTE = 0;
  private static final int ACTION_ITERATOR_BINDING_EXECUTE = 2;
  private static final int ACTION_NEXT = 10;
  private static final int ACTION_PREVIOUS = 11;
  private static final int ACTION_FIRST = 12;
  private static final int ACTION_LAST = 13;
  private static final int ACTION_NEXT_SET = 14;
  private static final int ACTION_PREVIOUS_SET = 15;
  private static final int ACTION_REMOVE_CURRENT_ROW = 30;
  private static final int ACTION_CREATE_INSERT_ROW = 40;
  private static final int ACTION_CREATE_ROW = 41;
  private static final int ACTION_CREATE_WITH_PARAMS = 42;
  private static final int ACTION_CREATE_TEMP_WITH_PARAMS = 43;
  private static final int ACTION_SETCURRENTROW_WITH_KEY = 96;
  private static final int ACTION_SETCURRENTROW_WITH_KEYVALUE = 98;
  private static final int ACTION_REMOVEROW_WITH_KEY = 99;

  /** NamedData name of the key parameter of the key based actions. */
  private static final String ROW_KEY_PARAM = "rowKey";

  private final ActionDefinition metadata;
  private final AmxOperationInfo opInfo;
  private Object result = null;

  /**
   * Creates the binding for parsed &lt;action&gt; metadata.
   * @param metadataDef metadata definition of the &lt;action&gt;
   * @param container the binding container owning this binding
   */
  public AmxActionBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new ActionDefinition(metadataDef);
    opInfo = new AmxOperationInfo(metadata.getIterBinding(), metadata.getAction(), null);
  }

  public String getName() {
    return metadata.getId();
  }

  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }

  /**
   * The executable named by IterBinding.
   */
  public AmxExecutableBinding getExecutable() {
    return getExecutable(metadata.getIterBinding());
  }

  private BasicIterator getIterator() {
    return metadata.getIterBinding() == null ? null : getExecutable().getIterator();
  }

  /**
   * Navigation is enabled only where the iterator can move; the other actions need an iterator.
   */
  public boolean isOperationEnabled() {
    BasicIterator it = getIterator();
    if (it == null) {
      return false;
    }
    switch (metadata.getActionIntValue().intValue()) {
      case ACTION_FIRST:
      case ACTION_PREVIOUS:
      case ACTION_PREVIOUS_SET:
        return it.hasPrevious();
      case ACTION_NEXT:
      case ACTION_LAST:
      case ACTION_NEXT_SET:
        return it.hasNext();
      case ACTION_REMOVE_CURRENT_ROW:
        return it.getCurrentRow() != null;
      default:
        return true;
    }
  }

  public boolean getEnabled() {
    return isOperationEnabled();
  }

  public Object getExecute() {
    return execute();
  }

  /**
   * Runs the action on the iterator. An action this binding does not support throws
   * UnsupportedOperationException, wrapped like any other failure.
   * @return the row or rows the action produced or moved to, else null
   */
  public Object execute() {
    AdfmfJavaUtilities.getAdfELContext().registerCurrentExpressionAsVolatile();
    try {
      BasicIterator it = getIterator();
      if (it == null) {
        throw new UnsupportedOperationException(metadata.getAction());
      }
      Object rowKey = null;
      switch (metadata.getActionIntValue().intValue()) {
        case ACTION_EXECUTE:
        case ACTION_ITERATOR_BINDING_EXECUTE:
          it.refresh(true);
          result = null;
          break;
        case ACTION_FIRST:
          result = it.first();
          break;
        case ACTION_PREVIOUS:
          result = it.previous();
          break;
        case ACTION_NEXT:
          result = it.next();
          break;
        case ACTION_LAST:
          result = it.last();
          break;
        case ACTION_PREVIOUS_SET:
          result = it.previousSet();
          break;
        case ACTION_NEXT_SET:
          result = it.nextSet();
          break;
        case ACTION_REMOVE_CURRENT_ROW:
          result = it.removeCurrentRow();
          break;
        case ACTION_CREATE_INSERT_ROW:
          result = it.createInsertRow();
          break;
        case ACTION_CREATE_ROW:
          result = it.createRow();
          break;
        case ACTION_CREATE_WITH_PARAMS:
        case ACTION_CREATE_TEMP_WITH_PARAMS:
          result = it.createRowWithData(getParamsMap(), true);
          break;
        case ACTION_SETCURRENTROW_WITH_KEY:
          rowKey = getParamsMap().get(ROW_KEY_PARAM);
          it.setCurrentRowWithKey(rowKey == null ? null : rowKey.toString());
          result = it.getCurrentRow();
          break;
        case ACTION_SETCURRENTROW_WITH_KEYVALUE:
          rowKey = getParamsMap().get(ROW_KEY_PARAM);
          it.setCurrentRowWithKeyValue(rowKey == null ? null : rowKey.toString());
          result = it.getCurrentRow();
          break;
        case ACTION_REMOVEROW_WITH_KEY:
          rowKey = getParamsMap().get(ROW_KEY_PARAM);
          result = it.removeRowWithKey(rowKey == null ? null : rowKey.toString());
          break;
        default:
          throw new UnsupportedOperationException(metadata.getAction());
      }
      return result;
    } catch (AdfException ae) {
      throw ae;
    } catch (Throwable t) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        log(Level.SEVERE, "execute", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11078",
            new Object[] { t.getClass().getName(), t.getMessage() });
      }
      throw new AdfException(t, "ERROR");
    }
  }

  public OperationInfo getOperationInfo() {
    return opInfo;
  }

  /**
   * The NamedData values, evaluated again on every call and coerced to their NDType.
   */
  public Map getParamsMap() {
    Map params = new HashMap();
    for (Iterator i = metadata.getNamedDataDefinitions().iterator(); i.hasNext(); ) {
      NamedDataDefinition nd = new NamedDataDefinition((XmlAnyDefinition)i.next());
      params.put(nd.getNDName(), new AmxVariable(nd.getNDName(), nd.getNDType(), nd.getNDValue()).getValue());
    }
    return params;
  }

  /**
   * The result of the last execute.
   */
  public Object getResult() {
    return result;
  }
}
