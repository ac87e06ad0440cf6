/*
 * Holds the timeout, policy and tag taken from an OptionsBuilder. DEFAULT is built from a builder
 * created with 0.
 */
package unnamed;

public final class RequestOptions {
	public static final RequestOptions DEFAULT = new OptionsBuilder((byte) 0).build();

	public final long timeoutMillis;
	public final RendererSet policy;
	public final Object tag;

	public RequestOptions(OptionsBuilder builder) {
		this.timeoutMillis = builder.timeoutMillis;
		// Throws ClassCastException if the builder's policy is not a RendererSet.
		this.policy = (RendererSet) builder.policy;
		this.tag = builder.tag;
	}
}
