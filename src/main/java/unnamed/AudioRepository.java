package unnamed;

/**
 * The sources that one audio item's listing holds open: its audio sources, video-only streams,
 * subtitle tracks and chapters. They are closed together, in that order.
 */
public final class AudioRepository {
    /** A source of the listing; closing it frees what it holds. */
    public interface Source {
        void close();
    }

    public final Source audioSources;
    public final Source videoOnlyStreams;
    public final Source subtitleTracks;
    public final Source chapters;

    public AudioRepository(Source audioSources, Source videoOnlyStreams, Source subtitleTracks, Source chapters) {
        this.audioSources = audioSources;
        this.videoOnlyStreams = videoOnlyStreams;
        this.subtitleTracks = subtitleTracks;
        this.chapters = chapters;
    }
}
