package oracle.adfmf.share.security;

/**
 * The securityContext each feature's EL context holds.
 */
public class securityContextImpl implements securityContext {
    public securityContextImpl() {
        super();
    }
}
