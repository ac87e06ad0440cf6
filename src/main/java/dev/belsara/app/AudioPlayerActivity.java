/*
 * Builds the now-playing screen for audio episodes entirely in code. onCreate first picks a light
 * or dark palette from the "appearance" preference. It returns early if the release check fails or
 * the shared playback state is closed. Otherwise it assembles a toolbar, a scrolling column with
 * artwork and episode text, and a rounded control card holding a seek bar, time labels and five
 * transport buttons. On screens at least 840dp wide and 480dp tall, the message text moves into a
 * second scrolling column. Views are kept in public fields and each listener receives this
 * activity; onStart launches a job that onStop cancels, along with the artwork rotation.
 */
package dev.belsara.app;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Iterator;

import unnamed.AppHelpers;
import unnamed.AppUtils;
import unnamed.ArtLayoutListener;
import unnamed.ArtworkView;
import unnamed.BaseActivity2;
import unnamed.CancellableJob;
import unnamed.Checks;
import unnamed.CollectionUtils;
import unnamed.ControlClickListener;
import unnamed.ListButton;
import unnamed.InsetsListener;
import unnamed.Intrinsics;
import unnamed.LoggingErrorHandler;
import unnamed.MediaUtils;
import unnamed.PlaybackClickListener;
import unnamed.PlaybackController;
import unnamed.PlaybackEvent;
import unnamed.PlayerPrefs;
import unnamed.ProgressSeekListener;
import unnamed.RegexUtil;
import unnamed.ReleaseClock;
import unnamed.RippleGlyphButton;
import unnamed.RotatingViewAnimator;
import unnamed.RoundedBackground;
import unnamed.StringConcat;
import unnamed.StringFormat;
import unnamed.SuspendTask;
import unnamed.ToolbarClickListener;

public final class AudioPlayerActivity extends BaseActivity2 {
   public static final int FLAG_NONE = 0;
   public ArtworkView artView;
   public TextView subtitleView;
   public TextView titleView;
   public TextView descriptionView;
   public TextView retryButton;
   public TextView messageView;
   public LinearLayout timeRow;
   public TextView elapsedView;
   public TextView totalView;
   public RippleGlyphButton playButton;
   public RippleGlyphButton backwardButton;
   public RippleGlyphButton forwardButton;
   public RippleGlyphButton previousButton;
   public RippleGlyphButton nextButton;
   public SeekBar progressBar;
   /**
    * Rotates artView; created together with it in onCreate and torn down in onDestroy.
    */
   public RotatingViewAnimator artAnimator;
   /**
    * Job launched in onStart and cancelled in onStop; it stays null until the first successful
    * start.
    */
   public LoggingErrorHandler playbackJob;
   public String title = "";
   public boolean resumed;

   /**
    * Negative input is clamped to zero, and hours appear only from 3600 seconds up. For example,
    * 3725000 ms gives 3725 s, which becomes 1, 2 and 5, formatted as "1:02:05".
    */
   public static String formatDuration(long millis) {
      long clamped = millis;
      if (millis < 0L) {
         clamped = 0L;
      }

      long seconds = clamped / 1000L;
      Object[] parts = new Object[3];
      // The hour field is unpadded while minutes and seconds get two digits, so 36000000 ms gives
      // "10:00:00".
      if (seconds >= 3600L) {
         parts[0] = seconds / 3600L;
         parts[1] = seconds / 60L % 60L;
         parts[2] = seconds % 60L;
         return String.format("%d:%02d:%02d", Arrays.copyOf(parts, 3));
      } else {
         // Below an hour, minutes are padded too: 65000 ms gives "01:05", and -500 ms gives
         // "00:00". The copy to length 2 drops the unused third slot.
         parts[0] = seconds / 60L;
         parts[1] = seconds % 60L;
         return String.format("%02d:%02d", Arrays.copyOf(parts, 2));
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      this.setRequestedOrientation(this.getResources().getInteger(R.integer.browse_orientation));
      String appearance = this.getSharedPreferences("settings", 0).getString("appearance", "dark");
      boolean light;
      // Light is chosen when appearance is "light", or when it is "system" and the masked uiMode
      // bits are not 32. Any other value, including the default "dark", gives dark.
      if (!Intrinsics.areEqual(appearance, "light")
              && (!Intrinsics.areEqual(appearance, "system") || (this.getResources().getConfiguration().uiMode & 48) == 32)) {
         light = false;
      } else {
         light = true;
      }

      // This static flag is read by later colour choices, such as the buffer, thumb and time-label
      // colours below, so it must be set before any widget is built.
      MediaUtils.lightTheme = light;
      // The theme must be set before super.onCreate so it is in place when the window is created.
      this.setTheme(light ? R.style.Theme_BelsaRa_Light : R.style.Theme_BelsaRa);
      super.onCreate(savedInstanceState);
      // On an early return no content view is built and titleView stays null, which onStart
      // checks.
      if (!ReleaseClock.INSTANCE.enforceRelease(this)) {
         return;
      }

      // When the shared playback state is closed, the service is restarted and the screen closes
      // without building its layout.
      if (((PlaybackEvent) PlaybackController.dataHolder.getValue()).closed) {
         PlaybackController.restartService(this);
         this.finish();
         return;
      }

      LinearLayout root = AppHelpers.createVerticalLayout(this);
      root.setPadding(AppHelpers.dpToPx(this, 16), AppHelpers.dpToPx(this, 6), AppHelpers.dpToPx(this, 16), AppHelpers.dpToPx(this, 12));
      root.setBackgroundColor(MediaUtils.getBackgroundColor());
      root.setOnApplyWindowInsetsListener(new InsetsListener(this, (byte) 2));
      this.setContentView(root);
      ViewGroup toolbar = AppHelpers.createHorizontalRow(this);
      // The back and more buttons share ToolbarClickListener and differ only in the byte passed to
      // it.
      ListButton back = AppUtils.createActionViewWithDefaults(this, "back", "返回", new ToolbarClickListener(this, (byte) 0), 4);
      toolbar.addView(back, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 48), AppHelpers.dpToPx(this, 48)));
      TextView heading = AppHelpers.createDefaultTextView(this, "正在收听", 14.0F, MediaUtils.getSecondaryTextColor(), 8);
      heading.setGravity(17);
      toolbar.addView(heading, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this, 48), 1.0F));
      ListButton more = AppUtils.createActionViewWithDefaults(this, "more", "更多播放选项", new ToolbarClickListener(this, (byte) 1), 4);
      toolbar.addView(more, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 48), AppHelpers.dpToPx(this, 48)));
      root.addView(toolbar);
      // Two columns only on large screens
      boolean wide = this.getResources().getConfiguration().screenWidthDp >= 840
              && this.getResources().getConfiguration().screenHeightDp >= 480;

      LinearLayout content = AppHelpers.createVerticalLayout(this);
      content.setGravity(1);
      content.setPadding(AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 20), AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 20));
      ScrollView contentScroll = new ScrollView(this);
      contentScroll.setTag("podcast-content");
      contentScroll.setVerticalScrollBarEnabled(false);
      contentScroll.addView(content);
      // Always built, but attached only in the wide layout; otherwise it stays detached.
      LinearLayout descriptionColumn = AppHelpers.createVerticalLayout(this);
      descriptionColumn.setPadding(AppHelpers.dpToPx(this, 24), AppHelpers.dpToPx(this, 20), AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 20));
      // Zero widths with weights give the content 45% and the description 55% of the row. In both
      // layouts the scroll area takes height 0 with weight 1, so it fills what the control card
      // leaves.
      if (wide) {
         ViewGroup columns = AppHelpers.createHorizontalRow(this);
         columns.addView(contentScroll, new LinearLayout.LayoutParams(0, -1, 0.45F));
         ScrollView descriptionScroll = new ScrollView(this);
         descriptionScroll.setTag("podcast-description");
         descriptionScroll.setVerticalScrollBarEnabled(false);
         descriptionScroll.addView(descriptionColumn);
         columns.addView(descriptionScroll, new LinearLayout.LayoutParams(0, -1, 0.55F));
         root.addView(columns, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      } else {
         root.addView(contentScroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      }

      ArtworkView artwork = new ArtworkView(this);
      artwork.setup();
      this.artView = artwork;
      this.artAnimator = new RotatingViewAnimator(artwork);
      LinearLayout.LayoutParams artParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 224), AppHelpers.dpToPx(this, 224));
      artParams.gravity = 1;
      artParams.bottomMargin = AppHelpers.dpToPx(this, 24);
      content.addView(this.artView, artParams);
      // Runs on every layout change of the content scroll and is given the wide flag along with
      // the scroll view.
      contentScroll.addOnLayoutChangeListener(new ArtLayoutListener(this, wide, contentScroll));

      TextView subtitle = AppHelpers.createDefaultTextView(this, "", 12.0F, MediaUtils.getAccentColor(), 8);
      subtitle.setMaxLines(1);
      // One TruncateAt value is shared by the subtitle, title and description views.
      TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
      subtitle.setEllipsize(end);
      this.subtitleView = subtitle;
      content.addView(subtitle, new LinearLayout.LayoutParams(-1, -2));

      TextView titleText = AppHelpers.createTextView(this, "", 21.0F, MediaUtils.getTextColor(), true);
      titleText.setMaxLines(3);
      titleText.setEllipsize(end);
      titleText.setLineSpacing(AppHelpers.dpToPx(this, 3), 1.0F);
      titleText.setPadding(0, AppHelpers.dpToPx(this, 8), 0, 0);
      this.titleView = titleText;
      content.addView(titleText, new LinearLayout.LayoutParams(-1, -2));

      TextView description = AppHelpers.createDefaultTextView(this, "", 12.0F, MediaUtils.getSecondaryTextColor(), 8);
      description.setPadding(0, AppHelpers.dpToPx(this, 10), 0, AppHelpers.dpToPx(this, 4));
      description.setMaxLines(3);
      description.setEllipsize(end);
      this.descriptionView = description;
      content.addView(description, new LinearLayout.LayoutParams(-1, -2));

      TextView retry = AppHelpers.createTextView(this, "重试", 14.0F, MediaUtils.getAccentColor(), true);
      retry.setGravity(17);
      retry.setMinimumHeight(AppHelpers.dpToPx(this, 48));
      retry.setOnClickListener(new ControlClickListener(this, (byte) 0));
      this.retryButton = retry;
      content.addView(retry, new LinearLayout.LayoutParams(-1, -2));

      // The message text is selectable. In the wide layout it goes into the description column;
      // otherwise it sits under the description in the main column.
      TextView message = AppHelpers.createDefaultTextView(this, "", 14.0F, MediaUtils.getSecondaryTextColor(), 8);
      message.setMinimumHeight(AppHelpers.dpToPx(this, 48));
      message.setPadding(0, AppHelpers.dpToPx(this, 18), 0, AppHelpers.dpToPx(this, 12));
      message.setLineSpacing(AppHelpers.dpToPx(this, 5), 1.0F);
      message.setTextIsSelectable(true);
      this.messageView = message;
      (wide ? descriptionColumn : content).addView(message, new LinearLayout.LayoutParams(-1, -2));

      LinearLayout controls = AppHelpers.createVerticalLayout(this);
      controls.setTag("podcast-controls");
      float radius = AppHelpers.dpToPx(this, 24);
      controls.setBackground(new RoundedBackground(this, radius));
      controls.setPadding(AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 4), AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 4));
      // In the wide layout the card is 640dp wide and centred; otherwise it spans the full width.
      int controlsWidth = wide ? AppHelpers.dpToPx(this, 640) : -1;
      LinearLayout.LayoutParams controlsParams = new LinearLayout.LayoutParams(controlsWidth, -2);
      controlsParams.gravity = 1;
      root.addView(controls, controlsParams);

      SeekBar seekBar = new SeekBar(this);
      seekBar.setContentDescription("播放进度");
      // The bar's range is fixed at 0–10000 whatever the episode length; the listener set below
      // receives its changes.
      seekBar.setMax(10000);
      seekBar.setMinimumHeight(AppHelpers.dpToPx(this, 48));
      seekBar.setPadding(AppHelpers.dpToPx(this, 6), 0, AppHelpers.dpToPx(this, 6), 0);
      seekBar.setThumbTintList(ColorStateList.valueOf(MediaUtils.getAccentColor()));
      int trackColor = MediaUtils.getTrackColor();
      GradientDrawable track = Checks.createRoundedBackground(AppHelpers.dpToPx(this, 3), trackColor);
      // The buffer colour is chosen from lightTheme directly instead of through a MediaUtils
      // getter.
      int bufferColor = MediaUtils.lightTheme ? -3352601 : -11312781;
      GradientDrawable buffer = Checks.createRoundedBackground(AppHelpers.dpToPx(this, 3), bufferColor);
      // ClipDrawable draws only the part of its child matching its level, which the SeekBar sets
      // from secondary progress for this layer and from primary progress for the top one. The
      // bottom track layer is never clipped.
      ClipDrawable bufferClip = new ClipDrawable(buffer, 3, 1);
      int accentColor = MediaUtils.getAccentColor();
      GradientDrawable played = Checks.createRoundedBackground(AppHelpers.dpToPx(this, 3), accentColor);
      Drawable[] layers = {track, bufferClip, new ClipDrawable(played, 3, 1)};
      LayerDrawable progressDrawable = new LayerDrawable(layers);
      // Ids are assigned by index in the same order as the layers array: index 0 is background, 1
      // is secondaryProgress and 2 is progress. The SeekBar finds its layers by these ids, so
      // reordering either list breaks the mapping. Each layer is 6dp tall and given the same layer
      // gravity.
      Iterator layerIds = CollectionUtils.listOf(new Integer[]{android.R.id.background, android.R.id.secondaryProgress,
              android.R.id.progress}).iterator();
      int layer = 0;
      while (layerIds.hasNext()) {
         Object id = layerIds.next();
         progressDrawable.setId(layer, ((Number) id).intValue());
         progressDrawable.setLayerHeight(layer, AppHelpers.dpToPx(this, 6));
         progressDrawable.setLayerGravity(layer, 16);
         layer++;
      }

      seekBar.setProgressDrawable(progressDrawable);
      // The thumb is a 12dp shape whose colour also follows lightTheme.
      GradientDrawable thumb = new GradientDrawable();
      thumb.setShape(1);
      thumb.setColor(MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255));
      thumb.setSize(AppHelpers.dpToPx(this, 12), AppHelpers.dpToPx(this, 12));
      seekBar.setThumb(thumb);
      this.progressBar = seekBar;
      controls.addView(seekBar, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this, 48)));

      // Both labels start at "00:00". The elapsed label takes weight 1, so it fills the spare
      // width and pushes the total label to the right edge.
      this.elapsedView = AppHelpers.createDefaultTextView(this, "00:00", 11.0F, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
      this.totalView = AppHelpers.createDefaultTextView(this, "00:00", 11.0F, !MediaUtils.lightTheme ? Color.rgb(144, 153, 168) : -9735298, 8);
      LinearLayout times = AppHelpers.createHorizontalRow(this);
      times.setPadding(AppHelpers.dpToPx(this, 6), 0, AppHelpers.dpToPx(this, 6), 0);
      times.addView(this.elapsedView, new LinearLayout.LayoutParams(0, -2, 1.0F));
      times.addView(this.totalView);
      this.timeRow = times;
      controls.addView(times);
      this.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, (byte) 0));

      // The rewind and forward icon names and spoken labels are built from the second counts that
      // PlayerPrefs returns.
      String rewindIcon = StringConcat.append("rewind", PlayerPrefs.getRewindSeconds(this));
      String rewindLabel = StringFormat.concat("后退 ", PlayerPrefs.getRewindSeconds(this), " 秒");
      RippleGlyphButton backward = new RippleGlyphButton(this, rewindIcon, rewindLabel, false);
      backward.setOnClickListener(new ControlClickListener(this, (byte) 1));
      this.backwardButton = backward;
      String forwardIcon = StringConcat.append("forward", PlayerPrefs.getForwardSeconds(this));
      String forwardLabel = StringFormat.concat("快进 ", PlayerPrefs.getForwardSeconds(this), " 秒");
      RippleGlyphButton forward = new RippleGlyphButton(this, forwardIcon, forwardLabel, false);
      forward.setOnClickListener(new ControlClickListener(this, (byte) 2));
      this.forwardButton = forward;
      RippleGlyphButton play = new RippleGlyphButton(this, "play", "播放", true);
      play.setOnClickListener(new ControlClickListener(this, (byte) 3));
      this.playButton = play;
      RippleGlyphButton previous = new RippleGlyphButton(this, "previous", "上一期", false);
      // Previous and next use PlaybackClickListener, which, unlike the other controls' listeners,
      // is not given the activity.
      previous.setOnClickListener(new PlaybackClickListener((byte) 0));
      this.previousButton = previous;
      RippleGlyphButton next = new RippleGlyphButton(this, "next", "下一期", false);
      next.setOnClickListener(new PlaybackClickListener((byte) 1));
      this.nextButton = next;

      LinearLayout buttons = AppHelpers.createHorizontalRow(this);
      buttons.setGravity(16);
      // Left-to-right order of the transport row.
      Iterator buttonIterator = CollectionUtils.listOf(new RippleGlyphButton[]{this.previousButton, this.backwardButton,
              this.playButton, this.forwardButton, this.nextButton}).iterator();
      int index = 0;
      while (buttonIterator.hasNext()) {
         RippleGlyphButton button = (RippleGlyphButton) buttonIterator.next();
         // A spacer goes before every button but the first, so five buttons get four equal-weight
         // spacers that spread the free width evenly.
         if (index > 0) {
            buttons.addView(new Space(this), new LinearLayout.LayoutParams(0, 1, 1.0F));
         }

         // The play button is larger than the others
         int size = button == this.playButton ? 64 : 48;
         buttons.addView(button, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, size), AppHelpers.dpToPx(this, size)));
         index++;
      }

      // The 80dp row leaves room for the 64dp play button.
      controls.addView(buttons, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this, 80)));
      // Insets are requested only after the whole tree is built, so the listener set on root
      // applies them to the finished layout.
      root.requestApplyInsets();
   }

   @Override
   public final void onDestroy() {
      // Null when onCreate returned early. Otherwise the animation is cancelled and the animator
      // is unregistered from the view, so the view no longer holds it.
      RotatingViewAnimator animator = this.artAnimator;
      if (animator != null) {
         Animator rotation = animator.rotationAnimator;
         if (rotation != null) {
            rotation.cancel();
         }

         animator.rotationAnimator = null;
         animator.view.removeOnAttachStateChangeListener(animator);
      }

      super.onDestroy();
   }

   @Override
   public final void onStart() {
      super.onStart();
      // A null titleView means onCreate never built the layout. The job is relaunched on each
      // start and stored so onStop can cancel it.
      if (ReleaseClock.INSTANCE.enforceRelease(this) && this.titleView != null) {
         this.playbackJob = AppHelpers.startAsyncDefault(RegexUtil.lifecycleScope(this), null, null, new SuspendTask(this, null, (byte) 2), 3);
      }
   }

   @Override
   public final void onStop() {
      // Null if onStart never launched a job. The field is not cleared, and the next onStart
      // overwrites it.
      CancellableJob job = this.playbackJob;
      if (job != null) {
         job.cancel(null);
      }

      RotatingViewAnimator animator = this.artAnimator;
      if (animator != null) {
         // Clearing the request before updateAnimation stops the rotation while the screen is not
         // visible.
         animator.wantsAnimation = false;
         animator.updateAnimation();
      }

      super.onStop();
   }
}
