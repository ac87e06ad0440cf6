/*
 * Declares lookups that rank, filter and resolve a Format into a SourceResult.
 */
package unnamed;

public interface ResultSource {
    public static final DefaultParams DEFAULT_KEY = new DefaultParams((byte) 24);

    SourceResult resolve(Format format);

    int getRank(Format format);

    boolean isEligible(Format format);
}
