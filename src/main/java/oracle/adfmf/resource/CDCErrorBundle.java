/*
 * Holds the default texts for the ADF-MF-11xxx message ids, as a ListResourceBundle, covering data
 * control, binding, device, preference and web service errors. Each public constant is an id, and
 * the contents table pairs that id with its text. The {0}, {1}, ... placeholders in a text stand
 * for arguments that the caller passes when it formats the message. A lookup goes from a constant,
 * through ResourceBundle, to the row with that key in contents, so a constant and its row must
 * stay in step.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

/**
 * Loaded by its fully qualified name through ResourceBundle.getBundle; ListResourceBundle builds
 * its key lookup from getContents on first use and throws NullPointerException if any row has a
 * null key or value.
 */
public class CDCErrorBundle extends ListResourceBundle
{
  /**
   * Ids are compile-time String constants, so the compiler copies their values into every class
   * that uses them; changing an id here does not reach those callers until they are recompiled
   * too. Ids rise in declaration order with gaps (11002 and 11003, for example, are not defined
   * here), and each must be unique.
   */
  static final public String ERR_ACTION_ID_NOT_NUMBER       = "ADF-MF-11001";
  static final public String ERR_NO_OPERATION_DELEGATE      = "ADF-MF-11004";
  /**
   * The MSG, ERR and WARN prefixes only name the constant; the bundle stores and returns all of
   * them alike, and any severity comes from the code that logs or throws the text.
   */
  static final public String MSG_PARAMETER_VALUE            = "ADF-MF-11005";
  static final public String ERR_NO_MASTER_ITERATOR         = "ADF-MF-11006";
  /**
   * The operation fills {0} and a count fills {1}: arguments ("save", 2) give "Operation save with
   * 2 parameter(s) cannot be created by this bean object."
   */
  static final public String ERR_CREATE_OPERATION_PARAMS    = "ADF-MF-11007";
  static final public String ERR_CREATE_OPERATION_BEAN      = "ADF-MF-11008";
  /**
   * Three arguments: the iterator binding, its master and a cause; if the text is formatted with
   * java.text.MessageFormat and given fewer arguments, the missing placeholders stay in the output
   * as written, such as "{2}".
   */
  static final public String ERR_GET_ITERATOR_BINDING       = "ADF-MF-11009";
  static final public String ERR_NO_DATA_CONTROL_DEFINITION = "ADF-MF-11010";
  static final public String ERR_DATA_CONTROL_NOT_SUPPORTED = "ADF-MF-11011";
  static final public String ERR_NULL_DATA_PROVIDER         = "ADF-MF-11012";
  static final public String ERR_INVALID_DATA_PROVIDER      = "ADF-MF-11013";
  static final public String ERR_OPERATION_NOT_REGISTERED   = "ADF-MF-11014";
  static final public String ERR_SOAP_PROPERTY_LOAD         = "ADF-MF-11015";
  static final public String ERR_NO_WS_DEFINITION           = "ADF-MF-11016";
  static final public String ERR_OPEN_CONNECTION            = "ADF-MF-11018";
  static final public String ERR_NO_OUTPUT_STREAM           = "ADF-MF-11019";
  /**
   * The text names {1} before {0}, so argument 0 fills the key slot and argument 1 the cached
   * item: arguments ("String", "Date") read "Cannot cache a Date under a String key."
   */
  static final public String ERR_INVALID_CACHE_ENTRY        = "ADF-MF-11021";
  static final public String ERR_CREATE_HTTP_CONNECTION     = "ADF-MF-11023";
  static final public String ERR_NO_HTTP_CONNECTION         = "ADF-MF-11024";
  static final public String ERR_NO_WATCH_CALLBACK          = "ADF-MF-11032";
  static final public String ERR_GET_CURRENT_POSITION       = "ADF-MF-11034";
  static final public String ERR_WATCH_POSITION             = "ADF-MF-11035";
  static final public String ERR_REFRESH_PREFERENCES        = "ADF-MF-11036";
  static final public String ERR_GET_NATIVE_PREFERENCES     = "ADF-MF-11037";
  static final public String ERR_PUT_NATIVE_PREFERENCE      = "ADF-MF-11038";
  static final public String ERR_GET_PREFERENCE             = "ADF-MF-11039";
  static final public String ERR_PUT_PREFERENCE             = "ADF-MF-11040";
  static final public String ERR_NO_PAGE_MAP                = "ADF-MF-11043";
  static final public String ERR_NO_DATA_CONTROL_USAGE      = "ADF-MF-11044";
  static final public String ERR_NO_DATA_CONTROL_CONFIG     = "ADF-MF-11045";
  static final public String ERR_NO_ADAPTER_DATA_CONTROL    = "ADF-MF-11046";
  static final public String ERR_DATA_CONTROL_FACTORY       = "ADF-MF-11047";
  /**
   * Argument 0 is the name of the data control that was created and argument 1 the name that was
   * requested; swapping them turns the message around.
   */
  static final public String ERR_DATA_CONTROL_NAME_MISMATCH = "ADF-MF-11048";
  static final public String ERR_CREATE_DATA_CONTROL        = "ADF-MF-11049";
  static final public String ERR_NULL_CONTACT               = "ADF-MF-11050";
  static final public String ERR_NULL_CONTACT_SEARCH        = "ADF-MF-11051";
  static final public String ERR_NO_DEVICE_MANAGER          = "ADF-MF-11052";
  /**
   * Here, in ERR_UNEXPECTED_HEADER_TYPE and in ERR_INVALID_REST_DEFINITION_ID, argument 0 is what
   * was expected and argument 1 what was found.
   */
  static final public String ERR_UNEXPECTED_ELEMENT_TYPE    = "ADF-MF-11053";
  static final public String ERR_UNEXPECTED_HEADER_TYPE     = "ADF-MF-11054";
  static final public String ERR_REMOVE_CONTACT             = "ADF-MF-11059";
  static final public String ERR_CONTAINER_CALL             = "ADF-MF-11060";
  /**
   * The status and detail sit side by side: arguments (404, "Not Found") give "HTTP response 404:
   * Not Found".
   */
  static final public String ERR_HTTP_RESPONSE              = "ADF-MF-11062";
  static final public String ERR_NO_PAGE_USAGES             = "ADF-MF-11066";
  static final public String ERR_EMPTY_REST_DEFINITION_ID   = "ADF-MF-11067";
  static final public String ERR_INVALID_REST_DEFINITION_ID = "ADF-MF-11068";
  static final public String ERR_CHANNEL_SEND               = "ADF-MF-11071";
  static final public String ERR_CHANNEL_HANDLE             = "ADF-MF-11072";
  static final public String ERR_NOT_ITERATOR_METADATA      = "ADF-MF-11075";
  /**
   * The text says java.lang.Object is used for the variable; the bundle only describes that
   * fallback and does not perform it. {0} is the type and {1} the variable.
   */
  static final public String ERR_VARIABLE_TYPE              = "ADF-MF-11077";
  static final public String ERR_INVOCATION                 = "ADF-MF-11078";
  static final public String ERR_BINDING_NOT_FOUND          = "ADF-MF-11081";
  static final public String WARN_NO_BASIC_AUTH             = "ADF-MF-11085";
  static final public String ERR_KEYS_TO_STRINGS            = "ADF-MF-11089";
  /**
   * The only text with quote characters; these are Java-escaped double quotes that appear as-is,
   * whereas a single quote in any text would start a quoted section under java.text.MessageFormat.
   */
  static final public String ERR_INVALID_RELATIVE_TO        = "ADF-MF-11090";
  static final public String ERR_INVALID_DIRECTORY_TYPE     = "ADF-MF-11091";
  static final public String ERR_NULL_FEATURE_ARG           = "ADF-MF-11092";
  /**
   * The accepted form id=name[,classpath] is spelled out literally; its brackets and comma are
   * plain characters, not placeholders.
   */
  static final public String ERR_INVALID_FEATURE_ARG        = "ADF-MF-11093";
  /**
   * {0} leads the text, so the argument "remove" gives "remove: the key must not be null.";
   * ERR_INVALID_ROW_DATA has the same shape.
   */
  static final public String ERR_NULL_KEY                   = "ADF-MF-11095";
  static final public String ERR_KEY_NOT_FOUND              = "ADF-MF-11096";
  static final public String ERR_INVALID_ROW_DATA           = "ADF-MF-11097";
  static final public String ERR_INVALID_SOAP_VALUE         = "ADF-MF-11099";
  static final public String ERR_NO_DATA_CONTROL_CONFIGS    = "ADF-MF-11105";
  static final public String ERR_NO_INTEGER_ATTRIBUTE       = "ADF-MF-11106";
  static final public String ERR_ENCRYPT_DATABASE           = "ADF-MF-11109";
  static final public String ERR_DECRYPT_DATABASE           = "ADF-MF-11110";
  static final public String ERR_INTROSPECTION              = "ADF-MF-11111";
  static final public String ERR_SET_PROPERTY               = "ADF-MF-11112";
  static final public String ERR_GET_PROPERTY               = "ADF-MF-11113";
  static final public String ERR_NO_ACCESSOR                = "ADF-MF-11114";
  static final public String ERR_NO_BEAN_DEFINITION         = "ADF-MF-11115";
  static final public String ERR_INSTANTIATE                = "ADF-MF-11117";
  static final public String ERR_ARRAY_ATTRIBUTE_NAME       = "ADF-MF-11118";
  static final public String ERR_TOP_LEVEL_ARRAY            = "ADF-MF-11119";
  static final public String ERR_CONTAINER_METHOD           = "ADF-MF-11121";
  static final public String ERR_INVALID_CHANGE_EVENT       = "ADF-MF-11123";
  static final public String ERR_JAVASCRIPT_CALL            = "ADF-MF-11124";
  static final public String ERR_FLUSH_DATA_CHANGES         = "ADF-MF-11125";
  static final public String ERR_NO_TREE_BINDING            = "ADF-MF-11128";
  static final public String ERR_NO_BINDING_CONTAINER       = "ADF-MF-11129";
  static final public String ERR_NO_BINDINGS                = "ADF-MF-11130";
  static final public String ERR_XML_NOT_FOUND              = "ADF-MF-11135";
  static final public String ERR_DEVICE_CONFIG_PROPERTIES   = "ADF-MF-11142";
  static final public String ERR_CLEAR_PASSWORD             = "ADF-MF-11143";
  /**
   * {0} is the feature and {1} what it tried to call, as the text reads them in that order.
   */
  static final public String ERR_ACCESS_VIOLATION           = "ADF-MF-11148";
  static final public String ERR_DISPLAY_FILE               = "ADF-MF-11149";
  /**
   * Here and in ERR_UNHANDLED_ATTRIBUTE the text names {1}, the owner, before {0}: arguments
   * ("rows", "Dept") give "Dept has no definition for child rows."
   */
  static final public String ERR_UNDEFINED_CHILD            = "ADF-MF-11152";
  static final public String ERR_UNHANDLED_ATTRIBUTE        = "ADF-MF-11153";
  static final public String ERR_UNKNOWN_DATA_CONTROL       = "ADF-MF-11155";
  static final public String ERR_INSTANTIATE_INTERFACE      = "ADF-MF-11156";
  static final public String ERR_INSTANTIATE_ACCESS         = "ADF-MF-11157";
  /**
   * The arguments are class, method and count, but the text puts the method first: ("Calc", "add",
   * 2) gives "No method add with 2 argument(s) found in class Calc."
   */
  static final public String ERR_NO_METHOD_FOR_INVOKE         = "ADF-MF-11160";
  static final public String ERR_CONNECTION_NOT_FOUND         = "ADF-MF-11161";
  /**
   * The last id; a new id needs both a constant here and a row at the end of contents, with a
   * comma after the row before it.
   */
  static final public String ERR_ATTRIBUTE_NOT_VALID          = "ADF-MF-11180";


  /**
   * Each row is {key, text}: the constants above in declaration order, plus one leading row whose
   * key matches no constant and whose text is empty. A key with no row makes
   * ResourceBundle.getString throw MissingResourceException, and a key listed twice leaves only
   * one of its texts reachable.
   */
  static final Object[][] contents =
    {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { ERR_ACTION_ID_NOT_NUMBER,
        "Action id {0} is not a number." },
      { ERR_NO_OPERATION_DELEGATE,
        "No custom operation is registered for {0}; {1} is not invoked." },
      { MSG_PARAMETER_VALUE,
        "Method parameter value: {0}" },
      { ERR_NO_MASTER_ITERATOR,
        "The master binding of the accessor iterator has no iterator." },
      { ERR_CREATE_OPERATION_PARAMS,
        "Operation {0} with {1} parameter(s) cannot be created by this bean object." },
      { ERR_CREATE_OPERATION_BEAN,
        "Operation {0} of bean {1} cannot be created by this bean object." },
      { ERR_GET_ITERATOR_BINDING,
        "Cannot get the iterator binding {0} (master {1}): {2}" },
      { ERR_NO_DATA_CONTROL_DEFINITION,
        "No data control definition for bean class {0}." },
      { ERR_DATA_CONTROL_NOT_SUPPORTED,
        "The data control definition for {0} is not supported by this adapter." },
      { ERR_NULL_DATA_PROVIDER,
        "The web service data control was given a null data provider." },
      { ERR_INVALID_DATA_PROVIDER,
        "The web service data control was given a data provider of an unsupported type." },
      { ERR_OPERATION_NOT_REGISTERED,
        "Operation {0} could not be registered." },
      { ERR_SOAP_PROPERTY_LOAD,
        "Cannot load SOAP property {0}: {1}" },
      { ERR_NO_WS_DEFINITION,
        "The web service has no definition for this operation." },
      { ERR_OPEN_CONNECTION,
        "Cannot open a connection for operation {0}: {1}" },
      { ERR_NO_OUTPUT_STREAM,
        "No output stream to send the payload of operation {0}." },
      { ERR_INVALID_CACHE_ENTRY,
        "Cannot cache a {1} under a {0} key." },
      { ERR_CREATE_HTTP_CONNECTION,
        "Cannot create the HTTP connection: {0}" },
      { ERR_NO_HTTP_CONNECTION,
        "No HTTP connection is available." },
      { ERR_NO_WATCH_CALLBACK,
        "No callback is registered for watch id {0}." },
      { ERR_GET_CURRENT_POSITION,
        "Cannot get the current position." },
      { ERR_WATCH_POSITION,
        "Cannot start watching the position." },
      { ERR_REFRESH_PREFERENCES,
        "Cannot refresh the preferences: {0}" },
      { ERR_GET_NATIVE_PREFERENCES,
        "Cannot read the native preferences: {0}" },
      { ERR_PUT_NATIVE_PREFERENCE,
        "Cannot write the native preference: {0}" },
      { ERR_GET_PREFERENCE,
        "Cannot get the preference: {0}" },
      { ERR_PUT_PREFERENCE,
        "Cannot set the preference: {0}" },
      { ERR_NO_PAGE_MAP,
        "No page definition is mapped to page {0}." },
      { ERR_NO_DATA_CONTROL_USAGE,
        "No data control usage {0} in the data bindings." },
      { ERR_NO_DATA_CONTROL_CONFIG,
        "Cannot read the data control configuration for {0}." },
      { ERR_NO_ADAPTER_DATA_CONTROL,
        "No adapter data control definition for {0}." },
      { ERR_DATA_CONTROL_FACTORY,
        "Cannot create the data control factory for {0}." },
      { ERR_DATA_CONTROL_NAME_MISMATCH,
        "Data control {0} was created for the requested name {1}." },
      { ERR_CREATE_DATA_CONTROL,
        "Cannot create data control {0}: {1}" },
      { ERR_NULL_CONTACT,
        "The contact must not be null." },
      { ERR_NULL_CONTACT_SEARCH,
        "The contact fields and filter must not be null." },
      { ERR_NO_DEVICE_MANAGER,
        "No device manager is available." },
      { ERR_UNEXPECTED_ELEMENT_TYPE,
        "Expected an element of {0} type, found {1}." },
      { ERR_UNEXPECTED_HEADER_TYPE,
        "Expected {0}, found {1}." },
      { ERR_REMOVE_CONTACT,
        "Cannot remove the contact: {0}" },
      { ERR_CONTAINER_CALL,
        "The container call failed: {0}" },
      { ERR_HTTP_RESPONSE,
        "HTTP response {0}: {1}" },
      { ERR_NO_PAGE_USAGES,
        "The application has no page usages." },
      { ERR_EMPTY_REST_DEFINITION_ID,
        "The REST definition id must not be empty." },
      { ERR_INVALID_REST_DEFINITION_ID,
        "Expected REST definition {0}, found {1}." },
      { ERR_CHANNEL_SEND,
        "Cannot send on channel {0}: {1}" },
      { ERR_CHANNEL_HANDLE,
        "Cannot handle message {0}." },
      { ERR_NOT_ITERATOR_METADATA,
        "{0} is not iterator metadata." },
      { ERR_VARIABLE_TYPE,
        "Unknown type {0} of variable {1}; java.lang.Object is used." },
      { ERR_INVOCATION,
        "Invocation failed with {0}: {1}" },
      { ERR_BINDING_NOT_FOUND,
        "Binding container {0} has no binding {1}." },
      { WARN_NO_BASIC_AUTH,
        "No basic authentication header for {0}: the user name or password is empty." },
      { ERR_KEYS_TO_STRINGS,
        "Cannot turn the keys of {0} into strings." },
      { ERR_INVALID_RELATIVE_TO,
        "The position must be \"previous\", \"current\" or \"next\"." },
      { ERR_INVALID_DIRECTORY_TYPE,
        "Illegal directory type." },
      { ERR_NULL_FEATURE_ARG,
        "The feature argument must not be null." },
      { ERR_INVALID_FEATURE_ARG,
        "The feature argument must have the form id=name[,classpath]." },
      { ERR_NULL_KEY,
        "{0}: the key must not be null." },
      { ERR_KEY_NOT_FOUND,
        "Key {0} not found in {1}." },
      { ERR_INVALID_ROW_DATA,
        "{0}: the row data must be a Map." },
      { ERR_INVALID_SOAP_VALUE,
        "The SOAP value is of an unsupported type." },
      { ERR_NO_DATA_CONTROL_CONFIGS,
        "No data control configuration to load {0}." },
      { ERR_NO_INTEGER_ATTRIBUTE,
        "No attribute {0}." },
      { ERR_ENCRYPT_DATABASE,
        "Cannot encrypt the database: {0}" },
      { ERR_DECRYPT_DATABASE,
        "Cannot decrypt the database: {0}" },
      { ERR_INTROSPECTION,
        "Cannot introspect {0}." },
      { ERR_SET_PROPERTY,
        "Cannot set {0} as property {1} of {2}." },
      { ERR_GET_PROPERTY,
        "Cannot get property {0} of {1}." },
      { ERR_NO_ACCESSOR,
        "No accessor {0} in bean definition {1}." },
      { ERR_NO_BEAN_DEFINITION,
        "No bean definition {0}." },
      { ERR_INSTANTIATE,
        "Cannot create an instance of {0}." },
      { ERR_ARRAY_ATTRIBUTE_NAME,
        "An array in {0} needs an attribute name." },
      { ERR_TOP_LEVEL_ARRAY,
        "{0} is an array; a single bean is expected." },
      { ERR_CONTAINER_METHOD,
        "The container method {0} failed: {1}" },
      { ERR_INVALID_CHANGE_EVENT,
        "Only property and provider change events can be enqueued." },
      { ERR_JAVASCRIPT_CALL,
        "Cannot call the JavaScript function {0}." },
      { ERR_FLUSH_DATA_CHANGES,
        "Cannot flush the data change events." },
      { ERR_NO_TREE_BINDING,
        "No tree binding {0} in binding container {1}." },
      { ERR_NO_BINDING_CONTAINER,
        "The bindings variable has no binding container." },
      { ERR_NO_BINDINGS,
        "No bindings variable is defined." },
      { ERR_XML_NOT_FOUND,
        "Cannot find {0}." },
      { ERR_DEVICE_CONFIG_PROPERTIES,
        "Cannot get the device configuration properties: {0}" },
      { ERR_CLEAR_PASSWORD,
        "Cannot clear the password of user {0} for {1}." },
      { ERR_ACCESS_VIOLATION,
        "Access violation: feature {0} cannot call {1}." },
      { ERR_DISPLAY_FILE,
        "Cannot display the file: {0}" },
      { ERR_UNDEFINED_CHILD,
        "{1} has no definition for child {0}." },
      { ERR_UNHANDLED_ATTRIBUTE,
        "{1} has attribute {0} of an unsupported type." },
      { ERR_UNKNOWN_DATA_CONTROL,
        "No data control {0}." },
      { ERR_INSTANTIATE_INTERFACE,
        "Cannot create an instance of {0}: not a concrete class." },
      { ERR_INSTANTIATE_ACCESS,
        "Cannot create an instance of {0}: no public constructor." },
      { ERR_NO_METHOD_FOR_INVOKE,
        "No method {1} with {2} argument(s) found in class {0}." },
      { ERR_CONNECTION_NOT_FOUND,
        "Connection {0} not found in {1}." },
      { ERR_ATTRIBUTE_NOT_VALID,
        "The value {0} of attribute {1} of {2} is not valid." }
    };


  /**
   * Returns the shared static array itself rather than a copy, so every instance reads the same
   * rows; ListResourceBundle calls this only when it first builds its lookup, so later writes to
   * the array may not reach a lookup already built.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
