package unnamed;

import android.view.View;

/**
 * Click handlers picked by kind. 11: a tile of the launcher icon picker; picking the icon already
 * in use, or any tile while a switch runs, does nothing, otherwise the switch starts with every
 * tile disabled.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final byte kind;

    public ViewClickListener(Object owner, Object item, byte kind) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 11) {
            IconPickerView picker = (IconPickerView) owner;
            LauncherIcon icon = (LauncherIcon) item;
            if (picker.busy || icon.equals(picker.currentIcon)) {
                return;
            }
            picker.busy = true;
            picker.showStatus("");
            picker.updateSelection();
            AppHelpers.startAsyncDefault(picker.host, null, null, new CoroutineTask(picker, icon, null, (byte) 11), 3);
        }
    }
}
