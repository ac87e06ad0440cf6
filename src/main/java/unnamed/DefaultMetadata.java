package unnamed;

import android.net.Uri;

import java.util.Objects;

/** A media item's descriptive metadata, fixed from a MetadataBuilder; EMPTY (also DEFAULT) has none. */
public final class DefaultMetadata {
    public static final DefaultMetadata EMPTY = new DefaultMetadata(new MetadataBuilder());
    public static final DefaultMetadata DEFAULT = EMPTY;

    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence albumArtist;
    public final CharSequence description;
    public final Uri artworkUri;

    public DefaultMetadata(MetadataBuilder builder) {
        this.title = builder.title;
        this.artist = builder.artist;
        this.albumTitle = builder.albumTitle;
        this.albumArtist = builder.albumArtist;
        this.description = builder.description;
        this.artworkUri = builder.artworkUri;
    }

    public final MetadataBuilder buildUpon() {
        MetadataBuilder builder = new MetadataBuilder();
        builder.title = this.title;
        builder.artist = this.artist;
        builder.albumTitle = this.albumTitle;
        builder.albumArtist = this.albumArtist;
        builder.description = this.description;
        builder.artworkUri = this.artworkUri;
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DefaultMetadata)) {
            return false;
        }
        DefaultMetadata other = (DefaultMetadata) obj;
        return Objects.equals(String.valueOf(this.title), String.valueOf(other.title)) && Objects.equals(String.valueOf(this.artist), String.valueOf(other.artist))
                && Objects.equals(String.valueOf(this.albumTitle), String.valueOf(other.albumTitle))
                && Objects.equals(String.valueOf(this.albumArtist), String.valueOf(other.albumArtist))
                && Objects.equals(String.valueOf(this.description), String.valueOf(other.description)) && Objects.equals(this.artworkUri, other.artworkUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(String.valueOf(this.title), String.valueOf(this.artist), String.valueOf(this.albumTitle), this.artworkUri);
    }
}
