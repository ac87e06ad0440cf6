/*
 * Routes calls from a script layer by the byte type fixed at construction, with obj being a String
 * or a List. For type 0 it parses a JSON request and picks either a namespaced shared store or the
 * runtime's private store. It then runs one of many synchronous operations: URL checks, windowed
 * access to temporary binary bodies, key-value storage, cache-policy queries, and AES, RSA, HMAC,
 * digest, random, gzip and encoding helpers. The result goes through EncryptStorage.wrapResult.
 * Many operations refuse bad input by calling Logger2.error and returning null, while malformed
 * JSON, unknown methods and failing library calls throw. Type 1 hands an extracted message to the
 * runtime's logger, other types resume a suspended continuation, and every throwable leaves invoke
 * unchanged through rethrow.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import kotlin.Unit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges script calls into native code. The meaning of context depends on type: 0 dispatches a
 * JSON request {"method", "params"} against a ScriptRuntime, 1 forwards an error message to that
 * runtime's logger, and any other value resumes a Continuation with a list.
 */
public final class ScriptInvoker implements Callback2 {
    /**
     * Cast on every call to ScriptRuntime or CancellableContinuation according to type, so a
     * context of the wrong kind fails with ClassCastException inside invoke rather than at
     * construction.
     */
    public final Object context;
    public final byte type;

    /**
     * Returns the wrapped result for type 0, which is null when a check refuses the input, and
     * Unit.INSTANCE for every other type; obj must be a String for types 0 and 1 and a List
     * otherwise.
     */
    @Override // unnamed.Callback2
    public final Object invoke(Object obj) {
        try {
            switch (this.type) {
                case 0: {
                    String message_payload = (String) obj;
                    // Text that is not JSON throws here, and getString on the next line throws if
                    // the request has no method field; both leave through the outer catch.
                    JSONObject message_jo = new JSONObject(message_payload);
                    String method = message_jo.getString("method");
                    JSONObject params = message_jo.optJSONObject("params");
                    // A params value that is missing or not an object becomes an empty object, so
                    // the opt calls below fall back to their defaults instead of failing on null.
                    if (params == null) {
                        params = new JSONObject();
                    }
                    // The store choice is made before dispatch for every method, so a
                    // sharedCache.* request without a namespace param fails in getString before
                    // its case runs.
                    boolean match = StringUtils.startsWith(method, "sharedCache.", false);
                    ScriptRuntime options = (ScriptRuntime) this.context;
                    // sharedCache.* methods work on a namespaced shared store, the rest on the private one
                    JsonStore store;
                    if (match) {
                        AnalyticsLogger registry = options.options;
                        String namespace = params.getString("namespace");
                        // The namespace check and the registry lookup both run while holding the
                        // registry's lock, so lookups made through this path are serialized.
                        synchronized (registry) {
                            // A blank namespace or one longer than 240 characters throws
                            // IllegalArgumentException; a 241-character namespace, for example, is
                            // refused before it is sanitized.
                            if (StringUtils2.isBlank(namespace) || namespace.length() > 240) {
                                throw new IllegalArgumentException("\u5171\u4eab\u7f13\u5b58\u547d\u540d\u7a7a\u95f4\u65e0\u6548");
                            }
                            // The key is the literal shared- joined to the sanitized namespace, so
                            // two namespaces that sanitize to the same text resolve the same
                            // registry key.
                            store = registry.get("shared-".concat(CoroutineUtil.sanitizeNamespace(namespace)));
                        }
                    } else {
                        // version is the runtime's own JsonStore, the same store the
                        // native.store.* cases below read and write directly.
                        store = options.version;
                    }
                    Object result = null;
                    // The label lets the nested binary switch jump straight to the wrapResult call
                    // with break dispatch; a plain break there would only leave the inner switch
                    // and fall into the unknown-binary-method error.
                    dispatch:
                    switch (method) {
                        case "ping":
                            result = "pong";
                            break;
                        case "i18n":
                            // The value is echoed back unchanged, and opt yields null when it is
                            // absent.
                            result = params.opt("value");
                            break;
                        case "url.validate": {
                            String string = params.getString("url");
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            builder.parse(null, string);
                            ParsedUrl parsedUrl = builder.build();
                            if ((!parsedUrl.isHttps && !params.optBoolean("allowHttp")) || parsedUrl.username.length() != 0 || parsedUrl.password.length() != 0) {
                                Logger2.error("\u7f51\u7ad9\u5730\u5740\u9700\u8981 HTTPS \u4e14\u4e0d\u80fd\u5185\u5d4c\u8d26\u53f7\u5bc6\u7801");
                                return null;
                            }
                            result = parsedUrl.url;
                            break;
                        }
                        case "url.resolve": {
                            String baseUrl = params.getString("base");
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            builder.parse(null, baseUrl);
                            ParsedUrl parsedUrl = builder.build();
                            String target = params.getString("url");
                            // The target is resolved against the parsed base; a null result means
                            // the pair could not be combined, and that case is reported and
                            // returns null instead of throwing.
                            ParsedUrl resolved = parsedUrl.resolve(target);
                            if (resolved != null) {
                                result = resolved.url;
                                break;
                            }
                            Logger2.error("\u7f51\u9875\u5730\u5740\u65e0\u6548");
                            return null;
                        }
                        case "url.origin": {
                            String string2 = params.getString("url");
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            builder.parse(null, string2);
                            ParsedUrl parsedUrl = builder.build();
                            String scheme = parsedUrl.scheme;
                            String host = parsedUrl.host;
                            int port = parsedUrl.port;
                            // the default port of the scheme is left out of the origin
                            String portSuffix = (port == ((!scheme.equals("http")) ? (scheme.equals("https") ? 443 : -1) : 80)) ? "" : CommonUtils2.appendInt(":", parsedUrl.port);
                            result = new StringBuilder(scheme).append("://").append(host).append(portSuffix).toString();
                            break;
                        }
                        case "binary.size":
                        case "binary.read":
                        case "binary.slice":
                        case "binary.patch":
                        case "binary.write":
                        case "binary.concat": {
                            ScriptRuntime runtime = (ScriptRuntime) this.context;
                            // Binary calls need a persistent runtime and a current lastSnapshot;
                            // both refusals return null before any handle is read.
                            if (!runtime.persistent) {
                                Logger2.error("\u5143\u6570\u636e\u9636\u6bb5\u4e0d\u652f\u6301\u5a92\u4f53\u5904\u7406");
                                return null;
                            }
                            BinaryTempStore binaryStore = runtime.lastSnapshot;
                            if (binaryStore == null) {
                                Logger2.error("\u4e8c\u8fdb\u5236\u63a5\u53e3\u4ec5\u53ef\u5728\u5a92\u4f53\u54cd\u5e94\u56de\u8c03\u4e2d\u4f7f\u7528");
                                return null;
                            }
                            // A missing handle becomes the empty string and is passed to lookup as
                            // is, so its outcome is decided by lookup.
                            String handle = CoroutineUtil.optStringOr(params, "handle", "");
                            switch (method) {
                                case "binary.size":
                                    // The size is the length of the Body window, not of its
                                    // underlying file.
                                    result = binaryStore.lookup(handle).length;
                                    break dispatch;
                                case "binary.read": {
                                    Body body = binaryStore.lookup(handle);
                                    long offset = params.optLong("offset");
                                    // offset defaults to 0 but length is required and capped at
                                    // 65536 bytes per call; the cap is tested before checkRange,
                                    // so an oversized read is refused even when it would fit the
                                    // body.
                                    long length = params.getLong("length");
                                    if (length <= 65536) {
                                        BinaryTempStore.checkRange(body, offset, length);
                                        byte[] data = new byte[(int) length];
                                        RandomAccessFile randomAccessf = new RandomAccessFile(body.file, "r");
                                        try {
                                            // A Body is a window into a file starting at
                                            // body.offset, so offset is relative to that window:
                                            // with body.offset 1000 and offset 10, a 4-byte read
                                            // seeks to 1010 and reads 1010 to 1013. readFully
                                            // throws if the file ends first.
                                            randomAccessf.seek(body.offset + offset);
                                            randomAccessf.readFully(data);
                                        } catch (Throwable th) {
                                            // closeFinally closes the file while keeping the
                                            // original throwable primary, and the throwable is
                                            // then rethrown; the normal path closes the file after
                                            // the try.
                                            AppUtils.closeFinally(randomAccessf, th);
                                            throw th;
                                        }
                                        randomAccessf.close();
                                        result = ByteBuffers.fromBytes(data).toBase64();
                                        break dispatch;
                                    } else {
                                        Logger2.error("\u5355\u6b21\u8bfb\u53d6\u8d85\u8fc7 64 KiB");
                                        return null;
                                    }
                                }
                                case "binary.patch": {
                                    Body body2 = binaryStore.lookup(handle);
                                    JSONArray jSONArray = params.getJSONArray("patches");
                                    // Between 1 and 4096 patches are accepted; every patch is
                                    // decoded and range-checked in the loop before any file is
                                    // created, so a bad patch leaves no temporary file behind.
                                    if (1 <= jSONArray.length() && jSONArray.length() < 4097) {
                                        IntRange indices = AppUtils.createRange(0, jSONArray.length());
                                        ArrayList arrayList = new ArrayList(CollectionUtils2.capacityFor(indices, 10));
                                        Iterator it2 = indices.iterator();
                                        int i = 0;
                                        while (true) {
                                            if (!it2.hasNext()) {
                                                // Copy-on-write: the source body is never modified;
                                                // a new temporary file of the same length receives
                                                // the copied window and then the patches.
                                                File createTempFile = binaryStore.createTempFile(body2.length);
                                                BinaryTempStore.copySegmentTo(body2, createTempFile);
                                                RandomAccessFile randomAccessFile = new RandomAccessFile(createTempFile, "rw");
                                                try {
                                                    Iterator it3 = arrayList.iterator();
                                                    while (it3.hasNext()) {
                                                        Pair2 patch = (Pair2) it3.next();
                                                        // The offset was stored boxed in the pair, hence the
                                                        // cast through Number.
                                                        long longValue = ((Number) patch.first).longValue();
                                                        byte[] bytes = (byte[]) patch.second;
                                                        // Patches are written in request order, so where two
                                                        // overlap the later one wins.
                                                        randomAccessFile.seek(longValue);
                                                        randomAccessFile.write(bytes);
                                                    }
                                                } catch (Throwable th4) {
                                                    AppUtils.closeFinally(randomAccessFile, th4);
                                                    throw th4;
                                                }
                                                randomAccessFile.close();
                                                // The patched copy is registered as a new Body
                                                // starting at offset 0, and its returned handle
                                                // becomes the result; the old handle still points at
                                                // the unpatched bytes.
                                                result = binaryStore.register(new Body(createTempFile, 0, body2.length));
                                                break dispatch;
                                            } else {
                                                JSONObject jSONObject2 = jSONArray.getJSONObject(((IntRangeIterator) it2).nextInt());
                                                String string3 = jSONObject2.getString("data");
                                                // Each data string is limited to 131072 characters
                                                // before decoding, and a string that decode cannot
                                                // read comes back as null and is refused.
                                                if (string3.length() <= 131072) {
                                                    ByteSegment decode = ByteBuffers.decode(string3);
                                                    if (decode == null) {
                                                        Logger2.error("\u8865\u4e01\u6570\u636e\u65e0\u6548");
                                                        return null;
                                                    } else {
                                                        byte[] array = decode.toByteArray();
                                                        // i sums decoded bytes across all patches, so the 64
                                                        // KiB limit applies to the whole call: patches of
                                                        // 40000 and 30000 bytes reach 70000 on the second
                                                        // and the call is refused.
                                                        i += array.length;
                                                        if (i <= 65536) {
                                                            long optLong = jSONObject2.getLong("offset");
                                                            // Offsets are relative to the source window and
                                                            // checked against body2 here, while the write later
                                                            // seeks the same offset in a copy that starts at 0,
                                                            // so both views line up.
                                                            BinaryTempStore.checkRange(body2, optLong, array.length);
                                                            arrayList.add(new Pair2(optLong, array));
                                                        } else {
                                                            Logger2.error("\u5355\u6b21\u4fee\u6539\u8d85\u8fc7 64 KiB");
                                                            return null;
                                                        }
                                                    }
                                                } else {
                                                    Logger2.error("\u8865\u4e01\u8fc7\u5927");
                                                    return null;
                                                }
                                            }
                                        }
                                    } else {
                                        Logger2.error("\u8865\u4e01\u6570\u91cf\u65e0\u6548");
                                        return null;
                                    }
                                }
                                case "binary.slice": {
                                    Body body3 = binaryStore.lookup(handle);
                                    long optLong2 = params.optLong("offset");
                                    // length defaults to whatever follows offset, so a 100-byte
                                    // body sliced at offset 30 yields a 70-byte window; no bytes
                                    // are copied, and the new Body shares the same file with its
                                    // start moved to body3.offset + 30.
                                    long optLong3 = params.optLong("length", body3.length - optLong2);
                                    BinaryTempStore.checkRange(body3, optLong2, optLong3);
                                    result = binaryStore.register(new Body(body3.file, body3.offset + optLong2, optLong3));
                                    break dispatch;
                                }
                                case "binary.write": {
                                    Body body4 = binaryStore.lookup(handle);
                                    // offset defaults to 0 and is relative to the window, matching
                                    // the copy made below, which starts at 0.
                                    long optLong4 = params.optLong("offset");
                                    String string4 = params.getString("data");
                                    // Two limits apply: the encoded string may not exceed 131072
                                    // characters and the decoded bytes may not exceed 65536.
                                    if (string4.length() <= 131072) {
                                        ByteSegment decode2 = ByteBuffers.decode(string4);
                                        if (decode2 == null) {
                                            Logger2.error("\u4e8c\u8fdb\u5236\u6570\u636e\u65e0\u6548");
                                            return null;
                                        } else {
                                            byte[] array2 = decode2.toByteArray();
                                            if (array2.length <= 65536) {
                                                BinaryTempStore.checkRange(body4, optLong4, array2.length);
                                                // As in binary.patch, the bytes go into a fresh copy
                                                // that is registered as a new handle, leaving the
                                                // original handle's bytes unchanged.
                                                File createTempFile2 = binaryStore.createTempFile(body4.length);
                                                BinaryTempStore.copySegmentTo(body4, createTempFile2);
                                                RandomAccessFile randomAccessFile2 = new RandomAccessFile(createTempFile2, "rw");
                                                try {
                                                    randomAccessFile2.seek(optLong4);
                                                    randomAccessFile2.write(array2);
                                                } catch (Throwable th6) {
                                                    AppUtils.closeFinally(randomAccessFile2, th6);
                                                    throw th6;
                                                }
                                                randomAccessFile2.close();
                                                result = binaryStore.register(new Body(createTempFile2, 0, body4.length));
                                                break dispatch;
                                            } else {
                                                Logger2.error("\u5355\u6b21\u5199\u5165\u8d85\u8fc7 64 KiB");
                                                return null;
                                            }
                                        }
                                    } else {
                                        Logger2.error("\u5199\u5165\u6570\u636e\u8fc7\u5927");
                                        return null;
                                    }
                                }
                                case "binary.concat": {
                                    JSONArray jSONArray2 = params.getJSONArray("handles");
                                    // Between 1 and 128 handles are accepted, and all are looked
                                    // up before the output file is created; their order in the
                                    // array is the order of the joined bytes.
                                    if (1 <= jSONArray2.length() && jSONArray2.length() < 129) {
                                        IntRange indices2 = AppUtils.createRange(0, jSONArray2.length());
                                        ArrayList arrayList2 = new ArrayList(CollectionUtils2.capacityFor(indices2, 10));
                                        Iterator it4 = indices2.iterator();
                                        while (true) {
                                            if (!it4.hasNext()) {
                                                // The summed length sizes the temporary file and the
                                                // resulting Body; sources of 100 and 50 bytes give a
                                                // 150-byte body starting at offset 0.
                                                long totalLength = 0;
                                                Iterator it5 = arrayList2.iterator();
                                                while (it5.hasNext()) {
                                                    totalLength += ((Body) it5.next()).length;
                                                }
                                                File createTempFile3 = binaryStore.createTempFile(totalLength);
                                                FileOutputStream ioFileOut = new FileOutputStream(createTempFile3);
                                                try {
                                                    Iterator it6 = arrayList2.iterator();
                                                    while (it6.hasNext()) {
                                                        Body body5 = (Body) it6.next();
                                                        RandomAccessFile file = new RandomAccessFile(body5.file, "r");
                                                        try {
                                                            file.seek(body5.offset);
                                                            long remaining = body5.length;
                                                            byte[] bArr = new byte[65536];
                                                            // Copies in chunks of at most 65536 bytes, so a
                                                            // 100000-byte source is read as 65536 then 34464. A
                                                            // read returning 0 or less before the window is
                                                            // exhausted means the file ended early and throws
                                                            // IllegalStateException.
                                                            while (remaining > 0) {
                                                                int read = file.read(bArr, 0, (int) Math.min(65536L, remaining));
                                                                if (read <= 0) {
                                                                    throw new IllegalStateException("\u4e8c\u8fdb\u5236\u6b63\u6587\u4e0d\u5b8c\u6574");
                                                                }
                                                                ioFileOut.write(bArr, 0, read);
                                                                remaining -= read;
                                                            }
                                                        } catch (Throwable th10) {
                                                            AppUtils.closeFinally(file, th10);
                                                            throw th10;
                                                        }
                                                        file.close();
                                                    }
                                                } catch (Throwable th11) {
                                                    // If any source fails, both the open source file and
                                                    // the output stream are closed on the way out before
                                                    // the throwable is rethrown.
                                                    AppUtils.closeFinally(ioFileOut, th11);
                                                    throw th11;
                                                }
                                                ioFileOut.close();
                                                result = binaryStore.register(new Body(createTempFile3, 0, totalLength));
                                                break dispatch;
                                            } else {
                                                String string5 = jSONArray2.getString(((IntRangeIterator) it4).nextInt());
                                                arrayList2.add(binaryStore.lookup(string5));
                                            }
                                        }
                                    } else {
                                        Logger2.error("\u62fc\u63a5\u6570\u91cf\u65e0\u6548");
                                        return null;
                                    }
                                }
                                default:
                                    break;
                            }
                            // Reached only by a method that none of the inner cases handled.
                            Logger2.error("\u672a\u77e5\u4e8c\u8fdb\u5236\u63a5\u53e3");
                            return null;
                        }
                        case "runtime.capabilities":
                            // Each flag reports whether a static holder has been set, except
                            // cencDash, which is always true.
                            result = new JSONObject().put("compute", DrawableFactory.taggedHolder != null).put("dom", DomTaskRunner.validator != null).put("browserSession", BrowserTaskSupport.sessionHost != null).put("cencDash", true);
                            break;
                        case "native.cache.generation":
                            result = ((ScriptRuntime) this.context).cachePolicy.snapshot.generation;
                            break;
                        // The sharedCache.* and storage.* pairs run identical code and differ only
                        // in the store picked before the switch, so storage.* calls always touch
                        // the private store.
                        case "sharedCache.getItem": {
                            String key = params.getString("key");
                            result = store.get(key);
                            break;
                        }
                        case "storage.getItem": {
                            String key = params.getString("key");
                            result = store.get(key);
                            break;
                        }
                        case "sharedCache.setItem": {
                            String key = params.getString("key");
                            // The value is passed to put exactly as opt returned it, null when
                            // absent; setters leave result null, so the caller receives wrapResult
                            // of null.
                            store.put(key, params.opt("value"));
                            break;
                        }
                        case "storage.setItem": {
                            String key = params.getString("key");
                            store.put(key, params.opt("value"));
                            break;
                        }
                        case "native.cache.seconds":
                            // seconds defaults to 0 when absent or not numeric, and the policy
                            // snapshot turns it into the resulting max age.
                            result = ExpirySnapshot.resolveMaxAgeFor(((ScriptRuntime) this.context).cachePolicy.snapshot, params.optDouble("seconds", 0D));
                            break;
                        case "sharedCache.keys":
                            result = store.keys();
                            break;
                        case "storage.keys":
                            result = store.keys();
                            break;
                        // store is the private one here because this method lacks the sharedCache.
                        // prefix, so clear empties the runtime's own store.
                        case "storage.clear":
                            store.clear();
                            break;
                        case "native.cancelled": {
                            kotlinx.coroutines.Job job = ((ScriptRuntime) this.context).pendingJob;
                            // True only when a job exists and is no longer active; with no job the
                            // answer is false.
                            result = job != null && !job.isActive();
                            break;
                        }
                        case "sharedCache.removeItem": {
                            String key = params.getString("key");
                            store.remove(key);
                            break;
                        }
                        case "storage.removeItem": {
                            String key = params.getString("key");
                            store.remove(key);
                            break;
                        }
                        case "native.store.set": {
                            ScriptRuntime runtime = (ScriptRuntime) this.context;
                            // These writes go straight to runtime.version, the same store
                            // storage.setItem uses, but unlike it they are refused while the
                            // runtime is not persistent and are followed by evictOwnEntries.
                            if (!runtime.persistent) {
                                Logger2.error("\u5143\u6570\u636e\u9636\u6bb5\u4e0d\u80fd\u5199\u5165\u79c1\u6709\u5b58\u50a8");
                                return null;
                            }
                            String key = params.getString("key");
                            runtime.version.put(key, params.opt("value"));
                            ((ScriptRuntime) this.context).evictOwnEntries();
                            break;
                        }
                        case "native.store.remove": {
                            ScriptRuntime runtime = (ScriptRuntime) this.context;
                            if (!runtime.persistent) {
                                Logger2.error("\u5143\u6570\u636e\u9636\u6bb5\u4e0d\u80fd\u5199\u5165\u79c1\u6709\u5b58\u50a8");
                                return null;
                            }
                            String key = params.getString("key");
                            runtime.version.remove(key);
                            ((ScriptRuntime) this.context).evictOwnEntries();
                            break;
                        }
                        case "native.store.get": {
                            ScriptRuntime runtime = (ScriptRuntime) this.context;
                            // Reading is also refused while not persistent, unlike
                            // storage.getItem, which reads the same store without that check.
                            if (runtime.persistent) {
                                JsonStore kvstore = runtime.version;
                                String key = params.getString("key");
                                result = kvstore.get(key);
                                break;
                            } else {
                                Logger2.error("\u5143\u6570\u636e\u9636\u6bb5\u4e0d\u80fd\u8bfb\u53d6\u79c1\u6709\u5b58\u50a8");
                                return null;
                            }
                        }
                        case "crypto.rsa": {
                            // decrypt selects the key type below: a PKCS#8 private key for
                            // decryption and an X.509 public key for encryption.
                            boolean decrypt = params.optBoolean("decrypt");
                            String string8 = params.getString("key");
                            // strip PEM armor lines and whitespace before decoding
                            string8 = Pattern.compile("-----[^-]+-----|\\s").matcher(string8).replaceAll("");
                            // A key that decode cannot read is reported and returns null, while
                            // one that decodes but is not a valid key throws in generatePrivate or
                            // generatePublic.
                            ByteSegment decode3 = ByteBuffers.decode(string8);
                            if (decode3 == null) {
                                Logger2.error("RSA key format");
                                return null;
                            }

                            KeyFactory keyFac = KeyFactory.getInstance("RSA");
                            Key key = decrypt ? keyFac.generatePrivate(new PKCS8EncodedKeySpec(decode3.toByteArray())) : keyFac.generatePublic(new X509EncodedKeySpec(decode3.toByteArray()));

                            Cipher RSACipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                            // 2 and 1 are Cipher.DECRYPT_MODE and Cipher.ENCRYPT_MODE.
                            RSACipher.init(decrypt ? 2 : 1, key);

                            if (decrypt) {
                                String string9 = params.getString("text");

                                ByteSegment decode4 = ByteBuffers.decode(string9);
                                // getClass on a null result throws NullPointerException, so
                                // undecodable ciphertext throws instead of being reported like a
                                // bad key.
                                decode4.getClass();

                                // The plaintext is read as UTF-8; a wrong key or corrupt
                                // ciphertext makes doFinal throw BadPaddingException.
                                byte[] bytes2 = RSACipher.doFinal(decode4.toByteArray());

                                result = new String(bytes2, Charsets.UTF_8);
                            } else {
                                String string10 = params.getString("text");

                                byte[] bytes3 = string10.getBytes(Charsets.UTF_8);

                                // With PKCS#1 v1.5 padding the plaintext may be at most the key
                                // size minus 11 bytes, 245 bytes for a 2048-bit key; longer text
                                // makes doFinal throw.
                                byte[] cipherText = RSACipher.doFinal(bytes3);

                                result = ByteBuffers.fromBytes(cipherText).toBase64();
                            }
                            break;
                        }
                        case "crypto.aes": {
                            boolean opt1 = params.optBoolean("decrypt");
                            String string14 = params.getString("key");
                            // The key is converted with keyEncoding, utf8 by default, and must
                            // then be 16, 24 or 32 bytes, selecting AES-128, AES-192 or AES-256.
                            byte[] stringToBytes_keybuffer = AppUtils.stringToBytes(string14, CoroutineUtil.optStringOr(params, "keyEncoding", "utf8"));

                            Integer[] key_leng_ = {16, 24, 32};
                            if ((ArrayCopies.asList(key_leng_).contains(stringToBytes_keybuffer.length))) {
                                // Mode defaults to CBC and is upper-cased, so gcm is accepted as
                                // GCM.
                                String modebuffer = CoroutineUtil.optStringOr(params, "mode", "CBC");
                                modebuffer = modebuffer.toUpperCase(Locale.ROOT);
                                String string17 = modebuffer;
                                String[] __modes = {"CBC", "ECB", "CTR", "GCM"};
                                if (ArrayCopies.asList(__modes).contains(string17)) {
                                    // Padding defaults to NoPadding for CTR and GCM and to Pkcs7
                                    // otherwise; after upper-casing it must be one of four names,
                                    // and every PKCS name maps to the JCE PKCS5Padding below,
                                    // which pads AES to 16-byte blocks.
                                    String _padding = CoroutineUtil.optStringOr(params, "padding", ArrayCopies.asList(new String[]{"CTR", "GCM"}).contains(string17) ? "NoPadding" : "Pkcs7");
                                    _padding = _padding.toUpperCase(Locale.ROOT);
                                    String string18 = _padding;
                                    String[] __paddings = {"PKCS7", "PKCS5PADDING", "PKCS7PADDING", "NOPADDING"};
                                    if (ArrayCopies.asList(__paddings).contains(string18)) {
                                        // CTR and GCM accept only NOPADDING, so mode GCM with
                                        // padding PKCS7 is refused, while CBC and ECB may take
                                        // either.
                                        if (!ArrayCopies.asList(new String[]{"CTR", "GCM"}).contains(string17) || string18.equals("NOPADDING")) {
                                            // Mode cbc with no padding given builds
                                            // AES/CBC/PKCS5Padding; mode gcm builds
                                            // AES/GCM/NoPadding.
                                            Cipher cipher2 = Cipher.getInstance("AES/" + string17 + "/" + (string18.equals("NOPADDING") ? "NoPadding" : "PKCS5Padding"));
                                            int cipherMode = opt1 ? 2 : 1;
                                            SecretKeySpec spec = new SecretKeySpec(stringToBytes_keybuffer, "AES");
                                            // ECB takes no IV; every other mode requires the iv
                                            // param and throws in getString without it.
                                            if (string17.equals("ECB")) {
                                                cipher2.init(cipherMode, spec);
                                            } else {
                                                String string19 = params.getString("iv");
                                                byte[] stringToBytes_ivbuffer = AppUtils.stringToBytes(string19, CoroutineUtil.optStringOr(params, "ivEncoding", "utf8"));

                                                // GCM needs a 12-byte IV and is set up with a
                                                // 128-bit tag, while CBC and CTR need 16 bytes;
                                                // ivEncoding, utf8 by default, decides how the iv
                                                // string becomes bytes.
                                                if (string17.equals("GCM") ? stringToBytes_ivbuffer.length != 12 : stringToBytes_ivbuffer.length != 16) {
                                                    Logger2.error("AES IV \u957f\u5ea6\u4e0d\u6b63\u786e");
                                                    return null;
                                                } else if (string17.equals("GCM")) {
                                                    cipher2.init(cipherMode, spec, new GCMParameterSpec(128, stringToBytes_ivbuffer));
                                                } else {
                                                    cipher2.init(cipherMode, spec, new IvParameterSpec(stringToBytes_ivbuffer));
                                                }
                                            }

                                            String string20 = params.getString("text");
                                            // The defaults mirror each other: decryption reads
                                            // base64 input and writes utf8 output, encryption
                                            // reads utf8 and writes base64.
                                            byte[] stringToBytes_keybuffer_ii3 = AppUtils.stringToBytes(string20, CoroutineUtil.optStringOr(params, "inputEncoding", opt1 ? "base64" : "utf8"));
                                            // Input is capped at 8388608 bytes, 8 MiB, measured
                                            // after conversion; under GCM decryption a failed tag
                                            // check makes doFinal throw.
                                            if (stringToBytes_keybuffer_ii3.length <= 8388608) {
                                                byte[] byteData_ii4 = cipher2.doFinal(stringToBytes_keybuffer_ii3);
                                                result = AppUtils.bytesToString(CoroutineUtil.optStringOr(params, "outputEncoding", opt1 ? "utf8" : "base64"), byteData_ii4);
                                                break;
                                            } else {
                                                Logger2.error("\u52a0\u89e3\u5bc6\u5185\u5bb9\u8fc7\u5927");
                                                return null;
                                            }
                                        } else {
                                            Logger2.error("\u6b64 AES \u6a21\u5f0f\u9700\u8981 NoPadding");
                                            return null;
                                        }
                                    } else {
                                        Logger2.error("\u4e0d\u652f\u6301\u7684 AES \u586b\u5145");
                                        return null;
                                    }
                                } else {
                                    Logger2.error("\u4e0d\u652f\u6301\u7684 AES \u6a21\u5f0f");
                                    return null;
                                }
                            } else {
                                Logger2.error("AES \u5bc6\u94a5\u9700\u8981 16\u300124 \u6216 32 \u5b57\u8282");
                                return null;
                            }
                        }

                        case "crypto.hmac": {
                            // The name is upper-cased and stripped of hyphens, so sha-256 becomes
                            // SHA256 and the Mac is HmacSHA256; only MD5 and the four SHA names
                            // pass.
                            String default_algorithm = CoroutineUtil.optStringOr(params, "algorithm", "SHA256").toUpperCase(Locale.ROOT);
                            String algoFixr = StringUtils.replace(default_algorithm, "-", "");
                            if (ArrayCopies.asList(new String[]{"MD5", "SHA1", "SHA256", "SHA384", "SHA512"}).contains(algoFixr)) {
                                Mac macInstance = Mac.getInstance("Hmac".concat(algoFixr));

                                String string22 = params.getString("key");
                                byte[] stringToBytes_keybuffer = AppUtils.stringToBytes(string22, CoroutineUtil.optStringOr(
                                        params, "keyEncoding", "utf8"));
                                // The key spec reuses the Mac's own algorithm name, and the key
                                // bytes come from keyEncoding, utf8 by default.
                                macInstance.init(new SecretKeySpec(stringToBytes_keybuffer, macInstance.getAlgorithm()));

                                String text = params.getString("text");
                                byte[] doFinalbuffer = macInstance.doFinal(AppUtils.stringToBytes(text, CoroutineUtil.optStringOr(
                                        params, "inputEncoding", "utf8")));
                                // Output defaults to hex, unlike the AES and gzip results, which
                                // default to base64.
                                result = AppUtils.bytesToString(CoroutineUtil.optStringOr(params, "outputEncoding", "hex"), doFinalbuffer);
                                break;
                            } else {
                                Logger2.error("\u4e0d\u652f\u6301\u7684 HMAC \u7b97\u6cd5");
                                return null;
                            }
                        }

                        case "crypto.hash": {
                            String default_algorithm = CoroutineUtil.optStringOr(params, "algorithm", "SHA256").toUpperCase(Locale.ROOT);
                            String location_obj_ext1 = StringUtils.replace(default_algorithm, "-", "");
                            // Normalized names map to JCA digest names, so sha-1 becomes SHA1 and
                            // then SHA-1; an unmapped name gives null and is refused.
                            String m_algorithms = (String) MapsKt.mapOf(new kotlin.Pair<>("MD5", "MD5"), new kotlin.Pair<>("SHA1", "SHA-1"), new kotlin.Pair<>("SHA256", "SHA-256"), new kotlin.Pair<>("SHA384", "SHA-384"), new kotlin.Pair<>("SHA512", "SHA-512")).get(location_obj_ext1);
                            if (m_algorithms != null) {
                                MessageDigest msgdigestInstance = MessageDigest.getInstance(m_algorithms);
                                String text = params.getString("text");
                                byte[] doFinalbuffer = msgdigestInstance.digest(AppUtils.stringToBytes(text, CoroutineUtil.optStringOr(
                                        params, "inputEncoding", "utf8")));
                                result = AppUtils.bytesToString(CoroutineUtil.optStringOr(params, "outputEncoding", "hex"), doFinalbuffer);
                                break;
                            } else {
                                Logger2.error("\u4e0d\u652f\u6301\u7684\u6458\u8981\u7b97\u6cd5");
                                return null;
                            }
                        }
                        case "crypto.random": {
                            // size defaults to 16 and must lie in 0 to 65536; zero yields an empty
                            // array.
                            int optInt_length = params.optInt("size", 16);
                            if (optInt_length >= 0 && optInt_length < 65537) {
                                byte[] buffer4 = new byte[optInt_length];
                                new SecureRandom().nextBytes(buffer4);
                                ArrayList arrayList = new ArrayList(optInt_length);
                                int i3 = 0;
                                while (i3 < optInt_length) {
                                    // Masking with 255 turns signed bytes into 0 to 255, so byte
                                    // -1 becomes 255 in the JSON array.
                                    arrayList.add(buffer4[i3] & 255);
                                    i3++;
                                }
                                result = new JSONArray(arrayList);
                                break;
                            } else {
                                Logger2.error("\u968f\u673a\u6570\u636e\u957f\u5ea6\u65e0\u6548");
                                return null;
                            }
                        }
                        case "crypto.gzip": {
                            String stringToBytes_param = params.getString("text");
                            byte[] stringToBytes_param_Buffer = AppUtils.stringToBytes(stringToBytes_param, CoroutineUtil.optStringOr(params, "inputEncoding", "utf8"));
                            // Input is capped at 8 MiB after conversion with inputEncoding, utf8
                            // by default.
                            if (stringToBytes_param_Buffer.length <= 8388608) {
                                ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                                GZIPOutputStream gZIPOutputStream_gzipOut = new GZIPOutputStream(byteArrayOut);
                                try {
                                    gZIPOutputStream_gzipOut.write(stringToBytes_param_Buffer);
                                } catch (Throwable gzipClose_th) {
                                    AppUtils.closeFinally(gZIPOutputStream_gzipOut, gzipClose_th);
                                    throw gzipClose_th;
                                }
                                // close must come before toByteArray because it finishes the gzip
                                // stream and writes its trailer; reading earlier would give
                                // incomplete data.
                                gZIPOutputStream_gzipOut.close();
                                byte[] byteBuffer_out_buffer = byteArrayOut.toByteArray();
                                result = AppUtils.bytesToString(CoroutineUtil.optStringOr(params, "outputEncoding", "base64"), byteBuffer_out_buffer);
                                break;
                            } else {
                                Logger2.error("\u538b\u7f29\u5185\u5bb9\u8fc7\u5927");
                                return null;
                            }
                        }
                        case "crypto.encode": {
                            String string = params.getString("text");
                            byte[] stringToBytes = AppUtils.stringToBytes(string, CoroutineUtil.optStringOr(params, "from", "utf8"));
                            // Pure transcoding: from names the input encoding and to the output
                            // one, utf8 and base64 by default.
                            result = AppUtils.bytesToString(CoroutineUtil.optStringOr(params, "to", "base64"), stringToBytes);
                            break;
                        }
                        default:
                            // Unknown methods throw rather than return null, so they reach the
                            // caller as an exception whose message ends with the method name.
                            throw new IllegalStateException("\u6682\u4e0d\u652f\u6301\u7684\u540c\u6b65\u63a5\u53e3\uff1a".concat(method));
                    }
                    // Every successful branch lands here, including setters whose result stays
                    // null.
                    return EncryptStorage.wrapResult(result);
                }
                case 1: {
                    String message = (String) obj;
                    Object parsed;

                    try {
                        // A missing message becomes the empty string, which is still logged; text
                        // that is not JSON is caught as a Failure.
                        parsed = CoroutineUtil.optStringOr(new JSONObject(message), "message", "");
                    } catch (Throwable th2) {
                        parsed = new Failure(th2);
                    }

                    // A parse failure turns into null, so nothing is logged and the failure is
                    // dropped.
                    if (parsed instanceof Failure) {
                        parsed = null;
                    }
                    String opt_string = (String) parsed;

                    // The message goes through wrapError before reaching the logger.
                    if (opt_string != null) {
                        ((ScriptRuntime) this.context).logger.invoke(EncryptStorage.wrapError(opt_string));
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    List jVal = (List) obj;
                    CancellableContinuation continuation = (CancellableContinuation) this.context;
                    // Resumes only while the state is a SuspendMarker; in any other state the list
                    // is ignored and Unit is still returned.
                    if (continuation.getState() instanceof SuspendMarker) {
                        continuation.resumeWith(jVal);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            // rethrow never returns; wrapping it in throw tells the compiler this path ends, and
            // checked exceptions such as IOException from the file code pass through undeclared.
            throw rethrow(th);
        }
    }

    /**
     * context must have the type that b selects: ScriptRuntime for 0 and 1, CancellableContinuation for
     * anything else.
     */
    public ScriptInvoker(Object obj, byte b) {
        this.type = b;
        this.context = obj;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException arises and the original
        // throwable, checked or not, is thrown unchanged.
        throw (T) thrown;
    }
}
