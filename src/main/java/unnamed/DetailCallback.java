package unnamed;

import dev.belsara.app.MainActivity;

import java.util.List;

import kotlin.Unit;

/**
 * Plays one episode of a module title that was picked on its episode page (MediaLoadAction kind
 * 0): it receives the fetched detail of the episode entry, has the module resolve the episode's
 * playback lines, and opens a session over the episodes of the picked group (channelList), starting
 * at the picked one (indexText), as DetailLoader does for a channel's lines. The group list, the
 * title and the group's label come with the call but the session needs none of them.
 */
public final class DetailCallback implements Callback2 {
    public final String moduleId;
    public final ChannelList channelList;
    public final MainActivity activity;
    public final String indexText;
    public final ActivityHolder module;
    public final MediaEntry entry;

    public DetailCallback(String moduleId, ChannelList channelList, MainActivity activity, EpisodeGroupList groupList, String indexText,
                          ActivityHolder module, MediaEntry title, MediaEntry entry, String label) {
        this.moduleId = moduleId;
        this.channelList = channelList;
        this.activity = activity;
        this.indexText = indexText;
        this.module = module;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object value) {
        List detail = (List) value;
        // The fetched detail completes the entry (its path and lines) before it is resolved.
        MediaEntry episode = ContentMerger.merge(this.entry, detail).main;
        ModuleCreator session = new ModuleCreator(this.channelList.items, this.activity, this.moduleId, this.module,
                this.channelList, Integer.parseInt(this.indexText));
        this.activity.prepareEpisode(this.moduleId, episode, session);
        return Unit.INSTANCE;
    }
}
