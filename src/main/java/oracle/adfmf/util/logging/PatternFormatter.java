package oracle.adfmf.util.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import java.text.MessageFormat;
import java.util.Date;

import oracle.adfmf.util.Utility;

/**
 * PatternFormatter is a Formatter that will transform a LogRecord
 * object into a string according to a pattern.
 *  
 * <p>
 * The LogRecord object can be formatted with the following tokens:
 * <ul>
 * <li>%LOGGER% - The logger used to log the record.
 * <li>%LEVEL% - The level at which the record was logged by the logger.
 * <li>%TIME% - The timestamp of the logged record.
 * <li>%CLASS% - The name of the Class from which the record was logged.
 * <li>%METHOD% - The name of the Class method from which the record was logged.
 * <li>%MESSAGE% - The message that was logged.
 * </ul>
 */
public class PatternFormatter extends Formatter {

    /**
     * The default pattern format.
     */
    public static final String DEFAULT_PATTERN = "[%LEVEL% - %LOGGER% - %CLASS% - %METHOD%] %MESSAGE%";
    
    /**
     * Variable for the Logger name.
     */
    public static final String LOGGER_TOKEN   = "%LOGGER%";
    /**
     * Variable for the Logger Level.
     */
    public static final String LEVEL_TOKEN    = "%LEVEL%";
    /**
     * Variable for the Logger time.
     */
    public static final String TIME_TOKEN     = "%TIME%";
    /**
     * Variable for the Logger message.
     */
    public static final String MESSAGE_TOKEN  = "%MESSAGE%";
    /**
     * Variable for the Logger class.
     */
    public static final String CLASS_TOKEN    = "%CLASS%";
    /**
     * Variable for the Logger method.
     */
    public static final String METHOD_TOKEN   = "%METHOD%";
    
    /**
     * The system-specific line separator
     */
    private static final String NEWLINE = System.getProperty("line.separator", "\n");
    
    /**
     * The pattern format.
     */
    private String m_pattern;
    
    /**
     * The java.text.MessageFormat formatter built from the pattern.
     */
    private final MessageFormat m_messageFormat;
    
    /**
     * The property key uses the runtime class name, so a subclass reads its own pattern.
     */
    public PatternFormatter() {
        super();
        m_pattern = null;
        // m_messageFormat must exist before setPattern, because validatePattern applies the
        // pattern to it.
        m_messageFormat = new MessageFormat("");
        String pfx = this.getClass().getName();
        this.setPattern(LoggingUtility.getStringProperty(pfx+".pattern",DEFAULT_PATTERN));
    }

    /**
     * Constructs a formatter using the given pattern.
     * @param pattern the pattern formatting string
     */
    public PatternFormatter(String pattern) {
        super();
        this.m_pattern = null;
        this.m_messageFormat = new MessageFormat("");
        this.setPattern(pattern);
    }
    
    /**
     * Trims a fully-qualified name of a class to return only the class name
     * without the preceeding package(s).
     * @param className  the fully-qualified name of the class from which to 
     *  trim all leading package names.
     * @return  the trimmed name
     */
    private String trimClassName(String className) {
        int start = className.lastIndexOf('.');
        // With no dot, lastIndexOf gives -1 and the whole name is returned. For "a.b.C" the result
        // is "C".
        return className.substring(start + 1);
    }
    
    /**
     * Sets the pattern formatting string to be used by this formatter.
     * It may contain the tokens LOGGER_TOKEN, LEVEL_TOKEN, 
     * TIME_TOKEN, CLASS_TOKEN, METHOD_TOKEN and 
     * MESSAGE_TOKEN. 
     * @param pattern the String value for the pattern.
     */
    public void setPattern(String pattern) {
        this.m_pattern = pattern;
        this.validatePattern();
    }

    /**
     * Gets the pattern formatting string being used by this formatter.
     *@return the pattern formatting string.
     */
    public String getPattern() {
        return m_pattern;
    }
    
    /**
     * Validates the pattern formatting string. Sets it to the default 
     * pattern if it is empty, and applies it to the message formatter. 
     */
    private void validatePattern() {
        // A null or empty pattern is replaced by DEFAULT_PATTERN, so getPattern never returns an
        // empty pattern after setPattern.
        if (Utility.isEmpty(m_pattern)) {
            m_pattern = DEFAULT_PATTERN;
        }

        // substitute all the tokens for the MessageFormat values
        String msgPattern = m_pattern;
        // Each token maps to a fixed argument index used in format(). For example, "[%LEVEL%]
        // %MESSAGE%" becomes "[{1}] {5}". Any other braces or single quotes in the pattern are
        // read by MessageFormat with its own syntax.
        msgPattern = Utility.replaceString(msgPattern, LOGGER_TOKEN, "{0}");
        msgPattern = Utility.replaceString(msgPattern, LEVEL_TOKEN, "{1}");
        msgPattern = Utility.replaceString(msgPattern, TIME_TOKEN, "{2}");
        msgPattern = Utility.replaceString(msgPattern, CLASS_TOKEN, "{3}");
        msgPattern = Utility.replaceString(msgPattern, METHOD_TOKEN, "{4}");
        msgPattern = Utility.replaceString(msgPattern, MESSAGE_TOKEN, "{5}");

        m_messageFormat.applyPattern(msgPattern);
    }

    /**
     * Formats the LogRecord passed to it. If the record or the message formatter
     * is null, then defaults to the superclass' formatMessage method.
     * @param record
     * @return the formatted log message
     * 
     * @see java.util.logging.Formatter#formatMessage(java.util.logging.LogRecord)
     */
    public String format(LogRecord record) {
        // If the message or MessageFormat is null, use the Formatter default
        // implementation.
        if ((null == record) || (null == m_messageFormat)) {
            return super.formatMessage(record);
        }
        
        String msg = record.getMessage();
        Object[] parms = record.getParameters();
        // Parameters are substituted into the message only when both are non-empty; for example
        // "Loaded {0}" with {"x"} gives "Loaded x". Otherwise the raw message is used.
        if (Utility.isNotEmpty(msg) && Utility.isNotEmpty(parms)) {
            msg = MessageFormat.format(msg, record.getParameters());
        }
        
        StringBuffer sb = new StringBuffer();
        // The argument order must match the indices assigned in validatePattern. The time is
        // passed as a Date, so MessageFormat applies its default date-time format.
        sb.append(m_messageFormat.format(new Object[] {
                          record.getLoggerName(),
                          record.getLevel(),
                          new Date(record.getMillis()),
                          trimClassName(record.getSourceClassName()),
                          record.getSourceMethodName(),
                          msg })
        );
        // Each record ends with the platform line separator, falling back to "\n".
        sb.append(NEWLINE);
        return sb.toString();
        
    }
}
