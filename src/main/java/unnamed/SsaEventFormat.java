package unnamed;

/**
 * The display that a SparseRegistry's subtitle pages are drawn for.
 */
public class SsaEventFormat {
}
