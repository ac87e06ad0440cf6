/*
 * Caches one Matcher per Pattern and reuses it by resetting it to new input. The eldest entry is
 * evicted once size exceeds 4 in mode 0, or 32 in any other mode.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制大小的 LinkedHashMap，按 Pattern 缓存 Matcher。
 * 它用于复用正则匹配器，避免频繁创建重复对象。
 */
public final class MatcherCache extends LinkedHashMap{
    public static final int DEFAULT_MODE=0;

    // mode 为 0 时最多保留 4 项，否则最多保留 32 项。
    public final byte mode;

    public MatcherCache(int capacity,float loadFactor,boolean accessOrder,byte mode){super(capacity,loadFactor,accessOrder);this.mode=mode;}

    /**
     * The returned matcher is shared, so a later call with the same pattern resets it for whoever
     * holds it.
     */
    public Matcher getMatcher(String input,Pattern pattern){
        Matcher matcher=(Matcher)get(pattern);
        if(matcher==null){
            matcher=pattern.matcher(input);
            put(pattern,matcher);
            return matcher;
        }
        matcher.reset(input);
        return matcher;
    }

    @Override public final boolean removeEldestEntry(Map.Entry entry){
        switch ((int)this.mode) {
            case DEFAULT_MODE: return size() > 4;
            default: return size() > 32;
        }
    }
}
