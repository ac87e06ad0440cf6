/*
 * Draws a frosted-glass panel for a rectangle of a view in two recorded stages. First the whole
 * view is recorded into a RenderLayer, kept on the view for a RevisionView and on this object
 * otherwise, and recorded again only when its size, revision or dirty state calls for it; each
 * recording raises layer.version. Then the panel area plus a padding margin is recorded from that
 * layer into renderNode, again only on a change. renderNode finally gets the plain blur or, on API
 * 33 and up in Automatic mode, a runtime shader effect.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class GlassBlurEffect {
   public final float density;
   public final BlurStyle style;
   public final BlurMode mode;
   public final RenderNode renderNode;
   /**
    * Margin of surrounding content kept on every side so the blur near the panel edge samples real
    * pixels; at radius 10, edgeExtent 4 and density 2 it is ceil((30 + 4 + 2) * 2) = 72 px.
    */
   public final int padding;
   public final RenderEffect blurEffect;
   public RenderLayer contentLayer;
   /**
    * layer.version last copied into renderNode; a different value means the content layer was
    * recorded again since.
    */
   public long lastLayerRevision;
   public RenderLayer currentLayer;
   public View lastView;
   public ShaderEffect shader;
   public long drawCount;
   /**
    * Set after the first shader error and never cleared, so the shader path is not tried again for
    * this object.
    */
   public boolean shaderFailed;
   /**
    * Which effect the last draw applied: optics for the shader, blur otherwise.
    */
   public String renderPath;

   public GlassBlurEffect(float density, BlurStyle style, BlurMode mode) {
      this.density = density;
      this.style = style;
      this.mode = mode;
      this.renderNode = RenderNodes.create();
      float radius = style.blurRadius;
      this.padding = (int)(float)Math.ceil((double)((3.0F * radius + style.edgeExtent + 2.0F) * density));
      // Blur radius in px, the style radius times density, used for both x and y.
      radius *= density;
      Shader.TileMode tileMode = Shader.TileMode.CLAMP;
      RenderEffect effect = RenderHelper.createBlurEffect(radius, radius);
      this.blurEffect = effect;
      this.lastLayerRevision = -1L;
      this.renderPath = "blur";
   }

   public final void draw(View view, int width, int height, int offsetX, int offsetY, float cornerRadius, boolean forceRedraw, float touchX, float touchY, float energy, float motion) {
      boolean sizeChanged;
      // 渲染节点尺寸与当前区域（含两侧边距）不一致时需要重新录制
      if (this.renderNode.getWidth() == 2 * this.padding + width && this.renderNode.getHeight() == 2 * this.padding + height) {
         sizeChanged = false;
      } else {
         sizeChanged = true;
      }

      boolean viewChanged = view != this.lastView;
      // When a plain view replaces the last one, the owned layer's display list is dropped so it
      // is recorded fresh instead of showing the old view.
      if (viewChanged && !(view instanceof RevisionView)) {
         RenderLayer oldLayer = this.contentLayer;
         if (oldLayer != null) {
            oldLayer.node.discardDisplayList();
         }
      }

      RenderLayer layer;
      // A RevisionView holds its own layer, so any GlassBlurEffect drawing that view reuses one
      // recording.
      if (view instanceof RevisionView) {
         RevisionView revisionView = (RevisionView) view;
         if (revisionView.layer == null) {
            revisionView.layer = new RenderLayer();
         }
         layer = revisionView.layer;
      } else {
         RenderLayer ownLayer = this.contentLayer;
         layer = ownLayer;
         if (ownLayer == null) {
            ownLayer = new RenderLayer();
            this.contentLayer = ownLayer;
            layer = ownLayer;
         }
      }

      long revision;
      RevisionView revisionSource;
      if (view instanceof RevisionView) {
         revisionSource = (RevisionView)view;
      } else {
         revisionSource = null;
      }

      if (revisionSource != null) {
         revision = revisionSource.getRevision();
      } else {
         revision = -1L;
      }

      // Stored as recordTime, so a view that stays dirty is recorded again only once this time
      // value has moved on.
      long now = AnimationUtils.currentAnimationTimeMillis() * 1000000L;
      boolean sameSize = layer.node.getWidth() == view.getWidth() && layer.node.getHeight() == view.getHeight();
      // Records again when there is no display list, the layer size differs from the view, the
      // revision moved (always -1 for plain views), or the view is dirty and was not yet recorded
      // at this time.
      if (!layer.node.hasDisplayList() || !sameSize || revision != layer.revision || view.isDirty() && layer.recordTime != now) {
         RenderNode node = layer.node;
         RenderNodes.resize(node, view.getWidth(), view.getHeight());
         RecordingCanvas canvas = node.beginRecording();

         try {
            int background;
            // Opaque theme background first, so transparent parts of the view blur against a solid
            // colour.
            if (MediaUtils.lightTheme) {
               background = -657672;
            } else {
               background = Color.rgb(15, 18, 22);
            }

            canvas.drawColor(background);
            view.draw(canvas);
         } finally {
            // In finally, so a throwing view.draw still ends the recording and the node can record
            // later.
            node.endRecording();
         }

         long version = layer.version;
         layer.revision = revision;
         layer.recordTime = now;
         // This bump is what makes the second stage record again.
         layer.version = version + 1L;
      }

      this.currentLayer = layer;

      // Second stage runs on a forced redraw, a new view, a new panel size, a newer layer or a
      // lost display list.
      if (forceRedraw || viewChanged || sizeChanged || this.lastLayerRevision != layer.version || !this.renderNode.hasDisplayList()) {
         RenderNode target = this.renderNode;
         RenderNodes.resize(target, 2 * this.padding + width, 2 * this.padding + height);
         RecordingCanvas canvas = target.beginRecording();

         try {
            canvas.drawColor(MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22));
            // Places the panel origin (offsetX, offsetY) at (padding, padding); with padding 72
            // and offset (100, 300) the shift is (-28, -228).
            canvas.translate((float)(this.padding - offsetX), (float)(this.padding - offsetY));
            canvas.drawRenderNode(layer.node);
         } finally {
            target.endRecording();
         }

         ++this.drawCount;
         this.lastLayerRevision = layer.version;
         this.lastView = view;
      }

      RenderEffect effect = this.blurEffect;
      // The shader path needs API 33 and Automatic mode; otherwise the blur alone is used.
      if (Build.VERSION.SDK_INT >= 33 && this.mode == BlurMode.Automatic && !this.shaderFailed) {
         try {
            ShaderEffect currentShader = this.shader;
            if (currentShader == null) {
               // Built once and kept in shader. It takes the distance to a rounded rectangle
               // inside the margin, bends backdrop samples near the edge, tints and pulls
               // brightness toward a dark or light target, then adds an edge glint and a glow
               // around touchPoint scaled by energy.
               currentShader = new ShaderEffect("\n            uniform shader backdrop;\n            uniform float2 extent;\n            uniform float radius;\n            uniform float margin;\n            uniform float edgeWidth;\n            uniform float refraction;\n            uniform float tintAmount;\n            uniform float panel;\n            uniform float glintAmount;\n            uniform float lightMode;\n            uniform float2 touchPoint;\n            uniform float energy;\n            uniform float motion;\n            half4 main(float2 coord) {\n                float2 p=coord-float2(margin);\n                float2 center=p-extent*.5;\n                float r=min(radius,min(extent.x,extent.y)*.5);\n                float2 core=max(extent*.5-float2(r),float2(0.0));\n                float2 q=abs(center)-core;\n                float distance=length(max(q,float2(0.0)))+min(max(q.x,q.y),0.0)-r;\n                float edge=1.0-smoothstep(0.0,edgeWidth,max(-distance,0.0));\n                float2 delta=center-clamp(center,-core,core);\n                float2 normal=delta/max(length(delta),.001);\n                float bend=refraction*edge*edge*(1.0+.16*energy+.08*motion);\n                float3 color=float3(backdrop.eval(coord-normal*bend).rgb);\n                float3 tint=mix(float3(.10,.125,.16),float3(.96,.975,.99),lightMode);\n                color=mix(color,tint,tintAmount);\n                float luma=dot(color,float3(.2126,.7152,.0722));\n                float darkTarget=mix(.075+.34*luma,.055+.12*luma,panel);\n                float lightTarget=mix(.68+.28*luma,.88+.10*luma,panel);\n                float target=mix(darkTarget,lightTarget,lightMode);\n                color=clamp(color+float3(target-luma),float3(0.0),float3(1.0));\n                float key=max(dot(normal,normalize(float2(-.45,-.9))),0.0);\n                float glint=edge*edge*(.025+.065*key*key)*glintAmount;\n                float2 touchDelta=(p-touchPoint)/max(min(extent.x,extent.y),1.0);\n                float glow=exp(-dot(touchDelta,touchDelta)*9.0)*energy;\n                color+=float3(glint+.075*glow);\n                return half4(half3(clamp(color,float3(0.0),float3(1.0))),1.0);\n            }\n        ");
               this.shader = currentShader;
            }

            effect = currentShader.createEffect(this.style, this.density, width, height, cornerRadius, this.padding, MediaUtils.lightTheme, touchX, touchY, energy, motion, this.blurEffect);
            this.renderPath = "optics";
         } catch (RuntimeException e) {
            // A RuntimeException from building or creating the shader drops it, and this draw and
            // every later one use the blur.
            this.shaderFailed = true;
            this.shader = null;
            this.renderPath = "blur";
         }
      } else {
         this.renderPath = "blur";
      }

      RenderHelper.applyRenderEffect(this.renderNode, effect);
   }
}
