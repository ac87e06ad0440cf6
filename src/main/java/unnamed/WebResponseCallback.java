/*
 * One Callback2 with two behaviours chosen by mode, set by the constructor used. Mode 0 turns an
 * HttpResponse into a JSON reply of status code, joined headers, body data and URL, reading the
 * body within maxBodySize and optionally inflating, base64-encoding or JSON-parsing it. Mode 1
 * takes a map of values, keeps those named in the action's params, navigates the activity to the
 * action's route, builds a horizontal row and a content frame in the activity body and runs a
 * reload task built from them. Failures from either branch are rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import kotlin.Unit;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class WebResponseCallback implements Callback2 {
   /**
    * 0 for the HTTP reply constructor, 1 for the page constructor; the fields after it are cast by
    * this mode in invoke.
    */
   public final byte mode;
   public final Object target;
   public final Object helper;
   public final Object data;
   public final int maxBodySize;

   public WebResponseCallback(ManifestCounter status, int maxBodySize, JsonRequestClient client, JSONObject options) {
      this.mode = 0;
      this.target = status;
      this.maxBodySize = maxBodySize;
      this.helper = client;
      this.data = options;
   }

   public WebResponseCallback(ActionTarget action, MainActivity activity, String title, int maxBodySize) {
      this.mode = 1;
      this.target = action;
      this.helper = activity;
      this.data = title;
      this.maxBodySize = maxBodySize;
   }

   @Override
   public Object invoke(Object arg) {
      try {
         byte mode = this.mode;
         Object data = this.data;
         Object helper = this.helper;
         Object target = this.target;
         JSONObject reply = null;
         switch (mode) {
            case 0: {
               ManifestCounter status = (ManifestCounter) target;
               JSONObject options = (JSONObject) data;
               HttpResponse response = (HttpResponse) arg;
               // The status code is stored into the shared counter before any size check, so it is
               // set even when the reply is null.
               int statusCode = status.value = response.statusCode;
               HttpResponseBody body = response.body;
               int limit = this.maxBodySize;
               // When body.b() is above the limit an error is logged and reply stays null, so
               // invoke returns null.
               if (body != null && body.b() > limit) {
                  Logger2.error("响应正文超过允许上限");
               } else {
                  Source2 source;
                  byte[] bytes;
                  if (body != null && (source = body.e()) != null) {
                     // Reads at most limit bytes from the body's source.
                     bytes = JsonRequestClient.readBounded(source, limit);
                  } else {
                     // A missing body or source gives an empty array, which later yields empty
                     // text.
                     bytes = new byte[0];
                  }

                  if (options.optBoolean("zlibMode")) {
                     ByteArrayInputStream compressed = new ByteArrayInputStream(bytes);
                     InflaterInputStream inflater = null;
                     // gzip starts with 1f 8b, a zlib stream with 0x78.
                     if (bytes.length >= 2 && bytes[0] == 31 && bytes[1] == -117) {
                        inflater = new GZIPInputStream(compressed);
                     } else if (bytes.length >= 2 && bytes[0] == 120) {
                        // With neither signature, or fewer than two bytes, the raw bytes pass
                        // through unchanged.
                        inflater = new InflaterInputStream(compressed);
                     }

                     if (inflater != null) {
                        RealSource decoded = new RealSource(new InputStreamSource(inflater, new Timeout(), (byte) 1));
                        try {
                           // The inflated stream is read with the same limit as the raw body.
                           bytes = JsonRequestClient.readBounded(decoded, limit);
                        } catch (Throwable e) {
                           // The source is closed on both paths: here before rethrowing, below
                           // after a successful read.
                           AppUtils.closeFinally(decoded, e);
                           throw e;
                        }
                        decoded.close();
                     }
                  }

                  MediaType contentType;
                  Charset charset;
                  // Falls back to UTF-8 when there is no body, no content type, or no charset.
                  if (body == null || (contentType = body.d()) == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                     charset = Charsets.UTF_8;
                  }

                  Object payload;
                  String text;
                  // base64Data skips text decoding; the payload is replaced with base64 of the
                  // bytes just below.
                  if (options.optBoolean("base64Data")) {
                     text = "";
                     payload = text;
                  } else {
                     text = new String(bytes, charset);
                     payload = text;
                  }

                  if (options.optBoolean("base64Data")) {
                     payload = ByteBuffers.wrap(bytes).toBase64();
                  } else if (options.optBoolean("decodable", true)) {
                     Object parsed;
                     try {
                        parsed = CoroutineUtil.parseJson(text);
                     } catch (Throwable e) {
                        parsed = new FailureResult(e);
                     }

                     if (ResultUtils.exceptionOf(parsed) == null) {
                        payload = parsed;
                     }
                  }

                  JSONObject json = new JSONObject().put("statusCode", statusCode);
                  TreeMap headers = response.headers.toTreeMap();
                  // Each header's values are joined with ", ", so two values a and b under one
                  // name become "a, b".
                  Map joined = new LinkedHashMap(MapsKt.mapCapacity(headers.size()));
                  for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                     joined.put(entry.getKey(), CollectionUtils.joinToString((List) entry.getValue(), ", ", null, null, null, 62));
                  }

                  // A null payload is stored as JSONObject.NULL so the data key is always present.
                  reply = json.put("headers", new JSONObject(joined))
                        .put("data", payload == null ? JSONObject.NULL : payload)
                        .put("url", response.request.url.url);
               }

               return reply;
            }
            default: {
               // Mode 1 builds a page inside the activity's body.
               ActionTarget action = (ActionTarget) target;
               MainActivity activity = (MainActivity) helper;
               String title = (String) data;
               Map values = (Map) arg;
               int rowSpacing = MainActivity.ROW_SPACING_DP;
               Set keys = action.params.keySet();
               // Only keys named in the action's params survive: values {a, b} with params {a}
               // leaves {a}.
               Map filtered = MapsKt.filterKeys(values, key -> keys.contains(key));
               MainActivity.navigate(activity, action.route, "__web", false, false, 12);
               CatalogueHolder valuesHolder = new CatalogueHolder();
               valuesHolder.value = filtered;
               CatalogueHolder mappingHolder = new CatalogueHolder();
               mappingHolder.value = action.config.fields;
               FrameLayout content = new FrameLayout(activity);
               CatalogueHolder stateHolder = new CatalogueHolder();
               LinearLayout row = activity.createRow();
               // Gravity 16 is Gravity.CENTER_VERTICAL.
               row.setGravity(16);
               row.setPadding(activity.dp(16), activity.dp(4), activity.dp(16), activity.dp(8));
               HorizontalScrollView scroller = new HorizontalScrollView(activity);
               scroller.setHorizontalScrollBarEnabled(false);
               scroller.addView(row);
               CatalogueHolder reloadHolder = new CatalogueHolder();
               // reloadHolder is passed into the task before its value is set, so the task can
               // reach itself through the holder once the assignment completes.
               reloadHolder.value = new ModuleWallTask(stateHolder, content, action, valuesHolder, activity, mappingHolder, title, this.maxBodySize, row, scroller, reloadHolder);
               ViewGroup page = activity.body;
               // activity.body must already be set. A null body goes to CoreHelpers.N and never reaches
               // addView.
               if (page == null) {
                  CoreHelpers.N("body");
                  throw null;
               }

               // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, putting the scrolling
               // row above the content.
               page.addView(scroller, new LinearLayout.LayoutParams(-1, -2));
               ViewGroup page1 = activity.body;
               if (page1 == null) {
                  CoreHelpers.N("body");
                  throw null;
               }

               // Zero height with weight 1 lets the content frame take the remaining vertical
               // space.
               page1.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
               Object reload = reloadHolder.value;
               if (reload == null) {
                  CoreHelpers.N("reload");
                  throw null;
               }

               ((Task) reload).run();
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable e) {
         // Rethrows the original throwable, checked or not, without wrapping.
         throw sneakyThrow(e);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
