package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module, or the search entry, of a JS source's manifest: the script function to call
 * (source), its cache time in seconds (rate, 0 when the module declares none, so the runtime's own
 * policy applies), and the parameters it takes. kind is "video" for a browsable list and "stream"
 * for a module that resolves play lines for a title; only stream modules count as enabled (valid)
 * for that lookup. The screens read the title as name and the parameters as fields, params,
 * filters, formFields or e.
 */
public final class Catalog {
    public final String id;
    public final String title;
    public final String description;
    public final String source;
    public final double rate;
    public final List<FormField> fields;
    public final String kind;
    public final boolean hidden;
    public final double widthDp;

    public final String name;
    public final String functionName;
    public final List<FormField> params;
    public final List<FormField> filters;
    public final List<FormField> formFields;
    public final List<FormField> e;

    public Catalog(String id, String title, String description, String source, double rate, List fields, String kind, boolean hidden, double widthDp) {
        id.getClass();
        title.getClass();
        source.getClass();
        fields.getClass();
        kind.getClass();
        this.id = id;
        this.title = title;
        this.description = description;
        this.source = source;
        this.rate = rate;
        this.fields = fields;
        this.kind = kind;
        this.hidden = hidden;
        this.widthDp = widthDp;
        this.name = title;
        this.functionName = source;
        this.params = fields;
        this.filters = fields;
        this.formFields = fields;
        this.e = fields;
    }

    /**
     * Reads a module object of the manifest: functionName is required; id falls back to the
     * function name, kind ("type") to "video" and the card width to 120 dp.
     */
    public static Catalog fromJson(JSONObject json) throws JSONException {
        String functionName = json.getString("functionName");
        ArrayList fields = new ArrayList();
        JSONArray params = json.optJSONArray("params");
        if (params != null) {
            for (int i = 0; i < params.length(); i++) {
                fields.add(AppHelpers.parseFormField(params.getJSONObject(i)));
            }
        }
        return new Catalog(
                json.optString("id", functionName),
                json.optString("title", ""),
                json.optString("description", ""),
                functionName,
                json.optDouble("cacheDuration", 0.0),
                fields,
                json.optString("type", "video"),
                json.optBoolean("hidden", false),
                json.optDouble("width", 120.0));
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isEnabled() {
        return this.kind.equals("stream");
    }

    public final boolean isValid() {
        return isEnabled();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Catalog)) {
            return false;
        }
        Catalog o = (Catalog) other;
        return this.id.equals(o.id) && this.title.equals(o.title) && Objects.equals(this.description, o.description)
                && this.source.equals(o.source) && Double.compare(this.rate, o.rate) == 0
                && this.fields.equals(o.fields) && this.kind.equals(o.kind) && this.hidden == o.hidden
                && Double.compare(this.widthDp, o.widthDp) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.title, this.description, this.source, this.rate, this.fields, this.kind,
                this.hidden, this.widthDp);
    }

    @Override
    public final String toString() {
        return "Catalog(id=" + this.id + ", title=" + this.title + ", source=" + this.source + ", rate=" + this.rate
                + ", kind=" + this.kind + ", hidden=" + this.hidden + ", fields=" + this.fields + ")";
    }
}
