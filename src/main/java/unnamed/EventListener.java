/*
 * Callback interface for player events: load completion and errors, buffered position, decoder
 * shutdown, playback state, player errors, upstream discards and video size. onEvents receives the
 * controller together with an ActionHost.
 */
package unnamed;

import java.io.IOException;

public interface EventListener {
   void onBufferedPosition(MediaSessionId session, int index, long position);

   void onDecoderDisabled(DecoderCounters counters);

   void onEvents(PlaybackController2 controller, ActionHost host);

   void onLoadCompleted(MediaSessionId session, RequestSpec request, MediaLoadData loadData);

   void onLoadError(MediaSessionId session, RequestSpec request, MediaLoadData loadData, IOException error, boolean canceled);

   void onPlaybackStateChanged(int state);

   void onPlayerError(PlaybackError error);

   void onUpstreamDiscarded(MediaSessionId session, MediaLoadData loadData);

   void onVideoSizeChanged(Listener2 size);
}
