package unnamed;

import java.nio.charset.Charset;

/**
 * a is UTF-8, b is UTF-16BE, c is UTF-16LE, d is US-ASCII and e is ISO-8859-1.
 */
public abstract class el {
    public static final Charset a;
    public static final Charset b;
    public static final Charset c;
    public static final Charset d;
    public static final Charset e;

    static {
        // Every Java platform must support all of these charsets, so forName does not fail here.
        Charset forName = Charset.forName("UTF-8");
        forName.getClass();
        a = forName;
        Charset.forName("UTF-16").getClass();
        Charset forName2 = Charset.forName("UTF-16BE");
        forName2.getClass();
        b = forName2;
        Charset forName3 = Charset.forName("UTF-16LE");
        forName3.getClass();
        c = forName3;
        Charset forName4 = Charset.forName("US-ASCII");
        forName4.getClass();
        d = forName4;
        Charset forName5 = Charset.forName("ISO-8859-1");
        forName5.getClass();
        e = forName5;
    }
}
