/*
 * Handles clicks for two different forms, chosen by which constructor built it. The first
 * constructor always sets actionId to 2, so its click opens DialogHelper's option picker with a
 * CallbackFunction1 for the result. The second passes its own actionId, where 0 and 1 send the
 * form's views to MainActivity.applyMediaType. The Object fields hold different types depending on
 * the constructor, so each cast in onClick is valid only for the matching one.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.List;

public final class FormClickListener implements View.OnClickListener {

    // 0 applies "movie", 1 applies "tv", anything else opens the option picker
    public final byte actionId;
    public final Object owner;
    public final Object keyword;
    public final Object options;
    public final Object source;
    public final Object activity;
    public final TextView titleView;
    public final Object fallbackSource;
    public final View container;

    /**
     * keywordInput serves as the picker title and is also passed to the result callback.
     */
    public FormClickListener(BaseActivity2 baseActivity2, String keywordInput, List options, Task source, Callback2 activity,
                             TextView titleTextView, Task test, LinearLayout form) {
        this.actionId = 2;
        this.owner = baseActivity2;
        this.keyword = keywordInput;
        this.options = options;
        this.source = source;
        this.activity = activity;
        this.titleView = titleTextView;
        this.fallbackSource = test;
        this.container = form;
    }

    /**
     * Parameter names do not match the fields they fill: form_param goes to keyword, test_param to
     * fallbackSource, container_param to container, options_param to options and source_param to
     * source. applyMediaType reads them back in that field order.
     */
    public FormClickListener(CatalogueHolder titleHolder, TextView title, MainActivity activity_param, TextView form_param, EditText test_param,
                             EditText container_param, TextView options_param, TextView source_param, byte actionId) {
        this.actionId = actionId;
        this.owner = titleHolder;
        this.titleView = title;
        this.activity = activity_param;
        this.keyword = form_param;
        this.fallbackSource = test_param;
        this.container = container_param;
        this.options = options_param;
        this.source = source_param;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                MainActivity.applyMediaType(
                        (CatalogueHolder) this.owner,
                        this.titleView,
                        (MainActivity) this.activity,
                        (TextView) this.keyword,
                        (EditText) this.fallbackSource,
                        (EditText) this.container,
                        (TextView) this.options,
                        (TextView) this.source,
                        "movie"
                );
                break;
            case 1:
                MainActivity.applyMediaType(
                        (CatalogueHolder) this.owner,
                        this.titleView,
                        (MainActivity) this.activity,
                        (TextView) this.keyword,
                        (EditText) this.fallbackSource,
                        (EditText) this.container,
                        (TextView) this.options,
                        (TextView) this.source,
                        "tv"
                );
                break;
            default:
                DialogHelper.showOptionPickerWithDefault(
                        (BaseActivity2) this.owner,
                        (String) this.keyword,
                        (List) this.options,
                        ((Number) ((Task) this.source).invoke()).intValue(),
                        new CallbackFunction1((Callback2) this.activity, this.titleView, (Task) this.fallbackSource, (LinearLayout) this.container, (String) this.keyword),
                        16
                );
                break;
        }
    }
}
