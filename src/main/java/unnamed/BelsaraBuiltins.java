/*
 * Read-only Kotlin map from the two built-in source ids to their script file names.
 */
package unnamed;

import java.util.Map;

/**
 * 内置脚本表：内置来源 id 对应的脚本文件名。
 */
public abstract class BelsaraBuiltins {

    public static final Map BUILTIN_SCRIPTS = kotlin.collections.MapsKt.mapOf(
        new kotlin.Pair("dev.belsara.builtin.podcasts", "podcasts.belsara.js"),
        new kotlin.Pair("dev.belsara.builtin.radio", "radio.belsara.js")
    );
}
