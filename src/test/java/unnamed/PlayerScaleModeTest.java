package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job: the embedded player's scale mode (VideoPlayerController.setScaleMode: fit 0, crop 4, stretch 3)
// sizes the video frame inside PlayerView from the video's aspect ratio.
@RunWith(RobolectricTestRunner.class)
public class PlayerScaleModeTest {
    private static String frameFor(int resizeMode, float videoAspect) {
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication());
        view.setResizeMode(resizeMode);
        // What j() takes from the engine's video size.
        view.videoAspectRatio = videoAspect;
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        return view.contentFrame.getMeasuredWidth() + "x" + view.contentFrame.getMeasuredHeight();
    }

    @Test
    public void fitLetterboxesCropFillsAndStretchKeepsTheView() {
        assertEquals("1000x500", frameFor(0, 2f));
        assertEquals("500x1000", frameFor(0, 0.5f));
        assertEquals("2000x1000", frameFor(4, 2f));
        assertEquals("1000x2000", frameFor(4, 0.5f));
        assertEquals("1000x1000", frameFor(3, 2f));
        // Within 1% of the view's shape the frame is left as it is.
        assertEquals("1000x1000", frameFor(0, 1.005f));
    }
}
