package unnamed;

/**
 * One launcher icon the user can pick: its artwork, its stored id, its label, and the activity
 * alias (dev.belsara.app.launcher.aliasName in the manifest) that shows it on the home screen.
 */
public final class LauncherIcon {
    public final int iconRes;
    public final String id;
    public final String label;
    public final String aliasName;

    public LauncherIcon(int iconRes, String id, String label, String aliasName) {
        this.iconRes = iconRes;
        this.id = id;
        this.label = label;
        this.aliasName = aliasName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LauncherIcon)) {
            return false;
        }
        LauncherIcon icon = (LauncherIcon) other;
        return iconRes == icon.iconRes && id.equals(icon.id) && label.equals(icon.label) && aliasName.equals(icon.aliasName);
    }

    @Override
    public int hashCode() {
        return ((iconRes * 31 + id.hashCode()) * 31 + label.hashCode()) * 31 + aliasName.hashCode();
    }

    @Override
    public String toString() {
        return "LauncherIcon(iconRes=" + iconRes + ", id=" + id + ", label=" + label + ", aliasName=" + aliasName + ')';
    }
}
