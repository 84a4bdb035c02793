package oracle.adfmf.bindings.dbf;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.metadata.page.ExecutableDefinition;

/**
 * Common base for executable bindings; holds the executable metadata and its refresh condition.
 */
public class AmxExecutableBinding extends AmxControlBinding {
  protected ExecutableDefinition metadata;
  protected ValueExpression refreshCondition = null;

  public AmxExecutableBinding(final AmxBindingContainer parent) {
    super(parent);
  }

  /**
   * Not supported by this binding.
   */
  public BasicIterator getIterator() {
    throw new UnsupportedOperationException();
  }

  /**
   * Compiles the condition once and caches it. It is evaluated again on every call. A missing
   * condition means "#{true}", so refresh always runs. metadata must be set before the first call.
   */
  protected boolean evalRefreshCondition() {
    if (refreshCondition == null) {
      String conditionDefinition = metadata.getRefreshCondition();
      if (conditionDefinition == null) {
        conditionDefinition = "#{true}";
      }
      refreshCondition =
          AdfmfJavaUtilities.getValueExpression(conditionDefinition, Boolean.class);
    }

    // a condition that evaluates to null (nothing set) reads as false
    return Boolean.TRUE.equals(refreshCondition.getValue(AdfmfJavaUtilities.getAdfELContext()));
  }

  /**
   * access the executable to reload any data required.  If no reload is needed than the implementation can do nothing.
   */
  public void refresh() {
    throw new UnsupportedOperationException();
  }
}
