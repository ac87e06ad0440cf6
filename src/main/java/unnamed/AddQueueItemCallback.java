/*
 * Turns a parsed media description into a media item and asks the session to add it to the queue
 * for the given caller. Method a rejects an empty media id, builds request info from the media
 * URI, and builds metadata from the title, subtitle, description, icon and extras, moving
 * recognised extras keys into typed metadata fields. The finished item goes as a one-element list
 * to host.i.m. The returned future gets a listener, run through a DispatchExecutor, that reports
 * the outcome to a MediaSourceEventDispatcher holding the session, caller and callerIndex. Encoded
 * icon bytes are cached on the shared description.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AddQueueItemCallback implements LegacyControllerTask {
    public final MediaSessionLegacyStub session;
    public final ParsedDescription item;
    public final int callerIndex;

    public AddQueueItemCallback(MediaSessionLegacyStub session, ParsedDescription item, int callerIndex) {
        this.session = session;
        this.item = item;
        this.callerIndex = callerIndex;
    }

    @Override
    public final void a(MediaItem2 caller) {
        ParsedDescription item = this.item;
        // A null or empty id logs a warning and adds nothing.
        if (TextUtils.isEmpty(item.mediaId)) {
            Log.w("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
            return;
        }
        String mediaId = item.mediaId;
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        EngineImmutableList.EmptyIterator defaultList = EngineImmutableList.k;
        RegularImmutableList emptyCollection = RegularImmutableList.n;
        List emptyList = Collections.EMPTY_LIST;
        EngineImmutableList.EmptyIterator defaultList2 = EngineImmutableList.k;
        RegularImmutableList emptyCollection2 = RegularImmutableList.n;
        LiveBuilder liveBuilder = new LiveBuilder();
        RequestInfo defaultRequest = RequestInfo.EMPTY;
        String id = mediaId == null ? "" : mediaId;
        RequestInfo request = new RequestInfo(item.mediaUri, null, null);
        CharSequence title = item.title;
        MetadataBuilder metadata = new MetadataBuilder();
        metadata.subtitle = item.subtitle;
        metadata.description = item.description;
        metadata.artworkUri = item.iconUri;
        Bundle extras = null;
        Bitmap icon = item.iconBitmap;
        byte[] iconBytes;
        // Without a bitmap no artwork data is set, even if iconBytes already holds bytes.
        if (icon == null) {
            iconBytes = null;
        } else {
            if (item.iconBytes == null) {
                // The PNG is encoded once and cached in item.iconBytes for later calls; PNG
                // ignores the quality argument.
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    icon.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    item.iconBytes = stream.toByteArray();
                } catch (IOException e) {
                    // On IOException the cache stays null, so the next call encodes again.
                    Log.w("MediaDescriptionCompat", "Failed to compress MediaDescriptionCompat artwork", e);
                }
            }
            iconBytes = item.iconBytes;
        }
        if (iconBytes != null) {
            metadata.maybeSetArtworkData(iconBytes, 3);
        }
        Bundle sourceExtras = item.extras;
        if (sourceExtras != null) {
            // Extras are copied so that removing the consumed keys below leaves item.extras
            // untouched.
            extras = new Bundle(sourceExtras);
        }
        if (extras != null && extras.containsKey("android.media.extra.BT_FOLDER_TYPE")) {
            long folder = extras.getLong("android.media.extra.BT_FOLDER_TYPE");
            // Values 0 to 6 pass through and anything else becomes 0; for example, 4 gives 4 and 9
            // gives 0.
            int folderType = folder == 0 ? 0 : folder == 1 ? 1 : folder == 2 ? 2 : folder == 3 ? 3 : folder == 4 ? 4 : folder == 5 ? 5 : folder == 6 ? 6 : 0;
            metadata.folderType = folderType;
            extras.remove("android.media.extra.BT_FOLDER_TYPE");
        }
        metadata.isBrowsable = Boolean.FALSE;
        if (extras != null && extras.containsKey("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT")) {
            // The stored long is cast to int, which keeps only its low 32 bits.
            metadata.mediaType = (int) extras.getLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
            extras.remove("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
        }
        if (extras != null && extras.containsKey("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST")) {
            ArrayList<String> actionIds = extras.getStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST");
            // Throws NullPointerException when the key is present but holds no string list, since
            // getStringArrayList then returns null.
            actionIds.getClass();
            metadata.supportedCommands = EngineImmutableList.j(EngineImmutableList.j(actionIds));
        }
        if (extras != null && extras.containsKey("androidx.media3.mediadescriptioncompat.title")) {
            // The compat title key takes the title slot, and the description's own title moves to
            // metadata.displayTitle.
            metadata.title = extras.getCharSequence("androidx.media3.mediadescriptioncompat.title");
            metadata.displayTitle = title;
            extras.remove("androidx.media3.mediadescriptioncompat.title");
        } else {
            metadata.title = title;
        }
        // Extras emptied by the removals are not attached; a bundle holding only the folder type
        // key leaves metadata.extras unset.
        if (!(extras == null || extras.isEmpty())) {
            metadata.extras = extras;
        }
        metadata.isPlayable = Boolean.TRUE;
        DefaultMetadata builtMetadata = new DefaultMetadata(metadata);
        // Clipping and live settings come from freshly created, unmodified builders.
        EngineMediaItem mediaItem = new EngineMediaItem(id, new ClippingSettings(clippingBuilder), null, new LiveSettings(liveBuilder), builtMetadata, request);
        MediaSessionLegacyStub host = this.session;
        CommandResult future = host.i.m(caller, EngineImmutableList.n(mediaItem));
        MediaSourceEventDispatcher onResult = new MediaSourceEventDispatcher(host, caller, this.callerIndex);
        DispatchExecutor executor = new DispatchExecutor(host, (byte) 4);
        // ActionRunnable2 receives both the future and the dispatcher, and the executor decides
        // which thread it runs on.
        future.addListener(new ActionRunnable2(future, onResult), executor);
    }
}
