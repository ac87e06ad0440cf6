package unnamed;

/**
 * 줄 끝 표시로 사용되는 값들입니다.
 */
public abstract class Newlines {
    /**
     * LF(라인 피드).
     */
    public static final BitrateLimiter newline = BitrateLimiter.of("\n");

    /**
     * CR-LF(캐리지 리턴-라인 피드).
     */
    public static final BitrateLimiter crlf = BitrateLimiter.of("\r\n");

    /**
     * Uses LF alone, so a CR before it is not part of the separator.
     */
    public static final Joiner newlineSplitter = new Joiner("\n");

}
