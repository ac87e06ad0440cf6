package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

/**
 * The optics shader of the glass effect (API 33 and later): it samples the blurred backdrop, bends
 * it along the rounded edge and tints it, with a glint and a glow around the touch point.
 */
public final class ShaderEffect {
    public final RuntimeShader shader;

    public ShaderEffect(String source) {
        this.shader = new RuntimeShader(source);
    }

    /**
     * The effect for one draw: blur first, then this shader over it. Sizes are in pixels; the
     * node is padded by padding on every side.
     */
    public RenderEffect createEffect(BlurStyle style, float density, int width, int height, float cornerRadius, int padding, boolean lightMode,
                                     float touchX, float touchY, float energy, float motion, RenderEffect blur) {
        RuntimeShader shader = this.shader;
        shader.setFloatUniform("extent", (float) width, (float) height);
        shader.setFloatUniform("radius", cornerRadius);
        shader.setFloatUniform("margin", (float) padding);
        shader.setFloatUniform("edgeWidth", style.edgeExtent * density);
        shader.setFloatUniform("refraction", style.refraction * density);
        shader.setFloatUniform("tintAmount", style.tintAmount);
        shader.setFloatUniform("panel", style == BlurStyle.Panel ? 1.0F : 0.0F);
        shader.setFloatUniform("glintAmount", style.glintAmount);
        shader.setFloatUniform("lightMode", lightMode ? 1.0F : 0.0F);
        shader.setFloatUniform("touchPoint", touchX, touchY);
        shader.setFloatUniform("energy", energy);
        shader.setFloatUniform("motion", motion);
        return RenderEffect.createChainEffect(RenderEffect.createRuntimeShaderEffect(shader, "backdrop"), blur);
    }
}
