package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedInfoBundle extends ListResourceBundle
{
  static final public String WARN_EXCEPTION = "ADF-MF-40012";


  static final Object[][] contents =
    {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { WARN_EXCEPTION,
        "Exception: {0}" }
    };


  protected Object[][] getContents()
  {
    return contents;
  }
}
