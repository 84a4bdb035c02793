package oracle.adfmf.application;

/**
 * Marks an application's configuration class (named to the framework) as one that enables push
 * notifications; AdfmfJavaUtilitiesInternal.isPushNotificationsEnabled tests for it by name.
 */
public interface PushNotificationConfig {
}
