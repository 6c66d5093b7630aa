package unnamed;

/**
 * The fields of a WWW-Authenticate Digest challenge that DigestAuth reads; qop and opaque may be
 * null.
 */
public final class DigestChallenge {
    public final String realm;
    public final String nonce;
    public final String qop;
    public final String opaque;
    public final String algorithm;

    public DigestChallenge(String realm, String nonce, String qop, String opaque, String algorithm) {
        this.realm = realm;
        this.nonce = nonce;
        this.qop = qop;
        this.opaque = opaque;
        this.algorithm = algorithm;
    }
}
