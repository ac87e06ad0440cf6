/*
 * Text watcher that, after each edit, hides the container when the text is empty and enables the
 * text view only when the text has non-blank content.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class InputVisibilityWatcher implements TextWatcher{
    public final IconView container;
    public final TextView textView;

    public InputVisibilityWatcher(IconView container, TextView textView) {
        this.container=container;
        this.textView=textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        container.setVisibility(s==null||s.length()==0?View.GONE:View.VISIBLE);
        // Whitespace-only text such as "  " leaves the container visible but the text view
        // disabled.
        textView.setEnabled(s!=null&&!StringUtils2.isBlank(s));
    }
}
