/*
 * Applies one value from the import panel, choosing the target by the type byte fixed at
 * construction: 0 stores the draft's name, 1 its icon link, and 2 sets the mode. Text types expect
 * a String and type 2 an Integer; any other value type fails the cast with ClassCastException.
 * Every branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

public final class SettingsUpdater implements Callback2 {

    public final byte settingType;
    public final SourceImportPanel owner;

    public SettingsUpdater(SourceImportPanel owner, byte type) {
        this.settingType = type;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.settingType) {
            case 0: {
                String newValue = (String) value;
                RendererClockSelector chooserDraft = this.owner.draft;
                chooserDraft.name = newValue;
                return Unit.INSTANCE;
            }
            case 1: {
                String newValue = (String) value;
                RendererClockSelector chooserDraft = this.owner.draft;
                chooserDraft.iconUrl = newValue;
                return Unit.INSTANCE;
            }
            // Ignored while busy. 1 selects the file tab, 2 selects M3U mode, and any
            // other value clears both.
            case 2: {
                int intValue = ((Integer) value).intValue();
                SourceImportPanel importGithubPanel = this.owner;
                if (!importGithubPanel.isBusy()) {
                    // Focus is cleared and the keyboard hidden before the mode flags change;
                    // typeSelected is then reset and the panel refreshed with refreshState(true).
                    importGithubPanel.clearFocusAndHideKeyboard();
                    importGithubPanel.draft.fileMode = intValue == 1;
                    importGithubPanel.m3uMode = intValue == 2;
                    importGithubPanel.typeSelected = false;
                    importGithubPanel.refreshState(true);
                }
                return Unit.INSTANCE;
            }
            // Any type other than 0 to 2 sets the link.
            default: {
                String newValue = (String) value;
                RendererClockSelector chooserDraft = this.owner.draft;
                chooserDraft.url = newValue;
                return Unit.INSTANCE;
            }
        }
    }
}
