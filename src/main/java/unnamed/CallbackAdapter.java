/*
 * Adapts a WebView value callback to one of three actions chosen by kind: resuming a continuation
 * with the received string, resuming one with Unit whatever Boolean arrives, or storing a
 * truncated string on a holder.
 */
package unnamed;

import kotlin.Unit;
import android.webkit.ValueCallback;

public final class CallbackAdapter implements ValueCallback {
	public final byte kind;
	public final Object target;

	@Override
	public final void onReceiveValue(Object obj) {
		byte i = this.kind;
		Object obj2 = this.target;
		switch (i) {
			case 0:
				String str = (String) obj;
				CancellableContinuation continuation2 = (CancellableContinuation) obj2;
				// Resumes only while the continuation's state is a SuspendMarker; otherwise the
				// received value is dropped.
				if (continuation2.getState() instanceof SuspendMarker) {
					continuation2.resumeWith(str);
					return;
				}
				return;
			case 1:
				Boolean bool = (Boolean) obj;
				CancellableContinuation continuation22 = (CancellableContinuation) obj2;
				if (continuation22.getState() instanceof SuspendMarker) {
					continuation22.resumeWith(Unit.INSTANCE);
					return;
				}
				return;
			default:
				String str2 = (String) obj;
				CatalogueHolder holder = (CatalogueHolder) obj2;
				str2.getClass();
				holder.text = StringUtils2.truncate(str2, 80);
				return;
		}
	}

	public CallbackAdapter(Object obj, byte b) {
		this.kind = b;
		this.target = obj;
	}
}
