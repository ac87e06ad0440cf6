package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * Makes the player's source for a media item: it tells the stream type (HLS, DASH or
 * progressive) from the MIME type or the path, and hands the item with the data source factory,
 * error policy and DRM provider to the player. Part of the plain stand-in engine: the player
 * keeps the sources and decodes nothing from them.
 */
public final class SourceFactory {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 4;

    public final Context context;
    public final Loader loader = new Loader();
    public Object dataSourceFactory;
    public Object errorPolicy;
    public Object drmProvider;

    public SourceFactory(Context context) {
        this.context = context;
    }

    public final SourceFactory setErrorPolicy(Object errorPolicy) {
        this.errorPolicy = errorPolicy;
        return this;
    }

    public final SourceFactory setDrmProvider(Object drmProvider) {
        this.drmProvider = drmProvider;
        return this;
    }

    public final Source createMediaSource(EngineMediaItem mediaItem) {
        LocalConfiguration local = mediaItem.b;
        int type = TYPE_OTHER;
        if (local != null) {
            String mime = local.mimeType != null ? local.mimeType.toLowerCase(Locale.ROOT) : "";
            String path = local.uri.getPath() != null ? local.uri.getPath().toLowerCase(Locale.ROOT) : "";
            if (mime.contains("mpegurl") || path.endsWith(".m3u8")) {
                type = TYPE_HLS;
            } else if (mime.contains("dash") || path.endsWith(".mpd")) {
                type = TYPE_DASH;
            }
        }
        Object dataSourceFactory = this.dataSourceFactory != null ? this.dataSourceFactory : this.loader.dataSourceFactory;
        return new Source(mediaItem, type, dataSourceFactory, this.errorPolicy, this.drmProvider);
    }

    /**
     * The per-type factories made with one data source factory; the maps are cleared when another
     * one is set.
     */
    public static final class Loader {
        public Object dataSourceFactory;
        public final HashMap suppliers = new HashMap();
        public final HashMap factories = new HashMap();
    }

    /** One media item as the player is given it, with what reading it would take. */
    public static final class Source {
        public final EngineMediaItem mediaItem;
        public final int type;
        public final Object dataSourceFactory;
        public final Object errorPolicy;
        public final Object drmProvider;

        public Source(EngineMediaItem mediaItem, int type, Object dataSourceFactory, Object errorPolicy, Object drmProvider) {
            this.mediaItem = mediaItem;
            this.type = type;
            this.dataSourceFactory = dataSourceFactory;
            this.errorPolicy = errorPolicy;
            this.drmProvider = drmProvider;
        }
    }
}
