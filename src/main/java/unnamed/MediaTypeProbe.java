package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;
import java.nio.charset.StandardCharsets;

/**
 * Kind 0 probes an HTTP response for its redirect target and media type. There is no other kind.
 */
public final class MediaTypeProbe implements Callback2 {
	public final byte kind;
	public final Object source;
	public final Object budget;

	public MediaTypeProbe(Object source, Object budget, byte convention) {
		this.kind = convention;
		this.source = source;
		this.budget = budget;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			switch (kind) {
				case 0:
					return probeMediaType((CatalogueHolder) source, (ProbeBudget) budget, (HttpResponse) obj);
				default:
					// The engine's own completion handler of an async job is private to QuickJs, so
					// no other kind can be served here; nothing builds one.
					throw new IllegalStateException("MediaTypeProbe kind " + kind);
			}
		} catch (Throwable e) {
			// Checked exceptions, such as the budget IOException, leave invoke as they are.
			throw sneakyThrow(e);
		}
	}

	// Resolves the redirect target and the media type, sniffing the first bytes of the body when the headers give no type
	private static ProbeResult probeMediaType(
		CatalogueHolder requestHolder, ProbeBudget budget, HttpResponse response) throws IOException {
		String location;
		String resolvedType = null;

		String locHeader = HttpResponse.header(response, "Location");
		// Location is kept only for redirect codes. Any other status yields null, even when the
		// header is present.
		location = ArrayCopies.asList(new Integer[]{301, 302, 303, 307, 308}).contains(response.code) ? locHeader : null;

		if (response.isSuccessful()) {
			ParsedUrl url = (ParsedUrl) requestHolder.value;
			String contentTypeHeader = HttpResponse.header(response, "Content-Type");
			String ct = contentTypeHeader != null ? contentTypeHeader : "";

			// Sniffing the body runs only when the URL and Content-Type give no type.
			resolvedType = DrawableFactory.resolveType(url.url, ct);

			if (resolvedType == null) {
				HttpResponseBody body = response.body;
				if (body != null) {
					Source2 src = body.e();
					if (src != null) {
						src.request(1024L);
						// Reads at most 1024 bytes, and only what is buffered, so a short body
						// gives a shorter prefix.
						byte[] prefix = src.buffer().readByteString(Math.min(1024L, src.buffer().size)).toByteArray();

						if (budget != null) {
							long bytesToReserve = prefix.length;
							synchronized (budget) {
								// Check and add share one lock, making the 8 MiB cap atomic. For
								// example, 8,388,000 used leaves 608 bytes, so a 1024-byte prefix
								// fails.
								if (bytesToReserve > 0) {
									long used = budget.bytesUsed.get();
									long limit = 8L * 1024L * 1024L;
									if (bytesToReserve > limit - used) {
										throw new IOException("MEDIA_PROBE_BUDGET");
									}
									budget.bytesUsed.addAndGet(bytesToReserve);
								}
							}
						}

						// BOM and whitespace are stripped so both checks see the first significant
						// character.
						String text = StringUtils2.trimChars(
							new String(prefix, StandardCharsets.UTF_8),
							'\uFEFF', ' ', '\n', '\r', '\t'
						);

						if (StringsKt.startsWith(text, "#EXTM3U", false)) {
							resolvedType = "application/x-mpegURL";
						} else {
							boolean isMpd = Pattern.compile(
								"^(?:<\\?xml[\\s\\S]*?\\?>\\s*)?<(?:[A-Za-z0-9_]+:)?MPD(?:\\s|>)").matcher(
								text
							).find();
							if (isMpd) {
								resolvedType = "application/dash+xml";
							} else if (prefix.length >= 12) {
								// An MP4 box type sits at bytes 4 to 7, after the 4-byte size.
								byte[] box = ArrayCopies.copyRange(prefix, 4, 8);
								if (Arrays.equals(box, new byte[]{'f','t','y','p'})) {
									resolvedType = "video/mp4";
								}
							}
						}
					}
				}
			}
		}

		return new ProbeResult(
			location,
			resolvedType,
			response.request.tag(),
			response.headers.cookieValues()
		);
	}

	// Lets the checked IOException pass through invoke unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
