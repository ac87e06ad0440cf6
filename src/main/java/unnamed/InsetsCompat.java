/*
 * Default layer behind a WindowInsetsCompat. Every query returns a neutral value: empty rect
 * lists, InsetsValue.EMPTY, a null cutout, not round, not visible, and every type visible. Every
 * setter and root-view hook does nothing. The three consume methods hand back the owning insets
 * unchanged, so calls can chain through .impl as the static block does. equals and hashCode are
 * built from the same five getters, so overriding those getters changes both together.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class InsetsCompat {
   public static final int NO_OP_CODE;
   /**
    * The owning insets object; it is what each consume method returns.
    */
   public final WindowInsetsCompat insets;

   static {
      NO_OP_CODE = 0;
      // The running API level picks the builder that creates the empty instance; levels below 29
      // use InsetsBuilderBase.
      int sdk = Build.VERSION.SDK_INT;
      // Builds an empty insets instance for the running API level and consumes it once.
      (sdk >= 36 ? new ReportingAdapter()
            : sdk >= 35 ? new ReportingAdapter()
            : sdk >= 34 ? new ReportingAdapter()
            : sdk >= 31 ? new ReportingBase()
            : sdk >= 30 ? new ReportingBase()
            : sdk >= 29 ? new WindowInsetsBuilderImpl() : new InsetsBuilderBase()).build().impl
            .consumeDisplayCutout().impl.consumeStableInsets().impl.consumeSystemWindowInsets();
   }

   public InsetsCompat(WindowInsetsCompat insets) {
      this.insets = insets;
   }

   public WindowInsetsCompat consumeDisplayCutout() {
      return this.insets;
   }

   public WindowInsetsCompat consumeStableInsets() {
      return this.insets;
   }

   public WindowInsetsCompat consumeSystemWindowInsets() {
      return this.insets;
   }

   public void copyRootViewBounds(View view) {
   }

   public List<Rect> getBoundingRects(int typeMask) {
      return Collections.EMPTY_LIST;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InsetsCompat)) {
         return false;
      } else {
         InsetsCompat that = (InsetsCompat) other;
         // Compares the same five values that hashCode hashes, so equal instances hash equally.
         // Objects.equals treats two null cutouts as equal.
         return this.isRound() == that.isRound() && this.isVisible() == that.isVisible() && Objects.equals(this.getInsetsIgnoringVisibility(), that.getInsetsIgnoringVisibility()) && Objects.equals(this.getMandatoryInsets(), that.getMandatoryInsets()) && Objects.equals(this.getCutout(), that.getCutout());
      }
   }

   public List<Rect> getBoundingRectsIgnoringVisibility(int typeMask) {
      return Collections.EMPTY_LIST;
   }

   public CutoutInfo getCutout() {
      // There is no cutout at this level; equals and hashCode pass the null through Objects, so it
      // does not throw.
      return null;
   }

   public InsetsValue getInsets(int typeMask) {
      return InsetsValue.EMPTY;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.isRound(), this.isVisible(), this.getInsetsIgnoringVisibility(), this.getMandatoryInsets(), this.getCutout());
   }

   /**
    * Mandatory gesture, system gesture and tappable-element insets all delegate to
    * getInsetsIgnoringVisibility, so one override of that method changes all three.
    */
   public InsetsValue getMandatorySystemGestureInsets() {
      return this.getInsetsIgnoringVisibility();
   }

   public InsetsValue getMandatoryInsets() {
      return InsetsValue.EMPTY;
   }

   public InsetsValue getSystemGestureInsets() {
      return this.getInsetsIgnoringVisibility();
   }

   public InsetsValue getInsetsIgnoringVisibility() {
      return InsetsValue.EMPTY;
   }

   public InsetsValue getTappableElementInsets() {
      return this.getInsetsIgnoringVisibility();
   }

   public void applyRootView(View view) {
   }

   public void reset() {
   }

   public boolean isVisible() {
      return false;
   }

   public boolean isRound() {
      return false;
   }

   /**
    * Returns true for any mask, independent of what isVisible reports.
    */
   public boolean isTypeVisible(int typeMask) {
      return true;
   }

   public void setDisplayShape(DisplayShapeInfo shape) {
   }

   public void setOverriddenInsets(InsetsValue[] insetsByType) {
   }

   public void setRootWindowInsets(WindowInsetsCompat rootInsets) {
   }

   public void setRootViewData(InsetsValue visibleInsets) {
   }

   public void setSystemUiVisibility(int visibility) {
   }

   public void setBoundingRects(Rect[][] rects) {
   }

   public void setBoundingRectsIgnoringVisibility(Rect[][] rects) {
   }
}
