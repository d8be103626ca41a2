/*
 * Single-method contract for submitting one ad request described by AdRequestData.
 */
package app.ad.loader2;

import app.sdk.ad.core.impl.loader.model.AdRequestData;

public interface AdLoadCallback {
    void request(AdRequestData requestData);
}
