/*
 * Holds a name and a byte array, both kept as passed in.
 */
package unnamed;

public final class NamedBytes {

    public final String name;
    public final byte[] data;

    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
