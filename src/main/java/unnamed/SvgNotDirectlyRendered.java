package unnamed;

/**
 * Marks SVG elements that are never drawn where they stand, only when something refers to them:
 * clip paths, masks, markers, patterns, symbols, views and defs.
 */
public interface SvgNotDirectlyRendered {
}
