/*
 * Takes the JSON result of a script run in a WebView and writes two files under the app cache's
 * web-rule-check directory: the page HTML and the collected requests, one per line. Any error
 * while parsing or writing is swallowed, so a failed dump leaves earlier files or none.
 */
package unnamed;

import android.webkit.ValueCallback;

import java.io.File;
import java.util.ArrayList;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class DomDumpCallback implements ValueCallback {

    public final ArrayList requests;

    public final WebPageLoader2 owner;

    public DomDumpCallback(ResultProvider provider, WebPageLoader2 owner, ArrayList requests) {
        this.owner = owner;
        this.requests = requests;
    }

    // Best-effort dump of the player page and its requests; failures are ignored.
    @Override
    public final void onReceiveValue(Object value) {
        String raw = (String)value;
        WebPageLoader2 owner = this.owner;
        ArrayList requests = this.requests;

        try {
            File dir = new File(owner.activity.getCacheDir(), "web-rule-check");
            dir.mkdirs();
            // Parsing twice accepts both forms: a JSON string literal yields its contents through
            // nextValue, which are then parsed as the object, while an object re-parses from its
            // own toString.
            Object payload = (new JSONTokener(raw)).nextValue();
            JSONObject obj = new JSONObject(payload.toString());
            File target = new File(dir, "player-dom.html");
            String html = obj.optString("html");
            // The HTML is cut to its first 2,097,152 characters (2 * 1024 * 1024); a missing
            // "html" key writes an empty file.
            FilesKt.writeText(target, StringsKt.take(html, 2 * 1024 * 1024), Charsets.UTF_8);
            File requestsFile = new File(dir, "player-requests.txt");
            // Both files are overwritten on each call rather than appended to.
            FilesKt.writeText(requestsFile, CollectionUtils.joinToString(requests, "\n", null, null, null, 62), Charsets.UTF_8);
        } catch (Throwable e) {
        }

    }

}
