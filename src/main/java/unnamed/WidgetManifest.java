/*
 * Holds a widget's metadata: identity and version strings, catalog modules, an optional search
 * catalog, global form fields, a detail cache duration and a raw JSON string. getVideoModules
 * filters modules for listing. The category and host-protocol checks each parse raw again on every
 * call and rethrow any parse error unchecked. equals, hashCode and toString cover all ten fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class WidgetManifest {
    public static final ApiParser Companion = new ApiParser();
    public final String id;
    public final String title;
    public final String version;
    public final String requiredVersion;
    public final String description;
    public final ArrayList<Catalog> modules;
    public final Catalog search;
    public final List<FormField> globalParams;
    public final double detailCacheDuration;
    public final String raw;

    public WidgetManifest(String id, String title, String version, String requiredVersion, String description, ArrayList modules, Catalog search, List globalParams, double detailCacheDuration, String raw) {
        // Only id and raw are checked for null here; equals later calls methods on title, version,
        // requiredVersion, description, modules and globalParams as well.
        id.getClass();
        raw.getClass();
        this.id = id;
        this.title = title;
        this.version = version;
        this.requiredVersion = requiredVersion;
        this.description = description;
        this.modules = modules;
        this.search = search;
        this.globalParams = globalParams;
        this.detailCacheDuration = detailCacheDuration;
        this.raw = raw;
    }

    /**
     * Returns a new list of modules whose kind is video and that aren't hidden, in their original
     * order.
     */
    public final ArrayList getVideoModules() {
        ArrayList arrayList = new ArrayList();
        Iterator it2 = this.modules.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            Catalog catalog = (Catalog) next;
            if (catalog.kind.equals("video") && !catalog.isHidden()) {
                String str = catalog.id;
                Catalog catalog2 = this.search;
                // With no search catalog this compares against null, which String.equals rejects,
                // so no module gets the field check.
                if (str.equals(catalog2 != null ? catalog2.id : null)) {
                    // The search module is only listed when a field is constant or offers options
                    boolean hasUsableField = false;
                    // A search module with no fields fails the check and is left out.
                    for (FormField formField : (List<FormField>) catalog.fields) {
                        if (formField.type.equals("constant") || !formField.options.isEmpty()) {
                            hasUsableField = true;
                            break;
                        }
                    }
                    if (!hasUsableField) {
                        continue;
                    }
                }
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final String getSourceCategory() {
        try {
            String optString = new JSONObject(this.raw).optString("sourceCategory", "js");
            // A missing key defaults to js, and any value other than podcast or radio also becomes
            // js, so a stored video yields js.
            return ArrayCopies.listOf(new String[]{"podcast", "radio"}).contains(optString) ? optString : "js";
        } catch (Throwable e) {
            // Malformed raw text raises a JSONException, which is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    public final boolean isNonJsCategory() {
        // True only for podcast or radio.
        return !Intrinsics.areEqual(getSourceCategory(), "js");
    }

    public final boolean isBelsaraHost() {
        try {
            // Each call parses raw anew and compares hostProtocol with belsara exactly.
            return Intrinsics.areEqual(new JSONObject(this.raw).optString("hostProtocol"), "belsara");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean isXptvHost() {
        try {
            return Intrinsics.areEqual(new JSONObject(this.raw).optString("hostProtocol"), "xptv");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WidgetManifest)) {
            return false;
        }
        WidgetManifest m = (WidgetManifest) other;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches the
        // bit-based hash below.
        return Intrinsics.areEqual(this.id, m.id) && this.title.equals(m.title) && this.version.equals(m.version) && this.requiredVersion.equals(m.requiredVersion) && this.description.equals(m.description) && this.modules.equals(m.modules) && Intrinsics.areEqual(this.search, m.search) && this.globalParams.equals(m.globalParams) && Double.compare(this.detailCacheDuration, m.detailCacheDuration) == 0 && Intrinsics.areEqual(this.raw, m.raw);
    }

    public final int hashCode() {
        int combineHash = StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(this.id.hashCode() * 31, this.title, 31), this.version, 31), this.requiredVersion, 31), this.description, 31);
        int hashCode = (this.modules.hashCode() + combineHash) * 31;
        Catalog catalog = this.search;
        // A null search counts as 0.
        int hashCode2 = StringFormat.combineListHash((hashCode + (catalog == null ? 0 : catalog.hashCode())) * 31, 31, this.globalParams);
        long doubleToLongBits = Double.doubleToLongBits(this.detailCacheDuration);
        // The duration is hashed through its raw bits, so the hash agrees with Double.compare in
        // equals.
        return this.raw.hashCode() + (hashCode2 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
    }

    public final String toString() {
        // Output lists the fields in declaration order, as WidgetManifest(field=value, ...).
        StringBuilder lenientFormat = StringFormat.lenientFormat("WidgetManifest(id=", this.id, ", title=", this.title, ", version=");
        StringFormat.appendPairs(lenientFormat, this.version, ", requiredVersion=", this.requiredVersion, ", description=");
        lenientFormat.append(this.description);
        lenientFormat.append(", modules=");
        lenientFormat.append(this.modules);
        lenientFormat.append(", search=");
        lenientFormat.append(this.search);
        lenientFormat.append(", globalParams=");
        lenientFormat.append(this.globalParams);
        lenientFormat.append(", detailCacheDuration=");
        lenientFormat.append(this.detailCacheDuration);
        lenientFormat.append(", raw=");
        lenientFormat.append(this.raw);
        lenientFormat.append(")");
        return lenientFormat.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to erased T is not checked at runtime, so the original exception, checked or
        // not, passes through unchanged. The RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
