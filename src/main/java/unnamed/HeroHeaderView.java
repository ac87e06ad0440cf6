/*
 * Builds a header banner of fixed proportions. A full-bleed cropped image sits under a top
 * gradient and a bottom fade toward the theme background. A two-line title and subtitle block is
 * anchored near the bottom. The boolean picks the podcast or radio image and text pair.
 * `onMeasure` sets the height from the width, the constructor's extra height and the system font
 * scale.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.R;

public final class HeroHeaderView extends FrameLayout {
  public final int extraHeight;

  /**
   * The first argument is stored as extra pixel height, not used as an image; `gravity` set to
   * true selects the podcast variant.
   */
  public HeroHeaderView(int imageResId, Context context, boolean gravity) {
    super(context);
    this.extraHeight = imageResId;
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(gravity ? R.drawable.audio_hero_podcast : R.drawable.audio_hero_radio);
    // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the decorative image.
    imageView.setImportantForAccessibility(2);
    this.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
    View topView = new View(context);
    topView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 806360352, 0 }));
    this.addView(topView, new FrameLayout.LayoutParams(-1, -1));
    View bottomView = new View(context);
      int color;
      // The fade's end color follows `MediaUtils.lightTheme`, so the bottom blends into the page
      // background.
      if (MediaUtils.lightTheme) {
          color = -657672;
      }
      else {
          color = Color.rgb(15, 18, 22);
      }
    bottomView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{0,
              color}));
      int bottomViewSizePx = AppHelpers.dpToPx(context, 32);

    // The fade is 32dp tall and aligned to the bottom (gravity 80).
    this.addView(bottomView, new FrameLayout.LayoutParams(-1,bottomViewSizePx,80));
    LinearLayout linearLayout = AppHelpers.createVerticalLayout(context);
    linearLayout.setPadding(AppHelpers.dpToPx(context, 20), 0, AppHelpers.dpToPx(context, 20), 0);

    linearLayout.addView(AppHelpers.createTextView(context, gravity ? "听见新世界" : "与世界同频", 28.0f, -1, true));
    TextView textView = AppHelpers.createDefaultTextView(context, gravity ? "好故事与新观点，随时开始听" : "音乐、新闻与此刻的声音", 12.0f, -553648129, 8);
    textView.setPadding(0, AppHelpers.dpToPx(context, 10), 0, 0);
    linearLayout.addView(textView);
    // Full width, wrap-content height, bottom-aligned; the 42dp bottom margin lifts the text above
    // the fade.
    FrameLayout.LayoutParams $this$apply = new FrameLayout.LayoutParams(-1, -2, 80);

    $this$apply.bottomMargin = AppHelpers.dpToPx(context, 42);
      this.addView(linearLayout, ($this$apply));
  }

    @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    Context context = this.getContext();
    // Extra height only grows with font scales above 1.0.
    float fontScaleExcess = this.getResources().getConfiguration().fontScale - 1.0F;
    int extraFontHeight = AppHelpers.dpToPx(context, (int)((fontScaleExcess < 0.0F ? 0.0F : fontScaleExcess) * 40.0F));
    // Height is width / 1.45 plus `extraHeight` plus the font extra. For example, a width of 1080
    // with extraHeight 0 gives 744; at fontScale 1.3 it adds dpToPx(12), since (1.3 − 1.0) × 40 =
    // 12.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int)(widthSize / 1.45F) + this.extraHeight + extraFontHeight, View.MeasureSpec.EXACTLY));
  }
}
