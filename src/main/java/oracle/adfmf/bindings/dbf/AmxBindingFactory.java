/*
 * Turns a page definition's binding element into the matching control binding for a container. A
 * static table maps each of eleven element names to a small stateless factory object;
 * createBinding looks up the factory by the element's name and lets it construct the binding.
 * Several element names share one factory class, and the table's names are also exposed as an
 * array for callers that need to know which elements are recognised.
 */
package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

public class AmxBindingFactory
{
  /**
   * Each subclass builds bindings from a definition element and the container they belong to.
   */
  private static abstract class BindingFactory
  {
    abstract AmxControlBinding createBinding(XmlAnyDefinition def,
                                          AmxBindingContainer container);
  }
  
  private static class ActionFactory extends BindingFactory
  {
    private ActionFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      // Serves both "action" and "methodAction" elements; only an Action attribute of exactly
      // "invokeMethod" gives a method action binding, while any other value, or none, gives the
      // plain action binding.
      String action = (String)def.getAttributeValue("Action");
      if ("invokeMethod".equals(action))
      {
        return new AmxMethodActionBinding(def, container);
      }
      else
      {
        return new AmxActionBinding(def, container);        
      }
    }
  }

  private static class AttributeFactory extends BindingFactory
  {
    private AttributeFactory()
    {
      super();
    }

    /**
     * Shared by the "attributeValues", "button" and "list" elements, which all become attribute
     * bindings.
     */
    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxAttributeBinding attrBinding = new AmxAttributeBinding(def, container);
      return attrBinding;
    }
  }

  private static class InvokeActionFactory extends BindingFactory
  {
    private InvokeActionFactory()
    {
      super();
    }
    
    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxInvokeAction invokeAction = new AmxInvokeAction(def, container);
      return invokeAction;
    }
  }

  private static class IteratorFactory extends BindingFactory
  {
    private IteratorFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxIteratorBinding iteratorB =
        new AmxIteratorBinding(def, container);
      return iteratorB;
    }
  }

  private static class AccessorIteratorFactory extends BindingFactory
  {
    private AccessorIteratorFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxAccessorIteratorBinding iteratorB =
        new AmxAccessorIteratorBinding(def, container);
      return iteratorB;
    }
  }
  
  private static class MethodIteratorFactory extends BindingFactory
  {
    private MethodIteratorFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxMethodIteratorBinding iteratorB =
               new AmxMethodIteratorBinding(def, container);
      return iteratorB;
    }
  }
  
  private static class TreeFactory extends BindingFactory
  {
    private TreeFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxTreeBinding treeBinding =
        new AmxTreeBinding(def, container);
      return treeBinding;
    }
  }
  
  private static class VariableIteratorFactory extends BindingFactory
  {
    private VariableIteratorFactory()
    {
      super();
    }

    AmxControlBinding createBinding(XmlAnyDefinition def,
          AmxBindingContainer container)
    {
      AmxVariableIteratorBinding variableIterator =
        new AmxVariableIteratorBinding(def, container);
      return variableIterator;
    }
  }

  /**
   * Element name to factory; filled once in the static initializer and only read afterwards.
   */
  private final static Map bindingTypesMap;
  /**
   * Key set of bindingTypesMap as an array, in HashMap iteration order rather than the order of
   * the put calls.
   */
  private final static Object[] bindingElementNames;

  /**
   * Returns null both for an element name with no factory, after a WARNING log when that level is
   * enabled, and for any exception thrown while building, which is only printed; callers must
   * treat null as no binding.
   */
  static AmxControlBinding createBinding(XmlAnyDefinition def, AmxBindingContainer container)
  {
    try
    {
      BindingFactory f = 
        (BindingFactory)bindingTypesMap.get(def.getElementName());
      if (f != null)
      {
        return f.createBinding(def, container);
      }
      else if( Utility.FrameworkLogger.isLoggable(Level.WARNING) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  AmxBindingFactory.class,
                  "createBinding",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40046",
                  new Object[] { def.getElementName() });
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns the shared array itself, so a caller that writes into it changes what later callers
   * see.
   */
  static Object[] getBindingElementNames()
  {
    return bindingElementNames;
  }
  
  static
  {
    bindingTypesMap = new HashMap();
    bindingTypesMap.put("action", new ActionFactory());
    bindingTypesMap.put("attributeValues", new AttributeFactory());
    bindingTypesMap.put("button", new AttributeFactory());
    bindingTypesMap.put("list", new AttributeFactory());
    bindingTypesMap.put("invokeAction", new InvokeActionFactory());
    bindingTypesMap.put("iterator", new IteratorFactory());
    bindingTypesMap.put("accessorIterator", new AccessorIteratorFactory());
    bindingTypesMap.put("methodIterator", new MethodIteratorFactory());
    bindingTypesMap.put("methodAction", new ActionFactory());
    bindingTypesMap.put("tree", new TreeFactory());
    bindingTypesMap.put("variableIterator", new VariableIteratorFactory());
    // Taken after all eleven puts, so the array lists every registered element name.
    bindingElementNames = bindingTypesMap.keySet().toArray();
  }
}
