package oracle.adfmf.share.security;

/**
 * The type of the per-feature EL variable "securityContext".
 */
public interface securityContext {
}
