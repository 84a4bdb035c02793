package oracle.adfmf.framework.internal;

import java.util.logging.Level;

import java.util.HashMap;

import oracle.adf.model.datacontrols.device.BaseProxy;
import oracle.adfmf.framework.PendingContainerRequest;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import org.json.JSONArray;
import org.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * This class is for internal framework use.
 * <p>
 *
 * @see oracle.adfmf.framework.api.AdfmfContainerUtilities
 * 
 * @exclude
 */
public class AdfmfContainerUtilitiesInternal extends BaseProxy {

    /**
     * Invokes the AdfmfContainerUtilities class method in the background.
     * @exclude
     */
    public static void invokeContainerUtilitiesMethodInBackground(final String handlerClassName, final String method,
                                                                 final Object[] args) throws AdfException {
        // Fire-and-forget: each call starts a new thread, and the caller gets no result. An
        // AdfException raised by the invocation surfaces on that thread, not in the caller.
        new Thread(new InvokeBackgroundRunnable(handlerClassName, method, args)).start();
    }

    /**
     * Invokes a container java script handler method.
     * @exclude
     */
    public static Object invokeContainerUtilitiesMethod(final String handlerClassName, final String method,
                                                        final Object[] args) throws AdfException {
        // An instance is needed because invokeContainerHandlerMethod is called on the object, not
        // statically.
        final AdfmfContainerUtilitiesInternal internal = new AdfmfContainerUtilitiesInternal();
        Object result = null;
        // The guard skips building the log string when FINE is off.
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, AdfmfContainerUtilitiesInternal.class,
                      "invokeContainerUtilitiesMethod",
                      "## Java: invokeContainerUtilitiesMethod " + method + " with " + (args != null ? args.length : 0) +
                      " arguments.... started");
        }
        try {
            result = internal.invokeContainerHandlerMethod(handlerClassName, method, args);
        } catch (Throwable ex) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger, Level.SEVERE, AdfmfContainerUtilitiesInternal.class,
                          "invokeContainerUtilitiesMethod", "oracle.adfmf.resource.CDCErrorBundle",
                          "ADF-MF-11121", new Object[] { method, ex });
            }
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11121", new Object[] { method, ex });
        }
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, AdfmfContainerUtilitiesInternal.class,
                      "invokeContainerUtilitiesMethod",
                      "## Java: invokeContainerUtilitiesMethod " + method + " with " + (args != null ? args.length : 0) +
                      " arguments..... complete");
        }
        return result;
    }

    /**
     * Requests waiting for a JavaScript reply, keyed by request id. Access goes through the
     * synchronized helpers below, because replies arrive on a different thread from the blocked
     * waiter.
     */
    private static HashMap s_pendingRequests = new HashMap();

    /**
     * 1000 * 60 = 60000 ms, one minute.
     */
    private static final long DEFAULT_ASYNC_JS_TIMEOUT = 1000 * 60;

    /**
     * Success path. JSONObject and JSONArray results are converted to the request's return class
     * (a failed conversion is stored as an AdfException), and anything else is stored as is. Every
     * other Throwable is printed and swallowed, so the caller of the reply never sees an exception.
     */
    private static void performAsyncContainerJavaScriptFunctionResponseSuccess(String identifier,
                                                                               final Object result) {
        try {
            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseSuccess", "invoked");
            }

            // A reply for an id already removed, because the waiter finished or timed out, finds
            // null and is dropped.
            PendingContainerRequest pendingRequest = getPendingRequest(identifier);

            if (pendingRequest == null) {
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                              "asyncContainerJavaScriptFunctionResponseSuccess",
                              "but could not find the pending request");
                }
                return;
            }

            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseSuccess",
                          "pending request - ID: {0}, Class: {1}, Args: {2}",
                          new Object[] { pendingRequest.getId(),
                                         pendingRequest.getReturnClass().getName(),
                                         result });
            }

            if (result instanceof JSONObject || result instanceof JSONArray) {
                // A reply that cannot be converted to the return class reaches the waiter as the
                // conversion's error.
                try {
                    pendingRequest.setData(JSONBeanSerializationHelper.fromJSON(pendingRequest.getReturnClass(),
                                                                                result));
                } catch (Exception e) {
                    pendingRequest.setData(new AdfException(e));
                }
            } else {
                pendingRequest.setData(result);
            }

            // Data must be set before unblocking, so the woken thread reads the result.
            pendingRequest.unblockThread();

            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseSuccess", "complete - {0}",
                          new Object[] { pendingRequest.getData() });
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The success overloads for each reply type all funnel into the single handler above.
     */
    public static void asyncContainerJavaScriptFunctionResponseSuccess(String identifier,
                                                                       JSONObject result) {
        performAsyncContainerJavaScriptFunctionResponseSuccess(identifier,
                                                               result);
    }

    public static void asyncContainerJavaScriptFunctionResponseSuccess(String identifier,
                                                                       JSONArray result) {
        performAsyncContainerJavaScriptFunctionResponseSuccess(identifier,
                                                               result);
    }

    public static void asyncContainerJavaScriptFunctionResponseSuccess(String identifier,
                                                                       String result) {
        performAsyncContainerJavaScriptFunctionResponseSuccess(identifier,
                                                               result);
    }

    /**
     * Failure path. A JSONObject error is converted to the return class and stored as ordinary
     * data, so the waiter returns it instead of throwing (a failed conversion is stored as an
     * AdfException). String and Integer become AdfException, which the waiter rethrows. Any other
     * type leaves the data unset.
     */
    private static void performAsyncContainerJavaScriptFunctionResponseFailed(String identifier,
                                                                              final Object errorMessageOrCode) {
        try {
            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseFailed", "invoked");
            }

            PendingContainerRequest pendingRequest = getPendingRequest(identifier);

            if (pendingRequest == null) {
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                              "asyncContainerJavaScriptFunctionResponseFailed",
                              "but could not find the pending request");
                }
                return;
            }

            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseFailed", "pending request - {0}",
                          new Object[] { pendingRequest.getId() });
            }

            if (errorMessageOrCode instanceof JSONObject) {
                try {
                    pendingRequest.setData(JSONBeanSerializationHelper.fromJSON(pendingRequest.getReturnClass(),
                                                                                errorMessageOrCode));
                } catch (Exception e) {
                    pendingRequest.setData(new AdfException(e));
                }
            } else if (errorMessageOrCode instanceof String) {
                pendingRequest.setData(new AdfException((String) errorMessageOrCode, "ERROR"));
            } else if (errorMessageOrCode instanceof Integer) {
                // For example, code 42 gives the message "Error code: 42".
                pendingRequest.setData(new AdfException("Error code: " + errorMessageOrCode, "ERROR"));
            }

            pendingRequest.unblockThread();

            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                          "asyncContainerJavaScriptFunctionResponseFailed", "complete");
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void asyncContainerJavaScriptFunctionResponseFailed(String identifier,
                                                                      String errorMessage) {
        performAsyncContainerJavaScriptFunctionResponseFailed(identifier,
                                                               errorMessage);
    }

    public static void asyncContainerJavaScriptFunctionResponseFailed(String identifier,
                                                                      int errorCode) {
        // Boxed so it reaches the Integer branch of the failure handler.
        performAsyncContainerJavaScriptFunctionResponseFailed(identifier,
                                                              new Integer(errorCode));
    }

    /**
     * The errorObject is converted to the pending request's return class.
     * @param identifier
     * @param errorObject
     */
    public static void asyncContainerJavaScriptFunctionResponseFailed(String identifier,
                                                                      JSONObject errorObject) {
        performAsyncContainerJavaScriptFunctionResponseFailed(identifier,
                                                               errorObject);
    }

    /**
     * This method will ask the client Javascript to invoke a Javascript function and wait
     * for the return value.
     *  
     * The Javascript function will be provided with 2 additional parameters:
     * <ul>
     *  <li>the feature ID</li>
     *  <li>the request ID must be sent back when asyncContainerJavaScriptFunctionResponseSuccess/Failed is invoked</li>
     * </ul>
     * 
     * @param featureName             The identifier of the ADF MF application feature
     * @param targetName              The feature in which the JavaScript function is invoked
     * @param javaScriptFunctionName  The name of the scenario function called on the JavaScript client side
     * @param args                    The array of arguments passed to the JavaScript scenario function on the client side
     * @param returnClass             The return type that is expected
     * @return                        The return value from the Javascript function
     * @exclude
     */
    public static Object invokeAsyncContainerJavaScriptFunction(String featureName, String targetName,
                                                                String javaScriptFunctionName, Object[] args,
                                                                Class returnClass) throws AdfException {
        return invokeAsyncContainerJavaScriptFunction(featureName, targetName, javaScriptFunctionName, args, returnClass,
                                                      DEFAULT_ASYNC_JS_TIMEOUT);
    }

    /**
     * See documentation for invokeAsyncContainerJavaScriptFunction(String, String, String, Object[], Class)
     * @param maxTimeout maximum time to wait for the response, in milliseconds
     */
    public static Object invokeAsyncContainerJavaScriptFunction(String featureName, String targetName,
                                                                String javaScriptFunctionName, Object[] args,
                                                                Class returnClass,
                                                                long maxTimeout) throws AdfException {
        // The caller may address only its own feature or "_Back_Communication_Channel_", in both
        // featureName and targetName. For example, caller "A" may send featureName "A" with
        // targetName "_Back_Communication_Channel_", but not targetName "B". A null featureName or
        // targetName throws NullPointerException here.
        final String callerFeatureName = AdfmfJavaUtilities.getFeatureName();
        boolean allowed = 
            (featureName.equals(callerFeatureName) || 
             featureName.equals("_Back_Communication_Channel_"))
            &&
            (targetName.equals(callerFeatureName) || 
             targetName.equals("_Back_Communication_Channel_"));
        
        if (!allowed) {
            Trace.log(Utility.FrameworkLogger, Level.SEVERE, AdfmfContainerUtilities.class,
                      "invokeAsyncContainerJavaScriptFunction", "oracle.adfmf.resource.CDCErrorBundle",
                      "ADF-MF-11148", new Object[] { featureName, targetName });
            throw new AdfException("Access violation", "ERROR");
        }
        
        // The request id is read from this object and becomes the map key that the reply must echo
        // back. The JavaScript function receives featureName and this id ahead of the caller's
        // args.
        PendingContainerRequest request = new PendingContainerRequest();

        // do not pass the targetName as part of the callback
        args = prepend(new Object[] { featureName, request.getId() }, args);

        Object result = null;
        request.setReturnClass(returnClass);
        // Registered before the JavaScript call, so a reply that arrives before blockThread can
        // still find the request.
        addPendingRequest(request);

        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                      "invokeAsyncContainerJavaScriptFunction", "Invoked for {0}, waiting max of {1} ms",
                      new Object[] { javaScriptFunctionName, new Long(maxTimeout) });
        }

        // The caller's args now carry the prepended feature name and request id. A call that
        // fails takes the request out of the map again.
        try {
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(targetName,
                                                                      javaScriptFunctionName, args);
        } catch (RuntimeException e) {
            removePendingRequest(request);
            throw e;
        }

        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                      "invokeAsyncContainerJavaScriptFunction", "is back");
        }

        // wait for response! block a java thread
        request.blockThread(maxTimeout);

        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.FrameworkLogger, Level.FINEST, AdfmfContainerUtilities.class,
                      "invokeAsyncContainerJavaScriptFunction", "has a response");
        }

        // Apart from a failed call, removal happens only here, whatever the outcome. After this
        // point a late reply finds nothing and is ignored.
        removePendingRequest(request);

        // Timeout is reported only when the request is not complete and holds no data. A stored
        // AdfException is rethrown on this thread, and any other data, including a converted JSON
        // error, is returned as the result.
        if (!request.isComplete() && request.getData() == null) {
            throw new AdfException("Request timed out", "ERROR");
        } else if (request.getData() instanceof AdfException) {
            throw (AdfException) request.getData();
        }

        result = request.getData();

        // dereference
        request = null;

        return result;
    }

    /**
     * Concatenates prefix then args, for example {f, id} + {a, b} gives {f, id, a, b}. Neither array may
     * be null, so a null args here throws NullPointerException.
     */
    private static Object[] prepend(Object[] prefix,
                                    Object[] args) {
        Object[] result = new Object[prefix.length + args.length];

        for (int i = 0; i < prefix.length; i++) {
            result[i] = prefix[i];
        }

        for (int i = 0; i < args.length; i++) {
            result[prefix.length + i] = args[i];
        }

        return result;
    }

    /**
     * Static synchronized, so all three helpers lock the class and share one guard for the map.
     */
    protected static synchronized void addPendingRequest(PendingContainerRequest pendingRequest) {
        s_pendingRequests.put(pendingRequest.getId(), pendingRequest);
    }

    protected static synchronized PendingContainerRequest getPendingRequest(String id) {
        return (PendingContainerRequest) s_pendingRequests.get(id);
    }

    protected static synchronized void removePendingRequest(PendingContainerRequest pendingRequest) {
        s_pendingRequests.remove(pendingRequest.getId());
    }

    /**
     * Invokes the AdfmfContainerUtilities class method in the background.
     */
    private static class InvokeBackgroundRunnable implements Runnable {
        private String className;
        private String utilMethodName;
        private Object[] args;

        private InvokeBackgroundRunnable(final String className, final String utilMethodName, final Object[] args) {
            this.className = className;
            this.utilMethodName = utilMethodName;
            this.args = args;
        }

        @Override
        public void run() {
            // Runs on the background thread. An exception ends that thread and is not passed back
            // to the starter.
            invokeContainerUtilitiesMethod(className, utilMethodName, args);
        }
    }
}
