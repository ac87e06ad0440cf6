/*
 * Static helpers that build the app's bottom-sheet dialogs and its source-library panel, plus
 * standalone utilities: an SNTP clock query, a trie encoder for sorted byte strings, relative URL
 * resolution with dot-segment removal, font-family XML parsing, and hex, protocol and
 * coroutine-exception handling. The dialog builders create a SheetDialog, fill its focusLayout or
 * headerLayout with rows whose click handlers hold the dialog and a callback, and then call show.
 * createSourcePanel hands one set of mutable holders to its adapter, button listeners and search
 * watcher: the filtered list, grouped rows, selected ids and selection flag.
 * refreshFilteredResults and updateSelectionState rebuild the list and header from those holders.
 * resolveUrl depends on splitUriParts offsets and rewrites its builder in place through
 * removeDotSegments, and fetchNetworkTime decodes replies through readNtpTimestamp and readUInt32.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members. Its public static fields are shared by the whole process, so a write
 * from any caller is seen by every other caller.
 */
public abstract class DialogHelper {
  /**
   * Cache read and written by getAudioManager. On the background path getAudioManager reads this
   * field after its latch wait, so that path only yields a manager if the posted task has stored
   * one here.
   */
  public static AudioManager audioManager;
  public static boolean flagSet;
  public static long timeOffset;
  /**
   * Lower-case digits indexed by nibble value 0 to 15, so index 10 gives 'a'. hexDigitValue maps
   * digits back to values and also accepts upper case.
   */
  public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
  /**
   * Five separately constructed named objects. Even though all five take the same byte argument,
   * each is a distinct instance, so identity comparison tells them apart.
   */
  public static final Joiner COMPLETING_ALREADY_STATE = new Joiner("COMPLETING_ALREADY", (byte) 5);
  public static final Joiner COMPLETING_WAITING_CHILDREN_STATE = new Joiner("COMPLETING_WAITING_CHILDREN", (byte) 5);
  public static final Joiner COMPLETING_RETRY_STATE = new Joiner("COMPLETING_RETRY", (byte) 5);
  public static final Joiner TOO_LATE_TO_CANCEL_STATE = new Joiner("TOO_LATE_TO_CANCEL", (byte) 5);
  public static final Joiner SEALED_STATE = new Joiner("SEALED", (byte) 5);
  /**
   * Two shared BooleanFlag instances, one for each boolean value.
   */
  public static final BooleanFlag FALSE_FLAG = new BooleanFlag(false);
  public static final BooleanFlag TRUE_FLAG = new BooleanFlag(true);
  public static final Object monitorLock = new Object();
  /**
   * syncBarrier and fetchNetworkTime each enter this lock with an empty body. Entering it waits
   * until any thread holding it has released it.
   */
  public static final Object syncLock = new Object();

  /**
   * Builds a checklist sheet with one CheckBox per label, a confirm button and an optional second
   * button. Returns without showing anything while BackupRestoreManager.busy is set. checkedStates
   * must have at least labels.size() entries, or indexing it throws. Any throwable from the body,
   * checked or not, is rethrown unchanged through sneakyThrow.
   */
  public static final void showCheckListDialog(Context context, String title, ArrayList labels, boolean[] checkedStates, ActionTask extraAction, ActivityFilterCallback onConfirm) {
    try {
      if (BackupRestoreManager.busy) {
        return;
      }
      SheetDialog dialog = new SheetDialog(context, title, "选择你希望在首页看到的分区", 8);
      // Toggles are written only into this copy, never into the caller's array. The confirm action
      // is handed the copy, so it sees every toggle made before it fires.
      boolean[] checked = (boolean[]) checkedStates.clone();
      int size = labels.size();
      for (int i = 0; i < size; i++) {
        String label = (String) labels.get(i);
        CheckBox box = new CheckBox(context);
        box.setText(label);
        box.setTextSize(14.0F);
        box.setTextColor(MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246));
        box.setButtonTintList(ColorStateList.valueOf(MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255)));
        box.setChecked(checked[i]);
        box.setPadding(AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 7), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 7));
        box.setMinimumHeight(AppHelpers.dpToPx(context, 48));
        // Each listener holds the shared copy and its own index i, so every box writes to exactly
        // one slot.
        box.setOnCheckedChangeListener(new CheckedStateListener(checked, i));
        dialog.focusLayout.addView(box, new LinearLayout.LayoutParams(-1, -2));
      }
      // The primary button's action holds the dialog, labels, context, onConfirm and the edited
      // copy of the states.
      TextView saveButton = AppHelpers.createActionButton(context, "保存", true, new DanmakuAction(dialog, labels, context, onConfirm, checked, (byte) 0));
      LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48));
      saveParams.topMargin = AppHelpers.dpToPx(context, 12);
      dialog.focusLayout.addView(saveButton, saveParams);
      // The second, non-primary button is added only when extraAction is non-null. Its action
      // holds the dialog and extraAction.
      if (extraAction != null) {
        TextView restoreButton = AppHelpers.createActionButton(context, "恢复全部", false, new PendingAction(dialog, extraAction, (byte) 0));
        LinearLayout.LayoutParams restoreParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48));
        restoreParams.topMargin = AppHelpers.dpToPx(context, 8);
        dialog.focusLayout.addView(restoreButton, restoreParams);
      }
      dialog.show();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Shows a title, a body text and one primary button whose handler holds the dialog. The getClass
   * calls throw NullPointerException for a null message or body before any view is built.
   */
  public static final void showMessageDialog(Context context, String message, String body) {
    message.getClass();
    body.getClass();
    SheetDialog dialog = new SheetDialog(context, message, null, 12);
    TextView messageView = AppHelpers.createDefaultTextView(context, body, 14.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
    messageView.setLineSpacing(AppHelpers.dpToPx(context, 5), 1.0f);
    messageView.setPadding(AppHelpers.dpToPx(context, 6), 0, AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 22));
    dialog.focusLayout.addView(messageView);
    dialog.focusLayout.addView(AppHelpers.createActionButton(context, "知道了", true, new PlayerStateAccessor(dialog, (byte) 0)), new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48)));
    dialog.show();
  }

  /**
   * Shows a single-choice list in which every row's handler receives onChoice and that row's index
   * in labels. summaries gives optional per-index icon text and may be shorter than labels. A
   * negative selectedIndex highlights no row. The context, message, labels and summaries arguments
   * are null-checked through getClass before the busy check returns early.
   */
  public static final void showOptionPicker(Context context, String message, List labels, int selectedIndex, List summaries, Callback2 onChoice) {
    context.getClass();
    message.getClass();
    labels.getClass();
    summaries.getClass();
    if (BackupRestoreManager.busy) {
      return;
    }
    SheetDialog sheet = new SheetDialog(context, message, null, 12);
    // A list of exactly 20 labels still takes the plain-row path. Only 21 or more labels get the
    // search field and the recycled list.
    if (labels.size() > 20) {
      // Long lists get a search field and a recycler view instead of plain rows
      EditText searchInput = new EditText(context);
      searchInput.setHint("搜索选项");
      searchInput.setTextSize(14.0f);
      searchInput.setSingleLine();
      searchInput.setTextColor(MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246));
      searchInput.setHintTextColor(MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
      searchInput.setPadding(AppHelpers.dpToPx(context, 14), 0, AppHelpers.dpToPx(context, 14), 0);
      GradientDrawable searchBg = new GradientDrawable();
      searchBg.setColor(MediaUtils.lightTheme ? 620756991 : 268435455);
      searchBg.setCornerRadius(AppHelpers.dpToPx(context, 12));
      searchInput.setBackground(searchBg);
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
      RecyclerView listView = new RecyclerView(context);
      listView.setLayoutManager(layoutManager);
      listView.setItemAnimator(null);
      listView.setVerticalScrollBarEnabled(false);
      CatalogueHolder visibleIndices = new CatalogueHolder();
      // Starts with every index 0..n-1 visible. The adapter and the SearchWatcher hold this same
      // holder, so whatever value the watcher leaves in it is what the adapter reads next.
      visibleIndices.value = kotlin.collections.CollectionsKt.toMutableList((Iterable) CollectionUtils.indices(labels));
      TextView emptyView = AppHelpers.createDefaultTextView(context, "没有匹配的选项", 14f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
      emptyView.setGravity(17);
      // Starts hidden. The watcher receives this view together with the list and layout manager.
      emptyView.setVisibility(View.GONE);
      listView.setAdapter(new ListAdapter3(visibleIndices, context, selectedIndex, summaries, labels, sheet, onChoice));
      searchInput.addTextChangedListener(new SearchWatcher(visibleIndices, labels, listView, layoutManager, emptyView));
      LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48));
      searchParams.bottomMargin = AppHelpers.dpToPx(context, 8);
      sheet.headerLayout.addView(searchInput, searchParams);
      ViewGroup listHost = sheet.headerLayout;
      FrameLayout listContainer = new FrameLayout(context);
      listContainer.addView(listView, new FrameLayout.LayoutParams(-1, -1));
      listContainer.addView(emptyView, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 64), 48));
      // The list height is 42% of the screen height in dp, capped at 360. For an 800 dp screen
      // that is 336 dp, and for a 1000 dp screen it is 420, which is capped to 360.
      int maxDialogHeight = Math.min(360, (int) (context.getResources().getConfiguration().screenHeightDp * 0.42f));
      // Heights below 96 dp are raised to 96. A 200 dp screen gives 84, so the list is 96 dp tall.
      listHost.addView(listContainer, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, Math.max(96, maxDialogHeight))));
      sheet.show();
      // The task holding the layout manager and selectedIndex is posted, not run, so it executes
      // after show has attached the list.
      if (selectedIndex >= 0) {
        listView.post(new DispatchTask6(layoutManager, selectedIndex, (byte) 2));
      }
      // Returning here keeps the plain-row path below from also running.
      return;
    }
    LinearLayout optionHost = AppHelpers.createVerticalLayout(context);
    GradientDrawable hostBg = new GradientDrawable();
    hostBg.setColor(MediaUtils.lightTheme ? 620756991 : 268435455);
    hostBg.setCornerRadius(AppHelpers.dpToPx(context, 19));
    optionHost.setBackground(hostBg);
    optionHost.setClipToOutline(true);
    // index follows the iteration order of labels. It is the value handed to each row's
    // ClickAction and the value compared with selectedIndex.
    int index = 0;
    Iterator iterator = labels.iterator();
    while (iterator.hasNext()) {
      String option = (String) iterator.next();
      LinearLayout optionRow = AppHelpers.createHorizontalRow(context);
      optionRow.setPadding(AppHelpers.dpToPx(context, 17), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 15), AppHelpers.dpToPx(context, 12));
      // Only the selected row gets a filled rounded background. The ripple wraps that background,
      // or wraps nothing on the other rows.
      GradientDrawable selectedBg = index == selectedIndex
          ? MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context, 14), MediaUtils.lightTheme ? -1643016 : -13680813)
          : null;
      optionRow.setBackground(new RippleDrawable(ColorStateList.valueOf(MediaUtils.lightTheme ? 372268714 : 637534207), selectedBg, null));
      optionRow.setMinimumHeight(AppHelpers.dpToPx(context, 54));
      optionRow.setFocusable(true);
      optionRow.setOnClickListener(new ClickAction(sheet, onChoice, index, (byte) 0));
      Dispatchers2.decorateRow(optionRow);
      // Rows past the end of summaries get no icon, which is how a shorter or empty summaries list
      // is handled.
      if (index < summaries.size()) {
        SourceIconView iconView = new SourceIconView(context, (String) summaries.get(index), null, 12);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 32), AppHelpers.dpToPx(context, 32));
        iconParams.rightMargin = AppHelpers.dpToPx(context, 14);
        optionRow.addView(iconView, iconParams);
      }
      // Splits at the first newline only, because the limit is 2. For example, "Name\nline
      // two\nmore" gives "Name" and "line two\nmore"; the second part is shown in smaller text
      // capped at two lines.
      List parts = kotlin.text.StringsKt.split(option, new char[] {'\n'}, false, 2);
      ViewGroup textColumn = AppHelpers.createVerticalLayout(context);
      textColumn.addView(AppHelpers.createTextView(context, (String) parts.get(0), 15f, index == selectedIndex ? MediaUtils.accentColor() : MediaUtils.getTextColor(), index == selectedIndex));
      if (parts.size() > 1) {
        TextView secondLine = AppHelpers.createDefaultTextView(context, (String) parts.get(1), 12.0f, MediaUtils.secondaryTextColor(), 8);
        secondLine.setMaxLines(2);
        secondLine.setPadding(0, AppHelpers.dpToPx(context, 6), 0, 0);
        textColumn.addView(secondLine);
      }
      optionRow.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
      if (index == selectedIndex) {
        optionRow.addView(new IconView(context, "check", MediaUtils.accentColor()), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 18)));
      }
      optionHost.addView(optionRow, new LinearLayout.LayoutParams(-1, -2));
      // Dividers go only between rows, so n rows get n - 1 dividers.
      if (index < labels.size() - 1) {
        View divider = new View(context);
        divider.setBackgroundColor(MediaUtils.lightTheme ? 338971499 : 419430399);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 1));
        dividerParams.leftMargin = AppHelpers.dpToPx(context, 17);
        dividerParams.rightMargin = AppHelpers.dpToPx(context, 17);
        optionHost.addView(divider, dividerParams);
      }
      // The selected row becomes the sheet's contentLayout. If the sheet has already been shown
      // once, a task holding the row and the sheet is also posted on rootScrollView right away.
      if (index == selectedIndex) {
        sheet.contentLayout = optionRow;
        if (sheet.shownOnce) {
          sheet.rootScrollView.post(new PanelRunnable(optionRow, sheet, (byte) 7));
        }
      }
      index++;
    }
    sheet.focusLayout.addView(optionHost);
    sheet.show();
  }

  /**
   * If flags has bit 8 set, selectedIndex is replaced by -1, so no row is highlighted and no
   * scroll task is posted. For example, flags 8 ignores selectedIndex while flags 0 keeps it.
   * Passing an empty summaries list means no row gets an icon.
   */
  public static void showOptionPickerWithDefault(Context context, String message, List labels, int selectedIndex, Callback2 listener, int flags) {
    showOptionPicker(context, message, labels, (flags & 8) != 0 ? -1 : selectedIndex, EmptyList.INSTANCE, listener);
  }

  /**
   * Clears container and rebuilds it, grouping items under five fixed group names in the order
   * listed. The first group also collects items whose category is one of three further names. An
   * item is shown when currentResults.value (the query) is blank or when its name contains the
   * query, ignoring case. Groups with no matches are left out, and a single empty-state message is
   * added when nothing matches at all.
   */
  public static final void populateSourceGroups(LinearLayout container, Context context, ArrayList items, CatalogueHolder currentResults, String selectedKey, SheetDialog sheetDialog, MainActivityActionHandler actionHandler) {
    container.removeAllViews();
    int matchCount = 0;
    int groupIndex = 0;
    Iterator groupIterator = CollectionUtils.listOf(new String[] {"\u8d44\u6599\u5e93", "JSON", "JS", "VOD", "M3U"}).iterator();
    while (groupIterator.hasNext()) {
      String sourceGroup = (String) groupIterator.next();
      ArrayList currentGroupItems = new ArrayList<>();
      int itemCount = items.size();
      for (int i = 0; i < itemCount; i++) {
        Object candidate = items.get(i);
        SourceItem item = (SourceItem) candidate;
        // An item whose category equals none of the five group names and none of the three extra
        // names never appears. Each shown item lands in exactly one group.
        if (!item.category.equals(sourceGroup)) {
          // The library group also collects the recommend, podcast and radio categories
          if (!Intrinsics.areEqual(sourceGroup, "\u8d44\u6599\u5e93")) {
            continue;
          }
          if (!ArrayUtils.asList(new String[] {"\u63a8\u8350", "\u64ad\u5ba2", "\u7535\u53f0"}).contains(item.category)) {
            continue;
          }
        }
        if (StringUtils2.isBlank((CharSequence) currentResults.value) || StringUtils2.contains(item.name, (CharSequence) currentResults.value, true)) {
          currentGroupItems.add(candidate);
        }
      }
      if (!currentGroupItems.isEmpty()) {
        // matchCount sums the items shown across all groups. It decides whether the empty message
        // is added at the end.
        matchCount += currentGroupItems.size();
        LinearLayout groupTitleRow = AppHelpers.createHorizontalRow(context);
        // groupIndex counts every group, including empty ones. Zero top padding therefore applies
        // only when the very first group has matches; otherwise the first visible group keeps its
        // 8 dp top padding.
        groupTitleRow.setPadding(AppHelpers.dpToPx(context, 10), groupIndex == 0 ? 0 : AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 10), AppHelpers.dpToPx(context, 4));
        groupTitleRow.addView(AppHelpers.createTextView(context, sourceGroup, 11.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), true), new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(context, 20), 1.0f));
        container.addView(groupTitleRow);
        LinearLayout groupItemsContainer = AppHelpers.createVerticalLayout(context);
        GradientDrawable groupBg = new GradientDrawable();
        groupBg.setColor(MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22));
        groupBg.setCornerRadius(AppHelpers.dpToPx(context, 17));
        groupItemsContainer.setBackground(groupBg);
        groupItemsContainer.setClipToOutline(true);
        int groupSize = currentGroupItems.size();
        for (int i = 0; i < groupSize; i++) {
          SourceItem currentSourceItem = (SourceItem) currentGroupItems.get(i);
          String key = currentSourceItem.key;
          String displayName = currentSourceItem.name;
          // Selection is decided by comparing keys, not display names.
          boolean isSelected = Intrinsics.areEqual(key, selectedKey);
          LinearLayout sourceRow = AppHelpers.createHorizontalRow(context);
          sourceRow.setPadding(AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 8));
          sourceRow.setMinimumHeight(AppHelpers.dpToPx(context, 48));
          sourceRow.setBackground(isSelected ? DrawableFactory.createRowBackground(context, 16, true, 4) : new RippleDrawable(ColorStateList.valueOf(405823146), null, null));
          sourceRow.setFocusable(true);
          // The accessibility text appends one of two suffixes, depending on whether this row is
          // the current source.
          sourceRow.setContentDescription(displayName + (isSelected ? "\uff0c\u5f53\u524d\u6765\u6e90" : "\uff0c\u5207\u6362\u6765\u6e90"));
          // The listener receives isSelected, so its handler can tell a tap on the current source
          // apart from a tap on another source.
          sourceRow.setOnClickListener(new ActionClickListener(sheetDialog, isSelected, actionHandler, currentSourceItem));
          Dispatchers2.decorateRow(sourceRow);
          SourceIconView iconView = new SourceIconView(context, displayName, currentSourceItem.key, 8);
          LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 28), AppHelpers.dpToPx(context, 28));
          iconParams.rightMargin = AppHelpers.dpToPx(context, 14);
          sourceRow.addView(iconView, iconParams);
          TextView nameView = AppHelpers.createTextView(context, displayName, 14f, isSelected ? MediaUtils.accentColor() : MediaUtils.getTextColor(), isSelected);
          nameView.setMaxLines(1);
          nameView.setEllipsize(TextUtils.TruncateAt.END);
          sourceRow.addView(nameView, new LinearLayout.LayoutParams(0, -2, 1.0f));
          if (isSelected) {
            sourceRow.addView(new IconView(context, "check", MediaUtils.accentColor()), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 20)));
          }
          groupItemsContainer.addView(sourceRow, new LinearLayout.LayoutParams(-1, -2));
          // A row becomes the scroll target only when the query is blank. While filtering,
          // contentLayout is left as it was.
          if (isSelected && StringUtils2.isBlank((CharSequence) currentResults.value)) {
            sheetDialog.contentLayout = sourceRow;
            if (sheetDialog.shownOnce) {
              sheetDialog.rootScrollView.post(new PanelRunnable(sourceRow, sheetDialog, (byte) 7));
            }
          }
        }
        container.addView(groupItemsContainer);
      }
      groupIndex++;
    }
    if (matchCount == 0) {
      TextView emptyView = AppHelpers.createDefaultTextView(context, "\u6ca1\u6709\u5339\u914d\u7684\u5185\u5bb9\u6e90", 13f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
      emptyView.setGravity(17);
      emptyView.setPadding(0, AppHelpers.dpToPx(context, 28), 0, AppHelpers.dpToPx(context, 28));
      container.addView(emptyView);
    }
  }

  /**
   * Builds one tappable row per ValuePair, where first is an icon name and second is the label.
   * The icon name "alert" switches both the icon and the text to a separate color pair. Each row's
   * ClickAction holds the dialog, the listener and the action's position in the list.
   */
  public static final void showActionSheet(MainActivity activity, String message, String subtitle, List actions, Callback2 listener) {
    SheetDialog dialog = new SheetDialog(activity, message, subtitle, 8);
    int index = 0;
    Iterator iterator = actions.iterator();
    while (iterator.hasNext()) {
      ValuePair action = (ValuePair) iterator.next();
      String icon = (String) action.first;
      String text = (String) action.second;
      int contentColor;
      if (Intrinsics.areEqual(icon, "alert")) {
        contentColor = MediaUtils.lightTheme ? -4832430 : -1400407;
      } else {
        contentColor = MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246);
      }
      LinearLayout row = AppHelpers.createHorizontalRow(activity);
      row.setPadding(AppHelpers.dpToPx(activity, 12), 0, AppHelpers.dpToPx(activity, 12), 0);
      row.setMinimumHeight(AppHelpers.dpToPx(activity, 52));
      row.setBackground(new RippleDrawable(ColorStateList.valueOf(405823146), null, null));
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(activity, 19), AppHelpers.dpToPx(activity, 19));
      iconParams.rightMargin = AppHelpers.dpToPx(activity, 16);
      row.addView(new IconView(activity, icon, contentColor), iconParams);
      // The text spans the full 52 dp row height and takes the remaining width through weight 1.
      row.addView(AppHelpers.createDefaultTextView(activity, text, 14f, contentColor, 8), new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(activity, 52), 1.0f));
      ((TextView) row.getChildAt(1)).setGravity(16);
      row.setFocusable(true);
      row.setOnClickListener(new ClickAction(dialog, listener, index, (byte) 2));
      dialog.focusLayout.addView(row);
      index++;
    }
    dialog.show();
  }

  /**
   * Must be called with the parser on a START_TAG. It reads events until the matching END_TAG by
   * counting depth. For example, starting on the start tag of <a><b/></a>, <b> raises the depth to
   * 2, its end lowers it to 1, and </a> brings it to 0, leaving the parser on </a>. Text and other
   * events leave the depth unchanged.
   */
  public static void skipXml(XmlPullParser parser) throws IOException, XmlPullParserException {
    int depth = 1;
    while (depth != 0) {
      switch (parser.next()) {
        case XmlPullParser.END_TAG: {
          depth--;
          break;
        }
        case XmlPullParser.START_TAG: {
          depth++;
          break;
        }
      }
    }
  }

  /**
   * Builds the panel that lists sources with selection, deletion and search. The same
   * selectionActive, selectedIds, filteredSources and groupedRows objects are given to the
   * adapter, both ClickActionHandlers, the delete listener and the search watcher, so they all act
   * on one shared state. sourceIndexMap maps each source id to its position in sources. The
   * refreshFilteredResults call at the end fills the list and the header before the panel is
   * returned.
   */
  public static final SourcePanel createSourcePanel(Context ctx, ArrayList sources, String sectionLabel, String sectionCategory, Callback2 onDelete, ActionRunner2 openLiveAction) {
    SourcePanel panel = new SourcePanel(ctx);
    panel.setOrientation(1);
    panel.setFocusableInTouchMode(true);
    panel.requestFocus();
    panel.setPadding(AppHelpers.dpToPx(ctx, 16), AppHelpers.dpToPx(ctx, 2), AppHelpers.dpToPx(ctx, 16), AppHelpers.dpToPx(ctx, 4));
    if (openLiveAction != null) {
      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(ctx, 48));
      panel.addView(AppHelpers.createSmallButton(ctx, "打开直播频道", false, openLiveAction), btnParams);
    }
    MutableBoolean selectionActive = new MutableBoolean();
    LinkedHashSet selectedIds = new LinkedHashSet<>();
    // The header starts with the total count only. refreshFilteredResults replaces this text
    // before the panel is returned.
    TextView countText = AppHelpers.createDefaultTextView(ctx, StringFormat.prependNumber(" 个内容源", sources.size()), 13.0F, MediaUtils.secondaryTextColor(), 8);
    countText.setGravity(16);
    countText.setMinimumHeight(AppHelpers.dpToPx(ctx, 44));
    // These three buttons get their own click listeners assigned once the adapter exists.
    TextView selectAllBtn = AppHelpers.createActionButton(ctx, "全选", false, new LazyFactory((byte) 24));
    selectAllBtn.setMinimumHeight(AppHelpers.dpToPx(ctx, 44));
    TextView selectBtn = AppHelpers.createActionButton(ctx, "选择", false, new LazyFactory((byte) 25));
    selectBtn.setMinimumHeight(AppHelpers.dpToPx(ctx, 44));
    TextView deleteBtn = AppHelpers.createActionButton(ctx, "删除所选", false, new LazyFactory((byte) 26));
    deleteBtn.setMinimumHeight(AppHelpers.dpToPx(ctx, 44));
    panel.summaryView = countText;
    panel.selectAllView = selectAllBtn;
    panel.selectView = selectBtn;
    LinearLayout headerRow = AppHelpers.createHorizontalRow(ctx);
    headerRow.addView(countText, new LinearLayout.LayoutParams(0, -2, 1.0f));
    headerRow.addView(selectAllBtn, new LinearLayout.LayoutParams(-2, -2));
    LinearLayout.LayoutParams selectBtnParams = new LinearLayout.LayoutParams(-2, -2);
    selectBtnParams.leftMargin = AppHelpers.dpToPx(ctx, 6);
    headerRow.addView(selectBtn, selectBtnParams);
    panel.addView(headerRow);
    LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(-1, -2);
    delParams.topMargin = AppHelpers.dpToPx(ctx, 6);
    panel.addView(deleteBtn, delParams);
    EditText searchInput = new EditText(ctx);
    searchInput.setHint("搜索内容源");
    searchInput.setTextSize(14.0f);
    searchInput.setSingleLine();
    searchInput.setTextColor(MediaUtils.getTextColor());
    searchInput.setHintTextColor(MediaUtils.secondaryTextColor());
    searchInput.setPadding(AppHelpers.dpToPx(ctx, 10), 0, AppHelpers.dpToPx(ctx, 8), 0);
    searchInput.setBackground(null);
    searchInput.setMinimumHeight(AppHelpers.dpToPx(ctx, 46));
    searchInput.setInputType(1);
    LinearLayout searchBar = AppHelpers.createHorizontalRow(ctx);
    searchBar.setPadding(AppHelpers.dpToPx(ctx, 14), 0, AppHelpers.dpToPx(ctx, 8), 0);
    int dividerColor = MediaUtils.surfaceColor();
    searchBar.setBackground(MediaUtils.createRoundedBackground(AppHelpers.dpToPx(ctx, 14), dividerColor));
    searchBar.addView(new IconView(ctx, "search", MediaUtils.secondaryTextColor()), new LinearLayout.LayoutParams(AppHelpers.dpToPx(ctx, 18), AppHelpers.dpToPx(ctx, 18)));
    searchBar.addView(searchInput, new LinearLayout.LayoutParams(0, -2, 1.0f));
    LinearLayout.LayoutParams searchBarParams = new LinearLayout.LayoutParams(-1, -2);
    searchBarParams.topMargin = AppHelpers.dpToPx(ctx, 8);
    searchBarParams.bottomMargin = AppHelpers.dpToPx(ctx, 4);
    panel.addView(searchBar, searchBarParams);
    LinearLayout emptyState = AppHelpers.createVerticalLayout(ctx);
    emptyState.setGravity(17);
    emptyState.setPadding(0, AppHelpers.dpToPx(ctx, 54), 0, AppHelpers.dpToPx(ctx, 54));
    // JSON gets the "json" icon, M3U gets "tv", and any other category gets "code".
    String iconName = sectionCategory.equals("JSON") ? "json" : sectionCategory.equals("M3U") ? "tv" : "code";
    emptyState.addView(new IconView(ctx, iconName, MediaUtils.secondaryTextColor()), new LinearLayout.LayoutParams(AppHelpers.dpToPx(ctx, 30), AppHelpers.dpToPx(ctx, 30)));
    // The empty message is chosen once, from whether sources itself is empty. When sources is not
    // empty, the empty state is shown only when a query matches nothing, so the second message
    // fits that case. The import hint below appears only when there are no sources.
    String emptyMessage = sources.isEmpty() ? StringFormat.concat("\u6682\u65e0 ", sectionCategory, " \u5185\u5bb9\u6e90") : "\u6ca1\u6709\u5339\u914d\u7684\u5185\u5bb9\u6e90";
    TextView emptyText = AppHelpers.createTextView(ctx, emptyMessage, 15f, MediaUtils.getTextColor(), true);
    emptyText.setPadding(0, AppHelpers.dpToPx(ctx, 18), 0, 0);
    emptyState.addView(emptyText);
    if (sources.isEmpty()) {
      TextView emptyHint = AppHelpers.createDefaultTextView(ctx, "\u5728\u8bbe\u7f6e\u4e2d\u4f7f\u7528\u7edf\u4e00\u5bfc\u5165", 12f, MediaUtils.secondaryTextColor(), 8);
      emptyHint.setPadding(0, AppHelpers.dpToPx(ctx, 8), 0, 0);
      emptyState.addView(emptyHint);
    }
    RecyclerView sourceList = new RecyclerView(ctx);
    sourceList.setLayoutManager(new LinearLayoutManager(ctx, 1, false));
    sourceList.setOverScrollMode(2);
    sourceList.setPadding(0, 0, 0, AppHelpers.dpToPx(ctx, 4));
    sourceList.setClipToPadding(true);
    panel.searchInput = searchInput;
    panel.list = sourceList;
    // The list and the empty state both use height 0 with weight 1. refreshFilteredResults makes
    // exactly one of them visible, so the visible one fills the remaining space.
    panel.addView(sourceList, new LinearLayout.LayoutParams(-1, 0, 1.0f));
    panel.addView(emptyState, new LinearLayout.LayoutParams(-1, 0, 1.0f));
    CatalogueHolder filteredSources = new CatalogueHolder();
    // The search field is new and empty here, so this is every source. refreshFilteredResults
    // recomputes the list anyway.
    filteredSources.value = filterByQuery(sources, searchInput);
    IndexedIterable indexedSources = new IndexedIterable(sources);
    // The map is sized so every source fits under the 0.75 load factor. For example, 30 sources
    // give 40, and anything below 16 is raised to 16.
    int capacity = hashCapacity(CollectionUtils2.collectionSizeOrDefault(indexedSources, 10));
    LinkedHashMap sourceIndexMap = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
    Iterator indexIterator = indexedSources.iterator();
    while (indexIterator.hasNext()) {
      IndexedPair pair = (IndexedPair) indexIterator.next();
      // If an id appears twice, the later put overwrites the earlier one, so the map keeps the
      // last position of that id.
      sourceIndexMap.put(((SourceLibraryItem) pair.value).id, (long) pair.index);
    }
    ArrayList sectionNames = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sources, 10));
    int sourceCount = sources.size();
    for (int i = 0; i < sourceCount; i++) {
      sectionNames.add(((SourceLibraryItem) sources.get(i)).section);
    }
    // The distinct section names, in order of first appearance.
    List sections = kotlin.collections.CollectionsKt.toMutableList((Iterable) kotlin.collections.CollectionsKt.distinct(sectionNames));
    CatalogueHolder groupedRows = new CatalogueHolder();
    groupedRows.value = EmptyList.INSTANCE;
    SourceAdapter adapter = new SourceAdapter(groupedRows, sections, sourceIndexMap, ctx, selectedIds, selectionActive, sectionLabel, countText, filteredSources, sources, selectBtn, selectAllBtn, searchInput, deleteBtn);
    sourceList.setAdapter(adapter);
    // Both listeners are ClickActionHandler, but they take their arguments in different type
    // orders, which selects two different constructors. Keep each argument order as written.
    selectBtn.setOnClickListener(new ClickActionHandler(selectionActive, selectedIds, adapter, countText, filteredSources, sources, selectBtn, selectAllBtn, searchInput, deleteBtn));
    selectAllBtn.setOnClickListener(new ClickActionHandler(filteredSources, adapter, selectedIds, countText, selectionActive, sources, selectBtn, selectAllBtn, searchInput, deleteBtn));
    deleteBtn.setOnClickListener(new MultiActionClickListener(sources, ctx, selectedIds, onDelete, (byte) 2));
    SearchTextWatcher searchWatcher = new SearchTextWatcher(filteredSources, groupedRows, sourceList, emptyState, adapter, sources, countText, selectionActive, selectedIds, selectBtn, selectAllBtn, searchInput, deleteBtn);
    searchInput.addTextChangedListener(searchWatcher);
    // Fills the rows and header once now, because no text change has happened yet to trigger the
    // watcher.
    refreshFilteredResults(filteredSources, groupedRows, sourceList, emptyState, adapter, sources, countText, selectionActive, selectedIds, selectBtn, selectAllBtn, searchInput, deleteBtn);
    return panel;
  }

  /**
   * Rewrites the header summary and the three buttons' text, visibility and enabled state from the
   * shared holders. The summary uses selected, filtered and total counts in selection mode, and
   * total and filtered counts otherwise. selectBtn is hidden when no source is removable.
   * selectAllBtn shows only in selection mode and is enabled only when some filtered source is
   * removable. deleteBtn shows only in selection mode and stays disabled while nothing is
   * selected.
   */
  public static final void updateSelectionState(TextView summaryText, MutableBoolean selectionActive, LinkedHashSet selectedIds, CatalogueHolder filteredSources, List sources, TextView selectBtn, TextView selectAllBtn, EditText searchInput, TextView deleteBtn) {
    String summaryString;
    if (selectionActive.value) {
      int selectedCount = selectedIds.size();
      int resultCount = ((List) filteredSources.value).size();
      int totalCount = sources.size();
      summaryString = StringFormat.startBuilder("\u5df2\u9009 ", selectedCount, " \u00b7 \u5f53\u524d\u7ed3\u679c ", resultCount, " / ").append(totalCount).toString();
    } else {
      summaryString = sources.size() + " \u4e2a\u5185\u5bb9\u6e90 \u00b7 \u5f53\u524d\u7ed3\u679c " + ((List) filteredSources.value).size();
    }
    summaryText.setText(summaryString);
    // The content description copies the displayed text, so screen readers announce the same
    // summary.
    summaryText.setContentDescription(summaryText.getText());
    selectBtn.setText(selectionActive.value ? "\u5b8c\u6210" : "\u9009\u62e9");
    boolean anyRemovable = false;
    for (Object source : sources) {
      if (((SourceLibraryItem) source).removable) {
        anyRemovable = true;
        break;
      }
    }
    selectBtn.setEnabled(anyRemovable);
    selectBtn.setVisibility(anyRemovable ? View.VISIBLE : View.GONE);
    selectAllBtn.setVisibility(selectionActive.value ? View.VISIBLE : View.GONE);
    boolean anyFilteredRemovable = false;
    for (Object source : (Iterable) filteredSources.value) {
      if (((SourceLibraryItem) source).removable) {
        anyFilteredRemovable = true;
        break;
      }
    }
    String selectButtonLabel = "\u5168\u9009";
    if (anyFilteredRemovable) {
      // Offer "deselect all" once every removable result is already selected
      boolean allSelected = true;
      for (Object source : (Iterable) filteredSources.value) {
        SourceLibraryItem item = (SourceLibraryItem) source;
        if (item.removable && !selectedIds.contains(item.id)) {
          allSelected = false;
          break;
        }
      }
      // allSelected stays true only if every removable filtered source is in selectedIds;
      // non-removable sources are ignored. In that case the label switches to its deselect form.
      if (allSelected) {
        selectButtonLabel = "\u53d6\u6d88\u5168\u9009";
      }
    }
    selectAllBtn.setText(selectButtonLabel);
    selectAllBtn.setEnabled(anyFilteredRemovable);
    Editable searchQuery = searchInput.getText();
    // With a non-blank query, a suffix is appended to the accessibility text; with no query, the
    // plain button text is used.
    selectAllBtn.setContentDescription(searchQuery != null && !StringUtils2.isBlank(searchQuery)
        ? selectAllBtn.getText() + "\u641c\u7d22\u7ed3\u679c"
        : selectAllBtn.getText());
    deleteBtn.setVisibility(selectionActive.value ? View.VISIBLE : View.GONE);
    String deleteText = "\u5220\u9664\u6240\u9009\uff08" + selectedIds.size() + "\uff09";
    deleteBtn.setText(deleteText);
    deleteBtn.setEnabled(!selectedIds.isEmpty());
    // The alpha is read from isEnabled after setEnabled has run, so it reflects the new state: 1.0
    // when something is selected, 0.45 otherwise.
    float deleteAlpha = deleteBtn.isEnabled() ? 1.0f : 0.45f;
    deleteBtn.setAlpha(deleteAlpha);
    deleteBtn.setTextColor(MediaUtils.lightTheme ? -4832430 : -1400407);
  }

  /**
   * Returns a new list of the sources whose title contains the trimmed query, ignoring case, kept
   * in their original order. A null or blank query keeps every source. For example, "  News " is
   * trimmed to "News" and matches the title "Daily news".
   */
  public static final ArrayList filterByQuery(ArrayList sources, EditText searchInput) {
    ArrayList arrayList = new ArrayList<>();
    int size = sources.size();
    for (int i = 0; i < size; i++) {
      Object next = sources.get(i);
      SourceLibraryItem sourceLibraryItem = (SourceLibraryItem) next;
      Editable query = searchInput.getText();
      if (query != null && !StringUtils2.isBlank(query) && !StringUtils2.contains(sourceLibraryItem.title, StringUtils2.trim(searchInput.getText().toString()).toString(), true)) {
        continue;
      }
      arrayList.add(next);
    }
    return arrayList;
  }

  /**
   * Re-filters sources, stores the result in filteredSources, and groups it by section in
   * first-appearance order into groupedRows. Each section contributes a header pair (section,
   * null) followed by one (section, item) pair per source. For example, sources A1, B1, A2 become
   * [A,null], [A,A1], [A,A2], [B,null], [B,B1]. The adapter is notified before the header is
   * updated.
   */
  public static final void refreshFilteredResults(CatalogueHolder filteredSources, CatalogueHolder groupedRows, RecyclerView recyclerView, LinearLayout emptyView, SourceAdapter adapter, ArrayList sources, TextView countText, MutableBoolean selectMode, LinkedHashSet selectedIds, TextView selectBtn, TextView selectAllBtn, EditText searchInput, TextView deleteBtn) {
    ArrayList search = filterByQuery(sources, searchInput);
    filteredSources.value = search;
    LinkedHashMap bySection = new LinkedHashMap<>();
    int size = search.size();
    for (int i = 0; i < size; i++) {
      Object item = search.get(i);
      String section = ((SourceLibraryItem) item).section;
      Object list = bySection.get(section);
      if (list == null) {
        list = new ArrayList<>();
        bySection.put(section, list);
      }
      ((List) list).add(item);
    }
    // Each section becomes a header row followed by its sources
    List rows = new ArrayList<>();
    for (Object entryObject : bySection.entrySet()) {
      Map.Entry entry = (Map.Entry) entryObject;
      String sectionName = (String) entry.getKey();
      List sectionItems = (List) entry.getValue();
      // Header rows are the pairs whose second value is null. Source rows always carry their item.
      List header = Collections.singletonList(new ValuePair(sectionName, null));
      ArrayList sectionRows = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sectionItems, 10));
      for (Object item : sectionItems) {
        sectionRows.add(new ValuePair(sectionName, (SourceLibraryItem) item));
      }
      rows.addAll(CollectionOps.plus(header, sectionRows));
    }
    groupedRows.value = rows;
    // Exactly one of the list and the empty state ends up visible, because both visibility
    // settings test the same rows list.
    recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    emptyView.setVisibility(!((List) groupedRows.value).isEmpty() ? View.GONE : View.VISIBLE);
    adapter.notifyDataSetChanged();
    updateSelectionState(countText, selectMode, selectedIds, filteredSources, sources, selectBtn, selectAllBtn, searchInput, deleteBtn);
  }

  /**
   * Returns the content of a ContentHolder. Any other object, including null, is returned as it
   * is.
   */
  public static final Object unwrapValue(Object o) {
    if (o instanceof ContentHolder) {
      return ((ContentHolder) o).content;
    }
    return o;
  }

  // Encodes the sorted byte strings in [fromIndex, toIndex) as a trie node of ints, appending child nodes after it
  public static void writeTrieNode(long nodeOffset, Buffer2 node, int byteIndex, ArrayList byteStrings, int fromIndex, int toIndex, ArrayList indexes) {
    // The range [fromIndex, toIndex) must be non-empty, and no string in it may be shorter than
    // byteIndex. nodeOffset is this node's position, counted in ints, within the whole output.
    // Child positions are computed as node.size / 4 plus nodeOffset, so the buffer must hold whole
    // ints. For example, "ab" (index 0) and "ac" (index 1) at offset 0 encode as [-1,-1,97,-4,
    // 2,-1,98,99,0,1].
    if (fromIndex < toIndex) {
      for (int i = fromIndex; i < toIndex; i++) {
        if (((ByteSegment) byteStrings.get(i)).size() < byteIndex) {
          Logger2.invalidArgument("Failed requirement.");
          return;
        }
      }
      ByteSegment from = (ByteSegment) byteStrings.get(fromIndex);
      ByteSegment to = (ByteSegment) byteStrings.get(toIndex - 1);
      int prefixIndex;
      // When the first string ends exactly at byteIndex, its index is recorded as prefixIndex and
      // it leaves the range; otherwise prefixIndex is -1. Sorting guarantees that such a string
      // comes first.
      if (byteIndex == from.size()) {
        prefixIndex = ((Number) indexes.get(fromIndex)).intValue();
        fromIndex++;
        from = (ByteSegment) byteStrings.get(fromIndex);
      } else {
        prefixIndex = -1;
      }
      // When the first and last strings differ at byteIndex, a select node is written. It holds
      // the count of distinct bytes (positive), prefixIndex, the distinct bytes in order, and then
      // one target per byte.
      if (from.getByte(byteIndex) != to.getByte(byteIndex)) {
        int selectChoiceCount = 1;
        for (int i = fromIndex + 1; i < toIndex; i++) {
          if (((ByteSegment) byteStrings.get(i - 1)).getByte(byteIndex) != ((ByteSegment) byteStrings.get(i)).getByte(byteIndex)) {
            selectChoiceCount++;
          }
        }
        // Children start after this node's two header ints and its count * 2 ints of bytes and
        // targets. In the example, the select node at 4 has count 2, so its children would start
        // at 4 + 2 + 4 = 10.
        long childNodesOffset = node.size / 4L + nodeOffset + 2L + selectChoiceCount * 2;
        node.writeInt(selectChoiceCount);
        node.writeInt(prefixIndex);
        for (int i = fromIndex; i < toIndex; i++) {
          byte rangeByte = ((ByteSegment) byteStrings.get(i)).getByte(byteIndex);
          if (i == fromIndex || rangeByte != ((ByteSegment) byteStrings.get(i - 1)).getByte(byteIndex)) {
            node.writeInt(rangeByte & 0xff);
          }
        }
        Buffer2 childNodes = new Buffer2();
        int rangeEnd;
        for (int rangeStart = fromIndex; rangeStart < toIndex; rangeStart = rangeEnd) {
          byte rangeByte = ((ByteSegment) byteStrings.get(rangeStart)).getByte(byteIndex);
          rangeEnd = toIndex;
          for (int i = rangeStart + 1; i < toIndex; i++) {
            if (rangeByte != ((ByteSegment) byteStrings.get(i)).getByte(byteIndex)) {
              rangeEnd = i;
              break;
            }
          }
          // A group holding a single string that ends right after this byte is stored directly as
          // its index, e.g. 0 for "ab" and 1 for "ac". Any other group gets a child node.
          if (rangeStart + 1 == rangeEnd && byteIndex + 1 == ((ByteSegment) byteStrings.get(rangeStart)).size()) {
            node.writeInt(((Number) indexes.get(rangeStart)).intValue());
          } else {
            // Child positions are stored negated, so a negative target is a node position and a
            // non-negative target is a result index. For example, -4 points to the node at 4.
            node.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
            writeTrieNode(childNodesOffset, childNodes, byteIndex + 1, byteStrings, rangeStart, rangeEnd, indexes);
          }
        }
        node.writeAll(childNodes);
        return;
      }
      // When the first and last strings share a byte, a scan node is written. It holds the negated
      // length of the run of bytes shared by the first and last strings, prefixIndex, those bytes,
      // and one target. For "ab" and "ac" the run is just 'a', giving -1, -1, 97.
      int min = Math.min(from.size(), to.size());
      int scanByteCount = 0;
      for (int i = byteIndex; i < min && from.getByte(i) == to.getByte(i); i++) {
        scanByteCount++;
      }
      // After the two header ints and the scanned bytes comes the single target, hence the + 1. In
      // the example that gives 0 + 2 + 1 + 1 = 4.
      long childNodesOffset = node.size / 4L + nodeOffset + 2L + scanByteCount + 1L;
      node.writeInt(-scanByteCount);
      node.writeInt(prefixIndex);
      int scanEnd = byteIndex + scanByteCount;
      for (int i = byteIndex; i < scanEnd; i++) {
        node.writeInt(from.getByte(i) & 0xff);
      }
      // A lone string left in the range must end where the scan ends, and its index becomes the
      // target. If it does not end there, the check failure is reported.
      if (fromIndex + 1 == toIndex) {
        if (scanEnd == ((ByteSegment) byteStrings.get(fromIndex)).size()) {
          node.writeInt(((Number) indexes.get(fromIndex)).intValue());
          return;
        }
        Logger2.error("Check failed.");
        return;
      }
      Buffer2 childNodes = new Buffer2();
      // childNodes is still empty here, so this writes the negated childNodesOffset. The child
      // node is then encoded into childNodes and appended after this node.
      node.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
      writeTrieNode(childNodesOffset, childNodes, scanEnd, byteStrings, fromIndex, toIndex, indexes);
      node.writeAll(childNodes);
      return;
    }
    Logger2.invalidArgument("Failed requirement.");
  }

  /**
   * Returns a capacity that holds expectedSize entries under the 0.75 load factor. Sizes 0, 1 and
   * 2 give 1, 2 and 3; 3 gives 4; and 10 gives 14, the ceiling of 13.33. From 2^30 upward the
   * result is Integer.MAX_VALUE, and negative sizes throw.
   */
  public static int hashCapacity(int expectedSize) {
    if (expectedSize < 3) {
      if (expectedSize < 0) {
        throw new IllegalArgumentException("expectedSize cannot be negative but was: " + expectedSize);
      }
      return expectedSize + 1;
    }
    if (expectedSize < 1073741824) {
      return (int) Math.ceil(expectedSize / 0.75);
    }
    return Integer.MAX_VALUE;
  }

  public static final void checkToIndex(int toIndex, int size) {
    // toIndex is exclusive, so it may equal size. Only larger values are reported as out of
    // bounds.
    if (toIndex <= size) {
      return;
    }
    Logger2.indexOutOfBounds("toIndex (", toIndex, ") is greater than size (", size);
  }

  /**
   * Each range's upper bound is the character just past its last digit: ':' follows '9', 'g'
   * follows 'f', and 'G' follows 'F'. 'W' is 87 and '7' is 55, so 'a' - 87 = 10 and 'F' - 55 = 15.
   * Any other character throws.
   */
  public static final int hexDigitValue(char c) {
    if ('0' <= c && c < ':') {
      return c - '0';
    } else if ('a' <= c && c < 'g') {
      return c - 'W';
    } else if ('A' <= c && c < 'G') {
      return c - '7';
    } else {
      throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
  }

  /**
   * The same instance is equal at once. Otherwise any Map whose entry set equals this map's entry
   * set is equal, whatever its implementation or iteration order.
   */
  public static boolean mapEquals(Map map, Object object) {
    if (map == object) {
      return true;
    }
    if (!(object instanceof Map)) {
      return false;
    }
    Map map2 = (Map) object;
    return map.entrySet().equals(map2.entrySet());
  }

  /**
   * Matches exact, case-sensitive identifiers. "h2" maps to HTTP_2, while "h2_prior_knowledge" has
   * its own constant. An unknown string is passed to ErrorReporter.error, and null is returned if
   * that call returns.
   */
  public static HttpProtocol parseProtocol(String s) {
    if (s.equals("http/1.0")) return HttpProtocol.HTTP_1_0;
    if (s.equals("http/1.1")) return HttpProtocol.HTTP_1_1;
    if (s.equals("h2_prior_knowledge")) return HttpProtocol.H2_PRIOR_KNOWLEDGE;
    if (s.equals("h2")) return HttpProtocol.HTTP_2;
    if (s.equals("spdy/3.1")) return HttpProtocol.SPDY_3;
    if (s.equals("quic")) return HttpProtocol.QUIC;
    ErrorReporter.error("Unexpected protocol: ".concat(s));
    return null;
  }

  /**
   * The method is synchronized on the class, so a second caller waits while the first is blocked
   * on the latch. A thread with no Looper, or the main thread, fetches the audio service directly.
   * Any other Looper thread hands creation to the background executor and waits. On either path,
   * getClass throws NullPointerException if no manager was obtained.
   */
  public static synchronized AudioManager getAudioManager(Context ctx) {
    Context applicationContext = ctx.getApplicationContext();
    if (applicationContext != null) {
      audioManager = null;
    }
    AudioManager audioManager2 = audioManager;
    if (audioManager2 != null) {
      return audioManager2;
    }
    Looper looper = Looper.myLooper();
    if (looper != null && looper != Looper.getMainLooper()) {
      // Create the manager on a background thread and wait for it
      Latch latch = new Latch(0);
      MediaUtils.getBackgroundExecutor().execute(new PanelRunnable(applicationContext, latch, (byte) 0));
      // Blocks until the posted task releases the latch, ignoring interrupts. Only after that is
      // the shared field read.
      latch.awaitUninterruptibly();
      audioManager2 = audioManager;
      audioManager2.getClass();
      return audioManager2;
    }
    AudioManager systemService = (AudioManager) applicationContext.getSystemService("audio");
    audioManager = systemService;
    systemService.getClass();
    return systemService;
  }

  /**
   * The edge distance exists only from API 31. Older releases always report 0.
   */
  public static float getEdgeDistance(EdgeEffect edgeEffect) {
    if (Build.VERSION.SDK_INT >= 31) {
      return edgeEffect.getDistance();
    }
    return 0.0f;
  }

  /**
   * Maps the nine primitive classes, void included, to their wrapper classes; for example, int
   * gives Integer. Non-primitive classes are returned unchanged. The cast requires the KClass to
   * be a ClassBasedDeclarationContainer.
   */
  public static final Class boxedClass(kotlin.reflect.KClass type) {
    Class jvmType = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) type).getJClass();
    if (jvmType.isPrimitive()) {
      switch (jvmType.getName()) {
        case "boolean": {
          return Boolean.class;
        }
        case "char": {
          return Character.class;
        }
        case "byte": {
          return Byte.class;
        }
        case "short": {
          return Short.class;
        }
        case "int": {
          return Integer.class;
        }
        case "float": {
          return Float.class;
        }
        case "long": {
          return Long.class;
        }
        case "double": {
          return Double.class;
        }
        case "void": {
          return Void.class;
        }
        default:
          break;
      }
    }
    return jvmType;
  }

  /**
   * Acquires and releases syncLock with nothing inside, so the caller waits until any thread
   * currently holding that lock leaves it.
   */
  public static void syncBarrier() {
    synchronized (syncLock) {
      return;
    }
  }

  public static final Segment3 asSegment(Object object) {
    // DiffCallback.MARKER stands for "no segment". Any other object is cast, which throws
    // ClassCastException if it is not a Segment3. The marker case is reported, and null is
    // returned if the report returns.
    if (object != DiffCallback.MARKER) {
      return (Segment3) object;
    }
    Logger2.error("Does not contain segment");
    return null;
  }

  // Returns the scheme end, path start, query start and fragment start of a URL
  public static int[] splitUriParts(String url) {
    int[] parts = new int[4];
    if (TextUtils.isEmpty(url)) {
      // For a null or empty url only slot 0 is set, to -1; the other three stay 0.
      parts[0] = -1;
      return parts;
    }
    int length = url.length();
    int fragmentIndex = url.indexOf('#');
    if (fragmentIndex != -1) {
      length = fragmentIndex;
    }
    int queryIndex = url.indexOf('?');
    if (queryIndex == -1 || queryIndex > length) {
      queryIndex = length;
    }
    int slashIndex = url.indexOf('/');
    // The scheme must end before the first '/' or the query, whichever comes first. For example,
    // "a/b:c" has no scheme.
    int schemeLimit = slashIndex == -1 || slashIndex > queryIndex ? queryIndex : slashIndex;
    int schemeEnd = url.indexOf(':');
    if (schemeEnd > schemeLimit) {
      schemeEnd = -1;
    }
    int pathStart;
    // After "//" an authority follows, and the path begins at the next '/', or at the query if
    // there is none. Otherwise the path begins right after ':', which is 0 when there is no
    // scheme. For example, "//h/p" gives a path start of 3.
    if (schemeEnd + 2 < queryIndex && url.charAt(schemeEnd + 1) == '/' && url.charAt(schemeEnd + 2) == '/') {
      pathStart = url.indexOf('/', schemeEnd + 3);
      if (pathStart == -1 || pathStart > queryIndex) {
        pathStart = queryIndex;
      }
    } else {
      pathStart = schemeEnd + 1;
    }
    parts[0] = schemeEnd;
    parts[1] = pathStart;
    parts[2] = queryIndex;
    parts[3] = length;
    return parts;
  }

  /**
   * Unwraps a CoroutineWrapperException to its original cause first. When the context holds a
   * handler under DefaultImpl2.INSTANCE, only that handler sees the exception. If the lookup or
   * the handler throws a different throwable, the new one is wrapped in a RuntimeException with
   * the original added as suppressed, and the wrapper goes to Dispatchers2.handleUncaught. With no
   * handler, the original goes there directly.
   */
  public static final void handleCoroutineException(Cancellation context, Throwable ex) {
    if (ex instanceof CoroutineWrapperException) {
      ex = ((CoroutineWrapperException) ex).original;
    }
    try {
      ExceptionHandler handler = (ExceptionHandler) context.get(DefaultImpl2.INSTANCE);
      if (handler != null) {
        handler.handleException(context, ex);
        return;
      }
    } catch (Throwable secondEx) {
      if (ex != secondEx) {
        RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", secondEx);
        AppUtils.addSuppressedCompat(wrapped, ex);
        ex = wrapped;
      }
      Dispatchers2.handleUncaught(context, ex);
      return;
    }
    Dispatchers2.handleUncaught(context, ex);
  }

  public static final boolean isMarker(Object object) {
    return object == DiffCallback.MARKER;
  }

  /**
   * When bit 8 of flags is set, one byte is subtracted for the pad-length field before the
   * padding. For example, length 100 with the flag set and padding 10 gives 99 - 10 = 89. Padding
   * larger than what remains is reported as a protocol error, and 0 is returned if that call
   * returns.
   */
  public static int paddingLength(int length, int flags, int padding) {
    if ((flags & 8) != 0) {
      length--;
    }
    if (padding <= length) {
      return length - padding;
    }
    ErrorReporter.error("PROTOCOL_ERROR padding " + padding + " > remaining length " + length);
    return 0;
  }

  // Queries an SNTP server and returns the offset between server time and elapsed realtime
  public static long fetchNetworkTime() {
    // Sends a 48-byte SNTP request to each address of a fixed host in turn and stops at the first
    // reply. Each receive waits at most one second. The result is the server time at the reply
    // minus SystemClock.elapsedRealtime at the reply, so adding elapsedRealtime later estimates
    // network time. The socket is closed on every exit, and any throwable is rethrown unchanged.
    try {
      try (DatagramSocket socket = new DatagramSocket()) {
        synchronized (syncLock) {
        }
        socket.setSoTimeout(1000);
        syncBarrier();
        InetAddress[] addresses = InetAddress.getAllByName("time.android.com");
        Throwable timeout = null;
        int attempts = 0;
        for (int index = 0; index < addresses.length; index++) {
          InetAddress address = addresses[index];
          byte[] buffer = new byte[48];
          DatagramPacket request = new DatagramPacket(buffer, 48, address, 123);
          buffer[0] = 27;
          long requestTime = System.currentTimeMillis();
          long requestTicks = SystemClock.elapsedRealtime();
          if (requestTime == 0L) {
            Arrays.fill(buffer, 40, 48, (byte) 0);
          } else {
            long seconds = requestTime / 1000L;
            long ntpSeconds = seconds + 2208988800L;
            buffer[40] = (byte) (int) (ntpSeconds >> 24);
            buffer[41] = (byte) (int) (ntpSeconds >> 16);
            buffer[42] = (byte) (int) (ntpSeconds >> 8);
            buffer[43] = (byte) (int) ntpSeconds;
            // The millisecond part of the time, scaled to a 32-bit fraction of a second. For
            // example, 500 ms gives 500 * 4294967296 / 1000 = 2147483648, half the range. Only its
            // top three bytes are written; the last byte is random.
            long fraction = (requestTime - seconds * 1000L) * 4294967296L / 1000L;
            buffer[44] = (byte) (int) (fraction >> 24);
            buffer[45] = (byte) (int) (fraction >> 16);
            buffer[46] = (byte) (int) (fraction >> 8);
            buffer[47] = (byte) (int) (Math.random() * 255.0);
          }
          socket.send(request);
          // The reply is read into the same buffer, overwriting the request bytes.
          DatagramPacket response = new DatagramPacket(buffer, 48);
          try {
            socket.receive(response);
          } catch (SocketTimeoutException e) {
            // Later timeouts are attached to the first one as suppressed exceptions. The eleventh
            // timeout ends the loop even if addresses remain, and the first timeout is then
            // thrown.
            if (timeout == null) {
              timeout = e;
            } else {
              timeout.addSuppressed(e);
            }
            if (attempts >= 10) {
              break;
            }
            attempts++;
            continue;
          }
          long responseTicks = SystemClock.elapsedRealtime();
          // The reply time is the wall-clock time at sending plus the elapsed ticks since sending,
          // so a wall-clock change during the wait does not affect it.
          long responseTime = responseTicks - requestTicks + requestTime;
          byte header = buffer[0];
          byte mode = (byte) (header & 7);
          int stratum = buffer[1] & 0xff;
          long originateTime = readNtpTimestamp(buffer, 24);
          long receiveTime = readNtpTimestamp(buffer, 32);
          long transmitTime = readNtpTimestamp(buffer, 40);
          // A top-two-bit value of 3 in byte 0 is reported as unsynchronized. A mode other than 4
          // or 5, a stratum of 0 or above 15, and a zero transmit time are reported as well.
          if ((byte) (header >> 6 & 3) != 3) {
            if (mode != 4 && mode != 5) {
              ErrorReporter.error("SNTP: Untrusted mode: " + mode);
            } else if (stratum != 0 && stratum <= 15) {
              if (transmitTime == 0L) {
                ErrorReporter.error("SNTP: Zero transmitTime");
              }
            } else {
              ErrorReporter.error("SNTP: Untrusted stratum: " + stratum);
            }
          } else {
            ErrorReporter.error("SNTP: Unsynchronized server");
          }
          // Half the sum of the two one-way differences. For example, originate 1000, receive
          // 1600, transmit 1610 and reply 1020 give ((1610 - 1020) + (1600 - 1000)) / 2 = 595.
          long clockOffset = (transmitTime - responseTime + (receiveTime - originateTime)) / 2L;
          return responseTime + clockOffset - responseTicks;
        }
        throw timeout;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Repeated calls are stable: a NonSerializableWrapper or a MemoizingSupplier comes back
   * unchanged. Other Serializable wrappers are wrapped in a MemoizingSupplier, and anything else
   * in a NonSerializableWrapper.
   */
  public static ObjectWrapper toSerializableWrapper(ObjectWrapper object) {
    if (!(object instanceof NonSerializableWrapper)) {
      if (object instanceof MemoizingSupplier) {
        return object;
      }
      if (object instanceof Serializable) {
        return new MemoizingSupplier(object);
      }
      return new NonSerializableWrapper(object);
    }
    return object;
  }

  /**
   * From API 31 this returns the distance the effect actually consumed. Before that onPull returns
   * nothing, so the requested delta f is reported as fully consumed.
   */
  public static float onEdgePull(EdgeEffect edgeEffect, float f, float f2) {
    if (Build.VERSION.SDK_INT >= 31) {
      return edgeEffect.onPullDistance(f, f2);
    }
    edgeEffect.onPull(f, f2);
    return f;
  }

  /**
   * Skips to the first start tag, which must be font-family, or an exception is thrown. When both
   * the provider authority and package are set, the result is a LabeledItems of provider requests.
   * Otherwise each font child becomes a FontFileEntry in a FontFileFamily, or the result is null
   * when there are none. Unknown child tags are skipped whole through skipXml, and checked parser
   * exceptions pass through unchanged.
   */
  public static ItemGroup parseFontFamily(XmlResourceParser xmlPullParser, Resources resources) throws IOException, XmlPullParserException {
    try {
      int next;
      do {
        next = xmlPullParser.next();
      } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
      if (next != XmlPullParser.START_TAG) {
        throw new XmlPullParserException("No start tag found");
      }
      xmlPullParser.require(XmlPullParser.START_TAG, null, "font-family");
      if (xmlPullParser.getName().equals("font-family")) {
        // The styleable's order is the one that aapt gave the attributes, so they are read by name.
        TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamily);
        String string2 = obtainAttributes.getString(R.styleable.FontFamily_fontProviderAuthority);
        String string3 = obtainAttributes.getString(R.styleable.FontFamily_fontProviderPackage);
        String string4 = obtainAttributes.getString(R.styleable.FontFamily_fontProviderQuery);
        // androidx.core 1.6.0 declares no fontProviderFallbackQuery, so no font resource can set one.
        String string5 = null;
        // A certificate resource id of 0 means none, and readBase64Arrays then returns an empty
        // list.
        int n = obtainAttributes.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // When the attributes are absent, the fetch strategy defaults to 1 and the timeout to 500.
        int n2 = obtainAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int n3 = obtainAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String string6 = obtainAttributes.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        obtainAttributes.recycle();
        if (string2 != null && string3 != null) {
          List certificates = readBase64Arrays(resources, n);
          ArrayList arrayList = new ArrayList<>();
          // skipXml consumes each child's own end tag, so this loop stops at the END_TAG of
          // font-family.
          while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) continue;
            if (xmlPullParser.getName().equals("fallback")) {
              // A fallback names its request with the family's provider attributes; there is no
              // fallback query attribute to read (see string5).
              TypedArray obtainAttributes2 = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamily);
              FallbackFont fallbackFont;
              try {
                String string9 = obtainAttributes2.getString(R.styleable.FontFamily_fontProviderQuery);
                String string7 = null;
                String string8 = obtainAttributes2.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
                // A fallback element without a query throws. The TypedArray is still released in
                // the catch block before the exception is rethrown.
                if (string9 == null) {
                  throw new XmlPullParserException("query attribute must be set in fallback element");
                }
                // Consumes the fallback's children up to its own end tag, so the outer loop
                // continues at the next sibling.
                while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                  skipXml(xmlPullParser);
                }
                fallbackFont = new FallbackFont(string2, string3, string9, certificates, string7, string8);
              } catch (Throwable e) {
                if (obtainAttributes2 != null) {
                  try {
                    if (obtainAttributes2 instanceof AutoCloseable) {
                      ((AutoCloseable) obtainAttributes2).close();
                    } else if (obtainAttributes2 instanceof ExecutorService) {
                      ConcurrentUtils.awaitPoolTermination((ExecutorService) obtainAttributes2);
                    } else {
                      obtainAttributes2.recycle();
                    }
                  } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                  }
                }
                throw e;
              }
              // The same release dispatch as the failure path runs here, once the FallbackFont has
              // been built.
              if (obtainAttributes2 instanceof AutoCloseable) {
                ((AutoCloseable) obtainAttributes2).close();
              } else if (obtainAttributes2 instanceof ExecutorService) {
                ConcurrentUtils.awaitPoolTermination((ExecutorService) obtainAttributes2);
              } else {
                obtainAttributes2.recycle();
              }
              arrayList.add(fallbackFont);
              continue;
            }
            skipXml(xmlPullParser);
          }
          // Fallback children take precedence. The family's own query is used only when there are
          // no fallback children.
          if (!arrayList.isEmpty()) {
            return new LabeledItems(arrayList, n2, n3, string6);
          }
          if (string4 != null) {
            arrayList.add(new FallbackFont(string2, string3, string4, certificates, null, null));
            if (string5 != null) {
              arrayList.add(new FallbackFont(string2, string3, string5, certificates, null, null));
            }
            return new LabeledItems(arrayList, n2, n3, string6);
          }
          Logger2.invalidArgument("The provider font XML requires query attribute or fallback children.");
          return null;
        }
        ArrayList fontEntries = new ArrayList<>();
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
          if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) continue;
          if (xmlPullParser.getName().equals("font")) {
            TypedArray fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamilyFont);
            // Each attribute is read from the app attribute when it has a value, otherwise from the
            // android one. Defaults are weight 400, not italic, and index 0.
            int weight = fontAttributes.getInt(fontAttributes.hasValue(R.styleable.FontFamilyFont_fontWeight) ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight, 400);
            // Italic only when the style value is exactly 1. Any other value, including the
            // default 0, is upright.
            boolean italic = 1 == fontAttributes.getInt(fontAttributes.hasValue(R.styleable.FontFamilyFont_fontStyle) ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle, 0);
            int indexAttribute = fontAttributes.hasValue(R.styleable.FontFamilyFont_ttcIndex) ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
            String settings = fontAttributes.getString(fontAttributes.hasValue(R.styleable.FontFamilyFont_fontVariationSettings) ? R.styleable.FontFamilyFont_fontVariationSettings : R.styleable.FontFamilyFont_android_fontVariationSettings);
            int fontIndex = fontAttributes.getInt(indexAttribute, 0);
            int fontAttribute = fontAttributes.hasValue(R.styleable.FontFamilyFont_font) ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
            int fontResourceId = fontAttributes.getResourceId(fontAttribute, 0);
            String fileName = fontAttributes.getString(fontAttribute);
            fontAttributes.recycle();
            while (xmlPullParser.next() != XmlPullParser.END_TAG) {
              skipXml(xmlPullParser);
            }
            fontEntries.add(new FontFileEntry(weight, fontIndex, fontResourceId, fileName, settings, italic));
            continue;
          }
          skipXml(xmlPullParser);
        }
        // A family with no font children yields null rather than an empty family.
        if (fontEntries.isEmpty()) {
          return null;
        }
        return new FontFileFamily((FontFileEntry[]) fontEntries.toArray(new FontFileEntry[0]));
      }
      skipXml(xmlPullParser);
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns null when kind is missing or not in KindSet.KINDS. Otherwise each of source and a
   * through f falls back to an empty string when absent, so the destination never holds null. A
   * null bundle throws through getClass.
   */
  public static NavigationDestination bundleToSource(Bundle bundle) {
    bundle.getClass();
    String kind = bundle.getString("kind");
    if (kind == null || !KindSet.KINDS.contains(kind)) {
      return null;
    }
    String string2 = bundle.getString("source");
    if (string2 == null) {
      string2 = "";
    }
    String string3 = bundle.getString("a");
    if (string3 == null) {
      string3 = "";
    }
    String string4 = bundle.getString("b");
    if (string4 == null) {
      string4 = "";
    }
    String string5 = bundle.getString("c");
    if (string5 == null) {
      string5 = "";
    }
    String string6 = bundle.getString("d");
    if (string6 == null) {
      string6 = "";
    }
    String string7 = bundle.getString("e");
    if (string7 == null) {
      string7 = "";
    }
    String string8 = bundle.getString("f");
    if (string8 == null) {
      string8 = "";
    }
    return new NavigationDestination(kind, string2, string3, string4, string5, string6, string7, string8);
  }

  /**
   * Reads four bytes big-endian as unsigned into a long, so values above Integer.MAX_VALUE stay
   * positive. For example, bytes 0x80 0 0 1 give 2147483649. Positions n to n + 3 must lie inside
   * the array.
   */
  public static long readUInt32(byte[] byArray, int n) {
    long d = (long) (byArray[n] & 255);
    long d2 = (long) (byArray[n + 1] & 255);
    long d3 = (long) (byArray[n + 2] & 255);
    long d4 = (long) (byArray[n + 3] & 255);
    return (d << 24) + (d2 << 16) + (d3 << 8) + d4;
  }

  /**
   * Id 0 or an empty array yields an empty list. When the first entry has type 1, a resource
   * reference, each entry is read as a string-array resource and decoded into its own list, and
   * zero ids are skipped. Otherwise n itself is read as one string array and becomes a single
   * list. Each string is decoded as Base64 with default flags.
   */
  public static List readBase64Arrays(Resources resources, int n) {
    if (n == 0) {
      return Collections.EMPTY_LIST;
    }
    TypedArray typedArray = resources.obtainTypedArray(n);
    ArrayList arrayList;
    try {
      if (typedArray.length() == 0) {
        return Collections.EMPTY_LIST;
      }
      arrayList = new ArrayList<>();
      if (typedArray.getType(0) == 1) {
        for (int i = 0; i < typedArray.length(); ++i) {
          int n2 = typedArray.getResourceId(i, 0);
          if (n2 != 0) {
            String[] stringArray = resources.getStringArray(n2);
            ArrayList decoded = new ArrayList<>();
            for (String s : stringArray) {
              decoded.add(Base64.decode(s, 0));
            }
            arrayList.add(decoded);
          }
        }
      } else {
        String[] stringArray = resources.getStringArray(n);
        ArrayList decoded = new ArrayList<>();
        for (String s : stringArray) {
          decoded.add(Base64.decode(s, 0));
        }
        arrayList.add(decoded);
      }
    } finally {
      // Runs on the early return for an empty array too, so the TypedArray is always recycled.
      typedArray.recycle();
    }
    return arrayList;
  }

  // Converts a 64-bit NTP timestamp into Java milliseconds
  public static long readNtpTimestamp(byte[] byArray, int n) {
    // An all-zero timestamp returns 0 instead of a far-negative time. The seconds are shifted by
    // the same constant that fetchNetworkTime adds when encoding, and the 32-bit fraction is
    // scaled to milliseconds, so 2147483648 adds 500 ms.
    long seconds = readUInt32(byArray, n);
    long fraction = readUInt32(byArray, n + 4);
    if (seconds == 0L && fraction == 0L) {
      return 0L;
    }
    long millis = (seconds - 2208988800L) * 1000L;
    return fraction * 1000L / 4294967296L + millis;
  }

  /**
   * Removes "." and ".." path segments in place, within [offset, limit) of the builder, and
   * returns the builder's whole text. A '/' at offset is kept. A "." segment is deleted together
   * with its trailing '/'. ".." removes itself and the segment before it, but never deletes before
   * offset. For example, "/a/b/../c/./d" becomes "/a/c/d".
   */
  public static String removeDotSegments(StringBuilder stringBuilder, int offset, int limit) {
    if (offset >= limit) {
      return stringBuilder.toString();
    }
    if (stringBuilder.charAt(offset) == '/') {
      offset++;
    }
    int cursor = offset;
    int segmentStart = cursor;
    while (cursor <= limit) {
      int nextSegmentStart;
      if (cursor == limit) {
        nextSegmentStart = cursor;
      } else {
        if (stringBuilder.charAt(cursor) != '/') {
          cursor++;
          continue;
        }
        nextSegmentStart = cursor + 1;
      }
      if (cursor == segmentStart + 1 && stringBuilder.charAt(segmentStart) == '.') {
        stringBuilder.delete(segmentStart, nextSegmentStart);
        // limit shrinks by the number of characters deleted, so it keeps marking the end of the
        // path and the text after it is never touched.
        limit -= nextSegmentStart - segmentStart;
      } else {
        if (cursor == segmentStart + 2 && stringBuilder.charAt(segmentStart) == '.' && stringBuilder.charAt(segmentStart + 1) == '.') {
          segmentStart -= 2;
          // Steps back over the "/" before the ".." segment and finds the start of the previous
          // segment. Deletion then runs from there to the end of the ".." segment.
          cursor = stringBuilder.lastIndexOf("/", segmentStart) + 1;
          int deleteStart = cursor > offset ? cursor : offset;
          stringBuilder.delete(deleteStart, nextSegmentStart);
          limit -= nextSegmentStart - deleteStart;
        } else {
          cursor++;
        }
        segmentStart = cursor;
      }
      cursor = segmentStart;
    }
    return stringBuilder.toString();
  }

  /**
   * Resolves reference against base, treating null as an empty string, by choosing a case from the
   * reference's splitUriParts offsets. Each case copies a prefix of base, appends the reference,
   * and removes dot segments only within the resulting path.
   */
  public static String resolveUrl(String base, String reference) {
    StringBuilder stringBuilder = new StringBuilder();
    if (base == null) {
      base = "";
    }
    if (reference == null) {
      reference = "";
    }
    int[] refParts = splitUriParts(reference);
    // A reference with a scheme is absolute. It is kept as it is, apart from dot removal in its
    // own path.
    if (refParts[0] != -1) {
      stringBuilder.append(reference);
      removeDotSegments(stringBuilder, refParts[1], refParts[2]);
      return stringBuilder.toString();
    }
    int[] baseParts = splitUriParts(base);
    // A fragment offset of 0 means the reference is empty or starts with '#'. It replaces only the
    // fragment of base, so "" gives base without its fragment.
    if (refParts[3] == 0) {
      return stringBuilder.append(base, 0, baseParts[3]).append(reference).toString();
    }
    // A reference starting with '?' keeps the base up to its query and replaces the query and
    // fragment.
    if (refParts[2] == 0) {
      return stringBuilder.append(base, 0, baseParts[2]).append(reference).toString();
    }
    // A non-zero path start without a scheme means the reference begins with "//". Only the base
    // scheme and its ':' are kept.
    if (refParts[1] != 0) {
      int baseLimit = baseParts[0] + 1;
      return removeDotSegments(stringBuilder.append(base, 0, baseLimit).append(reference), refParts[1] + baseLimit, baseLimit + refParts[2]);
    }
    // A reference starting with '/' keeps the base scheme and authority and replaces the whole
    // path.
    if (reference.charAt(refParts[1]) == '/') {
      StringBuilder resolved = stringBuilder.append(base, 0, baseParts[1]).append(reference);
      int pathStart = baseParts[1];
      return removeDotSegments(resolved, pathStart, refParts[2] + pathStart);
    }
    int authorityStart = baseParts[0] + 2;
    int basePathStart = baseParts[1];
    if (authorityStart < basePathStart && basePathStart == baseParts[2]) {
      StringBuilder resolved = stringBuilder.append(base, 0, basePathStart).append('/').append(reference);
      int pathStart = baseParts[1];
      return removeDotSegments(resolved, pathStart, refParts[2] + pathStart + 1);
    }
    int lastSlash = base.lastIndexOf('/', baseParts[2] - 1);
    int baseLimit;
    if (lastSlash == -1) {
      baseLimit = baseParts[1];
    } else {
      baseLimit = lastSlash + 1;
    }
    return removeDotSegments(stringBuilder.append(base, 0, baseLimit).append(reference), baseParts[1], baseLimit + refParts[2]);
  }

  public static Uri resolveUri(String base, String reference) {
    // Parses the text produced by resolveUrl, so both methods accept the same null and empty
    // inputs.
    return Uri.parse(resolveUrl(base, reference));
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so Java's checked-exception rules
    // accept throwing any Throwable here. The cast is erased at run time, so the original
    // throwable propagates unchanged. The RuntimeException return type lets callers write "throw
    // sneakyThrow(e)".
    throw (T) thrown;
  }
}
