package unnamed;

import java.io.IOException;

/**
 * Playback event callbacks. onLoadError also says whether the load was canceled.
 */
public interface EventListener {
   void onBufferedPosition(MediaSessionId session, int index, long position);

   void onDecoderDisabled(ax counters);

   void onEvents(PlaybackController2 controller, ActionHost host);

   void onLoadCompleted(MediaSessionId session, RequestSpec request, k41 loadData);

   void onLoadError(MediaSessionId session, RequestSpec request, k41 loadData, IOException error, boolean canceled);

   void onPlaybackStateChanged(int state);

   void onPlayerError(PlaybackError error);

   void onUpstreamDiscarded(MediaSessionId session, k41 loadData);

   void onVideoSizeChanged(Listener2 size);
}
