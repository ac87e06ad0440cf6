package unnamed;

import org.json.JSONObject;

/**
 * One download task as the repository stores it in index.json; toJson writes the keys that
 * DownloadRepository.decodeIndex reads back. Immutable: changes go through copy$default, and
 * equals covers every stored field, so an unchanged task list compares equal.
 *
 * The list, service and dialog code read several fields under their own names; those are the
 * same values: status is state, url and optionsJson the request JSON, errorMessage, message,
 * reason and changeNote the error text, seriesTitle the title, episodeLabel and subtitle the
 * episode, cover the poster, fileName the path, mimeType the mime, sizeBytes the bytes,
 * doneChunks and totalChunks the chunk counts, timestamp and enqueuedAt the creation time,
 * audioOnly isAudio, detail the quality; the re-queue code reads key, title, episode and poster as
 * name, group, type and dir.
 */
public final class DownloadRequest {
    public final String id;
    public final String key;
    public final String title;
    public final String episode;
    public final String poster;
    public final String request;
    public final String state;
    public final long bytes;
    public final int done;
    public final int total;
    public final String error;
    public final String path;
    public final String mime;
    public final long created;
    public final boolean isAudio;
    public final String quality;

    public final String status;
    public final String url;
    public final String optionsJson;
    public final String errorMessage;
    public final String message;
    public final String reason;
    public final String changeNote;
    public final String seriesTitle;
    public final String episodeLabel;
    public final String subtitle;
    public final String cover;
    public final String fileName;
    public final String mimeType;
    public final long sizeBytes;
    public final int doneChunks;
    public final int totalChunks;
    public final long timestamp;
    public final long enqueuedAt;
    public final boolean audioOnly;
    public final String detail;
    public final String name;
    public final String group;
    public final String type;
    public final String dir;

    public DownloadRequest(String id, String key, String title, String episode, String poster, String request, String state, long bytes, int done, int total, String error, String path, String mime, long created, boolean isAudio, String quality) {
        id.getClass();
        key.getClass();
        title.getClass();
        episode.getClass();
        poster.getClass();
        request.getClass();
        state.getClass();
        error.getClass();
        path.getClass();
        mime.getClass();
        quality.getClass();
        this.id = id;
        this.key = key;
        this.title = title;
        this.episode = episode;
        this.poster = poster;
        this.request = request;
        this.state = state;
        this.bytes = bytes;
        this.done = done;
        this.total = total;
        this.error = error;
        this.path = path;
        this.mime = mime;
        this.created = created;
        this.isAudio = isAudio;
        this.quality = quality;
        this.status = state;
        this.url = request;
        this.optionsJson = request;
        this.errorMessage = error;
        this.message = error;
        this.reason = error;
        this.changeNote = error;
        this.seriesTitle = title;
        this.episodeLabel = episode;
        this.subtitle = episode;
        this.cover = poster;
        this.fileName = path;
        this.mimeType = mime;
        this.sizeBytes = bytes;
        this.doneChunks = done;
        this.totalChunks = total;
        this.timestamp = created;
        this.enqueuedAt = created;
        this.audioOnly = isAudio;
        this.detail = quality;
        this.name = key;
        this.group = title;
        this.type = episode;
        this.dir = poster;
    }

    /**
     * The six identity fields are always given. A set bit in mask takes the default of its field
     * (bit 6 state, 7 bytes, 11 path, 12 mime, 13 created, 10 error, 14 isAudio, 15 quality). A
     * new task (bits 6 up set) is queued, empty and created now; a task rebuilt from files that
     * are already on disk passes bit 6 clear and starts complete.
     */
    public DownloadRequest(String id, String key, String title, String episode, String poster, String request, long bytes, String path, String mime, long created, int mask) {
        this(id, key, title, episode, poster, request,
                (mask & 64) != 0 ? "queued" : "complete",
                (mask & 128) != 0 ? 0L : bytes,
                0,
                0,
                "",
                (mask & 2048) != 0 || path == null ? "" : path,
                (mask & 4096) != 0 || mime == null ? "" : mime,
                (mask & 8192) != 0 ? System.currentTimeMillis() : created,
                false,
                "");
    }

    /**
     * Each set bit keeps the original field and a clear bit takes the argument: bit 6 state, 7
     * bytes, 8 done, 9 total, 10 error, 11 path, 12 mime, 14 isAudio, 15 quality. The identity
     * fields and the creation time are always kept.
     */
    public static DownloadRequest copy$default(DownloadRequest item, String state, long bytes, int done, int total, String error, String path, String mime, boolean isAudio, String quality, int mask) {
        return new DownloadRequest(item.id, item.key, item.title, item.episode, item.poster, item.request,
                (mask & 64) != 0 ? item.state : state,
                (mask & 128) != 0 ? item.bytes : bytes,
                (mask & 256) != 0 ? item.done : done,
                (mask & 512) != 0 ? item.total : total,
                (mask & 1024) != 0 ? item.error : error,
                (mask & 2048) != 0 ? item.path : path,
                (mask & 4096) != 0 ? item.mime : mime,
                item.created,
                (mask & 16384) != 0 ? item.isAudio : isAudio,
                (mask & 32768) != 0 ? item.quality : quality);
    }

    public static DownloadRequest copyWith(DownloadRequest item, String state, long bytes, int done, int total, String error, String path, String mime, boolean isAudio, String quality, int mask) {
        return copy$default(item, state, bytes, done, total, error, path, mime, isAudio, quality, mask);
    }

    public static DownloadRequest copy(DownloadRequest item, String state, long bytes, int done, int total, String error, String path, String mime, boolean isAudio, String quality, int mask) {
        return copy$default(item, state, bytes, done, total, error, path, mime, isAudio, quality, mask);
    }

    /** Records whether the resolved source is audio only, so the finished file opens in the audio player. */
    public final DownloadRequest withSource(StreamSource source) {
        return copy$default(this, null, 0L, 0, 0, null, null, null, source.audio, null, 49151);
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("key", this.key);
            json.put("title", this.title);
            json.put("episode", this.episode);
            json.put("poster", this.poster);
            json.put("request", this.request);
            json.put("state", this.state);
            json.put("bytes", this.bytes);
            json.put("done", this.done);
            json.put("total", this.total);
            json.put("error", this.error);
            json.put("path", this.path);
            json.put("mime", this.mime);
            json.put("created", this.created);
            json.put("isAudio", this.isAudio);
            json.put("quality", this.quality);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadRequest)) {
            return false;
        }
        DownloadRequest o = (DownloadRequest) other;
        return this.id.equals(o.id) && this.key.equals(o.key) && this.title.equals(o.title)
                && this.episode.equals(o.episode) && this.poster.equals(o.poster)
                && this.request.equals(o.request) && this.state.equals(o.state)
                && this.bytes == o.bytes && this.done == o.done && this.total == o.total
                && this.error.equals(o.error) && this.path.equals(o.path) && this.mime.equals(o.mime)
                && this.created == o.created && this.isAudio == o.isAudio && this.quality.equals(o.quality);
    }

    @Override
    public final int hashCode() {
        int h = this.id.hashCode();
        h = h * 31 + this.key.hashCode();
        h = h * 31 + this.title.hashCode();
        h = h * 31 + this.episode.hashCode();
        h = h * 31 + this.poster.hashCode();
        h = h * 31 + this.request.hashCode();
        h = h * 31 + this.state.hashCode();
        h = h * 31 + Long.hashCode(this.bytes);
        h = h * 31 + this.done;
        h = h * 31 + this.total;
        h = h * 31 + this.error.hashCode();
        h = h * 31 + this.path.hashCode();
        h = h * 31 + this.mime.hashCode();
        h = h * 31 + Long.hashCode(this.created);
        h = h * 31 + (this.isAudio ? 1231 : 1237);
        return h * 31 + this.quality.hashCode();
    }

    @Override
    public final String toString() {
        return "DownloadRequest(id=" + this.id + ", key=" + this.key + ", title=" + this.title
                + ", episode=" + this.episode + ", state=" + this.state + ", bytes=" + this.bytes
                + ", done=" + this.done + "/" + this.total + ", error=" + this.error
                + ", path=" + this.path + ", mime=" + this.mime + ", isAudio=" + this.isAudio
                + ", quality=" + this.quality + ")";
    }
}
