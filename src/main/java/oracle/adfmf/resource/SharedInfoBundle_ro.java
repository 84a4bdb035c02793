/*
 * Supplies Romanian message text for the ADF-MF-400xx message IDs by way of ListResourceBundle. A
 * caller looks up a pattern using one of the ID constants, then fills its {n} placeholders with
 * its own arguments. getContents exposes the key/value table that the superclass reads to answer
 * those lookups. ResourceBundle.getBundle picks this class for the ro locale and falls back to
 * parent bundles for any key missing here.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedInfoBundle_ro extends ListResourceBundle {
    /**
     * These IDs are the keys of the table below, and each one appears in exactly one row. As
     * compile-time constants, their values are inlined into calling code, so an edit here reaches
     * callers only after they are recompiled.
     */
    public static final String MSG_FORMAL_PARAMETER = "ADF-MF-40003";
    public static final String MSG_FC_REGISTERED = "ADF-MF-40006";
    public static final String MSG_FC_HANDLER_RESOLVED = "ADF-MF-40010";
    public static final String MSG_FROM_JSON_CANNOT_DETERMINE_TYPE = "ADF-MF-40001";
    public static final String MSG_FC_RESPONSE = "ADF-MF-40011";
    public static final String INFO_UTILITY_IS_RETURNING = "ADF-MF-40014";
    public static final String MSG_FC_LAZY_INIT = "ADF-MF-40008";
    public static final String MSG_FC_HANDLING_REQUEST = "ADF-MF-40007";
    public static final String MSG_UNABLE_CREATE_FC_FOR_CHANNEL = "ADF-MF-40002";
    public static final String WARN_EXCEPTION = "ADF-MF-40012";
    public static final String MSG_FC_INITIALIZED = "ADF-MF-40009";
    public static final String MSG_GIRH_PROCESS_METHOD = "ADF-MF-40000";
    public static final String MSG_CH0_NOT_CONTROL = "ADF-MF-40004";
    public static final String MSG_FC_PREREGISTERED = "ADF-MF-40005";
    public static final String WARN_UNABLE_TO_FIND_METHOD = "ADF-MF-40013";

    /**
     * The table pairs each ID with its Romanian pattern, and row order does not affect lookup.
     * Keys are repeated as string literals instead of referring to the constants, so a renumbered
     * ID must be changed in both places. The arguments callers pass must fill each pattern's
     * placeholders; for instance, ADF-MF-40003 uses {0} and {1}.
     */
    static final Object[][] contents =
    {
        {"ADF-MF-40005",
         "Contextul [{0}] al caracteristicii: {1} a fost pre-√ænregistrat."},
        {"ADF-MF-40006",
         "Contextul [{0}] al caracteristicii: {1} a fost √ænregistrat acum"},
        {"ADF-MF-40013",
         "Nu s-a putut gƒÉsi metoda: {0}"},
        {"ADF-MF-40014",
         "Utilitarul ({0}, {1}, ...) returneazƒÉ [{2}]"},
        {"oracle.core.ojdl.logging.MessageIdKeyResourceBundle",
         ""},
        {"ADF-MF-40010",
         "Rutina FC a fost rezolvatƒÉ: {0}"},
        {"ADF-MF-40011",
         "RƒÉspuns FeatureContext = {0}"},
        {"ADF-MF-40012",
         "Excep≈£ie: {0}"},
        {"ADF-MF-40009",
         "FeatureContext a fost ini≈£ializat: {0}"},
        {"ADF-MF-40000",
         "Metoda GenericInvokeResponseHandler.process a primit: [{0}]"},
        {"ADF-MF-40003",
         "Parametru formal: {0}; parametru: {1}"},
        {"ADF-MF-40002",
         "Nu s-a putut crea un context asociat caracteristicii pt. canalul {0}"},
        {"ADF-MF-40008",
         "La prima utilizare a FeatureContext {0}, efectua≈£i ini≈£ializarea lentƒÉ."},
        {"ADF-MF-40001",
         "Nu s-a putut stabili tipul de obiect la care sƒÉ se converteascƒÉ JSON; JSON: {0}"},
        {"ADF-MF-40007",
         "Cerere de aplica≈£ie pt. tratarea FeatureContext."},
        {"ADF-MF-40004",
         "EROARE: Canalul 0 nu a fost {0}"}
    };

    @Override
    protected Object[][] getContents() {
        // Hands back the one static array shared by all instances; no copy is made.
        return contents;
    }
}
