/*
 * Draws a full-size rectangle filled with a vertical linear gradient that is rebuilt whenever the
 * view's size changes. The height given at construction, not the measured height, sets the
 * gradient's extent. Mode 0 gives a multi-stop overlay, and any other mode gives a bottom fade
 * into the theme background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class GradientOverlayView extends View {
    public final byte mode;
    public final int height;
    public final Paint paint;

    public GradientOverlayView(Context context, int height, byte mode) {
        super(context);
        this.mode = mode;
        this.height = height;
        this.paint = new Paint();
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
        setImportantForAccessibility(2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
                break;
            default:
                canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
                break;
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        byte b = this.mode;
        Paint paint = this.paint;
        int i5 = this.height;
        switch (b) {
            case 0:
                super.onSizeChanged(i, i2, i3, i4);
                // Mode 0 sets its shader only once the new height is positive; before that the
                // paint has no shader.
                if (i2 > 0) {
                    int[] iArr = {1073741824, 0, 1929379840, -1476395008, -1476395008, 2013265920, 0};
                    float f = i5;
                    Context context = getContext();
                    // Three stops sit 100dp, 52dp and 28dp above the bottom of the configured
                    // height. At 400px and density 1 they fall at 0.75, 0.87 and 0.93.
                    float f2 = (i5 - AppHelpers.dpToPx(context, 100)) / f;
                    Context context2 = getContext();
                    float f3 = (i5 - AppHelpers.dpToPx(context2, 52)) / f;
                    Context context3 = getContext();
                    paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, f, iArr, new float[]{0.0f, 0.24f, 0.45f, f2, f3, (i5 - AppHelpers.dpToPx(context3, 28)) / f, 1.0f}, Shader.TileMode.CLAMP));
                    break;
                }
                break;
            default:
                super.onSizeChanged(i, i2, i3, i4);
                // Masking with 0xffffff strips the alpha. The fade therefore runs from a fully
                // transparent theme color through alpha 0x50 and 0xb8 to the opaque color over the
                // last 64dp. CLAMP keeps everything above that band transparent.
                int rgb = (MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22)) & 0xffffff;
                Context context4 = getContext();
                paint.setShader(new LinearGradient(0.0f, i5 - AppHelpers.dpToPx(context4, 64), 0.0f, i5, new int[]{rgb, 0x50000000 | rgb, 0xb8000000 | rgb, MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22)}, new float[]{0.0f, 0.4f, 0.74f, 1.0f}, Shader.TileMode.CLAMP));
                break;
        }
    }
}
