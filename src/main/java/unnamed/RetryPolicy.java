/*
 * Groups load-error handling and a float parser around one mutable int, code. decideRetry picks a
 * fallback SizeSpec for certain HTTP statuses. getRetryDelay walks an error's cause chain and
 * returns either a sentinel for non-retryable errors or a capped linear delay. resolveMode maps
 * code to a mode. parseFloat uses code as its scan cursor, so calling it overwrites the value that
 * resolveMode and getDescription read afterwards.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

/**

 * 로드 오류에 대한 재시도 정책과, 위치를 {@link #code}에 기록하는 float 파서입니다.

 */

public  class RetryPolicy implements Describable {

    /**
     * Shared by three readers: -1 makes resolveMode derive the mode, parseFloat leaves its end
     * position here, and getDescription looks it up in ErrorCode.
     */
    public   int code;

    /** The audio focus gain asked for when this object builds a focus request. */
    public int focusGain;

    public RetryPolicy( int code) {
        this.code = code;
    }

    public RetryPolicy() {
    }

    /**

     * 주어진 {@code fileInfo}의 오류에 대해 사용할 대체 방식과 그 기간을 결정합니다.

     *

     * @param checker            대체 방식의 사용 가능 여부를 확인하는 체커.

     * @param fileInfo           오류 정보.

     * @return 사용할 대체 방식, 또는 없으면 {@code null}.

     */
    public static SizeSpec decideRetry(FallbackChecker checker,
                                                                                 CacheBuilder fileInfo) {

        // fileInfo.error must be an IOException or null; a null value falls to the final return
        // null.
        Throwable exception = (IOException) fileInfo.error;

        if (exception instanceof HttpStatusException) {

            int responseCode = ((HttpStatusException) exception).statusCode;

            return switch (responseCode) {

                // Only these six statuses are eligible for a fallback; any other status, or any
                // non-HTTP error, gives null.
                case 403, 404, 410, 416, 500, 503 -> {

                    // fallbackFirst only changes which option is tried first: option 2 paired with
                    // 60000, or option 1 paired with 300000.
                    if (checker.fallbackFirst) {

                        if (checker.isAvailable(2)) yield new SizeSpec(2, 60000);

                        if (checker.isAvailable(1)) yield new SizeSpec(1, 300000);

                    } else {

                        if (checker.isAvailable(1)) yield new SizeSpec(1, 300000);

                        if (checker.isAvailable(2)) yield new SizeSpec(2, 60000);

                    }

                    // The result is null when the checker reports neither option available.
                    yield null;

                }
                default -> null;

            };

        }

        return null;

    }

    public int resolveMode(int streamErrorCode) {

        // For example, code -1 with stream error 7 gives 6, code -1 with any other stream error
        // gives 3, and any other code is returned unchanged.
        return code == -1
                ? streamErrorCode == 7 ? 6 : 3
                : code;

    }

    public long getRetryDelay(CacheBuilder fileInfo) {

        // The whole cause chain is checked, so a matching type wrapped several levels deep still
        // stops retries.
        for (Throwable cause = (IOException) fileInfo.error; cause != null; cause = cause.getCause()) {

            // ErrorCodeException counts here only when its errorCode is 2008.
            if (cause instanceof DanmakuException
                    || cause instanceof FileNotFoundException
                    || cause instanceof CleartextTrafficException
                    || cause instanceof NonRetryableLoadException
                    || (cause instanceof ErrorCodeException
                            && ((ErrorCodeException) cause).errorCode == 2008))
                // Long.MIN_VALUE + 1
                return -9223372036854775807L;

        }

        // The delay grows by 1000 per prior error and is capped: 1 error gives 0, 3 give 2000, and
        // 10 give 5000.
        return Math.min((fileInfo.errorCount - 1) * 1000, 5000);

    }



    /**
     * Index i holds 10^i for i from 0 to 38, the largest power of ten that fits in a float.
     */
    public final static float[] POWERS_OF_TEN = new float[]{1e0f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f, 1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f,
            1e19f, 1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f, 1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f};



    /**
     * Index i holds 10^-i; the scaling in parseFloat keeps the index at 38 or below.
     */
    public final static float[] NEGATIVE_POWERS_OF_TEN = new float[]{1e0f, 1e-1f, 1e-2f, 1e-3f, 1e-4f, 1e-5f, 1e-6f, 1e-7f, 1e-8f, 1e-9f, 1e-10f, 1e-11f, 1e-12f, 1e-13f,
            1e-14f, 1e-15f, 1e-16f, 1e-17f, 1e-18f, 1e-19f, 1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f, 1e-26f, 1e-27f, 1e-28f, 1e-29f, 1e-30f, 1e-31f, 1e-32f, 1e-33f,
            1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f};

    /**
     * Parses a float from {@code input}, starting at {@code p} and reading no further than {@code length}.
     * The position after the parsed text is left in {@link #code}.
     *
     * @return The parsed float value, or {@link Float#NaN} if the parsing fails.
     */
    public float parseFloat(int p, String input, int length) {
        // code is set to p first, so an early NaN leaves it at the starting position.
        this.code = p;
        if (p >= length) {
            return Float.NaN;
        }

        boolean isNegative = false;
        char signChar = input.charAt(p);
        if (signChar == '+') {
            ++this.code;
        } else if (signChar == '-') {
            isNegative = true;
            ++this.code;
        }

        int mantissaStartIndex = this.code;
        long mantissa = 0L;
        int significantDigitCount = 0;
        // Zeros pending after the last non-zero digit; later the decimal exponent
        int exponent = 0;
        int leadingZeros = 0;
        boolean hasDecimalPoint = false;
        int decimalPosition = 0;

        while (this.code < length) {
            char currentChar = input.charAt(this.code);
            // Zeros before the first nonzero digit only count toward leadingZeros; later zeros
            // wait in exponent until another nonzero digit arrives.
            if (currentChar == '0') {
                if (significantDigitCount == 0) {
                    ++leadingZeros;
                } else {
                    ++exponent;
                }
            } else if (currentChar >= '1' && currentChar <= '9') {
                // Pending zeros become significant here. In "1005", at the '5' the mantissa goes
                // from 1 to 100 and then to 1005, with 4 digits counted.
                significantDigitCount += exponent;

                for (; exponent > 0; --exponent) {
                    // Long.MAX_VALUE / 10: one more digit would overflow
                    if (mantissa > 922337203685477580L) {
                        return Float.NaN;
                    }

                    mantissa *= 10L;
                }

                if (mantissa > 922337203685477580L) {
                    return Float.NaN;
                }

                mantissa = mantissa * 10L + (long) (currentChar - 48);
                ++significantDigitCount;
                // A negative mantissa means the final add wrapped past Long.MAX_VALUE.
                if (mantissa < 0L) {
                    return Float.NaN;
                }
            } else {
                // A second '.' or any non-digit ends the mantissa, leaving code on that character.
                if (currentChar != '.' || hasDecimalPoint) {
                    break;
                }

                decimalPosition = this.code - mantissaStartIndex;
                hasDecimalPoint = true;
            }

            ++this.code;
        }

        // Rejects a decimal point with no digit after it. In "5." the scan length 2 equals
        // decimalPosition 1 plus 1, so the result is NaN.
        if (hasDecimalPoint && this.code - mantissaStartIndex == decimalPosition + 1) {
            return Float.NaN;
        }

        // Input made only of zeros, such as "0.0", parses as zero; with no digits at all the
        // result is NaN.
        if (significantDigitCount == 0) {
            if (leadingZeros == 0) {
                return Float.NaN;
            }
            significantDigitCount = 1;
        }

        if (hasDecimalPoint) {
            // For "12.50", decimalPosition is 2, no zeros lead, and 3 digits are significant, so
            // the exponent is -1 and 125 becomes 12.5. For "0.05" it is 1 - 2 - 1 = -2.
            exponent = decimalPosition - leadingZeros - significantDigitCount;
        }

        if (this.code < length) {
            char exponentIndicator = input.charAt(this.code);
            if (exponentIndicator == 'E' || exponentIndicator == 'e') {
                ++this.code;
                if (this.code == length) {
                    return Float.NaN;
                }

                boolean exponentNegative = false;
                boolean noExponent = false;
                // This character decides whether 'e' starts an exponent, which needs a sign or a
                // digit after it.
                switch (input.charAt(this.code)) {
                    case '+':
                        ++this.code;
                        break;
                    case '-':
                        exponentNegative = true;
                        ++this.code;
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        break;
                    default:
                        // Not an exponent: the number ends before the 'E'
                        --this.code;
                        noExponent = true;
                        break;
                }

                if (!noExponent) {
                    int startIndex = this.code;
                    int exponentValue = 0;

                    while (this.code < length) {
                        char digitChar = input.charAt(this.code);
                        if (digitChar < '0' || digitChar > '9') {
                            break;
                        }

                        // Stops before exponentValue * 10 + 9 could pass Integer.MAX_VALUE.
                        if (exponentValue > (Integer.MAX_VALUE - 9) / 10) {
                            return Float.NaN;
                        }

                        exponentValue = exponentValue * 10 + (digitChar - 48);
                        ++this.code;
                    }

                    // A sign with no digits after it, as in "1e-", gives NaN.
                    if (this.code == startIndex) {
                        return Float.NaN;
                    }

                    if (exponentNegative) {
                        exponent -= exponentValue;
                    } else {
                        exponent += exponentValue;
                    }
                }
            }
        }

        // power is the decimal magnitude. The bounds keep a float result and limit exponent to at
        // most 38, so "1e39" (power 40) gives NaN instead of infinity.
        int power = significantDigitCount + exponent;
        if (power <= 39 && power >= -44) {
            float value = (float) mantissa;
            // A zero mantissa skips scaling, so "0e30" returns 0.
            if (mantissa != 0L) {
                if (exponent > 0) {
                    value *= POWERS_OF_TEN[exponent];
                } else if (exponent < 0) {
                    // Each pass scales by 1e-20 in double precision until the remaining exponent
                    // indexes the table. For example, -45 becomes -25.
                    while (exponent < -38) {
                        value = (float) ((double) value * 1.0E-20);
                        exponent += 20;
                    }

                    value *= NEGATIVE_POWERS_OF_TEN[-exponent];
                }
            }

            // The sign is applied last, so "-0" yields negative zero.
            return isNegative ? -value : value;
        }

        return Float.NaN;
    }

    @Override
    public  String getDescription() {
        // ErrorCode values are searched one by one for the first equal code. Without a match the
        // label is "Upstream", so 9999 renders as "9999 Upstream".
        int codeLocal = code;

        ErrorCode match = null;
        for (ErrorCode candidate : ErrorCode.values()) {
            if (candidate.code == codeLocal) {
                match = candidate;
                break;
            }
        }

        String text;
        if (match != null) {
            String description = match.getDescription();
            // The matched description is cut at a space, and the full description is passed as the
            // third argument.
            text = StringUtils2.substringBefore(description, ' ', description);
        } else {
            text = "Upstream";
        }

        return codeLocal + " " + text;
    }
}
