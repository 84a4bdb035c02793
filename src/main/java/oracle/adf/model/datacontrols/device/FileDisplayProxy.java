/*
 * Sends a file display request to the container's file display handler, passing the file path,
 * MIME type and current feature name. Any failure is logged and rethrown as an AdfException.
 */
package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class FileDisplayProxy extends BaseProxy{

  private static final String HANDLER_CLASS = "oracle.adf.model.datacontrols.device.FileDisplayHandler";
  private static final String DISPLAY_FILE_METHOD = "displayFile";

  /**
   * Displays a file through the container's file display handler.
   * @param filePath The full path to the file to be displayed
   * @param mimeType The mime type of the file to be displayed
  */
  public void displayFile(String filePath, String mimeType) {
    try {      
      if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
        Trace.log(Utility.FrameworkLogger, Level.INFO, FileDisplayProxy.class, "displayFile", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40131", new Object[] {filePath, mimeType});
      }
      
      // The feature name comes from the embedded feature context and is passed as the third
      // argument, after the path and MIME type.
      String  featureName = EmbeddedFeatureContext.getInstance().getName();
      
      
      // The handler's return value is only written to the FINEST log, and displayFile itself
      // returns nothing.
      Object result =
        invokeContainerHandlerMethod(HANDLER_CLASS, DISPLAY_FILE_METHOD,
                                     new Object[] { filePath, mimeType, featureName});
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        Trace.log(Utility.FrameworkLogger, Level.FINEST, FileDisplayProxy.class, "displayFile", "After invokeContainerHandlerMethod. JSON result = {0}", new Object[] {result});
      }
    } catch (Exception e) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        Trace.log(Utility.FrameworkLogger, Level.SEVERE, FileDisplayProxy.class, "handle", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11149", new Object[] {e});
      }
      // Every exception in the try block, including one from the context lookup, is logged at
      // SEVERE first and then reaches callers wrapped in an AdfException.
      throw new AdfException(e);
    }
  }


}
