package unnamed;

/**
 * The header of one AVI stream: its type fourcc, and its length in frames (d) with the frame time
 * as b / c seconds, b the scale and c the rate.
 */
public final class AviStreamHeader {
    public final int streamType;
    public final int b;
    public final int c;
    public final int d;

    public AviStreamHeader(int streamType, int scale, int rate, int length) {
        this.streamType = streamType;
        this.b = scale;
        this.c = rate;
        this.d = length;
    }

    /** 2 for "vids", 1 for "auds", 3 for "txts", -1 for any other stream. */
    public int a() {
        switch (this.streamType) {
            case 1935960438:
                return 2;
            case 1935963489:
                return 1;
            case 1937012852:
                return 3;
            default:
                return -1;
        }
    }
}
