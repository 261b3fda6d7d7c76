/*
 * Adds no members to AeadPrimitive; RemoteClient.getAead returns this type.
 */
package remote;

import core.AeadPrimitive;

public interface RemoteAead extends AeadPrimitive {
}
