package unnamed;

/**
 * A request to download one item: its key (what makes two requests the same item), the titles and
 * poster shown in the list, and request, the JSON that the download job resolves and fetches.
 */
public final class TaskRequest {
    public final String key;
    public final String title;
    public final String episode;
    public final String poster;
    public final String request;

    public TaskRequest(String key, String title, String episode, String poster, String request) {
        this.key = key;
        this.title = title;
        this.episode = episode;
        this.poster = poster;
        this.request = request;
    }
}
