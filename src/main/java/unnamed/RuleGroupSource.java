package unnamed;

/**
 * Declares no members beyond MediaSource and serves only as a type.
 */
public interface RuleGroupSource extends MediaSource {}
