package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.regex.Pattern;

public final class MediaCacheHolder {

  public volatile String cacheKey;
  public final CacheEntry3 registration;
  public volatile MediaProxySession player;
  // Told of the session's failures and of its source going stale: (code, detail).
  public volatile Function2 listener;
  public volatile boolean released;
  public final StreamSource request;
  // Set by awaitReady when the session could not serve its source; error holds the code.
  public volatile boolean failed;
  public volatile String error = "";

  public MediaCacheHolder(StreamSource request) {
    this.request = request;
    this.cacheKey = "";
    // Registration exists only when the request has a binding; release() skips it when null.
    this.registration = request.binding != null ? ProxyRegistry.getOrCreate((String) request.binding.key, new DispatchTask3(this, (byte) 12)) : null;
  }

  public final synchronized void release() {
    released = true;
    listener = null;
    CacheEntry3 registration = this.registration;
    if (registration != null) {
      CommonUtils2.closeAutoCloseable(registration);
    }
    MediaProxySession player = this.player;
    if (player != null) {
      player.close();
    }
    this.player = null;
  }

  public final boolean shouldProxy() {
    return proxies(this.request);
  }

  // Whether a source plays through the media session (the proxy); StreamSource.isPreloadable asks too.
  public static boolean proxies(StreamSource source) {
    if (source.needsResolution()) {
      return true;
    }
    // Only non-live, non-audio http URLs are proxied. An mpegurl type, or a video/ type that is
    // not DASH, always is; anything else depends on the path's extension.
    if (!source.live && !source.audio && StringUtils.startsWith(source.url, "http", false)) {
      if (!TextUtils2.contains(source.mimeType, "mpegurl", true)
          && (!StringUtils.startsWith(source.mimeType, "video/", false)
          || TextUtils2.contains(source.mimeType, "dash", true))) {
        Pattern compile = Pattern.compile("(?i)\\.(m3u8|mp4|m4v|mkv|webm|mov|ts)$");
        // The query is cut first, so "a/v.mp4?t=1" is tested as "a/v.mp4" and matches.
        String substringBefore = TextUtils2.substringBefore(source.url, '?');
        return compile.matcher(substringBefore).find();
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Brings the session up ahead of playback and asks it once for the head of its main resource,
   * so that a source which cannot be served shows up here (failed, with its code in error) and
   * not inside the player. A source that plays without the proxy is ready at once. Blocking.
   */
  public final void awaitReady(Context context) {
    try {
      StreamSource source = resolveSource(context);
      if (this.player == null) {
        return;
      }
      okhttp3.Request probe = new okhttp3.Request.Builder().url(source.url).head().build();
      try (okhttp3.Response response = MediaCallback.client.newCall(probe).execute()) {
        if (!response.isSuccessful()) {
          this.error = "HTTP " + response.code();
          this.failed = true;
        }
      }
    } catch (Exception e) {
      String message = e.getMessage();
      this.error = message != null && message.startsWith("MEDIA_") ? message : "MEDIA_PREPARE_FAILED";
      this.failed = true;
    }
  }

  /**
   * Synchronized with release(), so no player is created after release has closed the last one.
   */
  public final synchronized StreamSource resolveSource(Context context) {
    if (this.released) {
      throw new IllegalStateException("MEDIA_SESSION_CLOSED");
    }
    if (this.shouldProxy() && this.player == null) {
      StreamSource request = this.request;
      this.player = new MediaProxySession(request, new File(context.getCacheDir(), "media-bridge"), !request.live && !request.audio, null, null, new ReleaseListener(this, (byte) 2), 24);
    }
    MediaProxySession current = this.player;
    if (current != null) {
      current.resume();
    }

    current = this.player;
    return current != null ? current.buildSource() : this.request;
  }
}
