package unnamed;

import android.widget.FrameLayout;

/**
 * The same layout goes to the superclass and is also kept as a typed field.
 */
public final class FrameLayoutHolder extends sq1 {

      public final FrameLayout frameLayout;

      public FrameLayoutHolder(FrameLayout frameLayout) {
         super(frameLayout);
         this.frameLayout = frameLayout;
      }
   }
