/*
 * Packs many small mappings into one callback, chosen by the kind byte; the Config constructor
 * fixes kind 15. Several kinds only cast or unbox the argument, which throws for a wrong type or a
 * null, and then return a fixed value. Other kinds read a field or text from the argument or parse
 * a JSON array string into categories. By default, the body of a successful HTTP response is read
 * as UTF-8 text. Any throwable, checked ones included, leaves invoke unchanged through
 * sneakyThrow.
 */
package unnamed;

import kotlin.Unit;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class ResultMapper implements Callback2 {

    public final byte kind;

    public ResultMapper(Config config) {
        this.kind = 15;
    }

    public ResultMapper(byte kind2) {
        this.kind = kind2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            byte b = this.kind;
            switch (b) {
                // Kinds 0, 1, 6, 10, 11, 12 and 14 use the value only for the cast and the
                // unboxing or call, so a null Float here throws NullPointerException.
                case 0 :
                    ((Float) obj).floatValue();
                    return Unit.INSTANCE;
                case 1 :
                    ((Boolean) obj).booleanValue();
                    return Unit.INSTANCE;
                case 2 :
                    ((String) obj).getClass();
                    return "";
                case 3 :
                    return ((Category) obj).name;
                case 4 :
                    // True when isFile() on the span's file returns false.
                    return Boolean.valueOf(!((FileSpan) obj).file.isFile());
                case 5 :
                    return ((Throwable) obj).getCause();
                case 6 :
                    ((String) obj).length();
                    return Unit.INSTANCE;
                case 7 :
                    // Twice the value's length, so a 10-character value gives 20.
                    return Integer.valueOf(((CachedScript) obj).getValue().length() * 2);
                case 8 :
                    return Boolean.valueOf(obj == null);
                case 9 :
                    return obj;
                case 10 :
                    ((Integer) obj).intValue();
                    return Double.valueOf(120.0d);
                case 11 :
                    ((Integer) obj).intValue();
                    return null;
                case 12 :
                    ((Integer) obj).intValue();
                    return Boolean.TRUE;
                case 13 :
                    return ((Throwable) obj).getCause();
                case 14 :
                    ((List) obj).size();
                    return Unit.INSTANCE;
                case 15 :
                    // Only a null argument fails here, with NullPointerException; anything else
                    // maps to "*".
                    obj.getClass();
                    return "*";
                case 16 :
                    JsonHolder holder = (Element) obj;
                    return holder.attribute("flag");
                case 17 :
                    return ((Element) obj).text();
                case 18 :
                    // A malformed string throws in the JSONArray constructor. Each element must
                    // also be a JSON object, or getJSONObject throws JSONException.
                    JSONArray jsonArray = new JSONArray((String) obj);
                    IntRange2 range = AppUtils.createRange(0, jsonArray.length());
                    ArrayList objects = new ArrayList(CollectionUtils2.sizeOrDefault(range, 10));
                    Iterator it = range.iterator();
                    while (it.hasNext()) {
                        objects.add(jsonArray.getJSONObject(((IntRangeIterator) it).nextInt()));
                    }
                    return AppHelpers.parseCategories(objects);
                case 19 :
                    return ((Category) obj).name;
                case 20 :
                    return ((Element) obj).text();
                case 21 :
                    return ((Element) obj).text();
                // Any kind not listed treats the argument as an HttpResponse; a failed response
                // throws HttpException with its status code.
                default :
                    HttpResponse httpResponse = (HttpResponse) obj;
                    // A non-success status throws HttpException with that status code before the
                    // body is touched.
                    if (!httpResponse.isSuccessful()) {
                        throw new HttpException(httpResponse.code);
                    }
                    HttpResponseBody responseBody = httpResponse.body;
                    if (responseBody != null) {
                        // 8388608 is 8 MiB. The stream from responseBody.a() is also wrapped in
                        // LimitedInputStream with the same limit, and a body that fails this check
                        // is logged and gives null.
                        if (responseBody.b() <= 8388608L) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            String text;
                            try {
                                AppUtils.copyStream(new LimitedInputStream(responseBody.a(), 8388608L), byteArrayOutputStream);
                                text = byteArrayOutputStream.toString("UTF-8");
                            } catch (Throwable e) {
                                // On failure, closeFinally receives the buffer together with the
                                // error before it is rethrown; on success, the buffer is closed
                                // below.
                                AppUtils.closeFinally(byteArrayOutputStream, e);
                                throw e;
                            }
                            byteArrayOutputStream.close();
                            return text;
                        }
                        Logger2.error("Xtream 响应过大");
                        return null;
                    }
                    Logger2.error("Xtream 响应为空");
                    return null;
            }
        } catch (Throwable e) {
            // Rethrows the original throwable as is, so a checked JSONException from kind 18
            // reaches the caller unwrapped even though invoke declares none.
            throw sneakyThrow(e);
        }
    }

    /* Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original object is thrown. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e); no value is ever returned.
        throw (T) thrown;
    }
}
