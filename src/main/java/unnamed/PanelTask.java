package unnamed;

/**
 * Posted work of a SourceImportPanel, by kind: 0 brings the icon field into view once its error
 * is shown; 1 brings the link field into view once the sheet is up.
 */
public final class PanelTask implements Runnable {
    public final SourceImportPanel panel;
    public final byte kind;

    public PanelTask(SourceImportPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        panel.scrollIntoView(kind == 0 ? panel.iconInput : panel.urlInput);
    }
}
