/*
 * Bottom bar view that stacks a blurred background under a row holding the artwork, title and
 * subtitle, a play button and an options button; it starts hidden. Four MiniPlayerClickListener
 * instances, told apart by byte codes 0 to 3, handle the play button, the row, the text block and
 * the options button. Attaching to a window creates a rotation animator for the artwork and a
 * main-dispatcher scope that runs a BackgroundJob. Detaching cancels both and clears trackId and
 * the cover. A window visibility change turns rotation on only while the playback state is
 * playing, not buffering and has a cover URL.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

/**
 * 底部迷你播放条。
 * 显示封面、标题、副标题，以及播放按钮和收听选项按钮。
 */
public final class MiniPlayer extends FrameLayout{
    /**
     * Kept in a field, whereas backgroundSource goes only to the blur view.
     */
    public final CacheClearAction playerState;
    public final ArtworkView artworkView;public final RippleGlyphButton playButton;
    /**
     * Starts empty and goes back to empty on every detach.
     */
    public final TextView titleView;public final TextView subtitleView;public String trackId="";
    /**
     * Both are null before the first attach and again after each detach.
     */
    public RotatingViewAnimator artworkAnimator;public ContextScope job;

    public MiniPlayer(MainActivity context,CacheClearAction backgroundSource,CacheClearAction playerState){
        super(context);this.playerState=playerState;
        // The light theme uses the fixed colour -14670805; the other theme uses rgb(238,241,246).
        int textColor=MediaUtils.lightTheme?-14670805:Color.rgb(238,241,246);
        titleView=AppHelpers.createTextView(context,"",13,textColor,true);titleView.setMaxLines(1);titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView=AppHelpers.createDefaultTextView(context,"",11,MediaUtils.lightTheme?-9735298:Color.rgb(144,153,168),8);subtitleView.setMaxLines(1);subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        artworkView=new ArtworkView(context);artworkView.initialize();
        playButton=new RippleGlyphButton(context,"play","播放",false);
        playButton.setOnClickListener(new MiniPlayerClickListener(context,(byte)0));
        // Added first so that it draws beneath the row added last; MATCH_PARENT in both directions
        // makes it fill the bar.
        addView(new BlurBackgroundView(context,backgroundSource,24,BlurStyle.Compact,112),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout row=AppHelpers.createHorizontalRow(context);row.setGravity(Gravity.CENTER_VERTICAL);row.setPadding(AppHelpers.dpToPx(context,10),AppHelpers.dpToPx(context,6),AppHelpers.dpToPx(context,6),AppHelpers.dpToPx(context,6));
        LinearLayout.LayoutParams artParams=new LinearLayout.LayoutParams(AppHelpers.dpToPx(context,44),AppHelpers.dpToPx(context,44));artParams.rightMargin=AppHelpers.dpToPx(context,10);
        row.addView(artworkView,artParams);
        // The row is focusable and has the same description as the text block, but it has its own
        // listener code.
        row.setFocusable(true);row.setContentDescription("打开收听页面");row.setOnClickListener(new MiniPlayerClickListener(context,(byte)1));
        LinearLayout text=AppHelpers.createVerticalLayout(context);text.setGravity(Gravity.CENTER_VERTICAL);text.setMinimumHeight(AppHelpers.dpToPx(context,48));text.setFocusable(true);text.setContentDescription("打开收听页面");text.addView(titleView);
        // The text block has its own click listener, so taps on the title area go to code 2 and do
        // not reach the row's listener.
        LinearLayout.LayoutParams subParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);subParams.topMargin=AppHelpers.dpToPx(context,4);text.addView(subtitleView,subParams);text.setOnClickListener(new MiniPlayerClickListener(context,(byte)2));
        // Width 0 with weight 1 gives the text block whatever is left after the 44 dp artwork and
        // the two 48 dp buttons.
        row.addView(text,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
        row.addView(playButton,new LinearLayout.LayoutParams(AppHelpers.dpToPx(context,48),AppHelpers.dpToPx(context,48)));
        RippleGlyphButton options=new RippleGlyphButton(context,"more","收听选项",false);options.setOnClickListener(new MiniPlayerClickListener(context,(byte)3));
        row.addView(options,new LinearLayout.LayoutParams(AppHelpers.dpToPx(context,48),AppHelpers.dpToPx(context,48)));
        addView(row,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }
    /**
     * A new scope is built on every attach from a fresh job and the main immediate dispatcher, so
     * a re-attached view never reuses a scope cancelled on detach. The same scope is also handed
     * to the BackgroundJob it starts.
     */
    @Override public final void onAttachedToWindow(){super.onAttachedToWindow();this.artworkAnimator=new RotatingViewAnimator(artworkView);ContextScope scope=MediaUtils.newScope(CoroutineUtil.combine(Dispatchers2.createJob(),DispatcherHolder.main.immediate));this.job=scope;AppHelpers.startAsyncDefault(scope,null,null,new BackgroundJob(this,scope,null,(byte)1),3);}

    @Override public final void onDetachedFromWindow(){
        // The scope field is nulled after cancelling, so a second detach without a new attach
        // skips the cancel.
        ContextScope scope=this.job;if(scope!=null)MediaUtils.cancelScope(scope);this.job=null;
        // Stops any running rotation and unregisters the animator as an attach-state listener of
        // the artwork view, so the old animator keeps no callback on it.
        RotatingViewAnimator animator=this.artworkAnimator;if(animator!=null){Animator running=animator.rotationAnimator;if(running!=null)running.cancel();animator.rotationAnimator=null;animator.view.removeOnAttachStateChangeListener(animator);}
        this.artworkAnimator=null;trackId="";
        // Cancels any pending cover load for the image view and drops its drawable before the view
        // leaves the window.
        ImageView image=artworkView.imageView;CoverImageLoader.cancel(image);image.setImageDrawable(null);
        super.onDetachedFromWindow();}
    /**
     * Rotation stays off for INVISIBLE or GONE; updateAnimation then applies the choice. For
     * example, a visible bar whose state is playing and not buffering, but whose coverUrl has no
     * text, keeps the artwork still.
     */
    @Override public final void onWindowVisibilityChanged(int visibility){super.onWindowVisibilityChanged(visibility);RotatingViewAnimator animator=this.artworkAnimator;if(animator!=null){boolean rotate=false;if(visibility==VISIBLE){PlaybackEvent state=(PlaybackEvent)PlaybackController.dataHolder.getValue();rotate=state.playing&&!state.buffering&&StringUtils2.hasText(state.coverUrl);}animator.wantsAnimation=rotate;animator.updateAnimation();}}
}
