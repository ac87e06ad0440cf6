/*
 * Wraps one shared OkHttp client and turns its callback-based enqueue into a suspend call: the
 * request runs on OkHttp's own threads, and the waiting coroutine resumes from the callback with
 * the body, null, or the IOException.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches the pages that film ratings are read from. readFilmRating gives the body of a
 * successful reply and null for any other status; cancelling the caller cancels the call.
 */
object FilmRatingClient {
    /**
     * Connecting may take 15 seconds; the whole call, including reading the body, is cut off after
     * 30.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    suspend fun readFilmRating(url: String): String? = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "ReelApp/Android (film ratings)")
            .build()
        val call = httpClient.newCall(request)
        // Registered before enqueue, so a cancellation that arrives while the request is in flight
        // also stops the network call.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    // use closes the response on every path; string() reads the whole body and can
                    // throw an IOException partway through.
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    continuation.resumeWithException(e)
                    // Returning here keeps resume below from running after the exception, since a
                    // continuation may be resumed only once.
                    return
                }
                continuation.resume(text)
            }
        })
    }
}
