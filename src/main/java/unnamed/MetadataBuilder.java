package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/**
 * Collects a media item's descriptive metadata: title, artist, album, description and artwork,
 * and what a session client tells of it (subtitle, browsable/playable, media and folder type).
 */
public final class MetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence description;
    public Uri artworkUri;
    public CharSequence subtitle;
    public CharSequence displayTitle;
    public byte[] artworkData;
    /** The picture type of artworkData; 3 is the front cover. */
    public Integer artworkDataType;
    public Integer folderType;
    public Boolean isBrowsable;
    public Boolean isPlayable;
    public Integer mediaType;
    /** The ids of the custom browser actions that the item supports. */
    public EngineImmutableList supportedCommands;
    public Bundle extras;

    /** Keeps the first artwork given, unless a front cover comes that replaces another picture. */
    public final MetadataBuilder maybeSetArtworkData(byte[] data, int pictureType) {
        if (this.artworkData == null || pictureType == 3 || !Integer.valueOf(3).equals(this.artworkDataType)) {
            this.artworkData = data.clone();
            this.artworkDataType = pictureType;
        }
        return this;
    }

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
