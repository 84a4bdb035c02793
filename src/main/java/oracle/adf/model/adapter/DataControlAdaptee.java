package oracle.adf.model.adapter;

/**
 * An object that a data control adapter serves as its provider.
 */
public interface DataControlAdaptee
{
  /**
   * @return the fully qualified class name of the adapter that serves this object
   */
  public String getDataControlAdapterClassName();
}
