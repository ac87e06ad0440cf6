/*
 * Runs one of four UI actions chosen by the kind byte, each reading its inputs from the five
 * Object slots that a constructor fills. Kind 0 confirms a section filter from checkbox states,
 * and kind 1 saves the danmaku server address from a settings sheet. Kind 2 resolves a stream for
 * an episode or falls back to a render task, and any other kind builds the checklist for editing
 * pages in MainActivity. The first two constructors fix kind at 1 and 2, while the third takes
 * kind from its caller. The slot types must therefore match the branch that kind selects, or the
 * casts in run fail.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dev.belsara.app.MainActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DanmakuAction implements Task {
    public final Object first;
    public final byte kind;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DanmakuAction(EditText editServerUrl, BaseActivity2 activity, SheetDialog sheet, ActionTask3 save, TextView error) {
        this.kind = (byte) 1;
        this.first = editServerUrl;
        this.third = activity;
        this.second = sheet;
        this.fourth = save;
        this.fifth = error;
    }

    public DanmakuAction(Episode episode, SheetDialog resultSheet, CatalogueHolder holder, M3uChannelRef channel, kotlin.jvm.functions.Function2<Object, Object, Object> listener) {
        this.kind = (byte) 2;
        this.first = episode;
        this.second = resultSheet;
        this.third = holder;
        this.fourth = channel;
        this.fifth = listener;
    }

    /**
     * Slot order differs from parameter order: sheet goes to second and result goes to first,
     * matching the casts in kind 0 and in the default branch.
     */
    public DanmakuAction(Object sheet, Collection result, Context context, Object select, Serializable selectable, byte kind) {
        this.kind = kind;
        this.second = sheet;
        this.first = result;
        this.third = context;
        this.fourth = select;
        this.fifth = selectable;
    }

    @Override
    public final Object run() {
        String serverUrl;
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object fourth = this.fourth;
        Object fifth = this.fifth;
        Object third = this.third;
        Object first = this.first;
        Object second = this.second;
        String errorMessage = null;
        switch (kind) {
            case 0:
                ArrayList items = (ArrayList) first;
                SheetDialog dialog = (SheetDialog) second;
                Context context = (Context) third;
                ActivityFilterCallback activityFilterCallback = (ActivityFilterCallback) fourth;
                boolean[] checked = (boolean[]) fifth;
                // Nothing happens unless the dialog reports it can show; every path returns Unit.
                if (dialog.canShow()) {
                    IntRange range = CollectionUtils.S(items);
                    ArrayList selected = new ArrayList();
                    Iterator iterator = range.iterator();
                    while (true) {
                        IntRangeIterator intRangeIterator = (IntRangeIterator) iterator;
                        if (!intRangeIterator.hasMore) {
                            break;
                        }
                        Object next = intRangeIterator.next();
                        // Each index of items whose entry in checked is true is kept; for example,
                        // checked {true, false, true} gives the set {0, 2}.
                        if (checked[((Number) next).intValue()]) {
                            selected.add(next);
                        }
                    }
                    Set selectedSet = CollectionsKt.toSet(selected);
                    // An empty selection leaves the dialog open and only shows a toast asking to
                    // keep at least one section.
                    if (selectedSet.isEmpty()) {
                        Toast.makeText(context, "请至少保留一个分区", 0).show();
                    } else {
                        dialog.dismiss();
                        activityFilterCallback.invoke(selectedSet);
                    }
                    return unit;
                }
                return unit;
            case 1:
                EditText editText = (EditText) first;
                BaseActivity2 baseActivity2 = (BaseActivity2) third;
                SheetDialog settingsSheet = (SheetDialog) second;
                ActionTask3 actionTask3 = (ActionTask3) fourth;
                TextView textView = (TextView) fifth;
                DrawableFactory factory = DrawableFactory.instance;
                try {
                    String input = StringUtils2.C0(editText.getText().toString()).toString();
                    // Empty input is saved as an empty address without going through normalizeUrl.
                    if (input.length() == 0) {
                        serverUrl = "";
                    } else {
                        serverUrl = DrawableFactory.normalizeUrl(input);
                    }
                    factory.saveConfig(baseActivity2, new DanmakuConfig(serverUrl));
                    // The sheet closes and the save callback runs only after saveConfig returns
                    // without throwing.
                    settingsSheet.dismiss();
                    actionTask3.run();
                } catch (Exception e) {
                    // Any exception from normalizing or saving makes the error view visible (0 is
                    // View.VISIBLE) and fills it with a message chosen by exception type.
                    textView.setVisibility(0);
                    if (e instanceof ProcessingTimeoutException) {
                        errorMessage = "弹幕处理超时，请稍后重试";
                    } else if (e instanceof SocketTimeoutException) {
                        errorMessage = "弹幕请求超时，请稍后重试";
                    } else if (e instanceof IOException) {
                        errorMessage = "弹幕服务连接失败，请检查网络和服务地址";
                    } else {
                        String message = e.getMessage();
                        if (message != null) {
                            // Only short messages without URLs or API paths are shown to the user
                            if (!StringUtils2.c0(message, "://", false) && !StringUtils2.c0(message, "/api/", false) && message.length() <= 120) {
                                errorMessage = message;
                            }
                            // A null message, or one that fails the filter above, falls back to
                            // the generic configuration message; for example, a 150-character
                            // message is never shown as is.
                            if (errorMessage == null) {
                                errorMessage = "弹幕处理失败，请检查服务配置";
                            }
                        } else {
                            errorMessage = "弹幕处理失败，请检查服务配置";
                        }
                    }
                    textView.setText(errorMessage);
                }
                return unit;
            case 2:
                Episode episode = (Episode) first;
                SheetDialog resultSheet = (SheetDialog) second;
                CatalogueHolder catalogueHolder = (CatalogueHolder) third;
                M3uChannelRef m3uChannelRef = (M3uChannelRef) fourth;
                kotlin.jvm.functions.Function2<Object, Object, Object> listener = (kotlin.jvm.functions.Function2<Object, Object, Object>) fifth;
                // The current time in milliseconds is passed along with the channel and the
                // episode.
                StreamSource source = ControlUtils.resolveRequest(m3uChannelRef, episode, System.currentTimeMillis());
                if (source != null) {
                    // A resolved source is delivered through an ActionRunnable3 of kind 3, which
                    // the result sheet receives via showWhenReady.
                    resultSheet.showWhenReady(new ActionRunnable3(listener, episode, source, (byte) 3));
                } else {
                    // Without a source, the holder's data is run as a Task; if data was never set,
                    // Intrinsics.N is called with the name render and the branch throws.
                    Object render = catalogueHolder.data;
                    if (render != null) {
                        ((Task) render).run();
                    } else {
                        Intrinsics.N("render");
                        throw null;
                    }
                }
                return unit;
            default:
                Set set = (Set) first;
                List list = (List) second;
                MainActivity mainActivity = (MainActivity) third;
                List targets = (List) fourth;
                String name = (String) fifth;
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                // An index of list is kept when targets has no entry at that index or that entry
                // is enabled; for example, a list of 3 with targets [enabled, disabled] gives
                // visible indices 0 and 2.
                IntRange indexRange = CollectionUtils.S(list);
                ArrayList visibleIndices = new ArrayList();
                Iterator indexIterator = indexRange.iterator();
                while (true) {
                    IntRangeIterator rangeIterator = (IntRangeIterator) indexIterator;
                    if (!rangeIterator.hasMore) {
                        break;
                    }
                    Object index = rangeIterator.next();
                    ActionTarget actionTarget = (ActionTarget) CollectionsKt.getOrNull(targets, ((Number) index).intValue());
                    if (actionTarget == null || actionTarget.enabled) {
                        visibleIndices.add(index);
                    }
                }
                int size = visibleIndices.size();
                boolean[] checkedStates = new boolean[size];
                for (int position = 0; position < size; position++) {
                    // With no set, every visible item starts checked; otherwise only the indices
                    // contained in set do.
                    checkedStates[position] = set == null || set.contains(visibleIndices.get(position));
                }
                ArrayList labels = new ArrayList(CollectionUtils2.Z(visibleIndices, 10));
                Iterator labelIterator = visibleIndices.iterator();
                while (labelIterator.hasNext()) {
                    // Labels are taken from list at each visible index, so the dialog's positions
                    // follow the order of visibleIndices.
                    labels.add((String) list.get(((Number) labelIterator.next()).intValue()));
                }
                ActionDispatcher buttonClickHandler = new ActionDispatcher(mainActivity, name, (Object) visibleIndices, (byte) 5);
                // The checklist dialog opens only when hasAccess returns false; otherwise the
                // branch returns without showing anything.
                if (!mainActivity.hasAccess()) {
                    DialogHelper.showCheckListDialog(mainActivity, "编辑页面", labels, checkedStates, null, new ActivityFilterCallback(mainActivity, buttonClickHandler, (byte) 1));
                }
                return unit;
        }
    }
}
