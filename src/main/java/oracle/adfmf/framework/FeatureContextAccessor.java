package oracle.adfmf.framework;

/**
 * The view of a feature context that request handlers are given.
 */
public interface FeatureContextAccessor
{
}
