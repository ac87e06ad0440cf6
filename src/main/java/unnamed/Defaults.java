/*
 * Shared constant: an immutable list holding a single DefaultParams instance.
 */
package unnamed;

public interface Defaults {

    ImmutableArrayList DEFAULT_VALUE = ImmutableList.of(new DefaultParams((byte) 29));
}
