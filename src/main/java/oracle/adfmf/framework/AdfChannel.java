package oracle.adfmf.framework;

import com.oracle.cvm.channel.VMChannel;
import com.oracle.cvm.channel.VMChannelManager;
import com.oracle.cvm.channel.VMChannelManagerFactory;
import com.oracle.cvm.channel.VMMessage;
import com.oracle.cvm.channel.VMMessageHandler;
import com.oracle.cvm.channel.impl.VMMessageImpl;
import java.util.logging.Level;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import oracle.adfmf.framework.contract.adf.AdfMessageHandlerFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.InvalidResponseSentException;
import oracle.adfmf.framework.exception.UnhandledAdfMessageException;
import oracle.adfmf.framework.message.ApplicationRequestHandler;
import oracle.adfmf.framework.message.SystemRequestHandler;
import oracle.adfmf.framework.message.adf.AdfApplicationRequest;
import oracle.adfmf.framework.message.adf.AdfMessage;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfResponseHandler;
import oracle.adfmf.framework.message.adf.AdfSystemRequest;
import oracle.adfmf.performance.Monitor;
import oracle.adfmf.performance.MonitorFactory;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/** This class manages a bidirectional duplex connection between
 * the native and embedded VMs. 
 *
 */
public class AdfChannel implements VMMessageHandler { 

  private static final boolean DEBUG_TRAFFIC = false;

  /** The maximum number of attempts when trying to obtain a channel. */
  private static final int MAX_RETRIES = 3;
  
  /** The type of all normal messages. */
  private final static int NORMAL_MSG_TYPE  = 0;
  
  /** The priority of all normal messages. */
  private final static int NORMAL_MSG_PRIORITY  = 2;
  
  /** The message counter for debugging only. */
  private static long s_msgCount = 0L;
  
  /** The unique id for the channel.  An id of 0 means no underlying
   * channel is opened by this class.
   */
  protected int id = 0;

  /** The reference to the application request handler. */
  protected ApplicationRequestHandler appHandler = null;
  
  /** The reference to the service request handler. */
  protected SystemRequestHandler sysHandler = null;
  
  /** The underlying VMChannel object. */
  protected VMChannel channel = null;
 
  /** This hashtable stores all of the requests that are currently
   *  being processed. */
  protected Hashtable processing = null;

  /**
   * This constructs an instance of the ADF Channel.  This class is
   * a wrapper around the VMChannel to simplify communications.
   * 
   * @param id The id used to open the VMChannel.
   * @param sysHandler The service handler.
   * @param appHandler The application handler.
   */
  AdfChannel (int id, 
              SystemRequestHandler sysHandler, 
              ApplicationRequestHandler appHandler) {
    this.id = id;
    this.processing = new Hashtable ();
    this.appHandler = appHandler;
    this.sysHandler = sysHandler;
    this.channel = null;
    
    // For a nonzero id this opens the channel at once. getVMChannel only opens a channel while the
    // field is null, which is why it is reset just above. With id 0 nothing is opened and the
    // channel stays null.
    this.channel = this.getVMChannel(); 
    if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
      Trace.log (Utility.FrameworkLogger, Level.FINE, AdfChannel.class, 
                 "AdfChannel",
                 "AdfChannel[{0}] initialization is now done.", 
                 new Object [] {new Integer (this.id)});
    }
  }

  /**
   * This method is called by the native layer when a message has been
   * received.
   * 
   * @param emsg The message received from the native layer, either a
   *             request or a response.
   */
  public void handle (VMMessage emsg) { 
    // Requests go to the system or application handler, and any ready reply is sent back, error
    // replies included. Responses are matched to pending requests by correlation id.
    AdfMessage request = null;
    AdfResponse response = null;
    Monitor mon = MonitorFactory.getInstance ().getMonitor (
                                     this.getClass ().getName () 
                                     + ":handle",
                                     "AdfChannel request processing");
    mon.start (); 
    if (Utility.FrameworkLogger.isLoggable (Level.FINEST)) {
        Trace.log (Utility.FrameworkLogger, Level.FINEST, AdfChannel.class, 
                   "handle", "In AdfChannel.handle");
    }
    try {
      // The body is decoded as UTF-8, the same encoding createNewVMMessage writes. If decoding or
      // parsing fails, the message is logged in the catch blocks below and dropped without a
      // reply.
      request = 
        AdfMessageHandlerFactory.getAdfMessage (
                     new String (emsg.getBody ().getData (), "UTF8"));

      if (request.isRequestMessage ()) {
        try {
          // A request whose kind has no registered handler ends in UnhandledAdfMessageException,
          // which becomes an error response below.
          if (request.isSystemRequest () && this.sysHandler != null) {
            response = this.sysHandler.handle ((AdfSystemRequest) request);
          } else if (!request.isSystemRequest () && this.appHandler != null) {
            response = this.appHandler.handle ((AdfApplicationRequest) request);
          } else {
            throw new UnhandledAdfMessageException (
                            request.getHeader ().getType (), 
                            request.getHeader ().getReferenceId ());
          }
         
        } catch (AdfException ae) {
          // The error response is marked ready so that the finally block sends it.
          response = AdfMessageHandlerFactory.getErrorResponse (
                         (AdfRequest) request, ae);
          response.setResponseReady (true);
        } catch (Exception e) {
          // convert this to an AdfException
          AdfException ae = new AdfException (e);
            
          // set the response with the correct referenceId 
          // and set ErrorResponse
          response = AdfMessageHandlerFactory.getErrorResponse ((AdfRequest) request, 
                                                               ae);
          response.setResponseReady(true);
        } finally {
          // A handler may return null or a response that is not ready, and neither is sent here.
          // This check also keeps send from throwing InvalidResponseSentException.
          if (response != null && response.isResponseReady ()) {
            
            if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
              Trace.log (Utility.FrameworkLogger, Level.FINE, 
                         AdfChannel.class, "handle", 
                         "AdfChannel response = {0}", 
                         new Object [] {response.toString()});
            }
            // send the response
            this.send (emsg.getHeader ().getPriority (), 
                       response);
          }
        }
      } else if (request.isResponseMessage ()) {
        // Now check to see if the ref id assigned to the
        // response message is the processing hash.  If so,
        // process.
        PendingRequest pr = null;
        // The correlation id of a response is matched against the reference id that the request
        // form of send used as the key. Because remove takes the entry out, each pending request
        // completes at most once. A duplicate or unknown response finds nothing and is only
        // logged.
        Integer key = new Integer (request.getHeader ().getCorrelationId ());

        pr = (PendingRequest)this.processing.remove (key);  

        if (Utility.FrameworkLogger.isLoggable (Level.FINEST)) {
          Trace.log (Utility.FrameworkLogger, Level.FINEST, 
                     AdfChannel.class, "handle", 
                     "Channel " +
                     this.id + 
                     ": Pending requests hash size: " + 
                     this.processing.size ());
        }
        
        if (pr != null) {
          AdfResponseHandler rh = pr.getHandler ();
          // The response is stored on the handler before the waiting thread is woken, so it is
          // already in place when that thread resumes.
          rh.setResponse ((AdfResponse) request);

          // if this was a synchronous request then notify the 
          // waiting thread
          if (pr.isSynchronous ()) {
            // notify needs the monitor of the thread object. Without this block it throws
            // IllegalMonitorStateException. Every waiter on that object is woken, so a thread
            // joining the sender cannot take the sender's wake-up.
            synchronized (pr.getThread ()) {
              pr.getThread ().notifyAll ();
            }
          } else {
            // Asynchronous responses are processed on the thread that called handle.
            rh.process ();
          }

        } else {
          if (Utility.FrameworkLogger.isLoggable (Level.WARNING)) {
            Trace.log (Utility.FrameworkLogger, Level.WARNING, 
                       AdfChannel.class, "handle", 
                       "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40061", 
                       new Object [] {request});
          }
        }
      }
    } catch (UnsupportedEncodingException uee) {

      if (Utility.FrameworkLogger.isLoggable (Level.SEVERE)) {
        Trace.log (Utility.FrameworkLogger, 
                   Level.SEVERE, AdfChannel.class, "handle", 
                   "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11072", new Object [] {emsg});
      }

    } catch (AdfException ae) {
      
      if (Utility.FrameworkLogger.isLoggable (Level.SEVERE)) { 

        Trace.log (Utility.FrameworkLogger, Level.SEVERE, 
                   AdfChannel.class, "handle", 
                   "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11072", new Object [] {emsg});
      }

    } finally {
      
      mon.addObservation ();
    }
  }

  /**
   * This method should only be used to send Response messages.
   * 
   * @param priority The priority from which to send the message.
   * @param response The message to be sent.  This must be a ResponseMessage
   *                 otherwise it will throw an exception back.
   */
  public void send (int priority, 
                    AdfResponse response) throws AdfException {
    // The priority argument is not passed on, because createNewVMMessage always uses
    // NORMAL_MSG_PRIORITY.
    if (response != null && response.isResponseReady ()) {
      try {
          if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
            Trace.log (Utility.FrameworkLogger, Level.FINE, 
                       AdfChannel.class, "send", 
                       "Calling getVMChannel().sendMessage " + 
                         "[{0}]; Response = {1}", 
                       new Object [] {new Integer (this.id),
                                      response.toString ()});
          } 

        // use the default priority by default
        this.getVMChannel ().sendMessage (this.createNewVMMessage (response));
          if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
            Trace.log (Utility.FrameworkLogger, Level.FINE, 
                       AdfChannel.class, "send", 
                       "Called getVMChannel().sendMessage [{0}]", 
                       new Object []{new Integer (this.id)});
          }
       
      } catch (Throwable e) {
        // Send failures are logged and not rethrown. A null channel from getVMChannel ends here as
        // well, since the resulting NullPointerException is caught. Clearing the channel makes the
        // next getVMChannel call reopen it.
        if (Utility.FrameworkLogger.isLoggable (Level.SEVERE)) {
          Trace.log (Utility.FrameworkLogger, Level.SEVERE, AdfChannel.class, 
                     "send", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11071", 
                     new Object [] {new Integer (this.id), e});
        }
            
        // NULL the channel for now.
        this.clearVMChannel ();
      } 
    } else {
      if (Utility.FrameworkLogger.isLoggable (Level.SEVERE)) {
          Trace.log (Utility.FrameworkLogger, Level.SEVERE, 
                     AdfChannel.class, "send", "InvalidResponseSentException");
      }
      // A null or not-ready response is rejected with an exception instead of being sent.
      throw new InvalidResponseSentException (response);
    }
  }
  
  /**
   * This method should only be used to send request messages.
   * 
   * @param request The message to be sent.
   * @param rh The response handler the receives the response.
   * @param synchronous If true then this model wait for the response
   *                    otherwise it will continue immediately after 
   *                    the messaged is sent.
   */
  public void send (int priority, 
                    AdfRequest request, 
                    AdfResponseHandler rh, 
                    boolean synchronous) {
    // Pending requests are keyed by reference id. A second request with the same id replaces the
    // first one in the table.
    Integer key = new Integer (request.getHeader ().getReferenceId ());
    // The request is registered before sending because its response can arrive through handle
    // before sendMessage returns. If it were registered afterwards, that response would find no
    // entry and be dropped.
    PendingRequest pr = new PendingRequest (request, 
                                            rh, 
                                            synchronous);
    // first add the request to the list
    this.processing.put (key, pr);
    
    if (Utility.FrameworkLogger.isLoggable (Level.FINEST)) {
      Trace.log (Utility.FrameworkLogger, Level.FINEST, 
                 AdfChannel.class, "send", "Channel " +
                 this.id + 
                 "Pending requests hash size: " + 
                 this.processing.size ());
    }
    try {
         
        if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
          Trace.log (Utility.FrameworkLogger, Level.FINE, 
                     AdfChannel.class, "send", 
                     "AdfChannel.send request on channel " + 
                     "[{0}] START", new Object [] {new Integer (this.id)});
        }

      // use the default priority by default
      this.getVMChannel ().sendMessage (
                              this.createNewVMMessage (request));

        if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
          Trace.log (Utility.FrameworkLogger, Level.FINE, 
                     AdfChannel.class, "send", 
                     "AdfChannel.send request on channel " + 
                     "[{0}] END", new Object [] {new Integer (this.id)});
        }
       
      
    } catch (Throwable e) {
      // A failure takes the entry put above out of the table again, is logged and is thrown to the
      // caller, who would otherwise wait for a response that never comes. The channel is cleared
      // so the next send reopens it.
      this.processing.remove (key);
      if (Utility.FrameworkLogger.isLoggable (Level.SEVERE)) {
        Trace.log (Utility.FrameworkLogger, Level.SEVERE, AdfChannel.class, 
                   "send", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11071", 
                   new Object [] {new Integer (this.id), e});
      } 

      // NULL the channel for now.
      this.clearVMChannel ();

      throw new AdfException (e);
    }
  }
    
  /**
   * This method creates a new VMMessage from a ADFMessage.
   * This applies if the message is a request or response.
   * 
   * @param adfMsg The message to convert.
   * @return The newly created VMMessage.
   */
  public VMMessage createNewVMMessage (AdfMessage adfMsg) { 
    VMMessage newMsg = null;
        
      try { 
        // This uses the same UTF-8 encoding that handle decodes, and the message carries the text
        // form of the AdfMessage.
        newMsg = new VMMessageImpl(NORMAL_MSG_TYPE,
                                     NORMAL_MSG_PRIORITY, 
                                     -1, 
                                     3, 
                                     adfMsg.toString ().getBytes ("UTF8"));
      
      } catch (UnsupportedEncodingException uee) {
        // AdfException is thrown here without a throws clause, so it is unchecked.
        throw new AdfException (uee);
      }
    return newMsg;
  }
  
  /**
   * This method will clear the VMChannel in case a new one needs to be 
   * opened or there is a failure.
   */
  void clearVMChannel () {
    // getVMChannel reopens only while the field is null, so this forces a new channel on next use.
    this.channel= null;
  }

  /**
   * This method will set the newly VMChannel provided to be used by the AdfChannel.  This 
   * should only be done after getVMChannel has returned NULL by some unknown failure.
   */
  public void setVMChannel (VMChannel newChannel) {
    // Unlike getVMChannel, this does not call startListening, so this object is not registered as
    // the listener on newChannel. getVMChannel will then return it as it is.
    this.channel = newChannel;
  }
  
  /** 
   * This returns the string representation of the channel.
   * @return The name of the channel in string format.
   */
  public String toString () {
    // For example, id 5 gives "AdfChannel[5]".
    StringBuffer sb = new StringBuffer();
    
    sb.append ("AdfChannel" + "[")
      .append (this.id)
      .append ("]");
    return sb.toString ();
  }

  VMChannel getVMChannel () {
    VMChannelManager channelmgr = null;
    // Attempts are counted from 1, and the condition retries++ < MAX_RETRIES allows at most 3
    // attempts. The loop continues after attempts 1 and 2 and stops after attempt 3.
    int retries = 1;

    // A channel is opened only for a nonzero id with nothing cached. An already open channel is
    // returned unchanged.
    if (this.id != 0 && this.channel == null) {
      do {
        try
        {
          channelmgr = VMChannelManagerFactory.getChannelManager();
          if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
            Trace.log (Utility.FrameworkLogger, Level.FINE, AdfChannel.class, 
                       "getVMChannel", 
                       "AdfChannel[{0}]: Attempting to create the underlying channel.", 
                       new Object [] {new Integer (this.id)});
          }

          this.channel = channelmgr.getChannel(this.id);
          if (channel != null) {
            
            if (Utility.FrameworkLogger.isLoggable (Level.INFO)) {  
              Trace.log (Utility.FrameworkLogger, Level.INFO,
                                      AdfChannel.class,
                                      "getVMChannel",
                                      "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40044", 
                                      new Object [] {new Integer (this.id)});
            }
            
            // This registers the object so that incoming messages reach handle. If it throws, the
            // catch below nulls the channel and the attempt is retried.
            this.channel.startListening(this);
            if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
              Trace.log (Utility.FrameworkLogger, Level.FINE, 
                         AdfChannel.class, "getVMChannel", 
                         "AdfChannel[{0}]: Return from start listening on channel", 
                         new Object [] {new Integer (this.id)});
            }
          } else {
             // if channel is NULL then we need to sleep for 1/4 of a
             // second (250ms) and try again.
             Thread.sleep (250L);
          }
        }
        catch (Throwable e)
        {
          if (Utility.FrameworkLogger.isLoggable (Level.WARNING)) { 
                    
                    Trace.log (Utility.FrameworkLogger, Level.WARNING,
                                     AdfChannel.class, "getVMChannel", 
                                     "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40062", 
                                     new Object [] {new Integer (this.id),
                                                    new Integer (retries),
                                                    new Integer (MAX_RETRIES),
                                                    e});
          }
          this.channel = null;

          // Any failure, including an interrupt during the 250 ms sleep, waits 100 ms before the
          // next attempt. Three failed attempts spend at most 750 ms asleep.
          try { Thread.sleep (100); } catch (InterruptedException ine) { ine.printStackTrace (); }
          
        }
      } while (this.channel == null && retries++ < MAX_RETRIES); 

      // Once all attempts fail, null is returned and only a warning is logged.
      if (this.channel == null) {
        if (Utility.FrameworkLogger.isLoggable (Level.WARNING)) { 
          Trace.log (Utility.FrameworkLogger,
                     Level.WARNING,
                     AdfChannel.class,
                     "getVMChannel",
                     "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40063", 
                     new Object [] {new Integer (this.id)});
        }
      }
      
    } else if (this.id == 0) {
      // Id 0 never opens a channel. The field is returned as it stands, which may be a channel
      // given through setVMChannel.
      return this.channel;
    } else {
      if (Utility.FrameworkLogger.isLoggable (Level.FINE)) {
        Trace.log (Utility.FrameworkLogger,Level.FINE,
                   AdfChannel.class,"getVMChannel",
                   "AdfChannel[{0}]: getChannel  returning.", 
                   new Object [] {new Integer (this.id)});
      }
    }
    return this.channel;
  }
}
