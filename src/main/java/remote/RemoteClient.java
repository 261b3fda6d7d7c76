/*
 * Contract for a client that reports which key URIs it supports and returns an AEAD for one,
 * possibly throwing GeneralSecurityException.
 */
package remote;

import java.security.*;

public interface RemoteClient {
    boolean supports(String keyUri);

    RemoteAead getAead(String keyUri) throws GeneralSecurityException;
}
