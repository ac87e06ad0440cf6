/*
 * Holds the state of a suspended DownloadSession.downloadVideo call; its fields keep source names,
 * files, JSON info, path and length between suspension points. invokeSuspend saves the value it
 * resumes with and calls downloadVideo again, passing this object as the continuation so the call
 * can read that saved state.
 */
package unnamed;

import java.io.File;

import org.json.JSONObject;

public final class ResumableCall2 extends ContinuationImpl {
    public String sourceName;
    public String sourceUrl;
    public File directory;
    public File partialFile;
    public File finalFile;
    public JSONObject info;
    public String path;
    public long length;
    public Object result;
    public int label;
    public final DownloadSession session;

    public ResumableCall2(DownloadSession downloadSession, ContinuationImpl continuation) {
        super(continuation);
        session = downloadSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Marks the continuation as being resumed
        label |= Integer.MIN_VALUE;
        return session.downloadVideo(null, null, this);
    }
}
