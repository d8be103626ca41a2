/*
 * Produces a random identifier by digesting a fresh UUID string with HashUtils.hash, so it is
 * empty whenever digesting fails.
 */
package app.ads.interstitial;

import java.util.UUID;

public final class UuidUtils {

    /**
     * Generate UUID
     */
    public static String generateUuid() {
        return HashUtils.hash(UUID.randomUUID().toString());
    }
}
