/*
 * Describes a rule with an id, title, category list, backing JSONObject and source URL, and builds
 * the URL for one page of one category from the JSON's "category" array; equality, hash and string
 * form use all five fields.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public final class WebRule {
    public final String id;
    public final String title;
    public final List categories;
    public final JSONObject json;
    public final String sourceUrl;

    public WebRule(String id, String title, List categories, JSONObject json, String sourceUrl) {
        // getClass() throws NullPointerException on null, so id, title and sourceUrl are non-null
        // afterwards, which hashCode relies on; categories and json are not checked.
        id.getClass();
        title.getClass();
        sourceUrl.getClass();
        this.id = id;
        this.title = title;
        this.categories = categories;
        this.json = json;
        this.sourceUrl = sourceUrl;
    }

    public final String getPageUrl(int categoryIndex, int currentPage) {
        try {
            // categoryIndex is checked against the categories list but used to index the JSON
            // "category" array, so the two must line up; page numbers start at 1.
            if (categoryIndex >= 0 && categoryIndex < this.categories.size() && currentPage > 0) {
                JSONObject category = this.json.getJSONArray("category").getJSONObject(categoryIndex);
                // Page 1 reads "url0" and later pages read "url1", defaulting to ""; e.g. url1
                // "/list/{pg}.html" at page 3 becomes "/list/3.html" before RegexUtil.resolve.
                String cutUrl = CoroutineUtil.getString(category, currentPage == 1 ? "url0" : "url1", "");
                if (StringUtils2.isBlank(cutUrl)) {
                    Logger2.invalidArgument("该分类没有更多分页");
                    // Reached only if Logger2.invalidArgument returns, and the caller then gets
                    // null.
                    return null;
                } else {
                    String pageText = String.valueOf(currentPage);
                    cutUrl = cutUrl.replace("{pg}", pageText);
                    return RegexUtil.resolve(cutUrl, "");
                }
            } else {
                Logger2.invalidArgument("Failed requirement.");
                return null;
            }
        } catch (Throwable error) {
            // A checked JSONException from the JSON lookups leaves this method as it is, without
            // wrapping.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }


    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("WebRule(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", json=");
        sb.append(this.json);
        sb.append(", sourceUrl=");
        sb.append(this.sourceUrl);
        sb.append(')');
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebRule) {
                WebRule o = (WebRule) obj;
                return CoreHelpers.a(id, o.id) &&
                        CoreHelpers.a(title, o.title) &&
                        categories.equals(o.categories) &&
                        json.equals(o.json) &&
                        CoreHelpers.a(sourceUrl, o.sourceUrl);
            } else return false;
        } else return true;
    }

    public final int hashCode() {
        int result = this.id.hashCode();
        result = 31 * result + this.title.hashCode();
        result = 31 * result + this.categories.hashCode();
        result = 31 * result + this.json.hashCode();
        result = 31 * result + this.sourceUrl.hashCode();
        return result;
    }
}
