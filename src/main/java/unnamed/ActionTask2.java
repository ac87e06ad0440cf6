/*
 * Runs one stored action against two untyped values. run casts target and argument to the types
 * its kind expects, then calls into activities, player settings panels, browse and detail views,
 * or a regex codec. Kinds 0 through 28 each have their own branch. Every other byte value,
 * negative ones included, falls to the default branch, which hands a MediaEntry to a BrowseView.
 * Several pairs of kinds run identical code.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Runs one of 29 actions picked by kind. target and argument are cast per kind, so a mismatched
 * pair fails with ClassCastException only when execute runs. Every branch but 18 returns Unit.INSTANCE.
 */
public final class ActionTask2 implements Task {
    /**
     * Picks the branch of run and is fixed at construction.
     */
    public final byte kind;
    /**
     * Which of target and argument is the receiver depends on the kind. For kind 9 the activity
     * arrives as argument and target is a String key; for kind 14 the action is target and the
     * panel is argument.
     */
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, argument, kind, which differs from the order the fields are
     * declared in.
     */
    public ActionTask2(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object run() {
        Object target = this.target;
        Object argument = this.argument;

        switch (this.kind) {

            // Kind 0 passes the source first and the activity second to the static
            // openM3uSettings.
            case 0: {
                final M3uSource source = (M3uSource)argument;
                final MainActivity activity = (MainActivity)target;
                MainActivity.openM3uSettings(source, activity);
                return Unit.INSTANCE;
            }

            // Kinds 1 and 2 run the same code, handing the VodSource to the handler.
            case 1: {
                final VodSource source = (VodSource)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(source);
                return Unit.INSTANCE;
            }

            case 2: {
                final VodSource source = (VodSource)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(source);
                return Unit.INSTANCE;
            }

            // Kinds 3 and 4 are identical, as are 5 and 6 and as are 7 and 8. Only the argument
            // type and the handler class differ between the pairs.
            case 3: {
                final WebRule rule = (WebRule)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(rule);
                return Unit.INSTANCE;
            }

            case 4: {
                final WebRule rule = (WebRule)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(rule);
                return Unit.INSTANCE;
            }

            case 5: {
                final M3uSource source = (M3uSource)argument;
                final MainActionHandler handler = (MainActionHandler)target;
                handler.invoke(source);
                return Unit.INSTANCE;
            }

            case 6: {
                final M3uSource source = (M3uSource)argument;
                final MainActionHandler handler = (MainActionHandler)target;
                handler.invoke(source);
                return Unit.INSTANCE;
            }

            case 7: {
                final ActivityHolder holder = (ActivityHolder)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(holder);
                return Unit.INSTANCE;
            }

            case 8: {
                final ActivityHolder holder = (ActivityHolder)argument;
                final MainActivityActionHandler handler = (MainActivityActionHandler)target;
                handler.invoke(holder);
                return Unit.INSTANCE;
            }

            case 9: {
                final PlayerActivity activity = (PlayerActivity)argument;
                final String key = (String)target;

                // The key is checked against the three listed codes. A match opens the
                // choose_route panel and any other key reloads the activity. For example,
                // LOCAL_FILE_MISSING shows the panel, while TIMEOUT reloads.
                if (!ArrayCopies.asCollection(new String[]{"MEDIA_SOURCE_CHANGED", "MEDIA_SESSION_MISSING", "LOCAL_FILE_MISSING"}).contains(key)) {
                    activity.reload();
                } else {
                    activity.showPanel("choose_route");
                }

                return Unit.INSTANCE;
            }

            case 10: {
                final PlayerActivity activity = (PlayerActivity)target;
                CoreHelpers.H(activity, (FetchGate)argument);
                return Unit.INSTANCE;
            }

            case 11: {
                final PlayerActivity activity = (PlayerActivity)argument;
                // The dialog is dismissed before resumeAfterDialog is called.
                final AlertDialogHolder dialog = (AlertDialogHolder)target;
                dialog.dismiss();
                activity.resumeAfterDialog();
                return Unit.INSTANCE;
            }

            case 12: {
                final PlayerActivity activity = (PlayerActivity)target;
                final M3uChannelRef channel = (M3uChannelRef)argument;
                final PlaylistSelection selection = activity.playlistSelection;

                // If there is no selection, or CoreHelpers.a holds for the current item and the
                // chosen channel, the player stays on its item: it reloads when playbackFailed is
                // set and shows the controls otherwise. In any other case it plays the channel's
                // index in selection.items.
                if (selection == null || CoreHelpers.a(selection.getCurrentItem(), channel)) {
                    if (activity.playbackFailed) {
                        activity.reload();
                    } else {
                        activity.showControls(true, false);
                    }
                } else {
                    activity.playAt(selection.items.indexOf(channel), null);
                }

                return Unit.INSTANCE;
            }

            case 13: {
                final PlaybackSettingsPanel controller = (PlaybackSettingsPanel)target;
                final PlayerAction action = (PlayerAction)argument;

                // Kind 13 dismisses the dialog and then performs the action. Kind 14 performs the
                // action first and then shows the root options view.
                controller.dialog.dismiss();
                action.perform();

                return Unit.INSTANCE;
            }

            case 14: {
                final PlayerAction action = (PlayerAction)target;
                final PlaybackSettingsPanel controller = (PlaybackSettingsPanel)argument;

                action.perform();

                final RootView rootView = controller.optionsController;

                // A null optionsController never reaches show(). The branch ends in throw null,
                // which raises NullPointerException if CoreHelpers.N returns.
                if (rootView == null) {
                    CoreHelpers.N("showRoot");
                    throw null;
                }

                rootView.show();
                return Unit.INSTANCE;
            }

            case 15: {
                final PlaybackSettingsPanel controller = (PlaybackSettingsPanel)target;

                // Each pair holds a stored key first and a display label second.
                final List<Pair2<String, String>> engines = CollectionUtils.listOf(new Pair2[]{
                    new Pair2("exo", "ExoPlayer"),
                    new Pair2("mpv", "MPV")
                });

                // The capacity comes from sizeOrDefault(engines, 10). Rows are added in the same
                // order as engines, so row i pairs the label of engines.get(i) with a Boolean from
                // CoreHelpers.a(key, controller.title).
                final ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault(engines, 10));

                for (Pair2<String, String> pair2 : engines) {
                    list.add(new Pair2(pair2.second, Boolean.valueOf(CoreHelpers.a(pair2.first, controller.title))));
                }

                // The dispatcher gets the original key-and-label list, not the row list, together
                // with kind 19 and the SeekListener passed as argument.
                final ActionDispatcher dispatcher = new ActionDispatcher(controller, engines, (SeekListener)argument, (byte)19);
                PlaybackSettingsPanel.createRadioRow(controller, "\u64ad\u653e\u5f15\u64ce", list, dispatcher);

                return Unit.INSTANCE;
            }

            case 16: {
                final SeekListener listener = (SeekListener)argument;
                final PlaybackSettingsPanel controller = (PlaybackSettingsPanel)target;
                PlaybackSettingsPanel.showAspectRatioOptions(controller, listener);
                return Unit.INSTANCE;
            }

            case 17: {
                final PlaybackSettingsPanel controller = (PlaybackSettingsPanel)target;

                // Kind 17 repeats kind 15 with three orientation keys. It compares them against
                // controller.label and builds its dispatcher with kind 20.
                final List<Pair2<String, String>> orientations = CollectionUtils.listOf(new Pair2[]{
                    new Pair2("auto", "\u6309\u89c6\u9891\u81ea\u52a8"),
                    new Pair2("landscape", "\u6a2a\u5c4f"),
                    new Pair2("portrait", "\u7ad6\u5c4f")
                });

                final ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault(orientations, 10));

                for (Pair2<String, String> pair2 : orientations) {
                    list.add(new Pair2(pair2.second, Boolean.valueOf(CoreHelpers.a(pair2.first, controller.label))));
                }

                final ActionDispatcher dispatcher = new ActionDispatcher(controller, orientations, (SeekListener)argument, (byte)20);
                PlaybackSettingsPanel.createRadioRow(controller, "\u5c4f\u5e55\u65b9\u5411", list, dispatcher);

                return Unit.INSTANCE;
            }

            case 18: {
                final IconUrlCodec codec = (IconUrlCodec)target;
                final CharSequence charSequence = (CharSequence)argument;
                // The getClass results are discarded. These calls only make a null codec, null
                // text or null matcher throw NullPointerException at once.
                codec.getClass();
                charSequence.getClass();
                Matcher matcher = codec.pattern.matcher(charSequence);
                matcher.getClass();
                // Matching always starts at offset 0. This is the only branch whose result is not
                // Unit.INSTANCE.
                return RegexUtil.matchFrom(matcher, 0, charSequence);
            }

            case 19: {
                final LinkedHashMap map = (LinkedHashMap)argument;
                final Callback2 callback2 = (Callback2)target;
                callback2.invoke(map);
                return Unit.INSTANCE;
            }

            case 20: {
                final FetchGate gate = (FetchGate)argument;
                final LinearLayout linearLayout = (LinearLayout)target;

                final Context context = linearLayout.getContext();
                // getClass makes a null context from the layout throw NullPointerException before
                // CoreHelpers.H is called.
                context.getClass();

                CoreHelpers.H(context, gate);
                return Unit.INSTANCE;
            }

            case 21: {
                final Task onDone = (Task)argument;
                final HomeFeedView gridLayout = (HomeFeedView)target;

                // cancelLoads runs before onDone.execute, so the callback only starts after the
                // cancel call has returned.
                gridLayout.cancelLoads();
                onDone.execute();

                return Unit.INSTANCE;
            }

            case 22: {
                final Context context = (Context)argument;
                final BrowseGridLayout gridLayout = (BrowseGridLayout)target;

                final FetchGate gate = gridLayout.pendingLoad;

                // Kind 22 does nothing when no pendingLoad is set.
                if (gate != null) {
                    CoreHelpers.H(context, gate);
                }

                return Unit.INSTANCE;
            }

            case 23: {
                final MediaEntry mediaEntry = (MediaEntry)argument;
                final BrowseGridLayout gridLayout = (BrowseGridLayout)target;

                // cancelLoad is called before the entry goes to primaryLoader.
                gridLayout.cancelLoad();
                gridLayout.primaryLoader.invoke(mediaEntry);

                return Unit.INSTANCE;
            }

            case 24: {
                final EpisodeDetailView episodeDetailView = (EpisodeDetailView)argument;
                final Context context = (Context)target;

                // Kind 24 shows a picker titled by the first escaped string, with two escaped
                // options and index 0 preselected. The pick is handled by an ActionHandler3 of
                // kind 0 that is bound to the detail view.
                DialogHelper.showOptionPickerWithDefault(context, "\u5f71\u7247\u64cd\u4f5c", CollectionUtils.listOf(new String[]{"\u67e5\u770b\u5b8c\u6574\u6d77\u62a5", "\u6253\u5f00\u539f\u59cb\u7f51\u9875"}), 0, new ActionHandler3(episodeDetailView, (byte)0), 24);

                return Unit.INSTANCE;
            }

            case 25: {
                final Category category = (Category)argument;
                final EpisodeDetailView episodeDetailView = (EpisodeDetailView)target;

                // Kind 25 plays only when overrideStatus is null and a category was given;
                // otherwise it does nothing. category.first and category.second become
                // playEpisode's two arguments.
                if (episodeDetailView.overrideStatus == null && category != null) {
                    episodeDetailView.playEpisode(category.first, category.second);
                }

                return Unit.INSTANCE;
            }

            case 26: {
                // The layout comes from target and the detail view from argument, and both are
                // passed to showDownloadDialog in that order.
                EpisodeDetailView.showDownloadDialog((LinearLayout)target, (EpisodeDetailView)argument);
                return Unit.INSTANCE;
            }

            case 27: {
                final FetchGate gate = (FetchGate)argument;
                final BrowseView browseView = (BrowseView)target;

                // Kind 27 matches kind 20, except that the context is taken from the BrowseView
                // and checked for null the same way.
                final Context context = browseView.getContext();
                context.getClass();

                CoreHelpers.H(context, gate);
                return Unit.INSTANCE;
            }

            case 28: {
                final BrowseView browseView = (BrowseView)argument;
                final String cursor = (String)target;

                // A non-null cursor retries from that cursor. A null cursor hands on the first
                // page of the current category, for a plain site check.
                if (cursor != null) {
                    browseView.onRetry.invoke(cursor);
                } else {
                    browseView.onLoadEnd.invoke(browseView.model.getPageUrl(browseView.state.categoryIndex, 1));
                }

                return Unit.INSTANCE;
            }

            // Reached for every byte value outside 0 to 28, negative values included, and it hands
            // the entry to onLoadStart.
            default: {
                final MediaEntry mediaEntry = (MediaEntry)argument;
                final BrowseView browseView = (BrowseView)target;

                browseView.onLoadStart.invoke(mediaEntry);
                return Unit.INSTANCE;
            }

        }
    }
}
