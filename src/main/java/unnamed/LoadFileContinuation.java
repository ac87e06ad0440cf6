/*
 * Suspension state for DrawableFactory.loadFile. The L$ fields keep the locals across suspensions,
 * label records the resume point, and result holds the value delivered on resume.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class LoadFileContinuation extends ContinuationImpl {
   public Context L$0;
   public StreamTransform L$1;
   public LoadRequest L$2;
   public File L$3;
   public CatalogueHolder L$4;
   public Throwable L$5;
   public Object L$6;
   public int label;
   public Object result;
   public final DrawableFactory this$0;

   public LoadFileContinuation(DrawableFactory factory, ContinuationImpl completion) {
      super(completion);
      this.this$0 = factory;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Mark the call as a resumption before re-entering the suspend method.
      this.label |= Integer.MIN_VALUE;
      // The null arguments are not used on resumption; loadFile restores its state from this
      // continuation's fields.
      return this.this$0.loadFile(null, null, null, this);
   }
}
