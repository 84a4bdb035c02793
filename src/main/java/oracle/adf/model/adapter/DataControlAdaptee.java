package oracle.adf.model.adapter;

/**
 * An object that a data control adapter serves as its provider.
 */
public interface DataControlAdaptee
{
}
