/*
 * Loads cover images into ImageViews. load turns a path into a URL and shows a hit from the
 * in-memory bitmap cache, keyed by source and target size, at once. On a miss it starts a job per
 * view and tracks the job in requestsByView, so a newer request or cancel stops the older one.
 * loadBitmap reads the disk cache that ensureInitialized starts creating, or fetches over HTTP,
 * and decodeBitmap turns the bytes into a bitmap from SVG, ICO or any format BitmapFactory reads.
 * reportFailure throttles and logs failures, while resumeMissing and release walk a view tree to
 * replay or stop loads through the spec tag that load stores on each view.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import dev.belsara.app.R;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import androidx.core.view.ViewCompat;

import kotlin.text.Charsets;

public final class CoverImageLoader {
   /**
    * The async job that yields the DiskCache. ensureInitialized creates it once under lock, and
    * diskCache reads it.
    */
   public static volatile AsyncJob loader;
   /**
    * load captures this value when a request starts and hands it to the job as its requestId.
    */
   public static volatile long requestCounter;
   public static final BitmapLruCache memoryCache = new BitmapLruCache(25165824);
   public static final Job bitmapPool = new Job(6);
   public static final HttpClient httpClient;
   /**
    * Holds the pending load handle per view. The keys are weak, so a discarded view is not kept
    * reachable through this map.
    */
   public static final WeakHashMap requestsByView;
   public static final ContextScope scope;
   /**
    * Guards the one-time creation of loader.
    */
   public static final Object lock;
   /**
    * The accepted image_cache_mb settings; any other stored value falls back to 256.
    */
   public static final Set validSizes;
   public static volatile int imageCacheMb;
   /**
    * Used by reportFailure as a throttle that maps a failure key to its last report time, kept for
    * at most 64 keys.
    */
   public static final LruCache bitmapCache;
   public static final BitrateLimiter decoder;

   static {
      OkHttpClientBuilder builder = new OkHttpClientBuilder();
      // Connect and read timeouts of 8 each, plus a 15-second limit on the whole call.
      builder.connectTimeout(8L);
      builder.readTimeout(8L);
      builder.callTimeout(15L, TimeUnit.SECONDS);
      httpClient = new HttpClient(builder);
      requestsByView = new WeakHashMap<>();
      // Loads run on the IO pool under one job of their own.
      scope = new ContextScope(JsonUtils.plus(ViewAccessibility.createJob(), IoDispatcher.k));
      lock = new Object();
      validSizes = ArrayCopies.toSet(new Integer[]{0, 128, 256, 512, 1024});
      imageCacheMb = 256;
      bitmapCache = new LruCache<>(64);
      decoder = new BitrateLimiter((byte)6);
   }

   /**
    * Stops the view's pending load and removes any retry UI from it.
    */
   public static void cancel(ImageView view) {
      // view.getClass() throws NullPointerException on a null view before any state changes.
      view.getClass();
      TaskHandle handle = (TaskHandle)requestsByView.remove(view);
      if (handle != null) {
         handle.cancel(null);
      }

      // The image is cleared only when either retry tag is set; otherwise the current image stays.
      if (view.getTag(R.id.cover_retry_owner) != null || view.getTag(R.id.cover_retry_listener) != null) {
         view.setImageDrawable(null);
      }

      clearRetry(view);
   }

   /**
    * Removes the accessibility action whose id is stored under cover_retry_listener and detaches
    * the view stored under cover_retry_owner from its parent. Tags of other types are left alone,
    * and a second call does nothing more.
    */
   public static void clearRetry(ImageView view) {
      Object listenerTag = view.getTag(R.id.cover_retry_listener);
      Integer actionId = listenerTag instanceof Integer ? (Integer)listenerTag : null;
      if (actionId != null) {
         ViewCompat.removeAccessibilityAction(view, actionId.intValue());
         view.setTag(R.id.cover_retry_listener, null);
      }

      Object ownerTag = view.getTag(R.id.cover_retry_owner);
      View owner;
      if (ownerTag instanceof View) {
         owner = (View)ownerTag;
      } else {
         owner = null;
      }

      if (owner != null) {
         ViewParent parent = owner.getParent();
         ViewGroup group;
         if (parent instanceof ViewGroup) {
            group = (ViewGroup)parent;
         } else {
            group = null;
         }

         if (group != null) {
            group.removeView(owner);
         }
      }

      // Cleared even when the owner had no parent, so the tag does not outlive this call.
      view.setTag(R.id.cover_retry_owner, null);
   }

   public static void ensureInitialized(Context context) {
      // Double-checked locking: once the volatile loader is set, the fast path skips the lock. The
      // second check under the lock stops two threads from both starting CacheInitTask.
      if (loader != null) {
         return;
      }
      synchronized (lock) {
         if (loader == null) {
            // The application context is used so the cache task holds no activity.
            Context applicationContext = context.getApplicationContext();
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences preferences = applicationContext.getSharedPreferences("settings", 0);
            int defaultSize = 256;
            int storedSize = preferences.getInt("image_cache_mb", 256);
            Integer size = storedSize;
            // For example, a stored 300 is not in validSizes, so imageCacheMb becomes 256, while a
            // stored 0 is accepted as it is.
            if (!validSizes.contains(storedSize)) {
               size = null;
            }
            imageCacheMb = size != null ? size.intValue() : defaultSize;
            // Starts CacheInitTask on scope; once the job completes, diskCache() returns its
            // result as the DiskCache.
            loader = AppHelpers.asyncCoroutine(scope, null, new CacheInitTask(applicationContext, null, (byte)0), 3);
            return;
         }
      }
   }

   /**
    * Tries SVG first when the head looks like markup starting with <svg, then ICO when the header
    * matches, and then BitmapFactory. BitmapFactory is also the fallback whenever the SVG or ICO
    * path yields null. Returns null when nothing decodes.
    */
   public static Bitmap decodeBitmap(byte[] bytes, int targetSize) {
      bytes.getClass();
      int length = bytes.length;
      int sampleSize = 1;
      List head;
      ArrayList headList;
      // Only the first 512 bytes are inspected to sniff the format.
      if (512 < length) {
         // The head is copied into a list byte by byte and then back into an array. Files of 512
         // bytes or fewer are taken whole, a one-byte file becomes a single-element list and an
         // empty file becomes the empty list.
         headList = new ArrayList<>(512);
         head = headList;
         int count = 0;
         for (byte value : bytes) {
            headList.add(Byte.valueOf(value));
            if (++count == 512) {
               break;
            }
         }
      } else {
         int headLength = bytes.length;
         if (headLength != 0) {
            if (headLength != 1) {
               headList = new ArrayList<>(bytes.length);
               head = headList;
               for (byte value : bytes) {
                  headList.add(Byte.valueOf(value));
               }
            } else {
               head = Equality.listOf(bytes[0]);
            }
         } else {
            head = EmptyListHolder.INSTANCE;
         }
      }

      byte[] headBytes = new byte[head.size()];
      Iterator iterator = head.iterator();
      int position = 0;
      while (iterator.hasNext()) {
         headBytes[position] = ((Number)iterator.next()).byteValue();
         position++;
      }

      Bitmap bitmap;
      decoded: {
         // The head is read as UTF-8, and a leading BOM and whitespace are trimmed before the
         // case-insensitive <svg check. A file that opens with an XML declaration therefore does
         // not take this path.
         if (StringUtils2.startsWith(StringUtils2.trimStart(new String(headBytes, Charsets.UTF_8), '\ufeff', ' ', '\r', '\n', '\t'), "<svg", true)) {
            Object result;
            try {
               // The static flag ConscryptSupport-style setting
               // ConfigStore.internalEntitiesEnabled is set to false before each parse, and
               // because it is static it stays false for every later parse.
               ConfigStore.internalEntitiesEnabled = false;
               ConfigStore svg = ConfigStore.parseSvg(new ByteArrayInputStream(bytes));
               SvgViewBoxContainer root = (SvgShape)svg.secondary;
               if (root == null) {
                  throw new IllegalArgumentException("SVG document is empty");
               }

               RectBox viewBox = root.viewBox;
               RectF bounds;
               if (viewBox == null) {
                  bounds = null;
               } else {
                  bounds = new RectF(viewBox.x, viewBox.y, viewBox.right(), viewBox.bottom());
               }

               float ratio;
               // The aspect ratio comes from the viewBox when it has a positive width and height,
               // else from the document dimensions when both are positive, else it is 1. For
               // example, a viewBox of 0 0 200 100 gives 2.0.
               if (bounds != null && bounds.width() > 0.0F && bounds.height() > 0.0F) {
                  ratio = bounds.width() / bounds.height();
               } else {
                  if ((SvgShape)svg.secondary == null) {
                     throw new IllegalArgumentException("SVG document is empty");
                  }

                  if (svg.documentDimensions().width > 0.0F) {
                     if ((SvgShape)svg.secondary == null) {
                        throw new IllegalArgumentException("SVG document is empty");
                     }

                     if (svg.documentDimensions().height > 0.0F) {
                        if ((SvgShape)svg.secondary == null) {
                           throw new IllegalArgumentException("SVG document is empty");
                        }

                        float documentWidth = svg.documentDimensions().width;
                        if ((SvgShape)svg.secondary == null) {
                           throw new IllegalArgumentException("SVG document is empty");
                        }

                        ratio = documentWidth / svg.documentDimensions().height;
                     } else {
                        ratio = 1.0F;
                     }
                  } else {
                     ratio = 1.0F;
                  }
               }

               // The render edge is the target clamped to 64..256; the longer side takes it and
               // the shorter side is scaled by the ratio. For target 400 and ratio 2.0 the edge is
               // 256, so the width is 256 and the height is 256/2 = 128; for ratio 0.5 the width
               // is 128 and the height is 256.
               int height = AppUtils.coerceInInt(targetSize, 64, 256);
               int width;
               if (ratio >= 1.0F) {
                  width = height;
               } else {
                  width = AppUtils.coerceInInt((int)(height * ratio), 1, height);
               }

               if (ratio >= 1.0F) {
                  height = AppUtils.coerceInInt((int)(height / ratio), 1, height);
               }

               Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
               result = rendered;
               new Canvas(rendered).drawPicture(svg.renderToPicture(width, height));
            } catch (Throwable e) {
               // Any failure in parsing or rendering, including the empty-document exceptions
               // above, leaves bitmap null so the BitmapFactory path is tried.
               result = new FailureResult(e);
            }

            bitmap = (Bitmap)(result instanceof FailureResult ? null : result);
         } else {
            notIcon: {
               // ICO header: reserved 0, type 1
               if (bytes.length >= 6 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1 && bytes[3] == 0) {
                  FailureResult failure;
                  try {
                     ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                     // The image count is little-endian at offset 4. Only 1 to 256 entries are
                     // accepted; anything else is not treated as ICO.
                     int count = buffer.getShort(4) & 0xffff;
                     if (1 > count || count >= 257) {
                        break notIcon;
                     }

                     // Each directory entry takes 16 bytes after the 6-byte header; for example, 2
                     // images need 38 bytes before the first image data.
                     int headerEnd = count * 16 + 6;
                     if (headerEnd > bytes.length) {
                        break notIcon;
                     }

                     IntRange2 range = AppUtils.createRange(0, count);
                     ArrayList entries = new ArrayList<>();
                     Iterator rangeIterator = range.iterator();
                     while (((IntRangeIterator)rangeIterator).hasMore) {
                        int entryOffset = ((IntRangeIterator)rangeIterator).nextInt() * 16;
                        int size = buffer.getInt(entryOffset + 14);
                        int dataOffset = buffer.getInt(entryOffset + 18);
                        // Offsets are counted from the file start. Entry i begins at 6 + 16i, so
                        // its width, height, data size and data offset sit at 16i+6, 16i+7, 16i+14
                        // and 16i+18.
                        int width = bytes[entryOffset + 6] & 0xff;
                        if (width == 0) {
                           width = 256;
                        }

                        entryOffset += 7;
                        int height = bytes[entryOffset] & 0xff;
                        if (height == 0) {
                           height = 256;
                        }

                        int[] entry;
                        // An entry is kept only if its data lies wholly after the directory and
                        // inside the file. The check subtracts from bytes.length instead of
                        // adding, so a huge size cannot overflow past it.
                        if (size > 0 && dataOffset >= headerEnd && (dataOffset <= bytes.length && size <= bytes.length - dataOffset)) {
                           entry = new int[]{dataOffset, size, width, height};
                        } else {
                           entry = null;
                        }

                        if (entry != null) {
                           entries.add(entry);
                        }
                     }

                     // Entries are tried in the order KeyedComparator 14 gives them, and the first
                     // one that decodes wins.
                     for (int[] entry : (List<int[]>)CollectionUtils.sortedWith(entries, new KeyedComparator((byte)14))) {
                        int start = entry[0];
                        byte[] entryBytes = ArrayCopies.copyRange(bytes, start, entry[1] + start);
                        // Entries starting with the PNG signature bytes 0x89 and 'P' go to
                        // BitmapFactory, but only when their bounds are 1 to 512 on each side. All
                        // other entries go to decodeIconBitmap with the width and height from the
                        // directory.
                        if (entryBytes.length >= 8 && entryBytes[0] == -119 && entryBytes[1] == 80) {
                           BitmapFactory.Options options = new BitmapFactory.Options();
                           options.inJustDecodeBounds = true;
                           BitmapFactory.decodeByteArray(entryBytes, 0, entryBytes.length, options);
                           int outWidth = options.outWidth;
                           if (1 <= outWidth && outWidth < 513) {
                              int outHeight = options.outHeight;
                              if (1 <= outHeight && outHeight < 513) {
                                 bitmap = BitmapFactory.decodeByteArray(entryBytes, 0, entryBytes.length);
                                 if (bitmap != null) {
                                    break decoded;
                                 }
                              }
                           }
                        } else {
                           bitmap = Equality.decodeIconBitmap(entryBytes, entry[2], entry[3]);
                           if (bitmap != null) {
                              break decoded;
                           }
                        }
                     }

                     failure = null;
                  } catch (Throwable e) {
                     failure = new FailureResult(e);
                  }

                  if (failure != null) {
                     failure = null;
                  }

                  // Whether the loop runs out or throws, bitmap is null here, so the BitmapFactory
                  // path below is tried.
                  bitmap = (Bitmap)(Object)failure;
                  break decoded;
               }
            }

            bitmap = null;
         }
      }

      if (bitmap != null) {
         return bitmap;
      }

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // This pass reads bounds only and allocates no pixels. Data that cannot be read leaves
      // outWidth at 0 or below, and the method then returns null.
      BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
      int outWidth = options.outWidth;
      if (outWidth > 0) {
         int outHeight = options.outHeight;
         // Images over 80,000,000 pixels are refused. The product is computed as a long, so 50000
         // × 50000 does not overflow int.
         if (outHeight > 0 && (long)outWidth * outHeight <= 80000000L) {
            // Largest power-of-two sample size that keeps the image at least targetSize.
            while (true) {
               int max = Math.max(options.outWidth, options.outHeight);
               // For example, a 4000×3000 image with targetSize 400 keeps 4000/2, 4000/4 and
               // 4000/8 at 400 or more, but 4000/16 = 250 is too small, so sampleSize ends at 8.
               int next = sampleSize * 2;
               if (max / next < targetSize) {
                  break;
               }
               sampleSize = next;
            }

            int byteCount = bytes.length;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            // The full decode uses the chosen sample size, and BitmapFactory returns null if it
            // still fails.
            return BitmapFactory.decodeByteArray(bytes, 0, byteCount, decodeOptions);
         }
      }

      return null;
   }

   public static void reportFailure(String url, String stage, Throwable error) {
      // Keys and logs carry the first 12 characters of the URL's hash id instead of the URL.
      String id = StringUtils2.take(JsonUtils.hashId(url), 12);
      String key = StringConcat.concat(id, ":", stage);
      long now = SystemClock.elapsedRealtime();
      LruCache throttle = CoverImageLoader.bitmapCache;
      synchronized (throttle) {
         // A key that was never seen counts as last reported at -10000, so its first report always
         // passes. For example, now 5000 gives a difference of 15000, which is not under 10000.
         Long last = (Long)throttle.get(key);
         // the same image and stage is reported at most once every 10 seconds
         if (now - (last != null ? last.longValue() : -10000L) < 10000L) {
            return;
         }
         // The time is stored inside the lock, so two threads cannot both pass the check for the
         // same key.
         Long previous = (Long)throttle.put(key, now);
      }

      String reason;
      // The reason is matched against the marker messages that fetch and loadBitmap throw; any
      // other error counts as request_failed.
      if (Equality.areEqual(error.getMessage(), "IMAGE_DECODE_FAILED")) {
         reason = "invalid_image";
      } else if (Equality.areEqual(error.getMessage(), "IMAGE_TOO_LARGE")) {
         reason = "too_large";
      } else {
         reason = "request_failed";
      }

      DebugLog.writeLine("image.failed", StringConcat.builder("id=", id, " stage=", stage, " reason=").append(reason).toString());
      DebugLog.logError("image.cause", "", error);
   }

   /**
    * Binds a cover to view. It stores a ResumeSpec so the call can be replayed, cancels the view's
    * previous load, and shows a memory-cached bitmap at once. Otherwise it starts a job through
    * provider and records that job's handle for the view.
    */
   public static void load(ResultProvider provider, ImageView view, String path, boolean large, String cacheKeyPrefix, int requestedSize, boolean option, Task onFailure, Task onSuccess, ImageTransform transform) {
      // Null checks on every object parameter fail before any tag or request changes.
      provider.getClass();
      view.getClass();
      path.getClass();
      cacheKeyPrefix.getClass();
      onFailure.getClass();
      onSuccess.getClass();
      transform.getClass();
      // The spec is stored before anything else, so resumeMissing can rerun this exact call even
      // when this call returns early below.
      view.setTag(R.id.cover_request_spec, new ResumeSpec(new ImageLoadAction(provider, view, path, large, cacheKeyPrefix, requestedSize, option, onFailure, onSuccess, transform)));
      Context context = view.getContext();
      context.getClass();
      ensureInitialized(context);
      WeakHashMap requests = CoverImageLoader.requestsByView;
      TaskHandle handle = (TaskHandle)requests.remove(view);
      if (handle != null) {
         handle.cancel(null);
      }

      String url;
      // A path starting with / is joined to a fixed image base with a w780 segment when large and
      // w342 otherwise; anything else is used as given.
      if (StringUtils.startsWith(path, "/", false)) {
         url = StringConcat.concat("https://image.tmdb.org/t/p/", large ? "w780" : "w342", path);
      } else {
         url = path;
      }

      clearRetry(view);
      // The view's plain tag holds the last URL. The old image is cleared only when the URL
      // changes, so reloading the same cover does not flash empty.
      if (!Equality.areEqual(view.getTag(), url)) {
         view.setImageDrawable(null);
      }

      CharSequence contentDescription = view.getContentDescription();
      String description;
      if (contentDescription == null) {
         description = null;
      } else {
         description = contentDescription.toString();
      }

      // The longer suffix is removed before the shorter one, which is its prefix, so text ending
      // in either comes back without it.
      if (description != null) {
         description = StringUtils2.removeSuffix(description, "\uff0c\u5c01\u9762\u52a0\u8f7d\u5931\u8d25\uff0c\u957f\u6309\u91cd\u8bd5");
         description = StringUtils2.removeSuffix(description, "\uff0c\u5c01\u9762\u52a0\u8f7d\u5931\u8d25");
      } else {
         description = null;
      }

      view.setContentDescription(description);
      view.setTag(url);
      // Only http, https and the app's own image scheme are loaded. For any other URL, the
      // PLACEHOLDER transform with a non-blank path shows a PlaceholderDrawable; otherwise the
      // view stays as it was left above.
      if (!StringUtils.startsWith(url, "https://", false) && !StringUtils.startsWith(url, "http://", false) && !StringUtils.startsWith(url, "belsara:image:", false)) {
         if (transform == ImageTransform.PLACEHOLDER && !StringUtils2.isBlank(path)) {
            view.setImageDrawable(new PlaceholderDrawable(Objects.requireNonNull(view.getContext())));
         }
         return;
      }

      int targetSize;
      // A positive requested size is clamped to 64..1600, so 2000 becomes 1600. Without one, the
      // size is 1000 when large and 400 otherwise.
      if (requestedSize > 0) {
         targetSize = AppUtils.coerceInInt(requestedSize, 64, 1600);
      } else if (large) {
         targetSize = 1000;
      } else {
         targetSize = 400;
      }

      String sourceKey;
      // A non-blank prefix keeps cache entries for the same URL apart. Prefix p and URL u give the
      // source key p|u and, at size 400, the cache key p|u|400.
      if (StringUtils2.isBlank(cacheKeyPrefix)) {
         sourceKey = url;
      } else {
         sourceKey = StringConcat.concat(cacheKeyPrefix, "|", url);
      }

      String cacheKey = new StringBuilder(sourceKey).append("|").append(targetSize).toString();
      Bitmap cached = (Bitmap)memoryCache.get(cacheKey);
      // A memory hit is shown synchronously and reports success without starting a job.
      if (cached != null) {
         view.setImageBitmap(cached);
         onSuccess.invoke();
         return;
      }

      long requestId = CoverImageLoader.requestCounter;
      // The handle is stored under the view, so the next load or cancel for this view can stop the
      // job.
      requests.put(view, AppHelpers.startAsyncDefault(provider, null, null, CoverImageLoadJobKt.coverImageLoadJob(requestId, cacheKey, view, url, onSuccess, transform, onFailure, sourceKey, targetSize, option, provider, path, large, cacheKeyPrefix, requestedSize), 3));
   }

   /** loadDefault, under the name that most callers use: defaults is the mask of defaulted arguments. */
   public static void load(ResultProvider provider, ImageView view, String path, boolean large, String cacheKeyPrefix, int requestedSize, boolean option, Task onFailure, Task onSuccess, int defaults) {
      loadDefault(provider, view, path, large, cacheKeyPrefix, requestedSize, option, onFailure, onSuccess, defaults);
   }

   /**
    * Fetches and decodes the image of url for a view of targetSize pixels, on the caller's IO
    * thread: from the disk cache under key when it holds it, else over HTTP. Fetched bytes that
    * decode are kept in the disk cache unless the caches were cleared since the request was counted
    * (requestId). cacheOnly (a host whose failures are still remembered) reads the disk cache
    * alone. Returns null, with the failure reported, when no image can be had.
    */
   public static Bitmap loadBitmap(String url, String key, int targetSize, boolean cacheOnly, long requestId) {
      DiskCache cache = diskCache();
      byte[] bytes = cache != null ? cache.read(key) : null;
      // fetched is true when the disk cache has no entry for the key or is not ready yet, so the
      // bytes must come from the network.
      boolean fetched = bytes == null;
      if (fetched && cacheOnly) {
         return null;
      }
      if (fetched) {
         try {
            bytes = fetch(url);
         } catch (Throwable e) {
            reportFailure(url, "fetch", e);
            return null;
         }
      }
      Bitmap bitmap = decodeBitmap(bytes, targetSize);
      if (bitmap == null) {
         // The stage is decode for bytes from the network and cache for bytes read from disk.
         reportFailure(url, fetched ? "decode" : "cache", new IllegalStateException("IMAGE_DECODE_FAILED"));
         return null;
      }
      if (fetched && cache != null && requestCounter == requestId) {
         cache.write(key, bytes);
      }
      return bitmap;
   }

   // The disk cache once CacheInitTask has made it; null before that or when it could not be made.
   private static DiskCache diskCache() {
      AsyncJob job = loader;
      // Never blocks: a job that is still running counts as no cache, so early loads go straight
      // to the network.
      if (job == null || !job.isCompleted()) {
         return null;
      }
      try {
         return (DiskCache)job.getCompleted();
      } catch (Throwable e) {
         return null;
      }
   }

   // One GET of an image; bodies over 20 MiB are refused before they are read whole.
   private static byte[] fetch(String url) throws java.io.IOException {
      // Only http and https are fetched; any other scheme becomes a fetch failure in loadBitmap.
      if (!StringUtils.startsWith(url, "https://", false) && !StringUtils.startsWith(url, "http://", false)) {
         throw new java.io.IOException("Unsupported image address");
      }
      okhttp3.Request request = new okhttp3.Request.Builder().url(url).header("User-Agent", "BelsaRa").build();
      // try-with-resources closes the response and its body on every path.
      try (okhttp3.Response response = httpClient.transport.newCall(request).execute()) {
         if (!response.isSuccessful()) {
            throw new java.io.IOException("HTTP " + response.code());
         }
         okhttp3.ResponseBody body = response.body();
         // A declared length over 20 MiB fails early. An unknown length is -1 and passes on to the
         // checks below.
         if (body == null || body.contentLength() > 20971520L) {
            throw new IllegalStateException(body == null ? "IMAGE_DECODE_FAILED" : "IMAGE_TOO_LARGE");
         }
         okio.BufferedSource source = body.source();
         // request(20971521) is true only when at least one byte more than the limit can be
         // buffered. This catches bodies without a declared length while reading no more than
         // that.
         if (source.request(20971521L)) {
            throw new IllegalStateException("IMAGE_TOO_LARGE");
         }
         byte[] bytes = source.readByteArray();
         if (bytes.length > 20971520) {
            throw new IllegalStateException("IMAGE_TOO_LARGE");
         }
         return bytes;
      }
   }

   /**
    * Maps each default bit to a value: 8 gives large false, 0x10 an empty prefix, 0x20 size 0,
    * 0x40 option false, and 0x80 and 0x100 no-op callbacks. The transform is PLACEHOLDER when bit
    * 0x200 is set and SILENT otherwise. For example, 0x300 keeps the given path and uses a no-op
    * onSuccess with PLACEHOLDER.
    */
   public static void loadDefault(ResultProvider provider, ImageView view, String path, boolean large, String cacheKeyPrefix, int requestedSize, boolean option, Task onFailure, Task onSuccess, int defaults) {
      load(provider, view, path, (defaults & 8) != 0 ? false : large, (defaults & 0x10) != 0 ? "" : cacheKeyPrefix, (defaults & 0x20) != 0 ? 0 : requestedSize,
            (defaults & 0x40) != 0 ? false : option, (defaults & 0x80) != 0 ? new NoOpTask((byte)6) : onFailure,
            (defaults & 0x100) != 0 ? new NoOpTask((byte)7) : onSuccess, (defaults & 0x200) != 0 ? ImageTransform.PLACEHOLDER : ImageTransform.SILENT);
   }

   /**
    * Walks the view tree depth-first. Every ImageView that has no drawable but carries a
    * ResumeSpec tag has its stored load replayed.
    */
   public static void resumeMissing(View view) {
      view.getClass();
      if (view instanceof ImageView && ((ImageView)view).getDrawable() == null) {
         Object tag = view.getTag(R.id.cover_request_spec);
         ResumeSpec spec;
         if (tag instanceof ResumeSpec) {
            spec = (ResumeSpec)tag;
         } else {
            spec = null;
         }

         if (spec != null) {
            spec.resume.invoke();
         }
      }

      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();
         int index = 0;
         IntRange2 range = AppUtils.createRange(0, childCount);
         // Non-null children are collected first, using the child count taken once before the
         // loop, and the recursion then runs over that list.
         ArrayList children = new ArrayList<>();
         Iterator iterator = range.iterator();

         while (true) {
            IntRangeIterator rangeIterator = (IntRangeIterator)iterator;
            if (!rangeIterator.hasMore) {
               break;
            }
            View child = group.getChildAt(rangeIterator.nextInt());
            if (child != null) {
               children.add(child);
            }
         }

         int size = children.size();
         while (index < size) {
            Object child = children.get(index);
            index++;
            resumeMissing((View)child);
         }
      }
   }

   /**
    * Stops and clears every ImageView in the tree that load has bound. The spec tag stays in
    * place, so resumeMissing can restart the load later.
    */
   public static void release(View view) {
      view.getClass();
      if (view instanceof ImageView && view.getTag(R.id.cover_request_spec) != null) {
         ImageView imageView = (ImageView)view;
         cancel(imageView);
         imageView.setImageDrawable(null);
      }

      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();
         int index = 0;
         IntRange2 range = AppUtils.createRange(0, childCount);
         ArrayList children = new ArrayList<>();
         Iterator iterator = range.iterator();

         while (true) {
            IntRangeIterator rangeIterator = (IntRangeIterator)iterator;
            if (!rangeIterator.hasMore) {
               break;
            }
            View child = group.getChildAt(rangeIterator.nextInt());
            if (child != null) {
               children.add(child);
            }
         }

         int size = children.size();
         while (index < size) {
            Object child = children.get(index);
            index++;
            release((View)child);
         }
      }
   }
}
