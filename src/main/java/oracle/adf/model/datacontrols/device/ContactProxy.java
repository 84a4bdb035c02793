package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import java.util.StringTokenizer;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.contract.adf.JSONContact;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import org.json.JSONArray;
import org.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Proxy implementation for the ADF Device Contact Framework Interface
 */
public class ContactProxy extends BaseProxy {

    /**
     * These strings name the container JavaScript functions called through the back communication
     * channel. Save uses the create function for both new and existing contacts. A rename here
     * must match the container side.
     */
    private static final String FIND_CONTACTS_METHOD     = "adf.mf.internal.api.findContacts";
    private static final String SAVE_CONTACT_METHOD      = "adf.mf.internal.api.createContact";
    private static final String REMOVE_CONTACT_METHOD      = "adf.mf.internal.api.removeContact";
    
    
    /**
     * Save a contact
     *
     * @param contact The contact to be saved
     *
     * @return the saved Contact object
     */
    private Contact saveContact(Contact contact) {
        // Every failure, including the null-contact AdfException thrown during validation, is
        // rewrapped in a new AdfException.
        try {
            Contact result = null;

            // isValidContactObject throws for a null contact and otherwise always returns true, so
            // the save always runs and result is never returned as null from this branch.
            if (isValidContactObject(contact)) {

                // The ims entries are logged before they are cleared below; that step nulls them
                // on the caller's own Contact, so they are gone after the call.
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                    logImsEntries(contact);
                }

                // The ims entries are not sent to the container.
                contact.setIms(null);

                // Wait for the device to be ready before invoking the back end call.
                Model.waitForDeviceReady();

                // The last argument is the class the container result is converted to.
                Object resultObject = AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_", AdfmfJavaUtilities.getFeatureName(),SAVE_CONTACT_METHOD, new Object[] { contact.toJSON() }, JSONContact.class);
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger,Level.FINEST,ContactProxy.class,"saveContact","After invokeAsyncContainerJavaScriptFunction. JSON result = {0}", new Object[] { resultObject });
                }
                // The result is cast to JSONContact; any other type raises ClassCastException,
                // which the catch turns into AdfException.
                result = new Contact((JSONContact) resultObject);

                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger,Level.FINEST,ContactProxy.class,"saveContact","Returning Contact: {0}", new Object[] { result });
                }

            }
            return result;
        } catch (Exception ex) {
            throw new AdfException(ex);
        }
    }

    /**
     * Create a contact
     *
     * @param contact The contact to be saved
     *
     * @return the saved Contact object
     */
    public Contact createContact(Contact contact) {
        // Create and update differ only in the logged message key; both go through saveContact and
        // the same container function.
        if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
            Trace.log(Utility.FrameworkLogger,Level.INFO,ContactProxy.class,"createContact","oracle.adfmf.resource.CDCInfoBundle","ADF-MF-40017",new Object[]{ contact });
        }
        return saveContact(contact);
    }

    /**
     * Update a contact
     *
     * @param contact The contact to be saved
     *
     * @return the saved contact object
     */
    public Contact updateContact(Contact contact) {
        if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
            Trace.log(Utility.FrameworkLogger,Level.INFO,ContactProxy.class,"updateContact","oracle.adfmf.resource.CDCInfoBundle","ADF-MF-40015",new Object[]{ contact });
        }
        return saveContact(contact);
    }

    /**
     * This method searches the contacts database for one or more of the contacts that match the specified search pattern.
     *
     * @param fields required: The fields to be searched on, as a comma delimited string. An empty string can be used to
     *               specify that ALL of the available fields should be searched.
     * @param filter required: The filter pattern to find one or more contacts.
     * @param multiple requred: If true allows multiple records to be returned.
     *
     * @return An array of Contact objects that match the search pattern.
     */
    public Contact[] findContacts(String fields, String filter, boolean multiple) {
        // Both the null-argument AdfException and any later failure are rewrapped by the catch.
        try {
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO,ContactProxy.class,"findContacts","oracle.adfmf.resource.CDCInfoBundle","ADF-MF-40016",new Object[]{ fields, filter, Boolean.valueOf(multiple) });
            }
            // Null is rejected, but an empty fields string is allowed and means all fields.
            if ((null == fields) || (null == filter)) {
                throw new AdfException("ERROR","oracle.adfmf.resource.CDCErrorBundle","ADF-MF-11051",null);
            }
            boolean hasDisplayName = false;
            JSONArray fieldArray = new JSONArray();
            // Examples: "" gives ["", "displayName"]; "name, phoneNumbers" gives ["name",
            // "phoneNumbers", "displayName"]; "*" gives ["*"]. StringTokenizer skips empty tokens,
            // so "a,,b" yields only a and b.
            if (fields.length() == 0) {
                // add empty entry for all fields
                fieldArray.put("");
            } else {
                StringTokenizer st = new StringTokenizer(fields, ",");
                String nextField;
                while (st.hasMoreTokens()) {
                    nextField = st.nextToken().trim();
                    if (nextField.equals("displayName") || nextField.equals("*")) {
                        hasDisplayName = true;
                    }
                    fieldArray.put(nextField);
                }
            }
            // displayName is always requested unless it was listed explicitly or "*" was given.
            if (!hasDisplayName) {
                // add display name
                fieldArray.put("displayName");
            }
            // package the query parameters into a single JSON Object that can be passed to the client
            JSONObject queryParms = new JSONObject();
            queryParms.put("filter", filter);
            queryParms.put("multiple",multiple);

            // Wait for the device to be ready before invoking the back end call.
            Model.waitForDeviceReady();

            // The expected class is the JSONContact array, named in JVM binary array form.
            Object resultObject = AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_", AdfmfJavaUtilities.getFeatureName(),FIND_CONTACTS_METHOD, new Object[] { fieldArray, queryParms }, JSONContact[].class);
            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger,Level.FINEST,ContactProxy.class,"findContacts","After invokeAsyncContainerJavaScriptFunction. JSON result = {0}", new Object[] { resultObject });
            }
            // The result must be a JSONContact array. Any other value, including null, ends in the
            // catch below as an AdfException.
            JSONContact[] jsonContactResults = (JSONContact[]) resultObject;
            int resultLength = jsonContactResults.length;
            Contact[] result = new Contact[resultLength];
            for (int i =0; i < resultLength; i++) {
                result[i] = new Contact(jsonContactResults[i]);
            }
            return result;
        } catch (Exception ex) {
            throw new AdfException(ex);
        }
    }


    /**
     * The container's result is only logged, never checked. A null contact also reaches the SEVERE
     * log before being rethrown.
     */
    public void removeContact(Contact contact) {
        try {
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO,ContactProxy.class,"removeContact","oracle.adfmf.resource.CDCInfoBundle","ADF-MF-40018",new Object[]{ contact });
            }
            
            if (isValidContactObject(contact)) {

                // Wait for the device to be ready before invoking the back end call.
                Model.waitForDeviceReady();

                Object resultObject = AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_", AdfmfJavaUtilities.getFeatureName(),REMOVE_CONTACT_METHOD, new Object[] { contact.toJSON() }, JSONContact.class);
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger,Level.FINEST,ContactProxy.class,"removeContact","After invokeAsyncContainerJavaScriptFunction. JSON result = {0}", new Object[] { resultObject });
                }                
            }
        } catch (Exception ex) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger,Level.SEVERE,ContactProxy.class,"removeContact","oracle.adfmf.resource.CDCErrorBundle","ADF-MF-11059",new Object[]{ ex });
            }
            throw new AdfException(ex);
        }
    }

    /**
     * A null contact is reported by throwing ADF-MF-11050 rather than by returning false.
     */
    private boolean isValidContactObject(Contact contact) throws AdfException {
        boolean result = true;
        if (null == contact) {
            throw new AdfException("ERROR","oracle.adfmf.resource.CDCErrorBundle","ADF-MF-11050",null);
        }
        return result;
    }

    /**
     * Builds one WARNING line such as "a(type - x), null, b(type - y)". A null field is written as
     * "null" so positions stay aligned. Nothing is logged for a null or empty array.
     */
    private void logImsEntries(Contact contact) {
        ContactField[] ims = contact.getIms();
        if (null != ims) {
            String value = null;
            String type = null;
            String textEntry = null;
            String logMsg = "";
            for (int i = 0; i < ims.length; i++) {
                if (i > 0) {
                    logMsg = logMsg + ", ";
                }
                ContactField nextField = ims[i];
                if (null != nextField) {
                    value = nextField.getValue();
                    type = nextField.getType();
                    textEntry = value + "(type - " + type + ")";
                    logMsg = logMsg + textEntry;
                }
                else {
                    logMsg = logMsg + "null";
                }

            }
            if (ims.length > 0) {
                Trace.log(Utility.FrameworkLogger,Level.WARNING,ContactProxy.class,"saveContact","oracle.adfmf.resource.CDCInfoBundle","ADF-MF-40019",new Object[]{ logMsg });
            }
        }
    }
}
