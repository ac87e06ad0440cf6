/*
 * Coroutine step that handles a playback error code reported for AudioPlaybackService. The
 * captured generation must still match the service's, so errors from a replaced playback are
 * dropped. Codes 401, 403 and 410 trigger one restore attempt when the current item has a
 * selection to resolve again and no restore is running; every other case sets a fixed title text, logs the code, pauses
 * the player and publishes the new state.
 */
package unnamed;

import dev.belsara.app.AudioPlaybackService;

public final class AudioErrorHandler extends AbstractLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int generation;
    public final AudioPlaybackService service;
    public final int errorCode;

    public AudioErrorHandler(int generation, AudioPlaybackService service, int errorCode, CallContinuation continuation) {
        super(2, continuation);
        this.generation = generation;
        this.service = service;
        this.errorCode = errorCode;
    }

    @Override
    public final CallContinuation create(Object obj, CallContinuation continuation) {
        AudioPlaybackService service = this.service;
        int errorCode = this.errorCode;
        return new AudioErrorHandler(this.generation, service, errorCode, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the new instance at once and returns the unit result.
        AudioErrorHandler handler = (AudioErrorHandler) create((TaskScope) scope, (CallContinuation) continuation);
        VoidResult result = VoidResult.INSTANCE;
        handler.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AudioPlaybackService service = this.service;
        int currentGeneration = service.generation;
        if (this.generation == currentGeneration) {
            int code = this.errorCode;
            // Access errors get one restore attempt through the fallback url.
            if (CollectionUtils.listOf(new Integer[]{Integer.valueOf(401), Integer.valueOf(403), Integer.valueOf(410)})
                    .contains(Integer.valueOf(code)) && !service.restorePending) {
                PlaybackItem item = service.currentItem;
                if ((item != null ? item.selection : null) != null) {
                    // restorePending is set before restorePlayback, so a second access error during the
                    // restore takes the failure path.
                    service.restorePending = true;
                    service.restorePlayback(true);
                    return VoidResult.INSTANCE;
                }
            }
            service.currentTitle = "\u97f3\u9891\u6e90\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
            DebugLog.writeLine("audio.bridge_error", "status=" + code);
            Player player = service.player;
            player.setPlayWhenReady(false);
            service.publishState();
        }
        return VoidResult.INSTANCE;
    }
}
