/*
 * Immutable description of one load request: a generation counter, a key, two binding strings, an
 * identity, a config and a duration in milliseconds. equals compares every field, and hashCode
 * mixes them in declaration order.
 */
package unnamed;

public final class LoadRequest2 {
    public final long generation;
    public final String key;
    public final String binding;
    public final String workBinding;
    public final DanmakuIdentity identity;
    public final DanmakuConfig config;
    public final long durationMs;

    public LoadRequest2(long generation, String key, String binding, String workBinding, DanmakuIdentity identity, DanmakuConfig config, long durationMs) {
        // Only key, identity and config are rejected when null; binding and workBinding are stored
        // without a check.
        key.getClass();
        identity.getClass();
        config.getClass();
        this.generation = generation;
        this.key = key;
        this.binding = binding;
        this.workBinding = workBinding;
        this.identity = identity;
        this.config = config;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadRequest2)) {
            return false;
        }
        LoadRequest2 that = (LoadRequest2) other;
        // generation and durationMs are compared as primitives, while binding and workBinding call
        // their own equals, so they must be non-null for a comparison to succeed.
        return this.generation == that.generation
                && CoreHelpers.a(this.key, that.key)
                && this.binding.equals(that.binding)
                && this.workBinding.equals(that.workBinding)
                && CoreHelpers.a(this.identity, that.identity)
                && CoreHelpers.a(this.config, that.config)
                && this.durationMs == that.durationMs;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64-bit value into an int by XOR-ing its high and low halves; for
        // example, generation 1 hashes to 1.
        int hashGeneration = Long.valueOf(generation).hashCode();
        int result = StringFormat.combine(hashGeneration * 31, key, 31);
        result = StringFormat.combine(result, binding, 31);
        result = StringFormat.combine(result, workBinding, 31);
        result = identity.hashCode() + result;
        result = result * 31;
        // Only the config's address contributes to the hash, not the config object as a whole.
        result = StringFormat.combine(result, config.address, 31);
        return result + Long.valueOf(durationMs).hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Request(generation=");
        sb.append(generation);
        sb.append(", key=");
        sb.append(key);
        // StringFormat.appendFields writes both binding labels and their values in one call.
        StringFormat.appendFields(sb, ", binding=", binding, ", workBinding=", workBinding);
        sb.append(", identity=");
        sb.append(identity);
        sb.append(", config=");
        sb.append(config);
        sb.append(", durationMs=");
        sb.append(durationMs);
        sb.append(")");
        return sb.toString();
    }
}
