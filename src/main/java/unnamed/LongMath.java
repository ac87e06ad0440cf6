/*
 * Declares long-valued operations: a current reading, scaling, negation, binary arithmetic with
 * remainder, conversion to ByteRange and an emptiness check.
 */
package unnamed;

public interface LongMath {
    long current();

    long scale(long value);

    long negate(long value);

	long plus(long left, long right);

	long minus(long left, long right);

	long times(long left, long right);

	long divide(long left, long right);
	
	long remainder(long left, long right);

	ByteRange toDuration(long value);

	boolean isEmpty();
}
