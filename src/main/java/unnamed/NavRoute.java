package unnamed;

import java.util.Objects;

/**
 * One entry of the browse navigation: kind names the screen, source the content source or
 * module it belongs to, and the other four carry that screen's arguments. The detail kinds
 * ("vod_detail", "web_detail", "module_detail") use id, type, title and link of the item;
 * "audio_section" keeps a section's category id and "module_search" a keyword in id; "module_wall"
 * keeps the module index in id, the JSON-encoded parameters in type and the category id in title.
 * Set bits 8, 16 and 32 of defaults leave type, title and link null. Two routes are equal when
 * all six values are.
 */
public final class NavRoute {
    public final String kind;
    public final String source;
    public final String id;
    public final String type;
    public final String title;
    public final String link;

    public NavRoute(String kind, String source, String id, String type, String title, String link, int defaults) {
        this.kind = kind;
        this.source = source;
        this.id = id;
        this.type = (defaults & 8) != 0 ? null : type;
        this.title = (defaults & 16) != 0 ? null : title;
        this.link = (defaults & 32) != 0 ? null : link;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavRoute)) {
            return false;
        }
        NavRoute route = (NavRoute) other;
        return Objects.equals(this.kind, route.kind) && Objects.equals(this.source, route.source)
                && Objects.equals(this.id, route.id) && Objects.equals(this.type, route.type)
                && Objects.equals(this.title, route.title) && Objects.equals(this.link, route.link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.kind, this.source, this.id, this.type, this.title, this.link);
    }

    @Override
    public String toString() {
        return "NavRoute(kind=" + this.kind + ", source=" + this.source + ", id=" + this.id + ", type=" + this.type
                + ", title=" + this.title + ", link=" + this.link + ")";
    }
}
