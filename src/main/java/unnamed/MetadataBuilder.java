package unnamed;

import android.net.Uri;

import java.util.Locale;

/** Collects a media item's descriptive metadata: title, artist, album, description and artwork. */
public final class MetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence description;
    public Uri artworkUri;

    /** Takes what a stream's own tags say: Vorbis comments name the title, artist and album. */
    public final MetadataBuilder update(MetadataEntry entry) {
        if (entry instanceof VorbisComments.Comment) {
            VorbisComments.Comment comment = (VorbisComments.Comment) entry;
            switch (comment.key.toUpperCase(Locale.ROOT)) {
                case "TITLE":
                    this.title = comment.value;
                    break;
                case "ARTIST":
                    this.artist = comment.value;
                    break;
                case "ALBUM":
                    this.albumTitle = comment.value;
                    break;
                case "ALBUMARTIST":
                    this.albumArtist = comment.value;
                    break;
                case "DESCRIPTION":
                    this.description = comment.value;
                    break;
                default:
                    break;
            }
        }
        return this;
    }
}
