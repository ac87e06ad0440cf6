package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The player's playback thread: a handler thread whose handler takes the player's messages
 * (PlayerMessage deliveries, audio focus changes, source events) and hands them to callback.
 * eventHandler and messageHandler name the same handler, and handler wraps it. Messages sent
 * after release are ignored by their senders.
 */
public final class PlayerCore {
    public final HandlerThread playbackThread;
    public final Handler eventHandler;
    public final Handler messageHandler;
    public final Handler2 handler;
    public volatile boolean released;

    public PlayerCore(Handler.Callback callback) {
        this.playbackThread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
        this.playbackThread.start();
        this.eventHandler = new Handler(playbackThread.getLooper(), callback);
        this.messageHandler = this.eventHandler;
        this.handler = new Handler2(this.eventHandler);
    }

    public void release() {
        released = true;
        playbackThread.quitSafely();
    }
}
