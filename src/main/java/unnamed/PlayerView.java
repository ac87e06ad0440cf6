package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

/**
 * Shows a player's video: the surface (m) in a frame that keeps the video's aspect ratio by the
 * resize mode, a shutter (l) that covers it until the first frame is drawn, an image view (p) for
 * image frames, the subtitles (r), a buffering indicator, the player's error and the controls (u).
 * The player's events reach it through its PlayerEventListener4.
 */
public class PlayerView extends FrameLayout {
    // Image frames and surface work from other threads are posted here.
    public final Handler x = new Handler(Looper.getMainLooper());
    public final FrameLayout contentFrame;
    public final View l;
    public final View m;
    public final ImageView p;
    public final SubtitleView r;
    public final ProgressBar bufferingView;
    public final TextView errorView;
    public final PopupHost u;
    public final PlayerEventListener4 componentListener;
    public PlaybackController2 B;
    // Whether the controls are hidden while an ad plays.
    public boolean M = true;
    // Whether surface size changes on API 34 are synced with the window (o holds that sync state).
    public boolean O;
    public Object o;
    public boolean useController = true;
    // 0 never, 1 while playing, 2 always: when buffering may be shown.
    public int showBuffering;
    // 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom.
    public int resizeMode;
    public float videoAspectRatio;

    public PlayerView(Context context) {
        super(context);
        this.contentFrame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                measureForAspectRatio();
            }

            private void measureForAspectRatio() {
                float ratio = videoAspectRatio;
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                if (ratio <= 0f || width == 0 || height == 0) {
                    return;
                }
                // Below 1% the difference is not worth a layout change.
                float deformation = ratio / ((float) width / height) - 1f;
                if (Math.abs(deformation) <= 0.01f) {
                    return;
                }
                switch (resizeMode) {
                    case 1:
                        height = (int) (width / ratio);
                        break;
                    case 2:
                        width = (int) (height * ratio);
                        break;
                    case 3:
                        return;
                    case 4:
                        if (deformation > 0f) {
                            width = (int) (height * ratio);
                        } else {
                            height = (int) (width / ratio);
                        }
                        break;
                    default:
                        if (deformation > 0f) {
                            height = (int) (width / ratio);
                        } else {
                            width = (int) (height * ratio);
                        }
                        break;
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        addView(this.contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.m = new SurfaceView(context);
        this.contentFrame.addView(this.m, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.l = new View(context);
        this.l.setBackgroundColor(Color.BLACK);
        this.contentFrame.addView(this.l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.p = new ImageView(context);
        this.p.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.p.setVisibility(View.INVISIBLE);
        this.contentFrame.addView(this.p, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.r = new SubtitleView(context);
        addView(this.r, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.bufferingView = new ProgressBar(context);
        this.bufferingView.setVisibility(View.GONE);
        addView(this.bufferingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.errorView = new TextView(context);
        this.errorView.setTextColor(Color.WHITE);
        this.errorView.setVisibility(View.GONE);
        addView(this.errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.u = new PopupHost(context);
        addView(this.u, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.componentListener = new PlayerEventListener4(this);
        setOnClickListener(this.componentListener);
    }

    /** Moves the video, its listener and the controls from the old player to this one. */
    public void setPlayer(PlaybackController2 player) {
        PlaybackController2 old = this.B;
        if (old == player) {
            return;
        }
        if (old != null) {
            old.removeListener(this.componentListener);
            old.clearVideoSurfaceView((SurfaceView) this.m);
        }
        this.B = player;
        this.u.player = this.useController ? player : null;
        this.r.setCues(java.util.Collections.emptyList());
        if (player != null) {
            player.setVideoSurfaceView((SurfaceView) this.m);
            player.addListener(this.componentListener);
        }
        j();
        k();
        m();
        n(true);
        e(false);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        this.u.player = useController ? this.B : null;
        if (!useController) {
            this.u.setVisibility(View.GONE);
        }
    }

    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
        k();
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        this.contentFrame.requestLayout();
    }

    /** An image frame of the player's image output, shown in place of the shutter. */
    public void setFrame(Bitmap frame) {
        this.p.setImageBitmap(frame);
        this.p.setVisibility(View.VISIBLE);
        this.l.setVisibility(View.INVISIBLE);
    }

    /** Whether an image is shown rather than video. */
    public boolean a() {
        return this.p.getDrawable() != null;
    }

    /** Hides the image, once video frames are drawn instead. */
    public void b() {
        this.p.setImageDrawable(null);
        this.p.setVisibility(View.INVISIBLE);
    }

    public boolean c() {
        return this.B != null && this.B.isPlayingAd();
    }

    /** Shows the controls when forced, or when playback is idle (1) or ended (4). */
    public void e(boolean forced) {
        PlaybackController2 player = this.B;
        if (!this.useController || player == null) {
            return;
        }
        int state = player.getPlaybackState();
        if (forced || state == 1 || state == 4) {
            this.u.show();
        }
    }

    /**
     * Called when the controls show or hide: the view's content description then says what a tap
     * will do, and there is none while the controls are off.
     */
    public void refresh() {
        if (!this.useController || this.B == null) {
            setContentDescription(null);
            return;
        }
        setContentDescription(this.u.getVisibility() == View.VISIBLE ? "隐藏播放控件" : "显示播放控件");
    }

    /** A tap shows the controls, or hides them when they are showing. */
    public void i() {
        if (!this.useController || this.B == null) {
            return;
        }
        if (this.u.getVisibility() == View.VISIBLE) {
            this.u.setVisibility(View.GONE);
        } else {
            this.u.show();
        }
    }

    /** Takes the aspect ratio from the player's video size, its pixel ratio and rotation. */
    public void j() {
        Listener2 size = this.B != null ? this.B.getVideoSize() : Listener2.NONE;
        float ratio = (size.width == 0 || size.height == 0) ? 0f : size.width * size.pixelWidthHeightRatio / size.height;
        if (ratio > 0f && (size.unappliedRotationDegrees == 90 || size.unappliedRotationDegrees == 270)) {
            ratio = 1f / ratio;
        }
        if (ratio != this.videoAspectRatio) {
            this.videoAspectRatio = ratio;
            this.contentFrame.requestLayout();
        }
    }

    /** Shows the buffering indicator while the player buffers (2), unless showBuffering is 0. */
    public void k() {
        boolean show = this.showBuffering != 0 && this.B != null && this.B.getPlaybackState() == 2;
        this.bufferingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the player's error over the video while there is one. */
    public void m() {
        PlaybackError error = this.B != null ? this.B.getPlayerError() : null;
        if (error == null) {
            this.errorView.setVisibility(View.GONE);
            return;
        }
        this.errorView.setText(String.valueOf(error));
        this.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * After a change of player (isNewPlayer) or with no player, the shutter covers the old picture
     * until the new one draws its first frame.
     */
    public void n(boolean isNewPlayer) {
        if (this.B == null || isNewPlayer) {
            this.l.setVisibility(View.VISIBLE);
            b();
        }
    }
}
