package unnamed;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Orders by kind: 9 puts downloads newest first (by creation time); 11 orders saved quality
 * records (preference entries whose value is a JSON object) oldest first by their "time", a
 * record that cannot be read counting as 0. Other kinds order by natural order, nulls first.
 */
public final class Comparator2 implements Comparator {
    public final byte kind;

    public Comparator2(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.kind) {
            case 9:
                return Long.compare(((DownloadRequest) second).created, ((DownloadRequest) first).created);
            case 11:
                return Long.compare(savedTime((Map.Entry) first), savedTime((Map.Entry) second));
            default:
                return ArrayConstants.compareValues((Comparable) first, (Comparable) second);
        }
    }

    private static long savedTime(Map.Entry entry) {
        try {
            return new JSONObject(String.valueOf(entry.getValue())).optLong("time");
        } catch (Exception e) {
            return 0L;
        }
    }
}
