/*
 * Builds a browse screen: a horizontally scrolling category tab row, a status line, and a frame
 * holding a poster grid with an error panel over it. Items, page, error, keyword and saved grid
 * position live in the shared ItemModel, so a rebuilt view picks up where the last one stopped.
 * startLoad launches a BrowseLoadJob in this view's own scope, refreshBrowse cancels the running
 * job, and saveState stores the grid position before cancelling that scope. restoreCounter and
 * restoreGeneration are bumped on restore and retry transitions so loads and restores can tell
 * which pass they belong to.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

public final class BrowseView extends LinearLayout implements BrowseScreen {
	public final WebRule model;
	public final RuleSiteClient presenter;
	public final ItemModel state;
	public final Callback2 onLoadStart;
	public final Callback2 onLoadEnd;
	public final Callback2 onRetry;
	public final ContextScope scope;
	public final LinearLayout tabRow;
	public final TextView statusText;
	public final RecyclerView grid;
	public final LinearLayout errorPanel;
	public final ScrollView errorScroll;
	public TextView emptyHintView;
	public final TickRunnable restoreTask;
	public CancellableJob loadTask;
	public boolean loading;
	public boolean loadCancelled;
	public boolean hasMore;
	/**
	 * Its delegate is cleared whenever restore mode turns on and whenever loading is stopped.
	 */
	public final VodApiClient scrollState;
	public final ContentAdapter gridAdapter;
	/**
	 * Incremented each time restore mode is switched on; startLoad passes its current value to the
	 * load job.
	 */
	public int restoreCounter;
	public int restoreGeneration;
	public boolean browseRestoreActive;
	public boolean restoreScrolled;

	public BrowseView(MainActivity activity, ContextScope browseScope, WebRule model, RuleSiteClient presenter, ItemModel state, Callback2 onLoadStart, Callback2 onLoadEnd, Callback2 onRetry) {
		super(activity);
		this.model = model;
		this.presenter = presenter;
		this.state = state;
		this.onLoadStart = onLoadStart;
		this.onLoadEnd = onLoadEnd;
		this.onRetry = onRetry;

		// Captured before any load so the constructor's last branch sees the items that were
		// already fetched.
		ArrayList<MediaEntry> fetchedBrowseItems = state.items;
		// This view gets its own scope, built from the browse scope's context plus a new
		// child job. saveState cancels this scope, not the browse scope.
		Cancellation job = new SupervisorJobImpl((TaskHandle) browseScope.context.get(DrawableFactory.jobKey));
		Cancellation browseJob = browseScope.context.plus(job);
		this.scope = MediaUtils.newScope(browseJob);

		this.tabRow = AppHelpers.createHorizontalRow(activity);
		this.statusText = AppHelpers.createDefaultTextView(activity, "",
				12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
		this.grid = new RecyclerView(activity);
		this.grid.setLayoutManager(new GridLayoutManager(activity, MediaUtils.getGridColumns(activity)));
		// The large bottom padding, with clipping to padding turned off, lets the last row scroll
		// clear of anything drawn along the bottom edge.
		this.grid.setPadding(AppHelpers.dpToPx(activity, 14), 0,
				AppHelpers.dpToPx(activity, 14), AppHelpers.dpToPx(activity, 96));
		this.grid.setClipToPadding(false);
		this.errorPanel = AppHelpers.createVerticalLayout(activity);
		this.errorPanel.setGravity(17);
		this.errorPanel.setPadding(AppHelpers.dpToPx(activity, 24), 0, AppHelpers.dpToPx(activity, 24), 0);
		this.errorScroll = new ScrollView(activity);
		this.errorScroll.setFillViewport(true);
		this.errorScroll.addView(this.errorPanel);
		FrameLayout container = new FrameLayout(activity);
		this.restoreTask = new TickRunnable(this, (byte) 11);
		// True only when the view is built while an error is stored; startLoad clears it, and
		// retryBrowse passes it as the append flag.
		this.hasMore = state.error != null;
		this.scrollState = new VodApiClient();
		this.gridAdapter = new ContentAdapter(this, activity, (byte) 9);

		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tabRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppHelpers.dpToPx(activity, 48));
		HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
		tabScroll.setHorizontalScrollBarEnabled(false);
		tabScroll.addView(this.tabRow);
		this.addView(tabScroll, tabRowParams);

		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.statusText.setPadding(AppHelpers.dpToPx(activity, 19), AppHelpers.dpToPx(activity, 6),
				AppHelpers.dpToPx(activity, 19), AppHelpers.dpToPx(activity, 12));
		this.addView(this.statusText, statusParams);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		this.addView(container, containerParams);
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		container.addView(this.grid, gridParams);
		FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		container.addView(this.errorScroll, errorParams);
		this.errorScroll.setVisibility(View.GONE);

		this.populateTabs();
		this.grid.setItemAnimator(null);
		this.grid.setAdapter(this.gridAdapter);
		// Puts back the grid position that saveState stored in the shared state.
		Parcelable savedState = state.gridState;
		if (savedState != null) {
			RecyclerView.LayoutManager layoutManager = this.grid.getLayoutManager();
			if (layoutManager != null)
				layoutManager.onRestoreInstanceState(savedState);
		}
		this.grid.addOnScrollListener(new ScrollListener2(this, (byte) 7));

		// Three cases: a stored error is shown again, an empty list starts the first load, and
		// existing items only get a status line showing their count, which can be tapped to load
		// more.
		if (state.error != null) {
			this.showError(state.error);
		} else if (fetchedBrowseItems.isEmpty()) {
			this.startLoad(false);
		} else {
			this.statusText.setText(fetchedBrowseItems.size() + " 部 · 点击或上滑加载更多");
			this.statusText.setOnClickListener(new StatusClickListener(this, (byte) 1));
		}
	}

	@Override
	public final BrowseSnapshot getBrowseState() {
		return new BrowseSnapshot(this.state.items.size(), this.state.page,
				this.loading, this.state.hasMore, this.hasMore,
				!MediaUtils.isScopeActive(this.scope), 64);
	}

	@Override
	public void setBrowseRestoreActive(boolean active) {
		// Leaving restore mode while the user is dragging the grid (RecyclerView scroll state 1)
		// records that the user scrolled during the restore.
		if (this.browseRestoreActive && !active && this.grid.getScrollState() == 1) {
			this.restoreScrolled = true;
		}
		this.browseRestoreActive = active;
		if (active) {
			this.restoreCounter++;
			this.scrollState.delegate = null;
		}
	}

	@Override
	public final void clearBrowse() {
		this.startLoad(false);
	}

	@Override
	public final void refreshBrowse() {
		this.scrollState.delegate = null;
		CancellableJob task = this.loadTask;
		if (task == null) {
			return;
		}
		this.loadTask = null;
		this.loading = false;
		this.loadCancelled = true;
		task.cancel(null);
		this.statusText.setText("已停止加载 · 点此继续");
		this.statusText.setOnClickListener(new StatusClickListener(this, (byte) 0));
	}

	public final void saveState() {
		// Bumps the generation first so restore work that is still in flight can see it is stale,
		// then stores the grid position and cancels this view's scope, leaving the browse scope
		// running.
		this.restoreGeneration = this.getBrowseRestoreGeneration() + 1;
		this.setBrowseRestoreActive(false);
		RecyclerView.LayoutManager layoutManager = this.grid.getLayoutManager();
		Parcelable savedState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
		this.state.gridState = savedState;
		MediaUtils.cancelScope(this.scope);
	}

	public final void startLoad(boolean append) {
		// Returns early when a load is running, the state says no pages remain, or the stored
		// error cannot be retried yet.
		if (this.loading || !this.state.hasMore || !this.canBrowse()) {
			return;
		}
		// Page 0 marks the first page of this listing.
		boolean initialLoad = this.state.page == 0;
		boolean restoreOnly = this.getBrowseRestoreActive();
		int generation = this.restoreCounter;
		this.loading = true;
		this.hasMore = false;
		// Clears the previous error and verify link and hides the error panel, so a new failure
		// starts from an empty panel.
		this.state.error = null;
		this.state.verifyUrl = null;
		this.emptyHintView = null;
		this.statusText.setOnLongClickListener(null);
		this.loadCancelled = false;
		this.errorPanel.removeAllViews();
		this.errorPanel.setVisibility(View.GONE);
		this.errorScroll.setVisibility(View.GONE);
		String keyword = this.state.keyword;
		// With a blank keyword the status shows a plain loading message; otherwise it shows the
		// search term.
		this.statusText.setText(StringUtils2.isBlank(keyword) ? "正在加载海报…" : StringFormat.concat("搜索：", keyword));

		ContextScope contextScope = scope;
		BrowseLoadJob load = new BrowseLoadJob(this, append, initialLoad, restoreOnly, generation, null, (byte) 1);
		// The job is created lazily and started only after loadTask holds its handle, so the field
		// is set before the job body can run.
		this.loadTask = AppHelpers.startAsyncDefault(contextScope, null, StartMode.LAZY, load, 1);
		this.loadTask.start();
	}

	public final void populateTabs() {
		LinearLayout tabRow = this.tabRow;
		tabRow.removeAllViews();
		Context context = this.getContext();
		int padding = AppHelpers.dpToPx(context, 16);
		context = this.getContext();
		int rightPadding = AppHelpers.dpToPx(context, 16);
		tabRow.setPadding(padding, 0, rightPadding, 0);
		int index = 0;

		for (Object element : this.model.categories) {
			int i = index + 1;
			// The index only turns negative after int overflow, which this check reports.
			if (index < 0) {
				CollectionUtils.throwIndexOverflow();
				throw null;
			}

			Category category = (Category) element;
			context = this.getContext();
			String label = category.name;
			// A tab is highlighted only when it matches the stored category and no search keyword
			// is set, so during a search no tab is highlighted.
			boolean selected = this.state.categoryIndex == index && StringUtils2.isBlank(this.state.keyword);
			TextView tabButton = AppHelpers.createSmallButton(context, label, selected, new ActionRunner(this, index));
			context = this.getContext();
			int height = AppHelpers.dpToPx(context, 48);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, height);
			context = this.getContext();
			int rightMargin = AppHelpers.dpToPx(context, 7);
			buttonParams.rightMargin = rightMargin;
			tabRow.addView(tabButton, buttonParams);
			index = i;
		}
	}

	public final void showError(FetchGate error) {
		// The status line always shows the short summary and becomes a tap target; the full panel
		// is built only when there are no items to show.
		String message = error.summary();
		this.statusText.setText(message);
		this.statusText.setOnClickListener(new StatusClickListener(this, (byte) 2));
		this.errorPanel.removeAllViews();
		this.emptyHintView = null;

		if (this.state.items.isEmpty()) {
			this.errorPanel.setVisibility(View.VISIBLE);
			this.errorScroll.setVisibility(View.VISIBLE);
			Context context = this.getContext();
			TextView titleText = AppHelpers.createTextView(context, error.title, 17.0f,
					MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
			this.errorPanel.addView(titleText);
			context = this.getContext();
			TextView descriptionText = AppHelpers.createDefaultTextView(context, error.detail, 12.0f,
					MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
			descriptionText.setGravity(17);
			context = descriptionText.getContext();
			int topPadding = AppHelpers.dpToPx(context, 16);
			context = descriptionText.getContext();
			descriptionText.setPadding(0, topPadding, 0, AppHelpers.dpToPx(context, 18));
			this.errorPanel.addView(descriptionText);
			context = this.getContext();
			// A non-retryable error shows a disabled button with the wait time in its label
			// instead of a retry action.
			String retryLabel = error.canRetry() ? "重新加载" : "等待 " + error.waitSeconds() + " 秒";
			TextView retryButton = AppHelpers.createSmallButton(context, retryLabel, true, new DispatchTask3(this, (byte) 19));
			retryButton.setEnabled(error.canRetry());
			this.emptyHintView = retryButton;
			context = this.getContext();
			int retryWidth = AppHelpers.dpToPx(context, 180);
			context = this.getContext();
			int retryHeight = AppHelpers.dpToPx(context, 48);
			LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(retryWidth, retryHeight);
			this.errorPanel.addView(retryButton, retryParams);
			context = this.getContext();
			TextView detailButton = AppHelpers.createSmallButton(context, "详情 / 复制诊断", false, new ActionTask2(this, error, (byte) 27));
			context = this.getContext();
			int detailHeight = AppHelpers.dpToPx(context, 48);
			this.errorPanel.addView(detailButton, new LinearLayout.LayoutParams(-2, detailHeight));
			String verifyUrl = this.state.verifyUrl;
			context = this.getContext();
			TextView verifyButton = AppHelpers.createSmallButton(context,
					verifyUrl != null ? "完成网站验证" : "打开网站检查",
					false, new ActionTask2(verifyUrl, this, (byte) 28));
			context = this.getContext();
			int verifyHeight = AppHelpers.dpToPx(context, 48);
			this.errorPanel.addView(verifyButton, new LinearLayout.LayoutParams(-2, verifyHeight));
		} else {
			// When items are already on screen the grid stays visible, and the error details are
			// reached by long-pressing the status line.
			this.statusText.setOnLongClickListener(new ItemLongClickListener(this, error, (byte) 2));
		}
		TickRunnable restoreTask = this.restoreTask;
		// Removing any pending copy before posting keeps exactly one restore tick queued.
		this.removeCallbacks(restoreTask);
		this.post(restoreTask);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		TickRunnable restoreJob = this.restoreTask;
		this.post(restoreJob);
		// Preloading is allowed only when no restore is in progress, and the check runs after the
		// grid's next layout pass.
		boolean allowPreload = !this.getBrowseRestoreActive();
		StateUpdateTask preloadJob = new StateUpdateTask(this, allowPreload, (byte) 4);
		this.grid.post(preloadJob);
	}

	@Override
	public final void onDetachedFromWindow() {
		TickRunnable restoreJob = this.restoreTask;
		this.removeCallbacks(restoreJob);
		// Stops any running load, so a view that returns to the window shows the stopped status
		// line and needs a tap to resume.
		this.refreshBrowse();
		super.onDetachedFromWindow();
	}

	@Override
	public RecyclerView getBrowseGrid() {
		return this.grid;
	}

	public boolean getBrowseRestoreActive() {
		return this.browseRestoreActive;
	}

	@Override
	public int getBrowseRestoreGeneration() {
		return this.restoreGeneration;
	}

	/**
	 * A retry ends restore mode and bumps the generation even when it starts no load because one
	 * is already running.
	 */
	public final void retryBrowse() {
		if (this.canBrowse()) {
			this.restoreGeneration = this.getBrowseRestoreGeneration() + 1;
			this.setBrowseRestoreActive(false);
			if (this.loading) {
				return;
			}
			this.startLoad(this.hasMore);
		}
	}

	public final boolean canBrowse() {
		FetchGate error = this.state.error;
		// Only an error whose wait has not elapsed blocks browsing; no error, or a retryable one,
		// allows it.
		if (error != null && !error.canRetry()) {
			return false;
		}
		return true;
	}
}
