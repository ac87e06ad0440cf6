package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AddQueueItemCallback implements z61 {
    public final a71 session;
    public final b31 item;
    public final int callerIndex;

    public AddQueueItemCallback(a71 session, b31 item, int callerIndex) {
        this.session = session;
        this.item = item;
        this.callerIndex = callerIndex;
    }

    @Override
    public final void a(k51 caller) {
        b31 item = this.item;
        // An empty media id is rejected with a log entry, and nothing is queued.
        if (TextUtils.isEmpty(item.j)) {
            nc.R("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
            return;
        }
        int level = xo0.a;
        String mediaId = item.j;
        v31 clippingBuilder = new v31();
        il0 defaultList = kl0.k;
        fr1 emptyCollection = fr1.n;
        List emptyList = Collections.EMPTY_LIST;
        il0 defaultList2 = kl0.k;
        fr1 emptyCollection2 = fr1.n;
        a41 liveBuilder = new a41();
        d41 defaultRequest = d41.d;
        String id = mediaId == null ? "" : mediaId;
        y4 requestBuilder = new y4((byte) 18);
        requestBuilder.k = item.r;
        d41 request = new d41(requestBuilder);
        CharSequence title = item.k;
        l41 metadata = new l41();
        metadata.f = item.l;
        metadata.g = item.m;
        metadata.n = item.p;
        Bundle extras = null;
        metadata.i = xo0.c(null);
        Bitmap icon = item.n;
        byte[] iconBytes;
        if (icon == null) {
            iconBytes = null;
        } else {
            if (item.o == null) {
                // The PNG is encoded once and cached in item.o for later calls; PNG ignores the
                // quality argument.
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    icon.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    item.o = stream.toByteArray();
                } catch (IOException e) {
                    // On failure no bytes are cached, and the item gets no artwork.
                    nc.S("MediaDescriptionCompat", "Failed to compress MediaDescriptionCompat artwork", e);
                }
            }
            iconBytes = item.o;
        }
        if (iconBytes != null) {
            metadata.b(iconBytes, 3);
        }
        Bundle sourceExtras = item.q;
        if (sourceExtras != null) {
            // Copied so that removing consumed keys leaves the item's own bundle intact.
            extras = new Bundle(sourceExtras);
        }
        if (extras != null && extras.containsKey("android.media.extra.BT_FOLDER_TYPE")) {
            long folder = extras.getLong("android.media.extra.BT_FOLDER_TYPE");
            // Values 0 to 6 are kept; any other folder type falls back to 0.
            int folderType = folder == 0 ? 0 : folder == 1 ? 1 : folder == 2 ? 2 : folder == 3 ? 3 : folder == 4 ? 4 : folder == 5 ? 5 : folder == 6 ? 6 : 0;
            metadata.q = folderType;
            extras.remove("android.media.extra.BT_FOLDER_TYPE");
        }
        metadata.r = Boolean.FALSE;
        if (extras != null && extras.containsKey("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT")) {
            metadata.I = (int) extras.getLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
            extras.remove("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
        }
        if (extras != null && extras.containsKey("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST")) {
            ArrayList<String> actionIds = extras.getStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST");
            // Fails if the key maps to null. Unlike the other keys, this one stays in the extras.
            actionIds.getClass();
            metadata.K = kl0.j(kl0.j(actionIds));
        }
        if (extras != null && extras.containsKey("androidx.media3.mediadescriptioncompat.title")) {
            // The compat title key takes the title slot, and the description's own title moves to
            // metadata.e.
            metadata.a = extras.getCharSequence("androidx.media3.mediadescriptioncompat.title");
            metadata.e = title;
            extras.remove("androidx.media3.mediadescriptioncompat.title");
        } else {
            metadata.a = title;
        }
        // Leftover extras are attached only when at least one key remains.
        if (!(extras == null || extras.isEmpty())) {
            metadata.J = extras;
        }
        metadata.s = Boolean.TRUE;
        m41 builtMetadata = new m41(metadata);
        h41 mediaItem = new h41(id, new x31(clippingBuilder), null, new b41(liveBuilder), builtMetadata, request);
        a71 host = this.session;
        // The item is added as a one-element list; the result is handled on the session's
        // executor.
        cq0 future = host.i.m(caller, kl0.n(mediaItem));
        ac0 onResult = new ac0(host, caller, this.callerIndex);
        c80 executor = new c80(host, (byte) 4);
        future.a(new id0(future, onResult), executor);
    }
}
