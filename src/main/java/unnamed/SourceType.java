package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What an imported address holds: detected automatically, a web rule site (JSON), a JS source
 * module, a VOD API, an M3U live playlist, or a JS module that serves podcasts or radio. key is the
 * name a source collection uses for the type, label what the import panel shows.
 */
public enum SourceType {
    AUTO("auto", "自动识别"),
    JSON("json", "网页规则"),
    JS("js", "JS 脚本"),
    VOD("vod", "VOD 接口"),
    M3U("m3u", "M3U 直播"),
    PODCAST("podcast", "播客"),
    RADIO("radio", "电台");

    /** The choices of the import panel, in the order of its chips. */
    public static final List<SourceType> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public final String key;
    public final String label;

    SourceType(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
