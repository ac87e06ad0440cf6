package unnamed;

import java.util.List;

/**
 * The danmaku service's answer: its task id and status text, and the comments sorted by time, or
 * null when the answer carried no comment list.
 */
public final class DanmakuResponse {
    public final String taskId;
    public final String status;
    public final List comments;

    public DanmakuResponse(String taskId, String status, List comments) {
        this.taskId = taskId;
        this.status = status;
        this.comments = comments;
    }

    @Override
    public String toString() {
        return "DanmakuResponse(taskId=" + this.taskId + ", status=" + this.status + ", comments=" + (this.comments == null ? null : this.comments.size()) + ")";
    }
}
