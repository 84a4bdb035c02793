/*
 * Maps the Java-side message ids to English message patterns for contact, location, device, REST
 * and HTTP, channel, feature-context and data-control events. Callers look a pattern up by one of
 * the public id constants. ListResourceBundle calls getContents, builds its lookup map from the
 * rows and answers each key from that map. The patterns use MessageFormat syntax, so {n} stands
 * for the n-th formatting argument. Every id constant needs a matching row, because
 * ResourceBundle.getString throws MissingResourceException for a key that neither this bundle nor
 * a parent holds.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

/**
 * Public, with only the implicit no-argument constructor, which ResourceBundle.getBundle needs to
 * create the bundle from its class name; the base name to pass is this class's full name.
 */
public class CDCInfoBundle extends ListResourceBundle
{
  /**
   * Each id is a compile-time constant, so the compiler copies its text into every class that uses
   * it, and changing an id means recompiling those classes too. Ids must also be unique across the
   * table, since a second row with the same key replaces the first in the lookup map.
   */
  static final public String MSG_REST_CONNECTION            = "ADF-MF-40010";
  /**
   * Its pattern formats the status with {0,number,#}: the integer 404 gives "HTTP response status:
   * 404", and 1000 gives "1000", without the grouping separator a plain {0} number would get in a
   * US locale.
   */
  static final public String MSG_REST_STATUS                = "ADF-MF-40011";
  static final public String MSG_UPDATE_CONTACT             = "ADF-MF-40015";
  static final public String MSG_FIND_CONTACTS              = "ADF-MF-40016";
  static final public String MSG_CREATE_CONTACT             = "ADF-MF-40017";
  static final public String MSG_REMOVE_CONTACT             = "ADF-MF-40018";
  static final public String WARN_CONTACT_IMS               = "ADF-MF-40019";
  static final public String MSG_GET_DEVICE_PROPERTIES      = "ADF-MF-40020";
  /**
   * Arguments follow the placeholder order: maximum age, timeout, high accuracy. Formatting with
   * only two arguments leaves the literal text "{2}" in the message, as MessageFormat does for any
   * index past the end of the argument array.
   */
  static final public String MSG_GET_CURRENT_POSITION       = "ADF-MF-40021";
  /**
   * Takes five arguments, {0} to {4}, with the watch id fourth and the callback fifth; passing
   * them in another order still formats, but puts the values under the wrong labels.
   */
  static final public String MSG_WATCH_POSITION             = "ADF-MF-40022";
  static final public String MSG_LOCATION_UPDATE            = "ADF-MF-40023";
  static final public String WARN_IMMUTABLE_ENTRY           = "ADF-MF-40024";
  static final public String WARN_HTTP_CONNECT              = "ADF-MF-40025";
  static final public String WARN_NO_PREFERENCE             = "ADF-MF-40026";
  static final public String MSG_JAVA_BEAN_OBJECT           = "ADF-MF-40028";
  static final public String MSG_REGISTER_OPERATIONS        = "ADF-MF-40029";
  static final public String MSG_STARTING                   = "ADF-MF-40039";
  static final public String MSG_CHANNEL_OPENED             = "ADF-MF-40044";
  static final public String WARN_NO_BINDING_FACTORY        = "ADF-MF-40046";
  static final public String WARN_NOT_GENERIC_TYPE          = "ADF-MF-40047";
  /**
   * Two arguments: first the key that was not found, then where it was looked for.
   */
  static final public String WARN_SCOPE_KEY                 = "ADF-MF-40050";
  static final public String WARN_FEATURE_ARG               = "ADF-MF-40051";
  static final public String WARN_LOAD                      = "ADF-MF-40052";
  static final public String WARN_NO_APPLICATION_DESCRIPTOR = "ADF-MF-40053";
  /**
   * The pattern has no placeholder, so MessageFormat ignores any arguments passed with it; showing
   * a cause would need a {0} in the text.
   */
  static final public String WARN_APPLICATION_INIT          = "ADF-MF-40054";
  static final public String WARN_NO_FEATURE_DESCRIPTOR     = "ADF-MF-40055";
  static final public String WARN_FEATURE_INIT              = "ADF-MF-40056";
  static final public String WARN_CLASS_LOADER              = "ADF-MF-40057";
  static final public String WARN_NO_DATA_BINDING_REGISTRY  = "ADF-MF-40058";
  static final public String WARN_NO_DATA_CONTROL_REGISTRY  = "ADF-MF-40059";
  static final public String WARN_UNKNOWN_RESPONSE          = "ADF-MF-40061";
  /**
   * Four arguments. Numbers without a format type go through the locale's NumberFormat, and other
   * objects through toString. Channel "c", attempt 2, maximum 3 and an exception e give "Cannot
   * open channel c (attempt 2 of 3): " followed by e.toString().
   */
  static final public String WARN_CHANNEL_RETRY             = "ADF-MF-40062";
  static final public String WARN_NO_CHANNEL                = "ADF-MF-40063";
  static final public String MSG_NO_KEY_ATTRIBUTE           = "ADF-MF-40064";
  /**
   * Three arguments in the order set size, start index, row count: 25, 50 and 60 give "No next set
   * of 25 rows after index 50 of 60 rows."
   */
  static final public String WARN_NO_NEXT_SET               = "ADF-MF-40065";
  static final public String WARN_CHANGE_SOURCE             = "ADF-MF-40067";
  static final public String WARN_PROVIDER_CHANGE           = "ADF-MF-40068";
  static final public String MSG_JAVA_FRAMEWORK             = "ADF-MF-40069";
  /**
   * The integer 3 gives "Starting 3 feature(s)."; 1000 would print with the locale's grouping
   * separator, because the placeholder has no #-pattern.
   */
  static final public String MSG_FEATURE_COUNT              = "ADF-MF-40070";
  static final public String MSG_NO_FEATURES                = "ADF-MF-40071";
  static final public String WARN_NO_BINDING_CONTEXT        = "ADF-MF-40072";
  static final public String WARN_NO_DATA_CONTROL           = "ADF-MF-40073";
  static final public String WARN_OPERATION_NOT_INVOKED     = "ADF-MF-40074";
  static final public String WARN_DIRTY_CHANGE              = "ADF-MF-40115";
  static final public String MSG_FEATURE_CONTEXT            = "ADF-MF-40117";
  static final public String WARN_NO_VARIABLES              = "ADF-MF-40118";
  static final public String WARN_RESULT_NOT_SET            = "ADF-MF-40119";
  static final public String WARN_CREATE_ROW                = "ADF-MF-40120";
  static final public String WARN_INSERT_ROW                = "ADF-MF-40121";
  static final public String WARN_REMOVE_ROW                = "ADF-MF-40122";
  static final public String MSG_NO_ROWS                    = "ADF-MF-40123";
  static final public String WARN_NO_METHOD_ACTION          = "ADF-MF-40124";
  static final public String MSG_TIME_ZONE                  = "ADF-MF-40125";
  static final public String WARN_NOT_BACKGROUND_THREAD     = "ADF-MF-40126";
  static final public String WARN_LOAD_LIBRARY              = "ADF-MF-40127";
  static final public String WARN_TIME_ZONE                 = "ADF-MF-40128";
  /**
   * Two arguments, user then target: "u" and "k" give "Password of user u for k cleared."; the
   * pattern has no placeholder for the password itself.
   */
  static final public String MSG_PASSWORD_CLEARED           = "ADF-MF-40130";
  static final public String MSG_DISPLAY_FILE               = "ADF-MF-40131";
  /**
   * Its id is out of numeric order with its neighbours. That is harmless, since keys are matched
   * by value in a hash map, so the order of neither constants nor rows affects lookups. It takes
   * seven arguments, {0} to {6}: quality, destinationType, sourceType, allowEdit, encodingType,
   * targetWidth, targetHeight.
   */
  static final public String MSG_GET_PICTURE_INVOKED          = "ADF-MF-40190";
  /**
   * The HTTP status ids have one id per listed code, with patterns that take no arguments. Only
   * the listed codes have an id, so 306, or any 1xx code other than 101, has no message here.
   */
  static final public String MSG_HTTP_STATUS_101             = "ADF-MF-40075";
  static final public String MSG_HTTP_STATUS_200             = "ADF-MF-40076";
  static final public String MSG_HTTP_STATUS_201             = "ADF-MF-40077";
  static final public String MSG_HTTP_STATUS_202             = "ADF-MF-40078";
  static final public String MSG_HTTP_STATUS_203             = "ADF-MF-40079";
  static final public String MSG_HTTP_STATUS_204             = "ADF-MF-40080";
  static final public String MSG_HTTP_STATUS_205             = "ADF-MF-40081";
  static final public String MSG_HTTP_STATUS_206             = "ADF-MF-40082";
  static final public String MSG_HTTP_STATUS_300             = "ADF-MF-40083";
  static final public String MSG_HTTP_STATUS_301             = "ADF-MF-40084";
  static final public String MSG_HTTP_STATUS_302             = "ADF-MF-40085";
  static final public String MSG_HTTP_STATUS_303             = "ADF-MF-40086";
  static final public String MSG_HTTP_STATUS_304             = "ADF-MF-40087";
  static final public String MSG_HTTP_STATUS_305             = "ADF-MF-40088";
  static final public String MSG_HTTP_STATUS_307             = "ADF-MF-40089";
  static final public String MSG_HTTP_STATUS_400             = "ADF-MF-40090";
  static final public String MSG_HTTP_STATUS_401             = "ADF-MF-40091";
  static final public String MSG_HTTP_STATUS_402             = "ADF-MF-40092";
  static final public String MSG_HTTP_STATUS_403             = "ADF-MF-40093";
  static final public String MSG_HTTP_STATUS_404             = "ADF-MF-40094";
  static final public String MSG_HTTP_STATUS_405             = "ADF-MF-40095";
  static final public String MSG_HTTP_STATUS_406             = "ADF-MF-40096";
  static final public String MSG_HTTP_STATUS_407             = "ADF-MF-40097";
  static final public String MSG_HTTP_STATUS_408             = "ADF-MF-40098";
  static final public String MSG_HTTP_STATUS_409             = "ADF-MF-40099";
  static final public String MSG_HTTP_STATUS_410             = "ADF-MF-40100";
  static final public String MSG_HTTP_STATUS_411             = "ADF-MF-40101";
  static final public String MSG_HTTP_STATUS_412             = "ADF-MF-40102";
  static final public String MSG_HTTP_STATUS_413             = "ADF-MF-40103";
  static final public String MSG_HTTP_STATUS_414             = "ADF-MF-40104";
  static final public String MSG_HTTP_STATUS_415             = "ADF-MF-40105";
  static final public String MSG_HTTP_STATUS_416             = "ADF-MF-40106";
  static final public String MSG_HTTP_STATUS_417             = "ADF-MF-40107";
  static final public String MSG_HTTP_STATUS_500             = "ADF-MF-40108";
  static final public String MSG_HTTP_STATUS_501             = "ADF-MF-40109";
  static final public String MSG_HTTP_STATUS_502             = "ADF-MF-40110";
  static final public String MSG_HTTP_STATUS_503             = "ADF-MF-40111";
  static final public String MSG_HTTP_STATUS_504             = "ADF-MF-40112";
  /**
   * Last id of the HTTP block. A new id added anywhere above also needs its own row in contents,
   * because nothing builds the table from these constants.
   */
  static final public String MSG_HTTP_STATUS_505             = "ADF-MF-40113";


  /**
   * Rows of two entries, key then pattern. ListResourceBundle reads the table on the first lookup
   * and puts each row into a hash map, throwing NullPointerException for a null key or value. The
   * first row is keyed by a class name instead of a message id, and getKeys returns it like any
   * other row. The table is package-private, so classes in this package can read the rows
   * directly.
   */
  static final Object[][] contents =
    {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { MSG_REST_CONNECTION,
        "Connecting for operation {0} with action {1}." },
      { MSG_REST_STATUS,
        "HTTP response status: {0,number,#}" },
      { MSG_UPDATE_CONTACT,
        "Updating contact {0}." },
      { MSG_FIND_CONTACTS,
        "Finding contacts: fields {0}, filter {1}, multiple {2}." },
      { MSG_CREATE_CONTACT,
        "Creating contact {0}." },
      { MSG_REMOVE_CONTACT,
        "Removing contact {0}." },
      { WARN_CONTACT_IMS,
        "Instant messaging fields of the contact: {0}" },
      { MSG_GET_DEVICE_PROPERTIES,
        "Getting the device properties." },
      { MSG_GET_CURRENT_POSITION,
        "Getting the current position: maximum age {0}, timeout {1}, high accuracy {2}." },
      { MSG_WATCH_POSITION,
        "Watching the position: maximum age {0}, timeout {1}, high accuracy {2}, watch id {3}, callback {4}." },
      { MSG_LOCATION_UPDATE,
        "Location {0} for watch id {1}." },
      { WARN_IMMUTABLE_ENTRY,
        "The cache entry {0} is already set and is not replaced." },
      { WARN_HTTP_CONNECT,
        "HTTP connect failed: {0}" },
      { WARN_NO_PREFERENCE,
        "No preference {0}." },
      { MSG_JAVA_BEAN_OBJECT,
        "Created Java bean object {0}." },
      { MSG_REGISTER_OPERATIONS,
        "Registering operations of {0}: {1}." },
      { MSG_STARTING,
        "Starting the feature contexts." },
      { MSG_CHANNEL_OPENED,
        "Channel {0} opened." },
      { WARN_NO_BINDING_FACTORY,
        "No binding factory for {0}." },
      { WARN_NOT_GENERIC_TYPE,
        "The data provider is not a generic type; only the root attributes are read." },
      { WARN_SCOPE_KEY,
        "Cannot find {0} in {1}." },
      { WARN_FEATURE_ARG,
        "Bad feature argument {0}; skipped." },
      { WARN_LOAD,
        "Cannot load {0}." },
      { WARN_NO_APPLICATION_DESCRIPTOR,
        "No application descriptor {0}." },
      { WARN_APPLICATION_INIT,
        "Cannot read the application descriptor." },
      { WARN_NO_FEATURE_DESCRIPTOR,
        "No feature descriptor {0}." },
      { WARN_FEATURE_INIT,
        "Cannot initialize the feature bindings." },
      { WARN_CLASS_LOADER,
        "Cannot set the feature class loader: {0}" },
      { WARN_NO_DATA_BINDING_REGISTRY,
        "No DataBindingRegistry in the descriptor." },
      { WARN_NO_DATA_CONTROL_REGISTRY,
        "No DataControlRegistry in the descriptor." },
      { WARN_UNKNOWN_RESPONSE,
        "No request waits for response {0}." },
      { WARN_CHANNEL_RETRY,
        "Cannot open channel {0} (attempt {1} of {2}): {3}" },
      { WARN_NO_CHANNEL,
        "Channel {0} is not available." },
      { MSG_NO_KEY_ATTRIBUTE,
        "The provider has no key attribute; row indexes are used as keys." },
      { WARN_NO_NEXT_SET,
        "No next set of {0} rows after index {1} of {2} rows." },
      { WARN_CHANGE_SOURCE,
        "The source of the change event is not in the collection." },
      { WARN_PROVIDER_CHANGE,
        "Cannot propagate the provider change: {0}" },
      { MSG_JAVA_FRAMEWORK,
        "Java framework started." },
      { MSG_FEATURE_COUNT,
        "Starting {0} feature(s)." },
      { MSG_NO_FEATURES,
        "No features given; no feature context is started." },
      { WARN_NO_BINDING_CONTEXT,
        "No binding context for {0}." },
      { WARN_NO_DATA_CONTROL,
        "No data control {0}." },
      { WARN_OPERATION_NOT_INVOKED,
        "Data control {0} did not invoke {1}." },
      { WARN_DIRTY_CHANGE,
        "Two changes with the same time stamp have different values; marked dirty." },
      { MSG_FEATURE_CONTEXT,
        "Created feature context {0} for feature {1}." },
      { WARN_NO_VARIABLES,
        "Binding container {0} has no variables iterator." },
      { WARN_RESULT_NOT_SET,
        "Result variable {0} of binding container {1} is not set." },
      { WARN_CREATE_ROW,
        "Data control {0} could not create a row." },
      { WARN_INSERT_ROW,
        "Data control {0} did not insert the row." },
      { WARN_REMOVE_ROW,
        "Data control {0} did not remove the row." },
      { MSG_NO_ROWS,
        "Data control {0} has no rows to remove." },
      { WARN_NO_METHOD_ACTION,
        "No method action for iterator {0}." },
      { MSG_TIME_ZONE,
        "Time zone: {0}" },
      { WARN_NOT_BACKGROUND_THREAD,
        "Data change events are only sent from the background thread." },
      { WARN_LOAD_LIBRARY,
        "Cannot load the channel library: {0}" },
      { WARN_TIME_ZONE,
        "Cannot set the time zone {0}: {1}" },
      { MSG_PASSWORD_CLEARED,
        "Password of user {0} for {1} cleared." },
      { MSG_DISPLAY_FILE,
        "Displaying file {0} ({1})." },
      { MSG_GET_PICTURE_INVOKED,
        "getPicture called with quality {0}, destinationType {1}, sourceType {2}, allowEdit {3}, encodingType {4}, targetWidth {5}, targetHeight {6}" },
      { MSG_HTTP_STATUS_101,
        "HTTP status code 101 - Switching Protocols" },
      { MSG_HTTP_STATUS_200,
        "HTTP status code 200 - OK" },
      { MSG_HTTP_STATUS_201,
        "HTTP status code 201 - Created" },
      { MSG_HTTP_STATUS_202,
        "HTTP status code 202 - Accepted" },
      { MSG_HTTP_STATUS_203,
        "HTTP status code 203 - Non-Authoritative Information" },
      { MSG_HTTP_STATUS_204,
        "HTTP status code 204 - No Content" },
      { MSG_HTTP_STATUS_205,
        "HTTP status code 205 - Reset Content" },
      { MSG_HTTP_STATUS_206,
        "HTTP status code 206 - Partial Content" },
      { MSG_HTTP_STATUS_300,
        "HTTP status code 300 - Multiple Choices" },
      { MSG_HTTP_STATUS_301,
        "HTTP status code 301 - Moved Permanently" },
      { MSG_HTTP_STATUS_302,
        "HTTP status code 302 - Found" },
      { MSG_HTTP_STATUS_303,
        "HTTP status code 303 - See Other" },
      { MSG_HTTP_STATUS_304,
        "HTTP status code 304 - Not Modified" },
      { MSG_HTTP_STATUS_305,
        "HTTP status code 305 - Use Proxy" },
      { MSG_HTTP_STATUS_307,
        "HTTP status code 307 - Temporary Redirect" },
      { MSG_HTTP_STATUS_400,
        "HTTP status code 400 - Bad Request" },
      { MSG_HTTP_STATUS_401,
        "HTTP status code 401 - Unauthorized" },
      { MSG_HTTP_STATUS_402,
        "HTTP status code 402 - Payment Required" },
      { MSG_HTTP_STATUS_403,
        "HTTP status code 403 - Forbidden" },
      { MSG_HTTP_STATUS_404,
        "HTTP status code 404 - Not Found" },
      { MSG_HTTP_STATUS_405,
        "HTTP status code 405 - Method Not Allowed" },
      { MSG_HTTP_STATUS_406,
        "HTTP status code 406 - Not Acceptable" },
      { MSG_HTTP_STATUS_407,
        "HTTP status code 407 - Proxy Authentication Required" },
      { MSG_HTTP_STATUS_408,
        "HTTP status code 408 - Request Timeout" },
      { MSG_HTTP_STATUS_409,
        "HTTP status code 409 - Conflict" },
      { MSG_HTTP_STATUS_410,
        "HTTP status code 410 - Gone" },
      { MSG_HTTP_STATUS_411,
        "HTTP status code 411 - Length Required" },
      { MSG_HTTP_STATUS_412,
        "HTTP status code 412 - Precondition Failed" },
      { MSG_HTTP_STATUS_413,
        "HTTP status code 413 - Request Entity Too Large" },
      { MSG_HTTP_STATUS_414,
        "HTTP status code 414 - Request-URI Too Long" },
      { MSG_HTTP_STATUS_415,
        "HTTP status code 415 - Unsupported Media Type" },
      { MSG_HTTP_STATUS_416,
        "HTTP status code 416 - Requested Range Not Satisfiable" },
      { MSG_HTTP_STATUS_417,
        "HTTP status code 417 - Expectation Failed" },
      { MSG_HTTP_STATUS_500,
        "HTTP status code 500 - Internal Server Error" },
      { MSG_HTTP_STATUS_501,
        "HTTP status code 501 - Not Implemented" },
      { MSG_HTTP_STATUS_502,
        "HTTP status code 502 - Bad Gateway" },
      { MSG_HTTP_STATUS_503,
        "HTTP status code 503 - Service Unavailable" },
      { MSG_HTTP_STATUS_504,
        "HTTP status code 504 - Gateway Timeout" },
      { MSG_HTTP_STATUS_505,
        "HTTP status code 505 - HTTP Version Not Supported" }
    };


  /**
   * ListResourceBundle calls this when it first needs an instance's lookup map.
   */
  protected Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so every instance reads the same rows.
    // The map is built only once per instance, so an edit to a row after the first lookup does not
    // reach an instance that has already loaded.
    return contents;
  }
}
