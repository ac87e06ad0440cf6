/*
 * Shared patterns built once at class load: years 1900–2099 with an optional suffix, and title
 * noise markers.
 */
package unnamed;

public abstract class TitlePatterns {
    public static final IconUrlCodec yearPattern;
    public static final IconUrlCodec noisePattern;

    static {
        yearPattern = new IconUrlCodec("(?:19|20)\\d{2}年?");
        noisePattern = new IconUrlCodec("更新|连载|完结|全剧|正片|预告|\\d+\\s*[集话話期]" + "|(?i:HD|BD|\\d{3,4}P)");
    }
}
