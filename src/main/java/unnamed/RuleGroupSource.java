package unnamed;

/**
 * Declares no members beyond MetadataEntry and serves only as a type.
 */
public interface RuleGroupSource extends MetadataEntry {}
