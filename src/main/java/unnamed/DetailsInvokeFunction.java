/*
 * Callback that receives a CatalogTitle and forwards it, with thirteen captured views and values,
 * to TitleDetailsBinder.bind. The received title is the last argument. The captured scope field is
 * also a CatalogTitle, and bind gets both titles.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailsInvokeFunction implements Callback2 {
  public final FrameLayout container;
  public final String key;
  public final TextView titleView;
  public final TextView subtitleView;
  public final CoroutineScopeBase binder;
  public final ImageView coverView;
  public final CatalogTitle scope;
  public final int position;
  public final Context context;
  public final CatalogueHolder store;
  public final LinearLayout panel;
  public final FrameLayout overlay;
  public final TextView hintView;

  public DetailsInvokeFunction(FrameLayout container, String key, TextView titleView, TextView subtitleView, CoroutineScopeBase binder, ImageView coverView, CatalogTitle scope, int position, Context context, CatalogueHolder store, LinearLayout panel, FrameLayout overlay, TextView hintView) {
    this.container = container;
    this.key = key;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.binder = binder;
    this.coverView = coverView;
    this.scope = scope;
    this.position = position;
    this.context = context;
    this.store = store;
    this.panel = panel;
    this.overlay = overlay;
    this.hintView = hintView;
  }

  @Override
  public final Object invoke(Object jsonObject) {
    // A value that is not a CatalogTitle fails here with ClassCastException.
    CatalogTitle catalogTitle = (CatalogTitle)jsonObject;
    // getClass() on a null title throws NullPointerException, so bind never receives null.
    catalogTitle.getClass();
    TitleDetailsBinder.bind(container, key, titleView, subtitleView, binder, coverView, scope, position, context, store, panel, overlay, hintView, catalogTitle);
    // Always returns Unit.INSTANCE, whatever the binding did.
    return Unit.INSTANCE;
  }
}
