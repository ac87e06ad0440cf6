/*
 * Unpacks an int into a 3-bit name, a 3-bit originator and a signed gain in tenths, and compares
 * the results by value.
 */
package unnamed;

public final class GainField {
    public final int name;
    public final int originator;
    public final float gain;

    public GainField(float gain, int name, int originator) {
        this.name = name;
        this.originator = originator;
        this.gain = gain;
    }

    public static GainField decode(int word) {
        // Bits 13 to 15 hold the name, and a zero name means no field, so decode returns null;
        // bits above 15 are ignored.
        int nameBits = (word >> 13) & 7;
        if (nameBits == 0) {
            return null;
        }

        int originatorBits = (word >> 10) & 7;
        int gainBits = word & 0x1FF;
        // Bit 9 is the sign and bits 0 to 8 the magnitude: word 0x2205 gives name 1, originator 0
        // and gain -0.5.
        int polarity = (word & 0x200) != 0 ? -1 : 1;
        float gain = (gainBits * polarity) / 10f;
        return new GainField(gain, nameBits, originatorBits);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GainField)) {
            return false;
        }

        GainField that = (GainField) obj;
        return this.name == that.name && this.originator == that.originator && Float.compare(this.gain, that.gain) == 0;
    }

    @Override
    public int hashCode() {
        int result = name;
        result = 31 * result + originator;
        result = 31 * result + Float.floatToIntBits(gain);
        return result;
    }

    @Override
    public String toString() {
        return "GainField{" +
                "name=" + name +
                ", originator=" + originator +
                ", gain=" + gain +
                '}';
    }
}
