package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * A node of the HPACK Huffman decoding tree (RFC 7541, appendix B). An inner node has 256
 * children, one for each next input byte; a leaf has no children and gives symbol, using only
 * bitLength of the bits that led to it. ROOT holds the whole code.
 */
public final class HuffmanNode {
    public static final HuffmanNode ROOT = buildTree();

    public final HuffmanNode[] children;
    public final int symbol;
    public final int bitLength;

    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.bitLength = 0;
    }

    public HuffmanNode(int symbol, int bits) {
        this.children = null;
        this.symbol = symbol;
        int rest = bits & 7;
        this.bitLength = rest == 0 ? 8 : rest;
    }

    // Adds one code: whole bytes walk down inner nodes, and the last partial byte fills every
    // child slot that starts with its bits.
    public static void addCode(HuffmanNode root, int symbol, int code, int bits) {
        HuffmanNode leaf = new HuffmanNode(symbol, bits);
        int remaining = bits;
        HuffmanNode node = root;
        while (remaining > 8) {
            remaining -= 8;
            int index = (code >>> remaining) & 255;
            HuffmanNode child = node.children[index];
            if (child == null) {
                child = new HuffmanNode();
                node.children[index] = child;
            }
            node = child;
        }
        int shift = 8 - remaining;
        int start = (code << shift) & 255;
        Arrays.fill(node.children, start, start + (1 << shift), leaf);
    }

    // The code of each byte comes from OkHttp's encoder: eight copies of a byte encode to exactly
    // as many bytes as its code has bits, and the code is the first of those bits.
    public static HuffmanNode buildTree() {
        HuffmanNode root = new HuffmanNode();
        okhttp3.internal.http2.Huffman huffman = okhttp3.internal.http2.Huffman.INSTANCE;
        for (int symbol = 0; symbol < 256; symbol++) {
            byte[] eight = new byte[8];
            Arrays.fill(eight, (byte) symbol);
            okio.ByteString text = okio.ByteString.of(eight);
            int bits = huffman.encodedLength(text);
            okio.Buffer encoded = new okio.Buffer();
            long first;
            try {
                huffman.encode(text, encoded);
                first = encoded.readInt() & 0xffffffffL;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            addCode(root, symbol, (int) (first >>> (32 - bits)), bits);
        }
        return root;
    }
}
