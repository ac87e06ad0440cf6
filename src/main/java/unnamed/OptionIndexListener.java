package unnamed;

import kotlin.Unit;

/**
 * A row of the settings panel's option list: a click reports the row's index to the list's
 * callback and then shows the panel's root view again, with the new value in its row.
 */
public final class OptionIndexListener implements Task {
    public final Callback2 callback;
    public final int index;
    public final PlaybackSettingsPanel panel;

    public OptionIndexListener(Callback2 callback, int index, PlaybackSettingsPanel panel) {
        this.callback = callback;
        this.index = index;
        this.panel = panel;
    }

    @Override
    public final Object run() {
        this.callback.invoke(Integer.valueOf(this.index));
        this.panel.optionsController.show();
        return Unit.INSTANCE;
    }
}
