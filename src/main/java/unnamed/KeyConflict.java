/*
 * Records a key seen with two values and builds the matching IllegalArgumentException; for
 * example, key a with 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
 */
package unnamed;

public final class KeyConflict {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public KeyConflict(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final IllegalArgumentException duplicateKeyError() {
        return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + firstValue + " and " + key + "=" + secondValue);
    }
}
