/*
 * Supplies the Polish ("pl") texts of the ADF-MF runtime messages as a ListResourceBundle, which
 * ResourceBundle lookups for that locale find by the class's _pl suffix. Each public constant
 * names a message id, and every one of those ids is a key in the contents table, where it maps to
 * a text pattern whose {n} markers take positional arguments. getContents hands the table to
 * ListResourceBundle, which reads it on the first lookup and answers later getString or getObject
 * calls from its own map. A key not found here is looked up in the parent bundle that
 * ResourceBundle links, and MissingResourceException is thrown if no bundle in the chain has it.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

/**
 * Keeps no instance state of its own; everything it serves comes from the static contents table,
 * so every instance returns the same texts.
 */
public class CDCInfoBundle_pl extends ListResourceBundle {
  /**
   * Keys a pattern with three placeholders, {0}, {1} and {2}, appearing in that order, so a caller
   * formatting it needs three arguments.
   */
  public static final String MSG_NEXTSET_OUTOFBOUNDS =
    "ADF-MF-40064";

  /**
   * Keys a pattern with a single placeholder, {0}, followed by fixed text.
   */
  public static final String MSG_PROBLEM_FEATURE_ARG =
    "ADF-MF-40050";

  /**
   * Keys a pattern with two placeholders, {0} and {1}, written with a slash between them.
   */
  public static final String MSG_START_LISTEN_ON_CHANNEL =
    "ADF-MF-40040";

  /**
   * Keys a pattern whose only placeholder, {0}, comes at the end of the text.
   */
  public static final String MSG_FOUND_BINDINGCONTAINER =
    "ADF-MF-40037";

  /**
   * Keys a pattern with one placeholder, {0}, in its first sentence; the second sentence is fixed
   * text.
   */
  public static final String MSG_FAILED_LOCATE_PAGEDEF_FOR_PATH =
    "ADF-MF-40009";

  /**
   * Keys a pattern that opens with {0}, its only placeholder, followed by a fixed suffix.
   */
  public static final String MSG_CREATING_JAVABEANOBJECT =
    "ADF-MF-40027";

  /**
   * Keys a text naming status 302 with no placeholders; it ends in a trailing space, which
   * getString returns as part of the value.
   */
  public static final String MSG_HTTP_STATUS_CODE_302_FOUND =
    "ADF-MF-40085";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String WARN_EXCEPTION_IN_SYSTEM_LOADLIB =
    "ADF-MF-40125";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_UNRECOGNIZED_BINDING_TYPE =
    "ADF-MF-40045";

  /**
   * Keys a fixed text with no placeholders, so any arguments passed have nothing to fill.
   */
  public static final String MSG_FEATURE_CNTXT_MGR_NOT_STARTED =
    "ADF-MF-40070";

  /**
   * Keys a text naming status 500; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_500_INTERNAL_SERV_ERROR =
    "ADF-MF-40108";

  /**
   * Keys a pattern with one placeholder, {0}; the id held by
   * MSG_CANNOT_LOAD_FEATURE_LEVEL_BINDING_INFO2 keys a text with none.
   */
  public static final String MSG_CANNOT_LOAD_FEATURE_LEVEL_BINDING_INFO =
    "ADF-MF-40054";

  /**
   * Keys a short fixed text with no placeholders.
   */
  public static final String MSG_ATTEMPT_CLEARCONTEXT =
    "ADF-MF-40033";

  /**
   * Keys a text naming status 300; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_300_MULTIPLE_CHOICES =
    "ADF-MF-40083";

  /**
   * Keys a text naming status 307; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_307_TEMP_REDIRECT =
    "ADF-MF-40089";

  /**
   * Keys a pattern with three placeholders, {0}, {1} and {2}, separated by semicolons in the text.
   */
  public static final String MSG_REGISTERED_BEAN_DEF =
    "ADF-MF-40026";

  /**
   * Keys a text naming status 303; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_303_SEE_OTHER =
    "ADF-MF-40086";

  /**
   * Keys a text naming status 409; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_409_CONFLICT =
    "ADF-MF-40099";

  /**
   * Keys a pattern with two placeholders, {0} then {1}.
   */
  public static final String MSG_DDC_INVOKING_POSITION_CALLBACK =
    "ADF-MF-40022";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_EVAL_METHOD_PARAM =
    "ADF-MF-40003";

  /**
   * Keys a pattern with one placeholder, {0}, near its start.
   */
  public static final String MSG_APPSCOPE_VARIABLE_WITH_NO_PCL =
    "ADF-MF-40115";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_OBTAIN_FEATURECONTEXT =
    "ADF-MF-40041";

  /**
   * Keys a pattern with one placeholder, {0}, in the middle of the text.
   */
  public static final String MSG_ATTEMPTING_TO_OVERRIDE_KEY_IN_IMMUTABLE_CACHE =
    "ADF-MF-40023";

  /**
   * Keys a pattern with one placeholder, {0}, which follows the word DataControl in the text.
   */
  public static final String MSG_DATACONTROL_CANNOT_CREATE_PROVIDER =
    "ADF-MF-40119";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_DDC_GET_DEVICE_PROPS_INVOKED =
    "ADF-MF-40019";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_CANNOT_LOAD_APP_LEVEL_BINDING_INFO =
    "ADF-MF-40053";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_NO_VARIABLEITER_DECLARED =
    "ADF-MF-40117";

  /**
   * Keys a pattern with two placeholders, {0} and {1}, separated by a semicolon.
   */
  public static final String MSG_DDC_DISPLAY_FILE_INVOKED =
    "ADF-MF-40128";

  /**
   * Keys a pattern with one placeholder, {0}, followed by two further sentences of fixed text.
   */
  public static final String MSG_UNSUPPORTED_MULTIPLE_ATTRIBUTES =
    "ADF-MF-40044";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_ERROR_SETTING_FEATURE_CLASSLOADER =
    "ADF-MF-40056";

  /**
   * Keys a pattern whose only placeholder, {0}, sits inside square brackets at the start.
   */
  public static final String MSG_ADFCHANNEL_CREATED =
    "ADF-MF-40043";

  /**
   * Keys a text naming status 304; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_304_NOT_MODIFIED =
    "ADF-MF-40087";

  /**
   * Keys a pattern with two placeholders, {0} then {1}, separated by a comma.
   */
  public static final String MSG_CREATING_FC =
    "ADF-MF-40116";

  /**
   * Keys a pattern whose only placeholder, {0}, is wrapped in double quotes in the text.
   */
  public static final String INFO_PROCESSING_COMPLETE =
    "ADF-MF-40126";

  /**
   * Keys a text naming status 404; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_404_NOT_FOUND =
    "ADF-MF-40094";

  /**
   * Keys a pattern with one placeholder, {0}, before the closing period.
   */
  public static final String MSG_SETCONTEXT =
    "ADF-MF-40036";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_UNSOLICITED_RESPONSE =
    "ADF-MF-40060";

  /**
   * Keys a text naming status 403; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_403_FORBIDDEN =
    "ADF-MF-40093";

  /**
   * Keys a text naming status 413; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_413_REQUEST_ENTITY_TOO_LARGE =
    "ADF-MF-40103";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_APP_HAS_NUM_FEATURES =
    "ADF-MF-40069";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_DDC_REMOVE_CONTACT_INVOKED =
    "ADF-MF-40018";

  /**
   * Keys a text naming status 204; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_204_NO_CONTENT =
    "ADF-MF-40080";

  /**
   * Keys a pattern with three placeholders, {0}, {1} and {2}, each after a name and an equals
   * sign.
   */
  public static final String MSG_DDC_GET_CURRENT_POS_INVOKED =
    "ADF-MF-40020";

  /**
   * Keys a text naming status 417; it has no placeholders and ends in a trailing space that is
   * returned with the value.
   */
  public static final String MSG_HTTP_STATUS_CODE_417_EXPECTATION_FAILED =
    "ADF-MF-40107";

  /**
   * Keys a text naming status 505; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_505_HTTP_VER_NOT_SUPPORTED =
    "ADF-MF-40113";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_INVALID_ACTION_VALUE =
    "ADF-MF-40000";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_INIT_ADFMF_FRAMEWORK =
    "ADF-MF-40038";

  /**
   * Keys a text naming status 200; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_200_OK =
    "ADF-MF-40076";

  /**
   * Keys the pattern with the most placeholders in this table, seven, {0} through {6}; for
   * example, with arguments 50, 1, 1, false, 0, 100, 200 the first fills quality={0} and the last
   * fills targetHeight={6}.
   */
  public static final String MSG_DDC_CAMERA_INVOKED =
    "ADF-MF-40014";

  /**
   * Keys a pattern with two placeholders, {0} then {1}.
   */
  public static final String MSG_DC_METHOD_NOT_EXECUTED =
    "ADF-MF-40073";

  /**
   * Keys a text naming status 205; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_205_RESET_CONTENT =
    "ADF-MF-40081";

  /**
   * Keys a pattern with two placeholders, {0} and {1}, separated by a colon.
   */
  public static final String MSG_ERR_SETTING_VARIABLE =
    "ADF-MF-40048";

  /**
   * Keys a pattern with one placeholder, {0}, followed by a sentence of fixed text.
   */
  public static final String MSG_CANNOT_FIND_METHODACTION_FOR_METHODITER =
    "ADF-MF-40123";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_RESOLVE_VARIABLE =
    "ADF-MF-40006";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CREATED_CHANNEL =
    "ADF-MF-40039";

  /**
   * Keys a text naming status 503; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_503_SERVICE_UNAVAILABLE =
    "ADF-MF-40111";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_100_SWITCHING_PROTOCOLS =
    "ADF-MF-40075";

  /**
   * Keys a text naming status 407; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_407_PROXY_AUTH_REQUIRED =
    "ADF-MF-40097";

  /**
   * Keys a pattern with two placeholders, {0} at the start and {1} further on.
   */
  public static final String MSG_CANNOT_CREATE_INVOKER =
    "ADF-MF-40002";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_LOAD_BINDING_REGISTRY =
    "ADF-MF-40052";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_RECEIVED_WS_SERVER_STATUS =
    "ADF-MF-40011";

  /**
   * Keys a pattern with three placeholders, {0}, {1} and {2}, each after a name and an equals
   * sign.
   */
  public static final String MSG_DDC_FIND_CONTACTS_INVOKED =
    "ADF-MF-40016";

  /**
   * Keys a text naming status 406; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_406_NOT_ACCEPTABLE =
    "ADF-MF-40096";

  /**
   * Keys a pattern with five placeholders, {0} through {4}, each after a name and an equals sign.
   */
  public static final String MSG_DDC_WATCH_POSITION_INVOKED =
    "ADF-MF-40021";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_FOUND_AND_CLEARCONTEXT =
    "ADF-MF-40034";

  /**
   * Keys a pattern with two placeholders, {0} then {1}.
   */
  public static final String MSG_CALLING_SOAP_METHOD =
    "ADF-MF-40012";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_NO_BINDINGCONTEXT_FOR_FEATURE =
    "ADF-MF-40008";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_DDC_CREATE_CONTACT_INVOKED =
    "ADF-MF-40017";

  /**
   * Keys a text naming status 201; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_201_CREATED =
    "ADF-MF-40077";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_DDC_UPDATE_CONTACT_INVOKED =
    "ADF-MF-40015";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String WARN_FLUSH_REQ_IGNORED =
    "ADF-MF-40124";

  /**
   * Keys a text naming status 414; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_414_REQUEST_URI_TOO_LONG =
    "ADF-MF-40104";

  /**
   * Keys a pattern with one placeholder, {0}, near its start.
   */
  public static final String MSG_DDC_UNKNOWN_PREF =
    "ADF-MF-40025";

  /**
   * Keys a text naming status 412; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_412_PRECONDITION_FAILED =
    "ADF-MF-40102";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_UNREGISTERING_BEANDEFS =
    "ADF-MF-40035";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_RESETTING_FEATURE =
    "ADF-MF-40030";

  /**
   * Keys a pattern with one placeholder, {0}, near its start.
   */
  public static final String MSG_DATACONTROL_REMOVE_COLLECTION_EMPTY =
    "ADF-MF-40122";

  /**
   * Keys a pattern with one placeholder, {0}, near its start.
   */
  public static final String MSG_DATACONTROL_CANNOT_INSERT_PROVIDER =
    "ADF-MF-40120";

  /**
   * Keys a pattern whose only placeholder, {0}, sits in square brackets; the id held by
   * MSG_CHANNEL_NOT_CREATED_MULTIPLE_ATTEMPTS keys a pattern taking four.
   */
  public static final String MSG_CHANNEL_NOT_CREATED_MULTIPLE_ATTEMPTS2 =
    "ADF-MF-40062";

  /**
   * Keys a pattern whose only placeholder, {0}, sits in square brackets.
   */
  public static final String MSG_GIRH_PROCESS_METHOD =
    "ADF-MF-40029";

  /**
   * Keys a pattern with two placeholders, {0} and {1}, separated by a colon.
   */
  public static final String MSG_EXC_RESOLVING_VARIABLE =
    "ADF-MF-40007";

  /**
   * Keys a text naming status 402; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_402_PAYMENT_REQUIRED =
    "ADF-MF-40092";

  /**
   * Keys a text naming status 400; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_400_BAD_REQUEST =
    "ADF-MF-40090";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_THROWABLE_MSG =
    "ADF-MF-40024";

  /**
   * Keys a pattern with one placeholder, {0}; the id held by MSG_ATTEMPTING_RESOLVE_IN_VE keys a
   * pattern taking two.
   */
  public static final String MSG_ATTEMPTING_RESOLVE =
    "ADF-MF-40031";

  /**
   * Keys a text naming status 411; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_411_LENGTH_REQUIRED =
    "ADF-MF-40101";

  /**
   * Keys a pattern with two placeholders, {0} in double quotes and then {1}.
   */
  public static final String MSG_PROCESSING_WS_REQUEST =
    "ADF-MF-40010";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_GENERATED_INDEX_KEY =
    "ADF-MF-40063";

  /**
   * Keys a text naming status 501; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_501_NOT_IMPLEMENTED =
    "ADF-MF-40109";

  /**
   * Keys a pattern with two placeholders, {0} then {1}, separated by a comma.
   */
  public static final String MSG_CANNOT_LOCATE_VARIABLE_ID =
    "ADF-MF-40049";

  /**
   * Keys a text naming status 405; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_405_METHOD_NOT_ALLOWED =
    "ADF-MF-40095";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_AMBIGUOUS_PCE_ORDER =
    "ADF-MF-40114";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_INITIALIZING_ADFMF_FRAMEWORK =
    "ADF-MF-40068";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_CANNOT_LOAD_DCX =
    "ADF-MF-40058";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_CANNOT_LOAD_CPX =
    "ADF-MF-40057";

  /**
   * Keys a pattern with two placeholders, {0} and {1}, each wrapped in double quotes.
   */
  public static final String PASSWORD_CLEARED =
    "ADF-MF-40127";

  /**
   * Keys a pattern whose only placeholder, {0}, is wrapped in double quotes.
   */
  public static final String MSG_PROCESSING_WS_REQUEST_COMPLETE =
    "ADF-MF-40013";

  /**
   * Keys a text naming status 410; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_410_GONE =
    "ADF-MF-40100";

  /**
   * Keys a text naming status 401; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_401_UNAUTHORIZED =
    "ADF-MF-40091";

  /**
   * Keys a text naming status 502; it has no placeholders and ends in a trailing space that is
   * returned with the value.
   */
  public static final String MSG_HTTP_STATUS_CODE_502_BAD_GATEWAY =
    "ADF-MF-40110";

  /**
   * Keys a text naming status 100; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_100_CONTINUE =
    "ADF-MF-40074";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_FIND_DC_ID =
    "ADF-MF-40072";

  /**
   * Keys a text naming status 408; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_408_REQUEST_TIMEOUT =
    "ADF-MF-40098";

  /**
   * Keys a text naming status 504; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_504_GATEWAY_TIMEOUT =
    "ADF-MF-40112";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CONTROLCHANNEL_INIT =
    "ADF-MF-40042";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_DATAPROVIDER_NOT_GENERICTYPE =
    "ADF-MF-40046";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_LOAD_ADFM_XML =
    "ADF-MF-40001";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_BAD_CLASS_PATH =
    "ADF-MF-40051";

  /**
   * Keys a pattern with one placeholder, {0}, near its start.
   */
  public static final String MSG_DATACONTROL_CANNOT_REMOVE_PROVIDER =
    "ADF-MF-40121";

  /**
   * Keys a pattern with two placeholders, {0} then {1}, separated by a comma.
   */
  public static final String MSG_ATTEMPTING_RESOLVE_IN_VE =
    "ADF-MF-40032";

  /**
   * Keys a text naming status 415; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_415_UNSUPPORTED_MEDIA_TYPE =
    "ADF-MF-40105";

  /**
   * Keys a text naming status 202; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_202_ACCEPTED =
    "ADF-MF-40078";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_ERR_SETTING_ATTRIBUTE =
    "ADF-MF-40047";

  /**
   * Keys a pattern with two placeholders, {0} in parentheses and {1} at the end.
   */
  public static final String MSG_CANNOT_SET_RETURN_VAR =
    "ADF-MF-40118";

  /**
   * Keys a pattern with four placeholders, {0} through {3}; {0} sits in square brackets and {1}
   * and {2} appear together in the middle.
   */
  public static final String MSG_CHANNEL_NOT_CREATED_MULTIPLE_ATTEMPTS =
    "ADF-MF-40061";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_CANNOT_FIND_PROVIDER =
    "ADF-MF-40066";

  /**
   * Keys a text naming status 305; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_305_USE_PROXY =
    "ADF-MF-40088";

  /**
   * Keys a text naming status 203; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_203_NON_AUTHORITATIVE =
    "ADF-MF-40079";

  /**
   * Keys a pattern with one placeholder, {0}, before the closing period.
   */
  public static final String MSG_CANNOT_FIND_BINDING_CONTEXT_FOR_FEATURE =
    "ADF-MF-40071";

  /**
   * Keys a text naming status 301; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_301_MOVED_PERMANENTLY =
    "ADF-MF-40084";

  /**
   * Keys a pattern with two placeholders in which {1} comes before {0}, so the second argument is
   * printed first; arguments ("A", "B") put B ahead of A.
   */
  public static final String MSG_REGISTERING_JAVABEAN_OPERATIONS =
    "ADF-MF-40028";

  /**
   * Keys a pattern with three placeholders, {0}, {1} in square brackets, and {2} at the end.
   */
  public static final String MSG_CONTROL_CHANNEL_INIT_FAILED =
    "ADF-MF-40059";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_PROPAGATE_PROVIDER_UPDATE =
    "ADF-MF-40067";

  /**
   * Keys a pattern with two placeholders, {0} then {1}.
   */
  public static final String MSG_CHECK_IMPL_1 =
    "ADF-MF-40004";

  /**
   * Keys a fixed text with no placeholders.
   */
  public static final String MSG_CANNOT_LOAD_FEATURE_LEVEL_BINDING_INFO2 =
    "ADF-MF-40055";

  /**
   * Keys a pattern with one placeholder, {0}, at its end.
   */
  public static final String MSG_CANNOT_RESOLVE_PROPERTY =
    "ADF-MF-40065";

  /**
   * Keys a text naming status 416; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_416_REQUEST_RANGE_UNSATISF =
    "ADF-MF-40106";

  /**
   * Keys a text naming status 206; it has no placeholders.
   */
  public static final String MSG_HTTP_STATUS_CODE_206_PARTIAL_CONTENT =
    "ADF-MF-40082";

  /**
   * Keys a pattern with two placeholders, {0} then {1}.
   */
  public static final String MSG_CHECK_IMPL_2 =
    "ADF-MF-40005";


  /**
   * Each row pairs a String key with its String text; row order does not matter because
   * ListResourceBundle loads the rows into a hash map, where a repeated key keeps the last row's
   * value and a null key or value makes loading throw NullPointerException. The final reference
   * cannot be reassigned, but the array's elements can still be written. The row keyed by
   * oracle.core.ojdl.logging.MessageIdKeyResourceBundle maps to an empty string; since that key is
   * not an ADF-MF id, only a lookup by that exact string reaches it.
   */
  static final Object[][] contents = {
      { "ADF-MF-40113",
        "Kod statusu HTTP 505 - Nieobs\u2248\u00c7ugiwana wersja: Serwer nie " +
        "obs\u2248\u00c7uguje lub odmawia obs\u2248\u00c7ugi tej wersji protoko\u2248\u00c7u " +
        "HTTP, kt\u221a\u2265ra zosta\u2248\u00c7a u\u2248\u00bayta w komunikacie \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40015",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 aktualizacji kontakt\u221a\u2265w z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: aContact = {0}" },
      { "ADF-MF-40006",
        "EL: Nie mo\u2248\u00bana rozstrzygn\u0192\u00d6\u0192\u00e1 zmiennej: {0}" },
      { "ADF-MF-40106",
        "Kod statusu HTTP 416 - \u2248\u00aa\u0192\u00d6dany zakres niemo\u2248\u00baliwy do " +
        "spe\u2248\u00c7nienia: Serwer POWINIEN zwr\u221a\u2265ci\u0192\u00e1 odpowied\u2248\u222b z " +
        "tym kodem statusu, je\u2248\u00f5li \u2248\u00ba\u0192\u00d6danie zawiera\u2248\u00c7o nag\u2248\u00c7\u221a\u2265wkowe pole " +
        "\"Range\", lecz nie zawiera\u2248\u00c7o nag\u2248\u00c7\u221a\u2265wkowego pola " +
        "\"If-Range\"." },
      { "ADF-MF-40077",
        "Kod statusu HTTP 201 - Utworzono: \u2248\u00aa\u0192\u00d6danie zosta\u2248\u00c7o " +
        "spe\u2248\u00c7nione, a w wyniku zosta\u2248\u00c7 utworzony nowy zas\u221a\u2265b." },
      { "ADF-MF-40025",
        "Nieznana preferencja: {0}, zwr\u221a\u2265cono warto\u2248\u00f5\u0192\u00e1 Null" },
      { "ADF-MF-40046",
        "Dostawca danych (DataProvider) nie jest instancj\u0192\u00d6 typu " +
        "og\u221a\u2265lnego (GenericType)" },
      { "ADF-MF-40097",
        "Kod statusu HTTP 407 - Wymagana identyfikacja przez proxy: Ten " +
        "kod jest podobny do kodu 401 (Brak autoryzacji), ale oznacza, " +
        "\u2248\u00bae klient musi najpierw zidentyfikowa\u0192\u00e1 si\u0192\u00f4 za pomoc\u0192\u00d6 serwera proxy." },
      { "ADF-MF-40096",
        "Kod statusu HTTP 406 - Nieakceptowalne: Zas\u221a\u2265b okre\u2248\u00f5lony " +
        "przez \u2248\u00ba\u0192\u00d6danie jest zdolny do generowania tylko " +
        "element\u221a\u2265w odpowiedzi o charakterystyce zawarto\u2248\u00f5ci " +
        "nieakceptowalnej z punktu widzenia nag\u2248\u00c7\u221a\u2265wk\u221a\u2265w " +
        "\"Accept\" przes\u2248\u00c7anego \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40120",
        "DataControl {0} nie m\u221a\u2265g\u2248\u00c7 wstawi\u0192\u00e1 nowej instancji " +
        "dostawcy do kolekcji jego akcesor\u221a\u2265w" },
      { "ADF-MF-40056",
        "B\u2248\u00c7\u0192\u00d6d podczas ustawiania procesu \u2248\u00c7adowania klas " +
        "funkcji: {0}" },
      { "ADF-MF-40066",
        "Nie mo\u2248\u00bana znale\u2248\u222b\u0192\u00e1 dostawcy; aktualizacja nie zostaje " +
        "rozes\u2248\u00c7ana." },
      { "ADF-MF-40036",
        "ustawiono kontekst na {0}." },
      { "ADF-MF-40082",
        "Kod statusu HTTP 206 - Cz\u0192\u00f4\u2248\u00f5ciowa zawarto\u2248\u00f5\u0192\u00e1: Serwer " +
        "spe\u2248\u00c7ni\u2248\u00c7 cz\u0192\u00f4\u2248\u00f5ciowe \u2248\u00ba\u0192\u00d6danie GET pobrania zasobu. " +
        "\u2248\u00aa\u0192\u00d6danie MUSI zawiera\u0192\u00e1 nag\u2248\u00c7\u221a\u2265wkowe pole \"Range\" " +
        "okre\u2248\u00f5laj\u0192\u00d6ce \u2248\u00ba\u0192\u00d6dany zakres oraz MO\u2248\u00aaE zawiera\u0192\u00e1 " +
        "nag\u2248\u00c7\u221a\u2265wkowe pole \"If-Range\" czyni\u0192\u00d6ce \u2248\u00ba\u0192\u00d6danie " +
        "warunkowym." },
      { "ADF-MF-40016",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 znajdowania kontakt\u221a\u2265w z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: contactFields = {0}, filter = " +
        "{1}, multiple = {2}" },
      { "ADF-MF-40005",
        "Sprawdzanie implementacji {0} z parametrem {1}." },
      { "ADF-MF-40112",
        "Kod statusu HTTP 504 - Up\u2248\u00c7yn\u0192\u00d6\u2248\u00c7 limit czasu bramy: " +
        "Serwer, wyst\u0192\u00f4puj\u0192\u00d6c w roli bramy lub proxy, nie otrzyma\u2248\u00c7 " +
        "w odpowiednim czasie odpowiedzi od serwera wysy\u2248\u00c7aj\u0192\u00d6cego, " +
        "okre\u2248\u00f5lonego przez URI." },
      { "ADF-MF-40078",
        "Kod statusu HTTP 202 - Zaakceptowano: \u2248\u00aa\u0192\u00d6danie zosta\u2248\u00c7o " +
        "zaakceptowane do przetwarzania, ale przetwarzanie nie zosta\u2248\u00c7o " +
        "uko\u2248\u00d1czone." },
      { "ADF-MF-40070",
        "Feature Context Manager _NIE_ zosta\u2248\u00c7 uruchomiony, poniewa\u2248\u00ba " +
        "nie by\u2248\u00c7y wymagane \u2248\u00baadne funkcje." },
      { "ADF-MF-40107",
        "Kod statusu HTTP 417 - Niespe\u2248\u00c7nione oczekiwania: Oczekiwania " +
        "podane w nag\u2248\u00c7\u221a\u2265wkowym polu \"Expect\" \u2248\u00ba\u0192\u00d6dania nie " +
        "mog\u0192\u00d6 zosta\u0192\u00e1 spe\u2248\u00c7nione przez ten serwer lub je\u2248\u00f5li " +
        "serwer wyst\u0192\u00f4puje w roli proxy, to ma on jednoznaczny dow\u221a\u2265d " +
        "na to, \u2248\u00bae \u2248\u00ba\u0192\u00d6danie nie mo\u2248\u00bae zosta\u0192\u00e1 " +
        "spe\u2248\u00c7nione przez serwer oddalony o jeden router. " },
      { "ADF-MF-40060",
        "Otrzymano niezam\u221a\u2265wiony komunikat-odpowied\u2248\u222b: {0}" },
      { "ADF-MF-40026",
        "Zarejestrowano definicj\u0192\u00f4 obiektu Bean - nazwa: {0}; klasa: " +
        "{1}; zakres: {2}" },
      { "ADF-MF-40045",
        "Nieznany typ wi\u0192\u00d6zania definicji strony (pagedef): {0}" },
      { "ADF-MF-40095",
        "Kod statusu HTTP 405 - Niedozwolona metoda: Metoda okre\u2248\u00f5lona w " +
        "wierszu \u2248\u00ba\u0192\u00d6dania nie jest dozwolona dla zasobu okre\u2248\u00f5lonego " +
        "przez URI \u2248\u00ba\u0192\u00d6dania. Odpowied\u2248\u222b MUSI zawiera\u0192\u00e1 " +
        "nag\u2248\u00c7\u221a\u2265wek \"Allow\" zawieraj\u0192\u00d6cy list\u0192\u00f4 poprawnych " +
        "metod dla \u2248\u00ba\u0192\u00d6danego zasobu." },
      { "ADF-MF-40121",
        "DataControl {0} nie m\u221a\u2265g\u2248\u00c7 usun\u0192\u00d6\u0192\u00e1 nowej " +
        "instancji dostawcy z kolekcji jego akcesor\u221a\u2265w" },
      { "ADF-MF-40055",
        "Nie mo\u2248\u00bana za\u2248\u00c7adowa\u0192\u00e1 informacji dot. wi\u0192\u00d6zania " +
        "danych na poziomie funkcji." },
      { "ADF-MF-40081",
        "Kod statusu HTTP 205 - Zresetuj zawarto\u2248\u00f5\u0192\u00e1: Serwer " +
        "spe\u2248\u00c7ni\u2248\u00c7 \u2248\u00ba\u0192\u00d6danie, a agent u\u2248\u00baytkownika POWINIEN " +
        "zresetowa\u0192\u00e1 widok dokumentu, kt\u221a\u2265ry spowodowa\u2248\u00c7 " +
        "wys\u2248\u00c7anie \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40128",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 wy\u2248\u00f5wietlania pliku z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: fileURL = {0}; headerText = {1}" },
      { "ADF-MF-40065",
        "Nie mo\u2248\u00bana rozstrzygn\u0192\u00d6\u0192\u00e1 w\u2248\u00c7a\u2248\u00f5ciwo\u2248\u00f5ci: {0}" },
      { "ADF-MF-40098",
        "Kod statusu HTTP 408 - Up\u2248\u00c7yn\u0192\u00d6\u2248\u00c7 limit czasu " +
        "\u2248\u00ba\u0192\u00d6dania: Klient nie wygenerowa\u2248\u00c7 \u2248\u00ba\u0192\u00d6dania w " +
        "czasie, w kt\u221a\u2265rym oczekiwa\u2248\u00c7 tego serwer. Klient MO\u2248\u00aaE " +
        "powt\u221a\u2265rzy\u0192\u00e1 niezmodyfikowane \u2248\u00ba\u0192\u00d6danie w " +
        "dowolnej chwili." },
      { "ADF-MF-40035",
        "Wyrejestrowywanie definicji obiekt\u221a\u2265w Bean: {0}" },
      { "ADF-MF-40127",
        "Has\u2248\u00c7o dla nazwy u\u2248\u00baytkownika \"{0}\" sk\u2248\u00c7adowanej z " +
        "adfCredentialStoreKey \"{1}\" zosta\u2248\u00c7o wyczyszczone z magazynu " +
        "uwierzytelnie\u2248\u00d1." },
      { "ADF-MF-40108",
        "Kod statusu HTTP 500 - Wewn\u0192\u00f4trzny b\u2248\u00c7\u0192\u00d6d serwera: " +
        "Serwer napotka\u2248\u00c7 nieoczekiwany warunek uniemo\u2248\u00baliwiaj\u0192\u00d6cy " +
        "spe\u2248\u00c7nienie danego \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40071",
        "Nie znaleziono kontekstu wi\u0192\u00d6zania dla ID funkcji: {0}." },
      { "ADF-MF-40111",
        "Kod statusu HTTP 503 - Us\u2248\u00c7uga niedost\u0192\u00f4pna: Serwer nie " +
        "mo\u2248\u00bae obecnie obs\u2248\u00c7u\u2248\u00bay\u0192\u00e1 \u2248\u00ba\u0192\u00d6dania z powodu " +
        "tymczasowego przeci\u0192\u00d6\u2248\u00baenia lub prac konserwacyjnych." },
      { "ADF-MF-40013",
        "Uko\u2248\u00d1czono przetwarzanie \u2248\u00ba\u0192\u00d6dania \"{0}\" us\u2248\u00c7ugi " +
        "internetowej" },
      { "ADF-MF-40079",
        "Kod statusu HTTP 203 - Nieautorytatywna informacja: U\u2248\u00baycie " +
        "tego kodu odpowiedzi nie jest wymagane i jest w\u2248\u00c7a\u2248\u00f5ciwe " +
        "tylko wtedy, gdy w przeciwnym razie by\u2248\u00c7aby zwr\u221a\u2265cona odpowied\u2248\u222b 200 (OK)." },
      { "ADF-MF-40040",
        "Rozpoczynanie nas\u2248\u00c7uchu na kanale CH = {0} / {1}" },
      { "ADF-MF-40027",
        "{0} - tworzenie" },
      { "ADF-MF-40118",
        "Nie mo\u2248\u00bana ustawi\u0192\u00e1 zmiennej zwracanej warto\u2248\u00f5ci ({0}) w " +
        "pojemniku wi\u0192\u00d6zania: {1}" },
      { "ADF-MF-40101",
        "Kod statusu HTTP 411 - Wymagana d\u2248\u00c7ugo\u2248\u00f5\u0192\u00e1: Serwer " +
        "odmawia zaakceptowania \u2248\u00ba\u0192\u00d6dania bez zdefiniowanej d\u2248\u00c7ugo\u2248\u00f5ci " +
        "zawarto\u2248\u00f5ci." },
      { "ADF-MF-40089",
        "Kod statusu HTTP 307 - Tymczasowe przekierowanie: \u2248\u00aa\u0192\u00d6dany " +
        "zas\u221a\u2265b znajduje si\u0192\u00f4 tymczasowo pod innym identyfikatorem URI." },
      { "ADF-MF-40054",
        "Nie uda\u2248\u00c7o si\u0192\u00f4 znale\u2248\u222b\u0192\u00e1 lub za\u2248\u00c7adowa\u0192\u00e1 " +
        "rejestru wi\u0192\u00d6zania danych na poziomie funkcji: {0}" },
      { "ADF-MF-40048",
        "Wyj\u0192\u00d6tek podczas ustawiania zmiennej: {0} : {1}" },
      { "ADF-MF-40094",
        "Kod statusu HTTP 404 - Nie znaleziono: Serwer nie znalaz\u2248\u00c7 niczego " +
        "zgodnego z URI \u2248\u00ba\u0192\u00d6dania. Nie wskazano, czy warunek jest " +
        "tymczasowy czy sta\u2248\u00c7y." },
      { "ADF-MF-40099",
        "Kod statusu HTTP 409 - Konflikt: \u2248\u00aa\u0192\u00d6dania nie mo\u2248\u00bana " +
        "by\u2248\u00c7o spe\u2248\u00c7ni\u0192\u00e1 z powodu konfliktu z bie\u2248\u00ba\u0192\u00d6cym stanem " +
        "danego zasobu." },
      { "ADF-MF-40034",
        "Znaleziono kontekst; jest podejmowana pr\u221a\u2265ba jego wyczyszczenia." },
      { "ADF-MF-40008",
        "setContext: Dla tej funkcji nie istnieje \u2248\u00baaden kontekst " +
        "wi\u0192\u00d6zania" },
      { "ADF-MF-40084",
        "Kod statusu HTTP 301 - Przeniesiono trwale: \u2248\u00aa\u0192\u00d6danemu " +
        "zasobowi przypisano nowy trwa\u2248\u00c7y URI i wszystkie przysz\u2248\u00c7e " +
        "odwo\u2248\u00c7ania do tego zasobu powinny u\u2248\u00baywa\u0192\u00e1 jednego " +
        "ze zwr\u221a\u2265conych URI." },
      { "ADF-MF-40068",
        "Inicjalizowanie \u2248\u00f5rodowiska ADFMF" },
      { "ADF-MF-40126",
        "Uko\u2248\u00d1czono przetwarzanie \"{0}\"." },
      { "ADF-MF-40109",
        "Kod statusu HTTP 501 - Niezaimplementowane: Serwer nie obs\u2248\u00c7uguje " +
        "funkcji niezb\u0192\u00f4dnych do spe\u2248\u00c7nienia tego \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40110",
        "Kod statusu HTTP 502 - Niepoprawna brama: Serwer, dzia\u2248\u00c7aj\u0192\u00d6cy " +
        "jako brama lub proxy, otrzyma\u2248\u00c7 niepoprawn\u0192\u00d6 odpowied\u2248\u222b " +
        "z serwera docelowego, do kt\u221a\u2265rego uzyskiwa\u2248\u00c7 dost\u0192\u00f4p " +
        "w celu spe\u2248\u00c7nienia \u2248\u00ba\u0192\u00d6dania. " },
      { "ADF-MF-40014",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 kamery z nast\u0192\u00f4puj\u0192\u00d6cymi " +
        "parametrami: quality={0}, destinationType={1}, sourceType={2}, " +
        "allowEdit={3}, encodingType={4}, targetWidth={5}, targetHeight={6}" },
      { "ADF-MF-40072",
        "Nie mo\u2248\u00bana za\u2248\u00c7adowa\u0192\u00e1 obiektu DataControl o ID: {0}" },
      { "ADF-MF-40028",
        "Rejestrowanie operacji {1} obiektu {0}." },
      { "ADF-MF-40119",
        "DataControl {0} nie m\u221a\u2265g\u2248\u00c7 utworzy\u0192\u00e1 nowej instancji " +
        "dostawcy" },
      { "ADF-MF-40100",
        "Kod statusu HTTP 410 - Nie ma: \u2248\u00aa\u0192\u00d6dany zas\u221a\u2265b ju\u2248\u00ba " +
        "nie jest dost\u0192\u00f4pny na serwerze i nie jest " +
        "znany adres, pod kt\u221a\u2265ry ten zas\u221a\u2265b zosta\u2248\u00c7 przes\u2248\u00c7any." },
      { "ADF-MF-40047",
        "B\u2248\u00c7\u0192\u00d6d podczas ustawiania atrybutu: {0}" },
      { "ADF-MF-40093",
        "Kod statusu HTTP 403 - Zabronione: Serwer zrozumia\u2248\u00c7 \u2248\u00ba\u0192\u00d6danie, " +
        "ale odm\u221a\u2265wi\u2248\u00c7 jego spe\u2248\u00c7nienia. Autoryzacja nie pomo\u2248\u00bae " +
        "i \u2248\u00ba\u0192\u00d6danie NIE POWINNO by\u0192\u00e1 powtarzane" },
      { "ADF-MF-40020",
        "Uzyskiwanie bie\u2248\u00ba\u0192\u00d6cej pozycji urz\u0192\u00d6dzenia z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: maximumAge={0}, timeout={1}, " +
        "enableHighAccuracy={2}" },
      { "ADF-MF-40000",
        "Niepoprawna warto\u2248\u00f5\u0192\u00e1 atrybutu czynno\u2248\u00f5ci: {0}" },
      { "ADF-MF-40033",
        "Pr\u221a\u2265ba wyczyszczenia kontekstu" },
      { "ADF-MF-40007",
        "Wyj\u0192\u00d6tek podczas rozstrzygania zmiennej: {0} : {1}" },
      { "ADF-MF-40083",
        "Kod statusu HTTP 300 - Wi\u0192\u00f4cej ni\u2248\u00ba jeden wyb\u221a\u2265r: " +
        "\u2248\u00aa\u0192\u00d6dany zas\u221a\u2265b odpowiada wi\u0192\u00f4cej ni\u2248\u00ba jednemu " +
        "ze zbioru reprezentacji." },
      { "ADF-MF-40053",
        "Nie mo\u2248\u00bana za\u2248\u00c7adowa\u0192\u00e1 informacji dot. wi\u0192\u00d6zania " +
        "danych na poziomie aplikacji." },
      { "ADF-MF-40067",
        "Nie mo\u2248\u00bana rozes\u2248\u00c7a\u0192\u00e1 aktualizacji; pow\u221a\u2265d: {0}" },
      { "ADF-MF-40073",
        "DataControl ID: {0} - nie uda\u2248\u00c7o si\u0192\u00f4 wykona\u0192\u00e1 " +
        "metody: {1}." },
      { "ADF-MF-40021",
        "Monitorowanie bie\u2248\u00ba\u0192\u00d6cej pozycji urz\u0192\u00d6dzenia z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: maximumAge={0}, timeout={1}, " +
        "enableHighAccuracy={2}, watchID={3}, callback={4}" },
      { "ADF-MF-40087",
        "Kod statusu HTTP 304 - Nie zmodyfikowano: Je\u2248\u00f5li klient " +
        "przeprowadzi\u2248\u00c7 warunkowe \u2248\u00ba\u0192\u00d6danie GET i dost\u0192\u00f4p " +
        "jest mo\u2248\u00baliwy, ale dokument nie zosta\u2248\u00c7 zmodyfikowany, " +
        "to serwer POWINIEN odpowiedzie\u0192\u00e1 tym kodem." },
      { "ADF-MF-40032",
        "Pr\u221a\u2265ba rozstrzygni\u0192\u00f4cia: {0}, w wyra\u2248\u00baeniu warto\u2248\u00f5ci: " +
        "{1}" },
      { "ADF-MF-40042",
        "AdfControlChannel.init .... POWODZENIE na kanale CH = {0}" },
      { "ADF-MF-40011",
        "Us\u2248\u00c7uga internetowa zwr\u221a\u2265ci\u2248\u00c7a stan {0}" },
      { "ADF-MF-40102",
        "Kod statusu HTTP 412 - Niespe\u2248\u00c7niony warunek wst\u0192\u00f4pny: " +
        "Dla warunku wst\u0192\u00f4pnego, z co najmniej jednego pola nag\u2248\u00c7\u221a\u2265wka " +
        "\u2248\u00ba\u0192\u00d6dania, zosta\u2248\u00c7a podczas testowania na serwerze " +
        "zwr\u221a\u2265cona warto\u2248\u00f5\u0192\u00e1 \"false\"." },
      { "ADF-MF-40052",
        "Nie uda\u2248\u00c7o si\u0192\u00f4 znale\u2248\u222b\u0192\u00e1 lub za\u2248\u00c7adowa\u0192\u00e1 " +
        "rejestru wi\u0192\u00d6zania danych na poziomie aplikacji: {0}" },
      { "ADF-MF-40124",
        "\u2248\u00aa\u0192\u00d6danie zrzucenia zignorowane; ta metoda jest poprawna " +
        "tylko dla w\u0192\u00d6tk\u221a\u2265w dzia\u2248\u00c7aj\u0192\u00d6cych w tle." },
      { "ADF-MF-40001",
        "Nie mo\u2248\u00bana za\u2248\u00c7adowa\u0192\u00e1 pliku katalogu metadanych " +
        "aplikacji: {0}" },
      { "ADF-MF-40062",
        "AdfChannel[{0}]: Nie mo\u2248\u00bana utworzy\u0192\u00e1 podstawowego " +
        "kana\u2248\u00c7u, nawet po wielokrotnych pr\u221a\u2265bach." },
      { "ADF-MF-40116",
        "Tworzenie kontekstu funkcji (FeatureContext) - ID: {0}, nazwa: {1}" },
      { "ADF-MF-40092",
        "Kod statusu HTTP 402 - Wymagana p\u2248\u00c7atno\u2248\u00f5\u0192\u00e1: Ten " +
        "kod jest zarezerwowany dla przysz\u2248\u00c7ych zastosowa\u2248\u00d1." },
      { "ADF-MF-40074",
        "Kod statusu HTTP 100 - Kontynuuj: Klient POWINIEN kontynuowa\u0192\u00e1 " +
        "swoje \u2248\u00ba\u0192\u00d6danie. Klient POWINIEN kontynuowa\u0192\u00e1, " +
        "wysy\u2248\u00c7aj\u0192\u00d6c reszt\u0192\u00f4 \u2248\u00ba\u0192\u00d6dania albo - " +
        "je\u2248\u00f5li \u2248\u00ba\u0192\u00d6danie ju\u2248\u00ba zosta\u2248\u00c7o ca\u2248\u00c7e " +
        "przes\u2248\u00c7ane - zignorowa\u0192\u00e1 t\u0192\u00f4 odpowied\u2248\u222b." },
      { "ADF-MF-40022",
        "Otrzymano aktualizacj\u0192\u00f4 lokalizacji: {0}, uaktywnianie " +
        "wywo\u2248\u00c7ania zwrotnego dla watchID: {1}" },
      { "ADF-MF-40088",
        "Kod statusu HTTP 305 - U\u2248\u00bayj proxy: Dost\u0192\u00f4p do " +
        "\u2248\u00ba\u0192\u00d6danego zasobu MUSI by\u0192\u00e1 uzyskiwany za " +
        "po\u2248\u00f5rednictwem proxy okre\u2248\u00f5lonego w polu \"Location\"." },
      { "ADF-MF-40117",
        "Nie zadeklarowano iteratora variableIterator dla wyniku metody " +
        "w pojemniku wi\u0192\u00d6za\u2248\u00d1: {0}" },
      { "ADF-MF-40019",
        "Pobieranie wszystkich statycznych, niezmiennych w\u2248\u00c7a\u2248\u00f5ciwo\u2248\u00f5ci " +
        "urz\u0192\u00d6dzenia" },
      { "ADF-MF-40069",
        "Funkcje aplikacji: {0}" },
      { "ADF-MF-40041",
        "Nie mo\u2248\u00bana uzyska\u0192\u00e1 powi\u0192\u00d6zanego kontekstu funkcji " +
        "dla kana\u2248\u00c7u CH = {0}" },
      { "ADF-MF-40031",
        "Pr\u221a\u2265ba rozstrzygni\u0192\u00f4cia: {0}" },
      { "ADF-MF-40059",
        "AdfControlChannel.init .... CH = {0} - niepowodzenie [pr\u221a\u2265ba={1}] " +
        "- {2}" },
      { "ADF-MF-40012",
        "Wywo\u2248\u00c7ywanie \u2248\u00ba\u0192\u00d6dania SOAP {0} w {1}" },
      { "ADF-MF-40029",
        "Otrzymano metod\u0192\u00f4 GenericInvokeResponseHandler.process: [{0}]" },
      { "ADF-MF-40039",
        "Utworzono kana\u2248\u00c7 CH = {0}" },
      { "ADF-MF-40103",
        "Kod statusu HTTP 413 - Zbyt du\u2248\u00bae \u2248\u00ba\u0192\u00d6danie: Serwer " +
        "odmawia przetworzenia \u2248\u00ba\u0192\u00d6dania, poniewa\u2248\u00ba jego " +
        "wielko\u2248\u00f5\u0192\u00e1 przekracza mo\u2248\u00baliw\u0192\u00d6 do przetworzenia " +
        "przez serwer lub akceptowan\u0192\u00d6." },
      { "ADF-MF-40051",
        "Niepoprawna \u2248\u00f5cie\u2248\u00baka klasy: {0}" },
      { "ADF-MF-40009",
        "Nie znaleziono zarejestrowanej definicji strony (pagedef) dla " +
        "\u2248\u00f5cie\u2248\u00baki: {0}. W tym kontek\u2248\u00f5cie pojemnik nie zostanie " +
        "za\u2248\u00c7adowany i nie zostan\u0192\u00d6 rozstrzygni\u0192\u00f4te powi\u0192\u00d6zania." },
      { "ADF-MF-40002",
        "{0} - Pr\u221a\u2265ba utworzenia modu\u2248\u00c7u wywo\u2248\u00c7uj\u0192\u00d6cego dla " +
        "metody: {1} - zwr\u221a\u2265cono warto\u2248\u00f5\u0192\u00e1 Null" },
      { "ADF-MF-40125",
        "Wyj\u0192\u00d6tek System.loadLibrary(libvmchannel): {0}" },
      { "ADF-MF-40061",
        "AdfChannel[{0}]: Pr\u221a\u2265ba {1} z {2} utworzenia podstawowego kana\u2248\u00c7u " +
        "zako\u2248\u00d1czy\u2248\u00c7a si\u0192\u00f4 niepowodzeniem - {3}" },
      { "ADF-MF-40091",
        "Kod statusu HTTP 401 - Brak autoryzacji: \u2248\u00aa\u0192\u00d6danie wymaga " +
        "identyfikacji u\u2248\u00baytkownika. Odpowied\u2248\u222b MUSI zawiera\u0192\u00e1 " +
        "nag\u2248\u00c7\u221a\u2265wkowe pole \"WWW-Authenticate\" zawieraj\u0192\u00d6ce pytanie " +
        "kontrolne maj\u0192\u00d6ce zastosowanie do \u2248\u00ba\u0192\u00d6danego zasobu. " +
        "Klient MO\u2248\u00aaE powt\u221a\u2265rzy\u0192\u00e1 \u2248\u00ba\u0192\u00d6danie z odpowiednim " +
        "nag\u2248\u00c7\u221a\u2265wkowym polem \"Authorization\"." },
      { "ADF-MF-40049",
        "Nie mo\u2248\u00bana zlokalizowa\u0192\u00e1 identyfikatora zmiennej: {0}, w " +
        "zakresie: {1}" },
      { "ADF-MF-40018",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 tworzenia kontakt\u221a\u2265w z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: aContact = {0}" },
      { "ADF-MF-40075",
        "Kod statusu HTTP 101 - Prze\u2248\u00c7\u0192\u00d6czanie protoko\u2248\u00c7\u221a\u2265w: " +
        "Serwer powinien prze\u2248\u00c7\u0192\u00d6czy\u0192\u00e1 protoko\u2248\u00c7y na " +
        "zdefiniowane w nag\u2248\u00c7\u221a\u2265wkowym polu \"Upgrade\" zaraz po " +
        "pustej linii ko\u2248\u00d1cz\u0192\u00d6cej odpowied\u2248\u222b 101." },
      { "ADF-MF-40023",
        "Pr\u221a\u2265ba przes\u2248\u00c7oni\u0192\u00f4cia klucza {0} w niemutowalnej " +
        "pami\u0192\u00f4ci podr\u0192\u00f4cznej" },
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle",
        "" },
      { "ADF-MF-40085",
        "Kod statusu HTTP 302 - Znaleziono: \u2248\u00aa\u0192\u00d6dany zas\u221a\u2265b " +
        "znajduje si\u0192\u00f4 tymczasowo pod innym identyfikatorem URI. " +
        "Poniewa\u2248\u00ba przekierowanie mo\u2248\u00bae zosta\u0192\u00e1 zmienione, " +
        "klient POWINIEN w przysz\u2248\u00c7ych \u2248\u00ba\u0192\u00d6daniach nadal u\u2248\u00baywa\u0192\u00e1 " +
        "tego URI \u2248\u00ba\u0192\u00d6dania. " },
      { "ADF-MF-40044",
        "AttributeBinding z ID: {0} - wi\u0192\u00d6\u2248\u00bae z wi\u0192\u00f4cej ni\u2248\u00ba jednym " +
        "atrybutem, co obecnie nie jest obs\u2248\u00c7ugiwane. Zostanie " +
        "powi\u0192\u00d6zany tylko pierwszy zadeklarowany atrybut" },
      { "ADF-MF-40058",
        "Nie znaleziono pliku DataControls.cpx, dla tej funkcji nie zostan\u0192\u00d6 " +
        "za\u2248\u00c7adowane \u2248\u00baadne formanty danych" },
      { "ADF-MF-40030",
        "Resetowanie funkcji: {0}" },
      { "ADF-MF-40050",
        "Problem z argumentem funkcji: {0}; pomini\u0192\u00f4to..." },
      { "ADF-MF-40080",
        "Kod statusu HTTP 204 - Brak zawarto\u2248\u00f5ci: Serwer spe\u2248\u00c7ni\u2248\u00c7 " +
        "\u2248\u00ba\u0192\u00d6danie, ale nie musi zwraca\u0192\u00e1 tre\u2248\u00f5ci " +
        "encji i mo\u2248\u00bae chcie\u0192\u00e1 zwr\u221a\u2265ci\u0192\u00e1 zaktualizowane " +
        "metainformacje." },
      { "ADF-MF-40038",
        "Inicjalizowanie \u2248\u00f5rodowiska adfmf framework" },
      { "ADF-MF-40104",
        "Kod statusu HTTP 414 - Zbyt d\u2248\u00c7ugi URI \u2248\u00ba\u0192\u00d6dania: " +
        "Serwer odmawia obs\u2248\u00c7ugi \u2248\u00ba\u0192\u00d6dania, poniewa\u2248\u00ba " +
        "identyfikator URI tego \u2248\u00ba\u0192\u00d6dania jest d\u2248\u00c7u\u2248\u00baszy " +
        "ni\u2248\u00ba interpretowany przez dany serwer." },
      { "ADF-MF-40003",
        "Obliczony parametr do przekazania do modu\u2248\u00c7u wywo\u2248\u00c7uj\u0192\u00d6cego " +
        "- warto\u2248\u00f5\u0192\u00e1: {0}" },
      { "ADF-MF-40114",
        "Przetwarzanie zmian danych: Nie mo\u2248\u00bana ustali\u0192\u00e1 " +
        "kolejno\u2248\u00f5ci zdarze\u2248\u00d1 zmiany dostawcy; pr\u221a\u2265ba pobrania " +
        "bie\u2248\u00ba\u0192\u00d6cej warto\u2248\u00f5ci." },
      { "ADF-MF-40090",
        "Kod statusu HTTP 400 - Niepoprawne \u2248\u00ba\u0192\u00d6danie: " +
        "\u2248\u00aa\u0192\u00d6danie nie zosta\u2248\u00c7o zrozumiane przez serwer z " +
        "powodu zniekszta\u2248\u00c7conej sk\u2248\u00c7adni. Klient NIE POWINIEN " +
        "powtarza\u0192\u00e1 \u2248\u00ba\u0192\u00d6dania, o ile nie zostanie ono " +
        "zmodyfikowane." },
      { "ADF-MF-40122",
        "DataControl {0} - kolekcja jest ju\u2248\u00ba pusta." },
      { "ADF-MF-40064",
        "Nie mo\u2248\u00bana przej\u2248\u00f5\u0192\u00e1 {0} pozycji od bie\u2248\u00ba\u0192\u00d6cego " +
        "indeksu {1}; \u2248\u00c7\u0192\u00d6czna liczba wierszy: {2}" },
      { "ADF-MF-40024",
        "Zg\u2248\u00c7aszalne: {0}" },
      { "ADF-MF-40086",
        "Kod statusu HTTP 303 - Zobacz inny: Odpowied\u2248\u222b na \u2248\u00ba\u0192\u00d6danie " +
        "mo\u2248\u00bana znale\u2248\u222b\u0192\u00e1 pod innym identyfikatorem URI i POWINNA " +
        "by\u0192\u00e1 ona pobierana za pomoc\u0192\u00d6 metody GET dla tego zasobu." },
      { "ADF-MF-40010",
        "Przetwarzanie \u2248\u00ba\u0192\u00d6dania \"{0}\" {1}." },
      { "ADF-MF-40057",
        "Nie znaleziono pliku DataBindings.cpx, dla tej funkcji nie zostan\u0192\u00d6 " +
        "za\u2248\u00c7adowane \u2248\u00baadne wi\u0192\u00d6zania" },
      { "ADF-MF-40076",
        "Kod statusu HTTP 200 - OK: Pomy\u2248\u00f5lne wykonanie \u2248\u00ba\u0192\u00d6dania." },
      { "ADF-MF-40043",
        "AdfChannel[{0}]: Utworzono podstawowy kana\u2248\u00c7. Pr\u221a\u2265ba rozpocz\u0192\u00f4cia " +
        "nas\u2248\u00c7uchu na kanale" },
      { "ADF-MF-40037",
        "Znaleziono kontekst pojemnika dla klucza kontekstu: {0}" },
      { "ADF-MF-40105",
        "Kod statusu HTTP 415 - Nieobs\u2248\u00c7ugiwany typ multimedialny: " +
        "Serwer odmawia spe\u2248\u00c7nienia \u2248\u00ba\u0192\u00d6dania, poniewa\u2248\u00ba " +
        "element tego \u2248\u00ba\u0192\u00d6dania ma format nieobs\u2248\u00c7ugiwany dla " +
        "\u2248\u00ba\u0192\u00d6danej metody przez \u2248\u00ba\u0192\u00d6dany zas\u221a\u2265b." },
      { "ADF-MF-40115",
        "Definiowanie zmiennej {0} (o zakresie aplikacji), kt\u221a\u2265ra nie " +
        "obs\u2248\u00c7uguje zdarze\u2248\u00d1 zmiany w\u2248\u00c7a\u2248\u00f5ciwo\u2248\u00f5ci." },
      { "ADF-MF-40017",
        "Wywo\u2248\u00c7ano operacj\u0192\u00f4 usuwania kontakt\u221a\u2265w z " +
        "nast\u0192\u00f4puj\u0192\u00d6cymi parametrami: aContact = {0}" },
      { "ADF-MF-40063",
        "Nie mo\u2248\u00bana odczyta\u0192\u00e1 podanego atrybutu klucza; jako klucz " +
        "zostanie u\u2248\u00bayty wygenerowany indeks" },
      { "ADF-MF-40123",
        "Nie mo\u2248\u00bana za\u2248\u00c7adowa\u0192\u00e1 powi\u0192\u00d6zanego wi\u0192\u00d6zania " +
        "methodAction dla iteratora methodIterator: {0}. Wi\u0192\u00d6zania powi\u0192\u00d6zane z " +
        "tym iteratorem b\u0192\u00f4d\u0192\u00d6 ewaluowa\u0192\u00e1 do pustych." },
      { "ADF-MF-40004",
        "Sprawdzanie implementacji {0} z parametrami {1}." }
  };


  /**
   * Returns the static table itself rather than a copy; ListResourceBundle calls this when it
   * first needs a key and keeps the map it builds, so changes made to the array after that first
   * lookup are not seen by that bundle instance.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
