/*
 * Deferred task that captures a web-mode flag, a handler, a job, a loader, three holders, a web
 * view and two layouts. On run it passes all ten to WebPageLoader.tearDown; it has no logic of its
 * own, so as a Runnable it can be queued and run later.
 */
package unnamed;

import kotlinx.coroutines.Job;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public final class LayoutPopulator implements Runnable {
   public final LinearLayout box;
   public final ViewGroup contentBox;
   public final WebPageLoader2 surface;
   public final CatalogueHolder header;
   public final Job mainColor;
   public final CatalogueHolder urlCard;
   public final CatalogueHolder urlInput;
   public final WebView web;
   public final Handler handler;
   public final MutableBoolean isWebMode;

   public LayoutPopulator(MutableBoolean isWebMode, CatalogueHolder header, CatalogueHolder urlInput, CatalogueHolder urlCard, WebPageLoader2 surface, Job mainColor, Handler handler, ViewGroup contentBox, WebView web, LinearLayout box) {
      this.isWebMode = isWebMode;
      this.header = header;
      this.urlInput = urlInput;
      this.urlCard = urlCard;
      this.surface = surface;
      this.mainColor = mainColor;
      this.handler = handler;
      this.contentBox = contentBox;
      this.web = web;
      this.box = box;
   }

   @Override
   public final void run() {
      // The argument order differs from the constructor order, so any change must follow
      // tearDown's parameter list.
      WebPageLoader.tearDown(this.isWebMode, this.handler, this.surface, this.header, this.mainColor, this.urlInput, this.urlCard, this.web, this.box, this.contentBox);
   }
}
