/*
 * Builds the coroutine body that loads one cover bitmap and applies the outcome to an ImageView.
 * Loading runs on Dispatchers.IO. The job then checks that it is still active, caches the bitmap
 * only while the loader's request counter still equals requestId, and touches the view only while
 * its tag still equals imageUrl, so a load that finishes late never overwrites a view now showing
 * another cover. On failure, placeholderMode chooses between clearing the view, a placeholder, or
 * a failure drawable with a retry control. The finally block releases this job's entry in
 * requestsByView, a map it shares with CoverImageLoader.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import dev.belsara.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

fun coverImageLoadJob(
    requestId: Long,
    cacheKey: String,
    imageView: ImageView,
    imageUrl: String,
    onSuccess: Task,
    placeholderMode: ImageTransform,
    onError: Task,
    key: String,
    targetWidth: Int,
    animate: Boolean,
    request: ResultProvider,
    label: String,
    crossFade: Boolean,
    tag: String,
    index: Int,
): suspend Any?.() -> Unit = {
    try {
        val result = withContext(Dispatchers.IO) {
            CoverImageLoader.loadBitmap(imageUrl, key, targetWidth, animate, requestId)
        }

        // Throws CancellationException if the job was cancelled while loading, so a cancelled load
        // never reaches the cache or the view; the finally block still runs.
        coroutineContext.ensureActive()

        if (result != null) {
            // A counter that has moved on since this request began stops the bitmap from entering
            // the memory cache, but the view check below still applies.
            if (CoverImageLoader.requestCounter == requestId) {
                CoverImageLoader.memoryCache.put(cacheKey, result)
            }

            // onSuccess runs only when the bitmap was really set on this view.
            if (imageView.tag == imageUrl) {
                imageView.setImageBitmap(result)
                onSuccess.run()
            }
        } else if (imageView.tag == imageUrl) {
            if (placeholderMode == ImageTransform.SILENT) {
                imageView.setImageDrawable(null)
                onError.run()
            } else if (placeholderMode == ImageTransform.PLACEHOLDER) {
                imageView.setImageDrawable(PlaceholderDrawable(imageView.context))
                onError.run()
            } else {
                // Any mode other than SILENT and PLACEHOLDER ends here; the retry control is an
                // overlay only when the parent is a FrameLayout.
                imageView.setImageDrawable(LoadFailedDrawable(imageView))
                val owner = imageView.parent as? FrameLayout
                if (owner != null) {
                    // Retry button laid over the cover
                    val overlay = FrameLayout(imageView.context)

                    val retryIconColor = if (MediaUtils.lightTheme) -14670805 else Color.rgb(238, 241, 246)

                    val retryIcon = IconView(
                        imageView.context,
                        "refresh",
                        retryIconColor,
                    )

                    overlay.addView(
                        retryIcon,
                        FrameLayout.LayoutParams(
                            AppHelpers.dpToPx(imageView.context, 22),
                            AppHelpers.dpToPx(imageView.context, 22),
                            Gravity.CENTER,
                        ),
                    )
                    overlay.contentDescription = "重新加载封面"
                    overlay.isFocusable = true
                    overlay.background = DrawableFactory.createButtonBackground(
                        imageView.context,
                        false,
                        false,
                        6,
                    )

                    // The listener gets the same request, label, flags and callbacks as this job,
                    // so a retry can start a load with the original inputs.
                    overlay.setOnClickListener(
                        PosterClickListener(
                            request,
                            imageView,
                            label,
                            crossFade,
                            tag,
                            index,
                            animate,
                            onError,
                            onSuccess,
                        ),
                    )

                    owner.addView(
                        overlay,
                        FrameLayout.LayoutParams(
                            AppHelpers.dpToPx(
                                imageView.context,
                                48
                            ),
                            AppHelpers.dpToPx(
                                imageView.context,
                                48
                            ),
                            Gravity.CENTER
                        ),
                    )
                    // Keeps a reference to the overlay on the image view under the
                    // cover_retry_owner key.
                    imageView.setTag(
                        R.id.cover_retry_owner, overlay)
                } else {
                    // No overlay possible: offer the retry as an accessibility action and remember its id
                    val listenerKey = ViewCompat.addAccessibilityAction(
                        imageView,
                        "重新加载封面",
                        CoverClickListener(
                            request,
                            imageView,
                            label,
                            crossFade,
                            tag,
                            index,
                            animate,
                            onError,
                            onSuccess,
                        ),
                    )
                    // The id returned by addAccessibilityAction is what ViewCompat needs to remove
                    // that action later.
                    imageView.setTag(
                        R.id.cover_retry_listener,
                        listenerKey,
                    )
                }
                // A null description becomes an empty string, so the failure note is appended to
                // whatever description the view already has.
                imageView.contentDescription = "${imageView.contentDescription ?: ""}，封面加载失败"
                onError.run()
            }
        }
    } finally {
        // Drop the view's request entry only if it still belongs to this job
        val map = CoverImageLoader.requestsByView
        // Compared by identity with the running Job: if a newer job has replaced this view's
        // entry, that entry stays in place.
        if (map[imageView] === coroutineContext[Job]) {
            map.remove(imageView)
        }
    }
}
