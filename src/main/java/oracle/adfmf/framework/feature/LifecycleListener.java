package oracle.adfmf.framework.feature;

/**
 * Custom listener for a feature. If the feature is running, the activated method is called. If the feature is sent to the background, the deactivated method is called.
 */
public interface LifecycleListener {
    /**
     * Called when the feature is activated.
     */
    public void activated();

    /**
     * Called when the feature is deactivated.
     */
    public void deactivated();

}
