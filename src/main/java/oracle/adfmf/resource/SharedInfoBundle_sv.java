/*
 * Supplies Swedish message text for the ADF-MF-400xx message IDs through the ListResourceBundle
 * mechanism. Code that logs or reports a message passes one of the public ID constants as the key.
 * The bundle returns the matching pattern, and the caller substitutes values for its {n}
 * placeholders. getContents gives the superclass the full key/value table, and
 * ResourceBundle.getBundle chooses this class for the sv locale.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedInfoBundle_sv extends ListResourceBundle
{
  /**
   * Every constant here serves as the key of one row in contents. The values are compile-time
   * constants, so they are inlined wherever they are used, and a changed value takes effect in
   * other classes only after those classes are recompiled.
   */
  static final public String MSG_FORMAL_PARAMETER                 = "ADF-MF-40003";
  static final public String MSG_FC_REGISTERED                    = "ADF-MF-40006";
  static final public String MSG_FC_HANDLER_RESOLVED              = "ADF-MF-40010";
  static final public String MSG_FROM_JSON_CANNOT_DETERMINE_TYPE = "ADF-MF-40001";
  static final public String MSG_FC_RESPONSE                      = "ADF-MF-40011";
  static final public String INFO_UTILITY_IS_RETURNING            = "ADF-MF-40014";
  static final public String MSG_FC_LAZY_INIT                     = "ADF-MF-40008";
  static final public String MSG_FC_HANDLING_REQUEST              = "ADF-MF-40007";
  static final public String MSG_UNABLE_CREATE_FC_FOR_CHANNEL     = "ADF-MF-40002";
  static final public String WARN_EXCEPTION                       = "ADF-MF-40012";
  static final public String MSG_FC_INITIALIZED                   = "ADF-MF-40009";
  static final public String MSG_GIRH_PROCESS_METHOD              = "ADF-MF-40000";
  static final public String MSG_CH0_NOT_CONTROL                  = "ADF-MF-40004";
  static final public String MSG_FC_PREREGISTERED                 = "ADF-MF-40005";
  static final public String WARN_UNABLE_TO_FIND_METHOD           = "ADF-MF-40013";


  /**
   * Unlike literal keys, these rows reference the ID constants, so a key changes automatically
   * when its constant changes. The one row keyed by a plain string has no matching constant and is
   * reached only through that exact string. Each pattern's placeholder count must match what
   * callers supply; ADF-MF-40014, for example, takes {0}, {1} and {2}.
   */
  static final Object[][] contents =
    {
      { MSG_FC_PREREGISTERED,
        "Funktionskontext [{0}]: {1} har f√∂rregistrerats." },
      { MSG_FC_REGISTERED,
        "Funktionskontext [{0}]: {1} har registrerats nu." },
      { WARN_UNABLE_TO_FIND_METHOD,
        "Det g√•r inte att hitta metoden: {0}" },
      { INFO_UTILITY_IS_RETURNING,
        "Verktyg ({0}, {1}, ...) returnerar [{2}]" },
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { MSG_FC_HANDLER_RESOLVED,
        "FC-handtag l√∂st: {0}" },
      { MSG_FC_RESPONSE,
        "FeatureContext-svar = {0}" },
      { WARN_EXCEPTION,
        "Undantag: {0}" },
      { MSG_FC_INITIALIZED,
        "FeatureContext initierad: {0}" },
      { MSG_GIRH_PROCESS_METHOD,
        "GenericInvokeResponseHandler.process-metod mottagen: [{0}]" },
      { MSG_FORMAL_PARAMETER,
        "Formell parameter: {0} parameter: {1}" },
      { MSG_UNABLE_CREATE_FC_FOR_CHANNEL,
        "Kan inte skapa en associerad funktionskontext f√∂r kanalen {0}" },
      { MSG_FC_LAZY_INIT,
        "FeatureContext {0} f√∂r f√∂rsta anv√§ndning anv√§nds, utf√∂r lazy-initieringen." },
      { MSG_FROM_JSON_CANNOT_DETERMINE_TYPE,
        "Kan inte fastst√§lla typen av objekt att konvertera JSON till, JSON: {0}" },
      { MSG_FC_HANDLING_REQUEST,
        "Applikationsbeg√§ran om FeatureContext-handtag." },
      { MSG_CH0_NOT_CONTROL,
        "FEL: kanal 0 var inte {0}" }
    };


  protected Object[][] getContents()
  {
    return contents;
  }
}
