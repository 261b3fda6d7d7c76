package remote;

import java.security.GeneralSecurityException;

/** A client of a remote key service. */
public interface RemoteClient {
    boolean supports(String keyUri);

    RemoteAead getAead(String keyUri) throws GeneralSecurityException;
}
