package oracle.adfmf.util.logging;

import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import oracle.adfmf.util.Utility;

/**
 * FileHandler is a StreamHandler that delegates writing formatted log records
 * to a java.util.logging.FileHandler.
 * <p>
 * The pattern, limit, count and append settings are read from the LogManager
 * properties for this class, and may be overridden per platform. The defaults are:
 * <ul>
 *  <li>pattern: "%h/java%u.log"</li>
 *  <li>limit: 0</li>
 *  <li>count: 1</li>
 *  <li>append: false</li>
 * </ul>
 */
public class FileHandler extends StreamHandler {
    /**
     * All output goes to this delegate; the inherited stream is not written to directly.
     */
    private java.util.logging.FileHandler fileHandler;
    private String pattern;
    private int limit;
    private int count;
    private boolean append;
    
    /**
     * Constructor. Create a FileHandler.
     * The FileHandler is configured with the LogManager properties for this class
     * (or their default values).
     *
     * @throws    IOException    if we could not open the file for writing.
     * @throws    SecurityException  if a SecurityException occurred
     */
    public FileHandler() throws IOException, SecurityException {
        // Configuration runs first because openFileHandler uses the pattern, limit, count and
        // append fields.
        this.configure();
        this.openFileHandler();
    }
    
    /**
     * Constructor. Create a FileHandler.
     * The FileHandler is configured with the LogManager properties for this class
     * (or their default values).
     *
     * @param    pattern        the name of the output file
     * @throws    IOException    if we could not open the file for writing.
     * @throws    SecurityException  if a SecurityException occurred
     */
    public FileHandler(final String pattern) throws IOException, SecurityException {
        this.configure();
        // Explicit arguments override the configured values, but only after configure has filled
        // in the rest.
        this.pattern = pattern;
        this.openFileHandler();
    }
    
    /**
     * Constructor. Create a FileHandler.
     * The FileHandler is configured with the LogManager properties for this class
     * (or their default values).
     *
     * @param    pattern        the name of the output file
     * @param    append        used to active append mode 
     * @throws    IOException    if we could not open the file for writing.
     * @throws    SecurityException  if a SecurityException occurred
     */
    public FileHandler(final String pattern, final boolean append) throws IOException, SecurityException {
        this.configure();
        this.pattern = pattern;
        this.append = append;
        this.openFileHandler();
    }
    
    /**
     * Constructor. Create a FileHandler.
     * The FileHandler is configured with the LogManager properties for this class
     * (or their default values).
     *
     * @param    pattern        the name of the output file
     * @param    limit        the maximum number of bytes to write to any one file
     * @param    count        the number of files to use
     * @throws    IOException    if we could not open the file for writing.
     * @throws    SecurityException  if a SecurityException occurred
     */
    public FileHandler(final String pattern, final int limit, final int count) throws IOException, SecurityException {
        this.configure();
        this.pattern = pattern;
        this.limit = limit;
        this.count = count;
        this.openFileHandler();
    }
    
    /**
     * Constructor. Create a FileHandler.
     * The FileHandler is configured with the LogManager properties for this class
     * (or their default values).
     *
     * @param    pattern        the name of the output file
     * @param    limit        the maximum number of bytes to write to any one file
     * @param    count        the number of files to use
     * @param    append        used to active append mode 
     * @throws    IOException    if we could not open the file for writing.
     * @throws    SecurityException  if a SecurityException occurred
     */
    public FileHandler(final String pattern, final int limit, final int count, final boolean append) throws IOException, SecurityException {
        this.configure();
        this.pattern = pattern;
        this.limit = limit;
        this.count = count;
        this.append = append;
        this.openFileHandler();
    }
    
    
    /**
     *  Configures the FileHandler.
     */ 
    private void configure() {
        String pfx = this.getClass().getName();
        // Keys are prefixed with the runtime class name, so a subclass is configured under its own
        // name.
        this.pattern = LoggingUtility.getStringProperty(pfx+".pattern", "%h/java%u.log");
        this.limit = LoggingUtility.getIntegerProperty(pfx+".limit", 0);
        this.count = LoggingUtility.getIntegerProperty(pfx+".count", 1);
        this.append = LoggingUtility.getBooleanProperty(pfx+".append", false);
        // apply platform specific overrides
        byte osFamily = Utility.getOSFamily();
        // With -1 no platform overrides are read and the generic values stand.
        if ( osFamily != -1 ) {
            String os;
            switch ( osFamily ) {
            case 2:
                os = "mac";
                break;
            case 3:
                os = "win";
                break;
            case 1:
                os = "and";
                break;
            default:
                os = "ios";        
            }
            // Example: with osFamily 3, the pattern comes from
            // "oracle.adfmf.util.logging.FileHandler.win.pattern". If that key is absent, the
            // generic value just read is kept. Any family other than 1, 2 or 3 uses the "ios"
            // prefix.
            pfx += "."+os;
            this.pattern = LoggingUtility.getStringProperty(pfx+".pattern", pattern);
            this.limit = LoggingUtility.getIntegerProperty(pfx+".limit", limit);
            this.count = LoggingUtility.getIntegerProperty(pfx+".count", count);
            this.append = LoggingUtility.getBooleanProperty(pfx+".append", append);
        }
    }
    
    /**
     * Opens the java.util.logging.FileHandler that we delegate to
     * @throws IOException if an I/O error occurred
     * @throws SecurityException if a SecurityException occurred
     */
    private void openFileHandler() throws IOException, SecurityException {
        // The delegate is built from the current field values, so later changes to the fields do
        // not affect an open delegate.
        this.fileHandler = new java.util.logging.FileHandler(this.pattern, this.limit, this.count, this.append);
        // we'll set our behaviour on the underlying handler
        this.fileHandler.setLevel(this.getLevel());
        this.fileHandler.setFilter(this.getFilter());
        this.fileHandler.setFormatter(this.getFormatter());
        this.fileHandler.setEncoding(this.getEncoding());
        this.fileHandler.setErrorManager(this.getErrorManager());
    }
    
    /**
     * Set the log level specifying which message levels will be
     * logged by this <CODE>Handler</CODE> and its delegate handler.
     * <p>
     * @param newLevel   the new value for the log level
     */
    public void setLevel(Level newLevel) {
        super.setLevel(newLevel);
        // The superclass constructor may call these setters before fileHandler is assigned. The
        // null check keeps that from failing, and openFileHandler copies the settings afterwards.
        if ( this.fileHandler != null )
            this.fileHandler.setLevel(newLevel);
    }
    
    /**
     * Set a Filter to control output on this Handler and its delegate handler.
     * <p>
     * @param newFilter   the new value for the Filter
     */
    public void setFilter(Filter newFilter) {
        super.setFilter(newFilter);
        if ( this.fileHandler != null )
            this.fileHandler.setFilter(newFilter);
    }
    
    /**
     * Set a Formatter on this Handler and its delegate handler.
     * <p>
     * @param newFormatter   the new value for the Formatter
     */
    public void setFormatter(Formatter newFormatter) {
        super.setFormatter(newFormatter);
        if ( this.fileHandler != null )
            this.fileHandler.setFormatter(newFormatter);
    }
    
    /**
     * Set the character encoding used by this Handler and its delegate handler.
     * <p>
     * @param encoding   The name of a supported character encoding.
     * @exception  UnsupportedEncodingException if the named encoding is
     *             not supported.
     */
    public void setEncoding(String encoding)
         throws UnsupportedEncodingException {
        super.setEncoding(encoding);
        if ( this.fileHandler != null )
            this.fileHandler.setEncoding(encoding);
    }
    
    /**
     * Define an ErrorManager for this Handler and its delegate. 
     * <p>
     * @param em   the new ErrorManager
     */
    public void setErrorManager(ErrorManager em) {
        super.setErrorManager(em);
        if ( this.fileHandler != null )
            this.fileHandler.setErrorManager(em);
    }
    
    /**
     * Closes the delegate handler.
     */
    public void close() {
        // Only the delegate is closed. Calling close, flush or publish before a delegate was
        // opened would fail with a null reference.
        this.fileHandler.close();
    }
    
    /**
     * Flush any buffered output of the delegate handler.
     */
    public void flush() {
        this.fileHandler.flush();
    }
    
    /**
     * Write a log record to the delegate 
     * @param record The LogRecord to write
     */
    public void publish(LogRecord record) {
        this.fileHandler.publish(record);
    }
}
