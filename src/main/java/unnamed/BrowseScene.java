/*
 * Bundles the widgets and route values of one browse screen with up to eight optional content
 * views, any of which may be null. release() visits each optional view that is set, in a fixed
 * order, and saves its scroll or restore state or cancels its coroutine scope, query or pending
 * work. equals, hashCode and toString work by value over all twenty fields set by the constructor.
 * savedState is left out of all three.
 */
package unnamed;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BrowseScene {
    /**
     * Not set by the constructor, so it starts null, and it is ignored by equals, hashCode and
     * toString.
     */
    public Bundle savedState;
    public final LinearLayout page;
    public final LinearLayout body;
    public final ProgressBar progress;
    public final TextView status;
    /**
     * Mutable and nullable; hashCode counts a null spinner as 0.
     */
    public ProgressBar spinner;
    public final boolean navHidden;
    public final String tab;
    public final String selected;
    public final Task back;
    public final String key;
    /**
     * The route and the eight view fields below stay mutable. release() checks each view for null,
     * so a scene may hold any subset of them.
     */
    public NavRoute route;
    public HomeView home;
    public MovieBrowseView wall;
    public MediaDetailView detail;
    public BrowseView web;
    public HomeFeedView landing;
    public BrowseGridLayout source;
    public EpisodeDetailView webDetail;
    public BrowseHomeView audio;
    public final String sourceKey;

    /**
     * page, body, progress, status and sourceKey are dereferenced directly in hashCode, so they
     * must not be null if the scene is hashed.
     */
    public BrowseScene(LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar, TextView textView, ProgressBar progressBar2, boolean z, String str, String str2, Task task, String str3, NavRoute navRoute, HomeView homeView, MovieBrowseView movieBrowseView, MediaDetailView mediaDetailView, BrowseView browseView, HomeFeedView homeFeedView, BrowseGridLayout browseGridLayout, EpisodeDetailView episodeDetailView, BrowseHomeView browseHomeView, String str4) {
        this.page = linearLayout;
        this.body = linearLayout2;
        this.progress = progressBar;
        this.status = textView;
        this.spinner = progressBar2;
        this.navHidden = z;
        this.tab = str;
        this.selected = str2;
        this.back = task;
        this.key = str3;
        this.route = navRoute;
        this.home = homeView;
        this.wall = movieBrowseView;
        this.detail = mediaDetailView;
        this.web = browseView;
        this.landing = homeFeedView;
        this.source = browseGridLayout;
        this.webDetail = episodeDetailView;
        this.audio = browseHomeView;
        this.sourceKey = str4;
    }

    /*
     * Saves the view states and cancels the work of every view in this scene.
     */
    public final void release() {
        HomeView homeView = this.home;
        if (homeView != null) {
            ScrollState state = homeView.state;
            // A RecyclerView may have no layout manager; the saved layout state is then null and
            // not left over from an earlier save.
            RecyclerView.LayoutManager layoutManager = homeView.recyclerView.getLayoutManager();
            state.layoutState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
            // The layout state is read before the scope is cancelled, so the saved position is the
            // one shown at release time.
            Checks.cancelScope(homeView.coroutineScope);
        }
        MovieBrowseView movieBrowseView = this.wall;
        if (movieBrowseView != null) {
            movieBrowseView.saveRestoreState();
        }
        MediaDetailView mediaDetailView = this.detail;
        if (mediaDetailView != null) {
            Checks.cancelScope(mediaDetailView.scope);
        }
        BrowseView browseView = this.web;
        if (browseView != null) {
            browseView.saveState();
        }
        HomeFeedView homeFeedView = this.landing;
        if (homeFeedView != null) {
            // The detached flag is set before its scope is cancelled, so it is already true when
            // cancellation runs.
            homeFeedView.detached = true;
            Checks.cancelScope(homeFeedView.coroutineScope);
        }
        BrowseGridLayout browseGridLayout = this.source;
        if (browseGridLayout != null) {
            browseGridLayout.release();
        }
        EpisodeDetailView episodeDetailView = this.webDetail;
        if (episodeDetailView != null) {
            // The pending query is cancelled first, then the view's coroutine scope.
            episodeDetailView.cancelQuery();
            Checks.cancelScope(episodeDetailView.scope);
        }
        BrowseHomeView browseHomeView = this.audio;
        if (browseHomeView != null) {
            browseHomeView.cancelAll();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowseScene)) {
            return false;
        }
        BrowseScene browseScene = (BrowseScene) obj;
        // Compares every constructor field: navHidden with ==, all others through
        // StringUtils.areEqual. Two scenes built from the same instances and values are equal
        // whatever their savedState holds.
        return StringUtils.areEqual(this.page, browseScene.page) && StringUtils.areEqual(this.body, browseScene.body) && StringUtils.areEqual(this.progress, browseScene.progress) && StringUtils.areEqual(this.status, browseScene.status) && StringUtils.areEqual(this.spinner, browseScene.spinner) && this.navHidden == browseScene.navHidden && StringUtils.areEqual(this.tab, browseScene.tab) && StringUtils.areEqual(this.selected, browseScene.selected) && StringUtils.areEqual(this.back, browseScene.back) && StringUtils.areEqual(this.key, browseScene.key) && StringUtils.areEqual(this.route, browseScene.route) && StringUtils.areEqual(this.home, browseScene.home) && StringUtils.areEqual(this.wall, browseScene.wall) && StringUtils.areEqual(this.detail, browseScene.detail) && StringUtils.areEqual(this.web, browseScene.web) && StringUtils.areEqual(this.landing, browseScene.landing) && StringUtils.areEqual(this.source, browseScene.source) && StringUtils.areEqual(this.webDetail, browseScene.webDetail) && StringUtils.areEqual(this.audio, browseScene.audio) && StringUtils.areEqual(this.sourceKey, browseScene.sourceKey);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain in field order. A nullable field adds 0 when null,
        // and navHidden adds 1231 for true or 1237 for false, the same values Boolean.hashCode
        // gives.
        int hashCode = ((((((this.page.hashCode() * 31) + this.body.hashCode()) * 31) + this.progress.hashCode()) * 31) + this.status.hashCode()) * 31;
        ProgressBar progressBar = this.spinner;
        int i2 = 0;
        int k2 = StringFormat.hashStep(((hashCode + (progressBar == null ? 0 : progressBar.hashCode())) * 31 + (this.navHidden ? 1231 : 1237)) * 31, this.tab, 31);
        String selected = this.selected;
        int hashCode1 = (k2 + (selected == null ? 0 : selected.hashCode())) * 31;
        Task task = this.back;
        int hashCode2 = StringFormat.hashStep((hashCode1 + (task == null ? 0 : task.hashCode())) * 31, this.key, 31);
        NavRoute navRoute = this.route;
        int hashCode3 = (hashCode2 + (navRoute == null ? 0 : navRoute.hashCode())) * 31;
        HomeView homeView = this.home;
        int hashCode4 = (hashCode3 + (homeView == null ? 0 : homeView.hashCode())) * 31;
        MovieBrowseView movieBrowseView = this.wall;
        int hashCode5 = (hashCode4 + (movieBrowseView == null ? 0 : movieBrowseView.hashCode())) * 31;
        MediaDetailView mediaDetailView = this.detail;
        int hashCode6 = (hashCode5 + (mediaDetailView == null ? 0 : mediaDetailView.hashCode())) * 31;
        BrowseView browseView = this.web;
        int hashCode7 = (hashCode6 + (browseView == null ? 0 : browseView.hashCode())) * 31;
        HomeFeedView homeFeedView = this.landing;
        int hashCode8 = (hashCode7 + (homeFeedView == null ? 0 : homeFeedView.hashCode())) * 31;
        BrowseGridLayout browseGridLayout = this.source;
        int hashCode9 = (hashCode8 + (browseGridLayout == null ? 0 : browseGridLayout.hashCode())) * 31;
        EpisodeDetailView episodeDetailView = this.webDetail;
        int hashCode10 = (hashCode9 + (episodeDetailView == null ? 0 : episodeDetailView.hashCode())) * 31;
        BrowseHomeView browseHomeView = this.audio;
        if (browseHomeView != null) {
            i2 = browseHomeView.hashCode();
        }
        // sourceKey is hashed without a null check, so a scene with a null sourceKey cannot be
        // hashed.
        return ((hashCode10 + i2) * 31) + this.sourceKey.hashCode();
    }

    @Override
    public final String toString() {
        ProgressBar progressBar = this.spinner;
        NavRoute navRoute = this.route;
        HomeView homeView = this.home;
        MovieBrowseView movieBrowseView = this.wall;
        MediaDetailView mediaDetailView = this.detail;
        BrowseView browseView = this.web;
        HomeFeedView homeFeedView = this.landing;
        BrowseGridLayout browseGridLayout = this.source;
        EpisodeDetailView episodeDetailView = this.webDetail;
        BrowseHomeView browseHomeView = this.audio;
        // Gives "BrowseScene(page=…, body=…, …, sourceKey=…)" with the fields in declaration order
        // and savedState left out.
        StringBuilder builder = new StringBuilder("BrowseScene(page=");
        builder.append(this.page);
        builder.append(", body=");
        builder.append(this.body);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", spinner=");
        builder.append(progressBar);
        builder.append(", navHidden=");
        builder.append(this.navHidden);
        builder.append(", tab=");
        StringFormat.appendFields(builder, this.tab, ", selected=", this.selected, ", back=");
        return builder.append(this.back).append(", key=").append(this.key).append(", route=").append(navRoute).append(", home=").append(homeView)
                .append(", wall=").append(movieBrowseView).append(", detail=").append(mediaDetailView).append(", web=").append(browseView)
                .append(", landing=").append(homeFeedView).append(", source=").append(browseGridLayout).append(", webDetail=").append(episodeDetailView)
                .append(", audio=").append(browseHomeView).append(", sourceKey=").append(this.sourceKey).append(")").toString();
    }
}
