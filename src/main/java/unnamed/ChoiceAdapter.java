/*
 * Builds a fresh row for each position: a label that takes the remaining width, then a check icon.
 * The row at selectedIndex gets the accent text colour, a rounded translucent background and a
 * visible icon. On other rows the icon is INVISIBLE rather than GONE, so every label keeps the
 * same width.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 带选中标记的简单文本列表适配器。
 * 当前项会显示选中背景，并在标题后显示对勾图标。
 */
public final class ChoiceAdapter extends BaseAdapter{
    // items 是文本列表，context 负责创建行视图，selectedIndex 标记当前选中项。
    public final List items;
    public final Context context;
    /**
     * Fixed at construction, since there is no setter. A value outside 0..getCount()-1, such as
     * -1, marks no row.
     */
    public final int selectedIndex;
    public ChoiceAdapter(List items,Context context,int selectedIndex){super();this.items=items;this.context=context;this.selectedIndex=selectedIndex;}
    @Override public final int getCount(){return items.size();}
    /**
     * Items must be Strings; the cast throws ClassCastException otherwise.
     */
    @Override public final Object getItem(int position){return (String)items.get(position);} // 按 ListView 的位置返回对应文本。
    @Override public final long getItemId(int position){return (long)position;}
    /**
     * The convertView argument is ignored, so each call creates new views instead of recycling old
     * ones.
     */
    @Override public final View getView(int position,View unused,ViewGroup parent){
        Context c=context;
        LinearLayout row=AppHelpers.createHorizontalRow(c);
        boolean selected=position==selectedIndex;
        row.setGravity(Gravity.CENTER_VERTICAL);row.setMinimumHeight(AppHelpers.dpToPx(c,48));row.setPadding(AppHelpers.dpToPx(c,12),AppHelpers.dpToPx(c,7),AppHelpers.dpToPx(c,10),AppHelpers.dpToPx(c,7));
        // The light theme uses the overlay 0x24ffffff and the other theme 0x0fffffff. Rows that
        // are not selected get no background at all.
        row.setSelected(selected);if(selected){int bg=MediaUtils.lightTheme?0x24ffffff:0x0fffffff;GradientDrawable drawable=new GradientDrawable();drawable.setColor(bg);drawable.setCornerRadius(AppHelpers.dpToPx(c,12));row.setBackground(drawable);}
        TextView text=AppHelpers.createTextView(c,(String)items.get(position),13,selected?MediaUtils.getAccentColor():MediaUtils.primaryTextColor(),selected);
        // Width 0 with weight 1 gives the label all the space left after the 17 dp icon and its 8
        // dp margin. Long text wraps to two lines and then ends in an ellipsis.
        text.setMaxLines(2);text.setEllipsize(TextUtils.TruncateAt.END);row.addView(text,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
        // 用 check 图标标出当前项。
        IconView check=new IconView(c,"check",MediaUtils.getAccentColor());check.setVisibility(selected?View.VISIBLE:View.INVISIBLE);LinearLayout.LayoutParams checkParams=new LinearLayout.LayoutParams(AppHelpers.dpToPx(c,17),AppHelpers.dpToPx(c,17));checkParams.leftMargin=AppHelpers.dpToPx(c,8);row.addView(check,checkParams);
        return row;
    }
}
