package unnamed;

import dev.belsara.app.AudioPlaybackService;

/** The audio service's session callback: a resume request restores the last item and plays it. */
public final class GroupKeySource implements SessionCallback {
    public final AudioPlaybackService service;

    public GroupKeySource(AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onPlaybackResumption(ControllerInfo session) {
        this.service.restorePlayback(false);
    }

    /** The service plays one item at a time; its neighbours come through loadItem. */
    @Override
    public final boolean onSkip(ControllerInfo session, int offset) {
        this.service.loadItem(offset, false);
        return true;
    }
}
