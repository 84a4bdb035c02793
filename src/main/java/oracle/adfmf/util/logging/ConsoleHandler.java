package oracle.adfmf.util.logging;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import java.io.UnsupportedEncodingException;

/**
 * ConsoleHandler publishes log records to System.out.
 * <p>
 * The formatter is read from the LogManager properties.
 * It uses a SimpleFormatter by default.
 */
public class ConsoleHandler extends StreamHandler {
    /**
     * Constructor. Create a ConsoleHandler.
     * The formatter is read from the LogManager properties.
     * It uses a SimpleFormatter by default.
     */
    public ConsoleHandler() {
        // Records go to System.out.
        super.setOutputStream(System.out);
        String pfx = this.getClass().getName();
        // The key is built from the runtime class name, so a subclass reads its own formatter
        // property. A missing or unloadable class falls back to SimpleFormatter.
        this.setFormatter(LoggingUtility.getFormatterProperty(pfx + ".formatter",new SimpleFormatter()));
        try {
            // If UTF-8 cannot be set, the handler keeps its default encoding and stays usable.
            this.setEncoding("UTF-8");
        } catch (SecurityException ignore) {
        } catch (UnsupportedEncodingException ignore) {
        }
    }
    
    /**
     * Closes System.out by flushing it but not closing it.
     */
    public void close() {
        // Only flushes, so System.out stays open for the rest of the process.
        super.flush();
    }
    
    /**
     * Writes log records to System.out and flushes after each record.
     * <P>
     * @param record the log message
     */
    public void publish(LogRecord record) {
        // flush after every record
        super.publish(record);
        // Flushing per record means output already published is not held in a buffer.
        super.flush();
    }
}
