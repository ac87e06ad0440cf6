/*
 * Contract for a DRM backend built on the platform's media DRM types. It covers opening and
 * closing sessions, building key and provisioning requests, and passing key responses back. It
 * also covers querying, restoring and removing keys, and reading metrics and the session limit.
 * Methods that can fail declare the android.media exceptions callers must handle.
 */
package unnamed;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DrmBridge {
    KeyRequestResult getKeyRequest(
            final byte[] scope,
            final List initData,
            final int requestType,
            final HashMap parameters
    ) throws NotProvisionedException;

    byte[] openSession() throws MediaDrmException;

    void setEventListener(final DrmEventListener listener);

    void setListener(final byte[] schemeNames, final ProvisionCallback provisionCallback);

    Map queryKeyStatus(final byte[] schemeName);

    void removeKeys(final byte[] signature) throws DeniedByServerException;

    void closeSession(final byte[] schemeName);

    void restoreKeys(final byte[] signature, final byte[] pssh);

    void close();

    ProvisionRequest getProvisionRequest(final byte[] schemeName);

    byte[] provideKeyResponse(
            final byte[] destination,
            final byte[] source
    ) throws DeniedByServerException, NotProvisionedException;

    DrmMetrics getMetrics();

    int getMaxSessionCount();

    boolean verify(final String sessionId, final byte[] signature);
}
