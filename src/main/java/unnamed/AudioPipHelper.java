package unnamed;

import android.app.PictureInPictureUiState;
import android.media.LoudnessCodecController;

public abstract class AudioPipHelper {
    /**
     * Creates a loudness controller for the given audio session. Updates are delivered
     * directly on the calling thread, through DirectExecutor.
     */
    public static LoudnessCodecController createCodecController(int audioSessionId, LoudnessCodecController.OnLoudnessCodecUpdateListener callback) {
        return LoudnessCodecController.create(audioSessionId, DirectExecutor.INSTANCE, callback);
    }

    public static void checkPipState(PictureInPictureUiState pictureInPictureUiState) {
        pictureInPictureUiState.isTransitioningToPip();
    }
}
