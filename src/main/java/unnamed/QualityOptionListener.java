package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The download quality button of the download sheet: picks one of labels, stores the matching
 * maximum height (0 for the best available) under "download_max_height", and shows the label.
 */
public final class QualityOptionListener implements View.OnClickListener {
    public final Context context;
    public final List labels;
    public final SharedPreferences settings;
    public final TextView button;
    public final List maxHeights;

    public QualityOptionListener(Context context, List labels, SharedPreferences settings, TextView button, List maxHeights) {
        this.context = context;
        this.labels = labels;
        this.settings = settings;
        this.button = button;
        this.maxHeights = maxHeights;
    }

    @Override
    public void onClick(View view) {
        int selected = this.maxHeights.indexOf(this.settings.getInt("download_max_height", 0));
        CommonUtils.showDropdownPopup(this.context, this.button, "\u4e0b\u8f7d\u6e05\u6670\u5ea6", this.labels, selected, new Choice(this));
    }

    /** Stores the chosen option. */
    static final class Choice implements Callback2 {
        final QualityOptionListener owner;

        Choice(QualityOptionListener owner) {
            this.owner = owner;
        }

        @Override
        public Object invoke(Object index) {
            int i = ((Number) index).intValue();
            this.owner.settings.edit().putInt("download_max_height", ((Number) this.owner.maxHeights.get(i)).intValue()).apply();
            this.owner.button.setText((String) this.owner.labels.get(i));
            return kotlin.Unit.INSTANCE;
        }
    }
}
