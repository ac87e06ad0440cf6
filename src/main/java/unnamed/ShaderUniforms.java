/*
 * Static helpers that build a RuntimeShader from SkSL source, wrap it as a RenderEffect and set
 * its named float uniforms; these Android classes need API level 33.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

public abstract class ShaderUniforms {

    public static RuntimeShader createShader(String sksl) {
        return new RuntimeShader(sksl);
    }

    public static RenderEffect createBackdropEffect(RuntimeShader shader) {
        // The view's rendered content is fed into the shader's uniform shader named backdrop, so
        // the SkSL must declare one with that name.
        return RenderEffect.createRuntimeShaderEffect(shader, "backdrop");
    }

    public static void setMargin(RuntimeShader shader, float value) {
        // Each setter's uniform name must match a uniform declared in the SkSL; setFloatUniform
        // throws IllegalArgumentException for an unknown name.
        shader.setFloatUniform("margin", value);
    }

    public static void setExtent(RuntimeShader shader, float width, float height) {
        // Passes two floats, so extent must be declared as a float2 in the shader; setTouchPoint
        // needs the same for touchPoint.
        shader.setFloatUniform("extent", width, height);
    }

    public static void setRadius(RuntimeShader shader, float value) {
        shader.setFloatUniform("radius", value);
    }

    public static void setRefraction(RuntimeShader shader, float value) {
        shader.setFloatUniform("refraction", value);
    }

    public static void setEdgeWidth(RuntimeShader shader, float value) {
        shader.setFloatUniform("edgeWidth", value);
    }

    public static void setTouchPoint(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("touchPoint", x, y);
    }

    public static void setTintAmount(RuntimeShader shader, float value) {
        shader.setFloatUniform("tintAmount", value);
    }

    public static void setEnergy(RuntimeShader shader, float value) {
        shader.setFloatUniform("energy", value);
    }

    public static void setMotion(RuntimeShader shader, float value) {
        shader.setFloatUniform("motion", value);
    }

    public static void setLightMode(RuntimeShader shader, float value) {
        shader.setFloatUniform("lightMode", value);
    }

    public static void setPanel(RuntimeShader shader, float value) {
        shader.setFloatUniform("panel", value);
    }

    public static void setGlintAmount(RuntimeShader shader, float value) {
        shader.setFloatUniform("glintAmount", value);
    }
}
