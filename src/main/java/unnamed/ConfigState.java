package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Objects;

/**
 * What a session tells its controllers of its player: the timeline (rendererSet), the position,
 * the current tracks, the track selection parameters (options), the playback state, whether it
 * plays when ready and the speed. Timeline and tracks have no bundle form: inside the process the
 * bundle carries the state itself through an in-process binder, and another process gets the
 * plain fields with an empty timeline and no tracks.
 */
public final class ConfigState {
    public static final ConfigState EMPTY = new ConfigState(RendererSet.EMPTY,
            new PlaybackPosition2(null, 0, null, null, 0, 0L, 0L, -1, -1), TrackInfo.EMPTY,
            new FilterSnapshot(new FilterRequest()), 1, false, PlaybackParameters.DEFAULT);

    public static final String FIELD_IN_PROCESS_BINDER = Integer.toString(0, 36);
    public static final String FIELD_POSITION = Integer.toString(1, 36);
    public static final String FIELD_OPTIONS = Integer.toString(2, 36);
    public static final String FIELD_PLAYBACK_STATE = Integer.toString(3, 36);
    public static final String FIELD_PLAY_WHEN_READY = Integer.toString(4, 36);
    public static final String FIELD_PLAYBACK_PARAMETERS = Integer.toString(5, 36);

    public final RendererSet rendererSet;
    public final PlaybackPosition2 position;
    public final TrackInfo tracks;
    public final FilterSnapshot options;
    public final int playbackState;
    public final boolean playWhenReady;
    public final PlaybackParameters playbackParameters;

    public ConfigState(RendererSet rendererSet, PlaybackPosition2 position, TrackInfo tracks, FilterSnapshot options,
            int playbackState, boolean playWhenReady, PlaybackParameters playbackParameters) {
        this.rendererSet = rendererSet;
        this.position = position;
        this.tracks = tracks;
        this.options = options;
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.playbackParameters = playbackParameters;
    }

    /** The same state with a new timeline, position and track selection parameters. */
    public final ConfigState copyWith(RendererSet timeline, PlaybackPosition2 position, FilterSnapshot options) {
        return new ConfigState(timeline, position, this.tracks, options, this.playbackState, this.playWhenReady, this.playbackParameters);
    }

    public final ConfigState copyWithTracks(TrackInfo tracks) {
        return new ConfigState(this.rendererSet, this.position, tracks, this.options, this.playbackState, this.playWhenReady, this.playbackParameters);
    }

    /**
     * What a controller that holds commands may see: without command 17 (get timeline) or with
     * excludeTimeline the timeline is empty, without command 30 (get tracks) or with
     * excludeTracks there are no tracks, and without command 16 (get current item) the position
     * keeps none of its item fields.
     */
    public final ConfigState restrictTo(Commands commands, boolean excludeTimeline, boolean excludeTracks) {
        RendererSet timeline = excludeTimeline || !commands.contains(17) ? RendererSet.EMPTY : this.rendererSet;
        TrackInfo tracks = excludeTracks || !commands.contains(30) ? TrackInfo.EMPTY : this.tracks;
        PlaybackPosition2 position = this.position.retainFields(commands.contains(16), commands.contains(16));
        return new ConfigState(timeline, position, tracks, this.options, this.playbackState, this.playWhenReady, this.playbackParameters);
    }

    public final Bundle toBundle(int libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putBinder(FIELD_IN_PROCESS_BINDER, new InProcess(this));
        bundle.putBundle(FIELD_POSITION, this.position.toBundle(libraryVersion));
        bundle.putBundle(FIELD_OPTIONS, this.options.asBundle());
        bundle.putInt(FIELD_PLAYBACK_STATE, this.playbackState);
        bundle.putBoolean(FIELD_PLAY_WHEN_READY, this.playWhenReady);
        Bundle parameters = new Bundle();
        parameters.putFloat(PlaybackParameters.FIELD_SPEED, this.playbackParameters.speed);
        parameters.putFloat(PlaybackParameters.FIELD_PITCH, this.playbackParameters.pitch);
        bundle.putBundle(FIELD_PLAYBACK_PARAMETERS, parameters);
        return bundle;
    }

    /** The state written by toBundle; a missing field reads as EMPTY's. */
    public static ConfigState fromBundle(int libraryVersion, Bundle bundle) {
        IBinder binder = bundle.getBinder(FIELD_IN_PROCESS_BINDER);
        if (binder instanceof InProcess) {
            return ((InProcess) binder).state;
        }
        Bundle positionBundle = bundle.getBundle(FIELD_POSITION);
        PlaybackPosition2 position = positionBundle == null ? EMPTY.position : PlaybackPosition2.fromBundle(libraryVersion, positionBundle);
        Bundle optionsBundle = bundle.getBundle(FIELD_OPTIONS);
        FilterSnapshot options = optionsBundle == null ? EMPTY.options : FilterSnapshot.fromBundle(optionsBundle);
        Bundle parameters = bundle.getBundle(FIELD_PLAYBACK_PARAMETERS);
        PlaybackParameters playbackParameters = parameters == null ? PlaybackParameters.DEFAULT
                : new PlaybackParameters(parameters.getFloat(PlaybackParameters.FIELD_SPEED, 1.0F), parameters.getFloat(PlaybackParameters.FIELD_PITCH, 1.0F));
        return new ConfigState(RendererSet.EMPTY, position, TrackInfo.EMPTY, options,
                bundle.getInt(FIELD_PLAYBACK_STATE, 1), bundle.getBoolean(FIELD_PLAY_WHEN_READY, false), playbackParameters);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigState)) {
            return false;
        }
        ConfigState other = (ConfigState) obj;
        return this.playbackState == other.playbackState && this.playWhenReady == other.playWhenReady
                && this.rendererSet.equals(other.rendererSet) && this.position.equals(other.position)
                && this.tracks.equals(other.tracks) && this.options.equals(other.options)
                && this.playbackParameters.equals(other.playbackParameters);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.rendererSet, this.position, this.tracks, this.options, this.playbackState, this.playWhenReady, this.playbackParameters);
    }

    /** Carries the state unchanged to a reader in the same process. */
    public static final class InProcess extends Binder {
        public final ConfigState state;

        public InProcess(ConfigState state) {
            this.state = state;
        }
    }
}
