package oracle.adfmf.util.logging;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import java.io.StringWriter;

/**
 * oracle.adfmf.util.logging.StringWriterHandler is a Handler that stores
 * logged messages in a StringWriter buffer.<br/>
 * <br/>
 * A default configuration of this class prevents circularity.<br/>
 * 
 * Properties are configurable in the LogManager properties.
 */
public class StringWriterHandler extends Handler {
    /**
     * The default buffer size
     */
    private final static int DEFAULT_BUFFER_SIZE = 4000;
    /**
     * Size of the message buffer
     */
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    /**
     * Flag for permitting circularity for message buffer
     */
    private boolean isCircular = false;
    /**
     * The StringWriter where log messages are stored
     */
    private StringWriter writer;
    
    /**
     *  Constructor. Create a new StringWriterHandler.
     */ 
    public StringWriterHandler() {
        super();
        String pfx = this.getClass().getName();
        // Defaults are INFO level, no filter, SimpleFormatter, a 4000-char buffer, and no circular
        // clearing.
        this.setLevel(LoggingUtility.getLevelProperty(pfx+".level",Level.INFO));
        this.setFilter(LoggingUtility.getFilterProperty(pfx+".filter",null));
        this.setFormatter(LoggingUtility.getFormatterProperty(pfx+".formatter",new SimpleFormatter()));
        this.setBufferSize(LoggingUtility.getIntegerProperty(pfx+".bufferSize",DEFAULT_BUFFER_SIZE));
        this.setIsCircular(LoggingUtility.getBooleanProperty(pfx+".isCircular",false));
    }

    /**
     * Gets the size of the log message buffer.
     * @return the size of the log message buffer.
     */
    public int getBufferSize() {
        return bufferSize;
    }
    
    /**
     * Sets the size of the log message buffer
     * @param bufferSize the size of the log message buffer
     */
    public void setBufferSize(int bufferSize) {
        // Takes effect as the initial capacity only if no message has been written yet. It is also
        // the clearing threshold in circular mode.
        this.bufferSize = bufferSize;
    }
    
    /**
     * Gets a flag as to whether message buffer is circular.
     * @return  whether or not this message buffer is circular.
     */
    public boolean getIsCircular() {
        return isCircular;
    }

    /**
     * Sets the isCircular flag for the message buffer
     * @param isCircular whether or not the message buffer is circular
     */
    public void setIsCircular(boolean isCircular) {
        this.isCircular = isCircular;
    }

    /**
     * No implementation, just to satisfy subclassing from Handler.
     */
    public void close() throws SecurityException {
    }

    /**
     * No implementation, just to satisfy subclassing from Handler.
     */
    public void flush() {
    }

    /**
     * Write log records to the buffer.
     * @param record the log record to write
     * 
     * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
     */
    public void publish(LogRecord record) {
        if (this.isLoggable(record)) {
            // Records below the level, or rejected by the filter, are dropped before formatting.
            write(getFormatter().format(record));
        }
    }

    /**
     * Gets a StringBuffer of messages.
     * @return the message StringBuffer, or null if nothing was written yet.
     * 
     * @see java.io.StringWriter#getBuffer()
     */
    public StringBuffer getBuffer() {
        if (this.writer != null) {
            // This is the writer's own buffer, so later writes show up in the returned object.
            return writer.getBuffer();
        }
        else {
            return null;
        }
    }

    /**
     * Private method to perform the actual write.
     * <p>
     *   If <CODE>writer</CODE> is null, one is created, using 
     *   bufferSize to initialize its buffer.
     *   <p>
     *     Otherwise, if <CODE>isCircular</CODE> is true and the message would
     *     exceed the bufferSize, the buffer is cleared.
     *   </p><p>
     *     Then the message to be added to the buffer is appended.
     *   </p>
     * 
     * @param s the message to write to the buffer
     */
    private void write(String s) {
        if (writer == null) {
            // The first message is always appended whole. Circular clearing is checked only on
            // later writes.
            this.writer = new StringWriter(this.bufferSize);
        }
        else {
            if (this.isCircular) {
                int msgLen = 0;
                if (s != null) {
                    msgLen = s.length();
                }
                int len = writer.getBuffer().length();
                // Example: with bufferSize 4000, 3990 chars held and a 20-char message, 4010 >=
                // 4000. The whole buffer is cleared and then the 20 chars are written. A message
                // longer than bufferSize is still written in full. When not circular, the buffer
                // grows without limit.
                if (len + msgLen >= this.bufferSize) {
                    writer.getBuffer().delete(0, len);
                }
            }
        }
        writer.write(s);
    }
}
