/*
 * Handles a PlayerError for one load request of a PlayerActivity, dropping stale errors and
 * routing the rest to recovery, handlePlaybackError or showError.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.PlayerActivity;

public final class PlaybackErrorHandler implements Callback2 {
    public final PlayerActivity this$0;
    public final int val$requestId;

    public PlaybackErrorHandler(int i, PlayerActivity playerActivity) {
        this.this$0 = playerActivity;
        this.val$requestId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        PlayerError playerError = (PlayerError) obj;
        int marker = PlayerActivity.STATIC_MARKER;
        playerError.getClass();
        Integer num = playerError.httpCode;
        PlayerActivity playerActivity = this.this$0;
        // The error is ignored unless the activity is active, not exiting, not loading an episode,
        // and loadGeneration still equals the id this handler was built with.
        if (playerActivity.active && this.val$requestId == playerActivity.loadGeneration && !playerActivity.exiting && !playerActivity.episodeLoading) {
            // An HTTP code becomes a tag such as MEDIA_HTTP_403; without a code, the error message
            // is used.
            String appendInt = num != null ? CommonUtils2.appendInt("MEDIA_HTTP_", num.intValue()) : playerError.message;
            if (playerActivity.getPendingRecovery() == null) {
                // Only codes 401, 403 and 410 go to handlePlaybackError.
                if (ArrayCopies.toSet(new Integer[]{401, 403, 410}).contains(num)) {
                    num.getClass();
                    playerActivity.handlePlaybackError(appendInt, num);
                } else {
                    playerActivity.showError(appendInt);
                }
            } else {
                playerActivity.uiHandler.post(new DispatchTask5(this.val$requestId, playerActivity, appendInt, playerError));
            }
        }
        return Unit.INSTANCE;
    }
}
