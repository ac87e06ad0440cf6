/*
 * A touch layer over a video that turns a single-finger drag into a gesture and reports it through
 * replaceable hook fields. On ACTION_DOWN, dispatchTouchEvent decides whether the touch starts
 * inside the gesture area. If it does, the overlay consumes every later event of that touch; if
 * not, events go to child views as usual. While mode is NONE, events go to a GestureDetector built
 * with an OverlayGestureListener over this view. Once a drag passes the slop, mode becomes SEEK,
 * LEVEL, EPISODE or BLOCKED, the detector is cancelled and the matching preview hook gets each
 * move. endGesture is where a gesture closes, and it picks the end hook from the previous mode.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import dev.belsara.app.PlayerActivity;

public final class GestureOverlay extends FrameLayout {
    /**
     * Position of the current touch's ACTION_DOWN in view coordinates; every drag distance is
     * measured from here, not from the previous event.
     */
    public float downX;
    public float downY;
    /**
     * True only while a touch that began inside the gesture area is still down; when false,
     * dispatchTouchEvent hands events to the children.
     */
    public boolean tracking;
    public boolean longPressed;
    /**
     * Master switch checked before a drag gesture starts and again before an episode swipe
     * completes; seekGestures and levelGestures narrow it further.
     */
    public boolean enabledGestures = true;
    public boolean seekGestures = true;
    public boolean levelGestures = true;
    public boolean holdGestures = true;
    /**
     * Each hook below is one object that its setter replaces; Task hooks take no argument and
     * Callback2 hooks take one. beginSeek and beginLevel return a Boolean that chooses SEEK or
     * LEVEL over BLOCKED.
     */
    public Task beginSeek = new OverlayTasks((byte) 0);
    public Callback2 previewSeek = new SharedCallbacks((byte) 27);
    public Callback2 endSeek = new SharedCallbacks((byte) 28);
    public Callback2 beginLevel = new SharedCallbacks((byte) 29);
    public Callback2 previewLevel = new OverlayCallbacks((byte) 0);
    public Callback2 endLevel = new OverlayCallbacks((byte) 1);
    public Task canSwipeEpisodes = new OverlayTasks((byte) 0);
    public Callback2 swipeEpisode = new SharedCallbacks((byte) 24);
    public Callback2 previewEpisodeSwipe = new SharedCallbacks((byte) 25);
    public Task cancelEpisodeSwipe = new OverlayTasks((byte) 1);
    public Task beginHold = new OverlayTasks((byte) 0);
    public Task endHold = new OverlayTasks((byte) 2);
    public Task tapVideo = new OverlayTasks((byte) 3);
    public Callback2 doubleTapVideo = new SharedCallbacks((byte) 26);
    public int forwardSeconds = 10;
    public int backwardSeconds = 10;
    /**
     * Called with the raw screen coordinates of a down event; a true result keeps that touch from
     * being tracked.
     */
    public Function2 controlAt = new SharedFunctions((byte) 8);
    /**
     * Only NONE lets a new gesture start, so any other mode holds for the rest of the touch.
     */
    public GestureMode mode = GestureMode.NONE;
    /**
     * Twice the platform's scaled touch slop, so a drag must travel further than usual before it
     * counts; for example, a scaled slop of 8 px gives 16 px.
     */
    public final int touchSlop;
    public final GestureDetector gestureDetector;

    public GestureOverlay(PlayerActivity activity) {
        super(activity);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop() * 2;
        this.gestureDetector = new GestureDetector(activity, new OverlayGestureListener(this));
    }

    /**
     * Abandons any gesture as uncommitted, clears pending detector state and stops tracking, so
     * nothing counts as part of a touch until a new ACTION_DOWN.
     */
    public final void reset() {
        endGesture(false);
        cancelDetector();
        this.tracking = false;
    }

    // Feeds a cancel event to the detector so it drops any pending tap or long press
    public final void cancelDetector() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Action 3 is ACTION_CANCEL; the event comes from the pool and is recycled right after the
        // detector has seen it.
        MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
        this.gestureDetector.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Sets mode to NONE before calling out, so a hook that triggers more touch handling sees no
     * active gesture. SEEK (ordinal 1) and LEVEL (ordinal 2) always get their end hook with
     * committed. An EPISODE swipe (ordinal 3) only calls cancelEpisodeSwipe, and only when not
     * committed. Ordinal 4 calls endHold, and other modes end with no call.
     */
    public final void endGesture(boolean committed) {
        GestureMode previous = this.mode;
        this.mode = GestureMode.NONE;
        int ordinal = previous.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        this.endHold.invoke();
                        return;
                    }
                } else if (!committed) {
                    this.cancelEpisodeSwipe.invoke();
                }
                return;
            }
            this.endLevel.invoke(committed);
            return;
        }
        this.endSeek.invoke(committed);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        event.getClass();
        int actionMasked = event.getActionMasked();
        GestureDetector detector = this.gestureDetector;
        boolean inside = false;
        // Action 0 is ACTION_DOWN: any gesture left from an earlier touch is closed uncommitted
        // before the new one is measured.
        if (actionMasked == 0) {
            endGesture(false);
            this.downX = event.getX();
            this.downY = event.getY();
            this.longPressed = false;
            Context context = getContext();
            context.getClass();
            // Ignore touches on the top and bottom control bars, the side edges and the controls
            boolean compact = getHeight() < AppHelpers.dpToPx(context, 280);
            // In a view shorter than 280 dp, the excluded bands shrink to 48 dp at the top and 56
            // dp at the bottom instead of 65 dp and 95 dp; the 24 dp side margins stay the same.
            if (this.downY > AppHelpers.dpToPx(context, compact ? 48 : 65)
                    && this.downY < getHeight() - AppHelpers.dpToPx(context, compact ? 56 : 95)
                    && this.downX > AppHelpers.dpToPx(context, 24)
                    && this.downX < getWidth() - AppHelpers.dpToPx(context, 24)
                    && !(Boolean) this.controlAt.invoke(event.getRawX(), event.getRawY())) {
                inside = true;
            }
            this.tracking = inside;
            // A touch outside the area goes to the children from its first event, and the detector
            // is cancelled so it holds nothing from an earlier touch.
            if (!inside) {
                cancelDetector();
                return super.dispatchTouchEvent(event);
            }
            // Returning true without calling super means child views never receive this touch.
            detector.onTouchEvent(event);
            return true;
        }
        if (!this.tracking) {
            return super.dispatchTouchEvent(event);
        }
        // Action 5 is ACTION_POINTER_DOWN; a second finger, or any event with more than one
        // pointer, goes to the block at the end of the method.
        if (event.getActionMasked() != 5 && event.getPointerCount() <= 1) {
            int action = event.getActionMasked();
            if (action != 1) {
                if (action != 2) {
                    // Action 1 is ACTION_UP and 2 is ACTION_MOVE; on action 3, ACTION_CANCEL, the
                    // touch ends with nothing committed.
                    if (action == 3) {
                        endGesture(false);
                        cancelDetector();
                        this.tracking = false;
                    }
                } else {
                    // Offsets are taken from the down point, not the last move, so each preview
                    // value below covers the whole drag.
                    float dx = event.getX() - this.downX;
                    float dy = event.getY() - this.downY;
                    if (this.mode == GestureMode.NONE && this.enabledGestures) {
                        int slop = this.touchSlop;
                        // A drag counts as horizontal when |dx| exceeds the slop and 1.3 times
                        // |dy|. For example, with a 16 px slop, dx = 30 and dy = 20 gives 30 > 26
                        // and starts a seek. If beginSeek returns false the mode is BLOCKED, which
                        // still ends detection for this touch.
                        if (this.seekGestures && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) * 1.3F) {
                            this.mode = ((Boolean) this.beginSeek.invoke()).booleanValue() ? GestureMode.SEEK
                                    : GestureMode.BLOCKED;
                            cancelDetector();
                        } else if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx) * 1.3F) {
                            // Vertical drags that start in the middle 60% of the width become
                            // episode swipes when canSwipeEpisodes allows. Other vertical drags
                            // adjust a level, and beginLevel is told whether the touch began on
                            // the left half.
                            if (this.downX >= getWidth() * 0.2F && this.downX <= getWidth() * 0.8F
                                    && (Boolean) this.canSwipeEpisodes.invoke()) {
                                this.mode = GestureMode.EPISODE;
                            } else if (this.levelGestures) {
                                this.mode = ((Boolean) this.beginLevel.invoke(Boolean.valueOf(this.downX < getWidth() * 0.5F)))
                                        .booleanValue() ? GestureMode.LEVEL : GestureMode.BLOCKED;
                            }
                            // If no gesture was chosen, for example a side drag with levelGestures
                            // off, the detector keeps its pending state.
                            if (this.mode != GestureMode.NONE) {
                                cancelDetector();
                            }
                        }
                    }
                    int ordinal = this.mode.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal == 3) {
                                    this.previewEpisodeSwipe.invoke(dy);
                                }
                            } else {
                                int height = getHeight();
                                // The level preview is the upward drag as a fraction of the
                                // height; for example, moving 300 px up on a 1200 px view gives
                                // 0.25. The floor of 1 avoids dividing by zero before layout.
                                this.previewLevel.invoke(-dy / (height < 1 ? 1 : height));
                            }
                        } else {
                            int width = getWidth();
                            // The seek preview is dx as a fraction of the width, positive to the
                            // right; the episode preview above gets raw pixels instead.
                            this.previewSeek.invoke(dx / (width < 1 ? 1 : width));
                        }
                    } else {
                        // Only moves without a gesture reach the detector, so tap and long-press
                        // detection stop once a drag is claimed.
                        detector.onTouchEvent(event);
                    }
                }
            } else {
                // direction stays 0 unless an episode swipe is still allowed and long enough; it
                // is 1 for an upward swipe and -1 for a downward one.
                int direction;
                if (this.mode == GestureMode.EPISODE && this.enabledGestures && (Boolean) this.canSwipeEpisodes.invoke()) {
                    float dx = event.getX() - this.downX;
                    float dy = event.getY() - this.downY;
                    Context context = getContext();
                    context.getClass();
                    // The swipe must cover at least 56 dp or 10% of the height, whichever is
                    // larger. For example, on a 2000 px view where 56 dp is 150 px, the limit is
                    // 200 px, so dy = -250 with dx = 50 gives direction 1.
                    float threshold = Math.max(AppHelpers.dpToPx(context, 56), getHeight() * 0.1F);
                    if (!(Math.abs(dy) < threshold) && !(Math.abs(dy) <= Math.abs(dx) * 1.3F)) {
                        if (dy < 0.0F) {
                            direction = 1;
                        } else {
                            direction = -1;
                        }
                    } else {
                        direction = 0;
                    }
                } else {
                    direction = 0;
                }
                GestureMode current = this.mode;
                if (current == GestureMode.NONE) {
                    detector.onTouchEvent(event);
                } else {
                    // The release position gets one last preview, so the committed value matches
                    // where the finger lifted.
                    if (current == GestureMode.SEEK) {
                        float dx = event.getX() - this.downX;
                        int width = getWidth();
                        this.previewSeek.invoke(dx / (width < 1 ? 1 : width));
                    }
                    if (this.mode == GestureMode.LEVEL) {
                        float dy = this.downY - event.getY();
                        int height = getHeight();
                        this.previewLevel.invoke(dy / (height < 1 ? 1 : height));
                    }
                    // Every gesture ends as committed except an episode swipe below the limit,
                    // which is cancelled through cancelEpisodeSwipe.
                    endGesture(this.mode != GestureMode.EPISODE || direction != 0);
                    cancelDetector();
                }
                this.tracking = false;
                this.mode = GestureMode.NONE;
                // The swipe hook runs only after tracking and mode are cleared.
                if (direction != 0) {
                    this.swipeEpisode.invoke(direction);
                }
            }
            // Every event of a tracked single-pointer touch is consumed here.
            return true;
        }
        // Multi-touch closes the current gesture uncommitted and sets mode to BLOCKED while
        // tracking stays on. Later moves of this touch then cannot start a new gesture until the
        // next ACTION_DOWN resets the state.
        endGesture(false);
        this.mode = GestureMode.BLOCKED;
        cancelDetector();
        return true;
    }

    /**
     * Accessors for the settings and hooks; each hook setter below rejects null with an immediate
     * NullPointerException from getClass().
     */
    public final int getBackwardSeconds() {
        return this.backwardSeconds;
    }

    public final Task getBeginHold() {
        return this.beginHold;
    }

    public final Callback2 getBeginLevel() {
        return this.beginLevel;
    }

    public final Task getBeginSeek() {
        return this.beginSeek;
    }

    public final Task getCanSwipeEpisodes() {
        return this.canSwipeEpisodes;
    }

    public final Task getCancelEpisodeSwipe() {
        return this.cancelEpisodeSwipe;
    }

    public final Callback2 getDoubleTapVideo() {
        return this.doubleTapVideo;
    }

    public final boolean getEnabledGestures() {
        return this.enabledGestures;
    }

    public final Task getEndHold() {
        return this.endHold;
    }

    public final Callback2 getEndLevel() {
        return this.endLevel;
    }

    public final Callback2 getEndSeek() {
        return this.endSeek;
    }

    public final int getForwardSeconds() {
        return this.forwardSeconds;
    }

    public final boolean getHoldGestures() {
        return this.holdGestures;
    }

    public final boolean getLevelGestures() {
        return this.levelGestures;
    }

    public final Callback2 getPreviewEpisodeSwipe() {
        return this.previewEpisodeSwipe;
    }

    public final Callback2 getPreviewLevel() {
        return this.previewLevel;
    }

    public final Callback2 getPreviewSeek() {
        return this.previewSeek;
    }

    public final boolean getSeekGestures() {
        return this.seekGestures;
    }

    public final Callback2 getSwipeEpisode() {
        return this.swipeEpisode;
    }

    public final Task getTapVideo() {
        return this.tapVideo;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Ends any gesture uncommitted before detaching, so a drag cut off by removal still gets
        // its end hook.
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean performClick() {
        // tapVideo runs before the standard click handling in super.
        this.tapVideo.invoke();
        return super.performClick();
    }

    public final void setBackwardSeconds(int seconds) {
        this.backwardSeconds = seconds;
    }

    public final void setBeginHold(Task task) {
        task.getClass();
        this.beginHold = task;
    }

    public final void setBeginLevel(Callback2 callback) {
        callback.getClass();
        this.beginLevel = callback;
    }

    public final void setBeginSeek(Task task) {
        task.getClass();
        this.beginSeek = task;
    }

    public final void setCanSwipeEpisodes(Task task) {
        task.getClass();
        this.canSwipeEpisodes = task;
    }

    public final void setCancelEpisodeSwipe(Task task) {
        task.getClass();
        this.cancelEpisodeSwipe = task;
    }

    public final void setControlAt(Function2 function) {
        function.getClass();
        this.controlAt = function;
    }

    public final void setDoubleTapVideo(Callback2 callback) {
        callback.getClass();
        this.doubleTapVideo = callback;
    }

    public final void setEnabledGestures(boolean enabled) {
        this.enabledGestures = enabled;
    }

    public final void setEndHold(Task task) {
        task.getClass();
        this.endHold = task;
    }

    public final void setEndLevel(Callback2 callback) {
        callback.getClass();
        this.endLevel = callback;
    }

    public final void setEndSeek(Callback2 callback) {
        callback.getClass();
        this.endSeek = callback;
    }

    public final void setForwardSeconds(int seconds) {
        this.forwardSeconds = seconds;
    }

    public final void setHoldGestures(boolean enabled) {
        this.holdGestures = enabled;
    }

    public final void setLevelGestures(boolean enabled) {
        this.levelGestures = enabled;
    }

    public final void setPreviewEpisodeSwipe(Callback2 callback) {
        callback.getClass();
        this.previewEpisodeSwipe = callback;
    }

    public final void setPreviewLevel(Callback2 callback) {
        callback.getClass();
        this.previewLevel = callback;
    }

    public final void setPreviewSeek(Callback2 callback) {
        callback.getClass();
        this.previewSeek = callback;
    }

    public final void setSeekGestures(boolean enabled) {
        this.seekGestures = enabled;
    }

    public final void setSwipeEpisode(Callback2 callback) {
        callback.getClass();
        this.swipeEpisode = callback;
    }

    public final void setTapVideo(Task task) {
        task.getClass();
        this.tapVideo = task;
    }
}
