/*
 * Supplies Brazilian Portuguese message text for the ADF-MF-400xx message IDs through the standard
 * ListResourceBundle lookup. Callers name a message by one of the public ID constants. The bundle
 * maps that ID to a pattern whose {n} placeholders are filled in by the caller's formatter.
 * getContents hands the whole key/value table to the superclass, which builds its lookup from it,
 * and ResourceBundle.getBundle selects this class for the pt_BR locale.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedInfoBundle_pt_BR extends ListResourceBundle {
    /**
     * Each constant is the lookup key for one row of contents. Because these are compile-time
     * constants, their values are copied into the classes that use them, so changing one here also
     * requires recompiling those classes.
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
     * Rows are {key, pattern} pairs in no required order. The keys here are written as literals,
     * so each must stay equal to its constant above, or a lookup through that constant finds
     * nothing. Placeholder indices must match the arguments callers pass; for example,
     * ADF-MF-40014 expects three, {0}, {1} and {2}.
     */
    static final Object[][] contents =
    {
        {"ADF-MF-40005",
         "O contexto do recurso [{0}]: {1} foi pr√©-registrado."},
        {"ADF-MF-40006",
         "O contexto do recurso [{0}]: {1} foi registrado agora"},
        {"ADF-MF-40013",
         "N√£o √© poss√≠vel encontrar o m√©todo: {0}"},
        {"ADF-MF-40014",
         "Utilit√°rio({0}, {1}, ...) est√° retornando [{2}]"},
        {"oracle.core.ojdl.logging.MessageIdKeyResourceBundle",
         ""},
        {"ADF-MF-40010",
         "Handler de FC resolvido: {0}"},
        {"ADF-MF-40011",
         "Resposta de FeatureContext = {0}"},
        {"ADF-MF-40012",
         "Exce√ß√£o: {0}"},
        {"ADF-MF-40009",
         "FeatureContext inicializado: {0}"},
        {"ADF-MF-40000",
         "M√©todo GenericInvokeResponseHandler.process recebido: [{0}]"},
        {"ADF-MF-40003",
         "Par√¢metro formal: {0} par√¢metro: {1}"},
        {"ADF-MF-40002",
         "N√£o foi poss√≠vel criar um contexto de recurso associado para o canal {0}"},
        {"ADF-MF-40008",
         "Primeira vez que FeatureContext {0} est√° sendo usado, execute a inicializa√ß√£o lenta."},
        {"ADF-MF-40001",
         "N√£o √© poss√≠vel determinar o tipo de Objeto para converter JSON, JSON: {0}"},
        {"ADF-MF-40007",
         "Solicita√ß√£o de aplica√ß√£o de handle FeatureContext."},
        {"ADF-MF-40004",
         "ERRO: o canal 0 n√£o era {0}"}
    };

    @Override
    protected Object[][] getContents() {
        // Returns the static table itself rather than a copy, so every instance shares one array.
        return contents;
    }
}
