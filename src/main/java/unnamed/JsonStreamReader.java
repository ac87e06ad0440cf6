/*
 * Parses JSON text into org.json values, pulling characters from a Reader only as they are needed.
 * readJson looks at the first non-space character: objects and arrays call readJson again for each
 * key and value, a quote goes to readString, and anything else goes to readLiteral. The only state
 * the methods share is a one-character pushback (last plus hasPushback): code that has read a
 * character it does not own sets hasPushback, and the next read returns that character again.
 * Reading stops at the end of the value and leaves the rest of the stream unread.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON from a stream one value at a time, so that a large answer is never held as one
 * string. skipSpaces returns the next character that is not white space ('\0' at the end);
 * hasPushback marks the last character read as not yet consumed, so that the next read (or
 * readJson) starts with it.
 */
public final class JsonStreamReader {
    /**
     * The source is read one character at a time and is not closed here.
     */
    public final Reader reader;
    public boolean hasPushback;
    /**
     * The last character taken from the reader; read() returns it again while hasPushback is set.
     */
    private char last;

    public JsonStreamReader(Reader reader) {
        this.reader = reader;
    }

    /**
     * Holds back at most one character: setting hasPushback twice with no read in between still
     * replays only last.
     */
    private int read() throws IOException {
        if (this.hasPushback) {
            this.hasPushback = false;
            return this.last;
        }
        int c = this.reader.read();
        // At end of stream, read() returns -1 and leaves last as it was.
        if (c >= 0) {
            this.last = (char) c;
        }
        return c;
    }

    public char skipSpaces() throws IOException {
        while (true) {
            int c = read();
            if (c < 0) {
                return '\0';
            }
            if (!Character.isWhitespace(c)) {
                return (char) c;
            }
        }
    }

    /** The next value: a String, Number, Boolean, JSONObject, JSONArray or JSONObject.NULL. */
    public Object readJson() throws IOException, JSONException {
        char first = skipSpaces();
        switch (first) {
            case '{': {
                JSONObject object = new JSONObject();
                char next = skipSpaces();
                while (next != '}') {
                    // skipSpaces has already consumed next, so it is pushed back and the nested
                    // readJson sees the key's opening quote.
                    this.hasPushback = true;
                    Object key = readJson();
                    // Keys must be quoted strings: a bare true, false, null or number parses to a
                    // non-String and is rejected here.
                    if (!(key instanceof String) || skipSpaces() != ':') {
                        throw new JSONException("Expected a key and ':'");
                    }
                    object.put((String) key, readJson());
                    next = skipSpaces();
                    if (next == ',') {
                        next = skipSpaces();
                    } else if (next != '}') {
                        throw new JSONException("Expected ',' or '}'");
                    }
                }
                return object;
            }
            case '[': {
                JSONArray array = new JSONArray();
                char next = skipSpaces();
                while (next != ']') {
                    // The first character of the element was consumed while checking for ']', so
                    // it is handed back to readJson.
                    this.hasPushback = true;
                    array.put(readJson());
                    next = skipSpaces();
                    if (next == ',') {
                        next = skipSpaces();
                    } else if (next != ']') {
                        throw new JSONException("Expected ',' or ']'");
                    }
                }
                return array;
            }
            case '"':
                return readString();
            case '\0':
                throw new JSONException("End of input");
            default:
                return readLiteral(first);
        }
    }

    private String readString() throws IOException, JSONException {
        StringBuilder builder = new StringBuilder();
        while (true) {
            int c = read();
            if (c < 0) {
                throw new JSONException("Unterminated string");
            }
            if (c == '"') {
                return builder.toString();
            }
            if (c != '\\') {
                builder.append((char) c);
                continue;
            }
            int escaped = read();
            switch (escaped) {
                case 'b':
                    builder.append('\b');
                    break;
                case 'f':
                    builder.append('\f');
                    break;
                case 'n':
                    builder.append('\n');
                    break;
                case 'r':
                    builder.append('\r');
                    break;
                case 't':
                    builder.append('\t');
                    break;
                case 'u': {
                    char[] hex = new char[4];
                    for (int i = 0; i < 4; i++) {
                        int h = read();
                        if (h < 0) {
                            throw new JSONException("Unterminated escape");
                        }
                        hex[i] = (char) h;
                    }
                    try {
                        builder.append((char) Integer.parseInt(new String(hex), 16));
                    } catch (NumberFormatException e) {
                        throw new JSONException("Invalid escape \\u" + new String(hex));
                    }
                    break;
                }
                // read() gives -1 at end of stream, so a backslash as the last character fails
                // here instead of being appended.
                case -1:
                    throw new JSONException("Unterminated escape");
                default:
                    // Any other escaped character stands for itself, which covers the escaped
                    // quote, backslash and slash.
                    builder.append((char) escaped);
            }
        }
    }

    /** true, false, null or a number; the character that ends it is pushed back. */
    private Object readLiteral(char first) throws IOException, JSONException {
        StringBuilder builder = new StringBuilder().append(first);
        while (true) {
            int c = read();
            if (c < 0) {
                break;
            }
            // The delimiter belongs to the enclosing object or array, so it is pushed back for the
            // caller's next skipSpaces.
            if (c == ',' || c == '}' || c == ']' || c == ':' || Character.isWhitespace(c)) {
                this.hasPushback = true;
                break;
            }
            builder.append((char) c);
        }
        String text = builder.toString();
        switch (text) {
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            case "null":
                return JSONObject.NULL;
            default:
                try {
                    // Any '.', 'e' or 'E' makes a Double, so "1e3" gives 1000.0. Otherwise the
                    // text is parsed as a Long and narrowed to Integer when it fits: "42" gives
                    // Integer 42, while "3000000000" stays a Long.
                    if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
                        return Double.parseDouble(text);
                    }
                    long value = Long.parseLong(text);
                    return value == (int) value ? (Object) (int) value : (Object) value;
                } catch (NumberFormatException e) {
                    // Text that is neither a keyword nor a number, such as an unquoted word, fails
                    // here.
                    throw new JSONException("Invalid value " + text);
                }
        }
    }
}
