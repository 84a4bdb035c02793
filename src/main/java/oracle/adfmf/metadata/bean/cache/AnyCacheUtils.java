package oracle.adfmf.metadata.bean.cache;

import java.util.logging.Level;

import java.io.IOException;
import java.io.InputStream;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;
import oracle.ksoap2.transport.HttpServiceConnection;

class AnyCacheUtils
{

  static XmlAnyDefinition resolveFile(String fileName, String anyType)
  {
    // Backslashes become forward slashes so Windows-style paths load the same way, e.g. "a\b.xml"
    // becomes "a/b.xml".
    fileName = fileName.replace('\\', '/');
    return XmlAnyDefinition.loadXmlFromLocation(fileName, anyType);
  }

  static XmlAnyDefinition resolveUrl(String location, String anyType)
  {
    try
    {
      if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST))
      {
        Trace.log(Utility.FrameworkLogger, Level.FINEST, AnyCacheUtils.class, "resolveUrl", "WebServices: attempting to retrieve external file {0}", new Object[] {
          location
        });
      }
      HttpServiceConnection con = new HttpServiceConnection(location);
      InputStream is = null;
      is = con.openInputStream();
      XmlAnyDefinition anyDef;
      try
      {
        anyDef = XmlAnyDefinition.loadXmlFromStream(location, is, anyType);
      }
      finally
      {
        // The stream is closed whether or not parsing throws, and a parse error then reaches the
        // catch blocks below.
        Utility.closeSilently(is);
      }
      return anyDef;
    }
    catch (IOException io)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.FINE))
        io.printStackTrace();
      throw new AdfException(io);
    }
    catch (Exception e)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.FINE))
        e.printStackTrace();
      throw new AdfException(e);
    }
  }

  static XmlAnyDefinition resolve(String location, String anyType)
  {
    // A null location yields null, and XmlAnyCache does not store a null result.
    if (location == null)
      return null;
    if (Utility.isUrlRemote(location))
    {
      return resolveUrl(location, anyType);
    }
    else
    {
      if (location.toLowerCase().startsWith("file://"))
        location = location.substring(7);
      return resolveFile(location, anyType);
    }
  }
}
