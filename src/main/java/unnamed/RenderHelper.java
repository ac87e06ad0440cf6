/*
 * Thin static wrappers over platform calls: building a blur effect, setting a render node's
 * effect, and setting the stream type and media duration on a playback metrics builder.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.media.metrics.PlaybackMetrics;

public abstract class RenderHelper {

	public static RenderEffect createBlurEffect(float v, float v1) {
		// The two values are the blur radii in x and y. CLAMP repeats edge pixels beyond the
		// bounds.
		return RenderEffect.createBlurEffect(v, v1,
			Shader.TileMode.CLAMP);
	}

	public static void applyRenderEffect(RenderNode node, RenderEffect renderEffect) {
		node.setRenderEffect(renderEffect);
	}

	public static void setPlaybackStreamType(PlaybackMetrics.Builder builder, int i) {
		builder.setStreamType(i);
	}

	public static void setPlaybackDurationMillis(PlaybackMetrics.Builder builder, long l) {
		builder.setMediaDurationMillis(l);
	}

}
