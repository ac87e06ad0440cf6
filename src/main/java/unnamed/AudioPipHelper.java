package unnamed;

import android.app.PictureInPictureUiState;
import android.media.LoudnessCodecController;

public abstract class AudioPipHelper {
    /**
     * Creates a loudness controller for the given audio session. NoOpCallback.INSTANCE is passed
     * together with the caller's callback.
     */
    public static LoudnessCodecController createCodecController(int audioSessionId, CodecCallback callback) {
        return LoudnessCodecController.create(audioSessionId, NoOpCallback.INSTANCE, callback);
    }

    public static void checkPipState(PictureInPictureUiState pictureInPictureUiState) {
        pictureInPictureUiState.isTransitioningToPip();
    }
}
