/*
 * Vertical layout holding a description TextView, capped at three lines with an ellipsis, and an
 * expand button below it. On each measure pass it lays the full text out off screen at the
 * available width to count lines. It shows the button only when the text needs more than three
 * lines or the expanded flag is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的简介文本。
 *
 * <p>默认最多显示 [TITLE_MAX_LINES] 行，超出或已展开时显示展开按钮。
 */
public final class CollapsibleDescription
  extends LinearLayout {

  public final TextView textView;
  public final TextView expandButton;
  public final String text;

  /** 折叠时显示的最大行数。 */
  private static final int TITLE_MAX_LINES = 3;

  public int lastWidth;
  public boolean expanded;
  public int lineCount;

  public CollapsibleDescription(Context context, String title, int padding) {
    super(context);
    this.text = title;

    // When MediaUtils.lightTheme is true, the text and the button take the hex ARGB constants;
    // otherwise they take the Color.rgb values.
    boolean isDark = MediaUtils.lightTheme;
    int textColor = isDark ? 0xFF6B737E : Color.rgb(144, 153, 168);
    TextView tv = AppHelpers.createDefaultTextView(context, title, 14f, textColor, 8);
    tv.setMaxLines(3);
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setLineSpacing(AppHelpers.dpToPx(context, 5), 1f);
    this.textView = tv;

    int buttonColor = isDark ? 0xFF2364B5 : Color.rgb(166, 201, 255);
    TextView button = AppHelpers.createDefaultTextView(context, "展开简介 ⌄", 12f, buttonColor, 8);
    button.setMinHeight(AppHelpers.dpToPx(context, 48));
    button.setGravity(Gravity.CENTER_VERTICAL);
    button.setFocusable(true);
    this.expandButton = button;

    // -1 never equals a clamped width, so the first onMeasure always counts lines.
    this.lastWidth = -1;

    this.setOrientation(LinearLayout.VERTICAL);
    this.setPadding(
      AppHelpers.dpToPx(context, padding),
      0,
      AppHelpers.dpToPx(context, padding),
      0
    );

    this.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    this.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    button.setOnClickListener(new ClickActionListener(this, (byte) 12));
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 按可用宽度计算文本行数，宽度变化时才重新计算。
    int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    // Clamped to 1 because StaticLayout needs a positive width, for example when the horizontal
    // padding exceeds the measured size.
    if (width < 1) width = 1;

    // The text is final, so the line count only needs recomputing when the width changes.
    if (lastWidth != width) {
      lastWidth = width;

      // 使用 StaticLayout 只测量不绘制，计算行数。
      StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
        .setMaxLines(TITLE_MAX_LINES + 1)
        .setIncludePad(false)

        .setLineSpacing(AppHelpers.dpToPx(getContext(), 5), 1f)
        .build();

      // The layout is capped at four lines, so the count never exceeds 4. Text that would wrap to
      // ten lines at this width yields 4 and shows the button; two lines yield 2 and hide it
      // unless expanded.
      lineCount = layout.getLineCount();
    }

    // 已展开或文本超过折叠行数时显示按钮。
    boolean showButton = expanded || lineCount > TITLE_MAX_LINES;
    expandButton.setVisibility(showButton ? View.VISIBLE : View.GONE);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
