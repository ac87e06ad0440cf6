/*
 * Immutable value record pairing a WidgetManifest with three strings: source, sourceUrl and
 * bundledRevision. The constructors reject null strings, and copyWith swaps in a new manifest
 * while keeping the strings. equals, hashCode and toString all work over the same four fields.
 */
package unnamed;

public final class ActivityHolder {
    public final WidgetManifest manifest;
    public final String source;
    public final String sourceUrl;
    public final String bundledRevision;

    public ActivityHolder(WidgetManifest manifest, String source, String sourceUrl, String bundledRevision) {
        // getClass() serves as a null check: a null source, sourceUrl or bundledRevision throws
        // NullPointerException here, while manifest is stored without any check.
        source.getClass();
        sourceUrl.getClass();
        bundledRevision.getClass();
        this.manifest = manifest;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.bundledRevision = bundledRevision;
    }

    public static ActivityHolder copyWith(ActivityHolder installedModule, WidgetManifest manifest) {
        String source = installedModule.source;
        String bundledRevision = installedModule.bundledRevision;
        installedModule.getClass();
        // The holder and the new manifest must both be non-null; the three strings are carried
        // over unchanged and checked again by the constructor.
        manifest.getClass();
        source.getClass();
        String sourceUrl = installedModule.sourceUrl;
        sourceUrl.getClass();
        bundledRevision.getClass();
        return new ActivityHolder(manifest, source, sourceUrl, bundledRevision);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityHolder)) {
            return false;
        }
        ActivityHolder installedModule = (ActivityHolder) obj;
        return Intrinsics.areEqual(this.manifest, installedModule.manifest) && Intrinsics.areEqual(this.source, installedModule.source) && Intrinsics.areEqual(this.sourceUrl, installedModule.sourceUrl) && Intrinsics.areEqual(this.bundledRevision, installedModule.bundledRevision);
    }

    @Override
    public final int hashCode() {
        // Multiplies manifest's hash by 31, folds in source and then sourceUrl through
        // StringFormat.combine, and adds bundledRevision's hash last.
        int hash = StringFormat.combine(StringFormat.combine(this.manifest.hashCode() * 31, this.source, 31), this.sourceUrl, 31);
        return this.bundledRevision.hashCode() + hash;
    }

    @Override
    public final String toString() {
        WidgetManifest widgetManifest = this.manifest;
        String source = this.source;
        String sourceUrl = this.sourceUrl;
        return "InstalledModule(manifest=" + widgetManifest + ", source=" + source + ", sourceUrl=" + sourceUrl + ", bundledRevision=" + this.bundledRevision + ")";
    }

    // Bits 4 and 8 of the mask replace sourceUrl and bundledRevision with an empty string.
    public ActivityHolder(WidgetManifest manifest, String source, String sourceUrl, String bundledRevision, int mask) {
        // Other mask bits are ignored: mask 12 blanks both strings, mask 4 blanks only sourceUrl,
        // and mask 1 passes both through as given.
        this(manifest, source, (mask & 4) != 0 ? "" : sourceUrl, (mask & 8) != 0 ? "" : bundledRevision);
    }
}
