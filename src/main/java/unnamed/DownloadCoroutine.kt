/*
 * Starts an offline download for a stream source. Live sources, non-HTTP URLs and DASH sources are
 * rejected. HLS sources go to the session's playlist download, and everything else goes to a
 * retried direct transfer. Before routing, it rebuilds the session's HTTP client with redirects
 * disabled and fixed timeouts. For sources that need resolution, it also swaps the session source
 * for a local media proxy that has longer timeouts and no headers.
 */
package unnamed

import java.util.concurrent.TimeUnit

// 下载入口：只负责选择下载方式，由 DownloadSession 执行下载。
suspend fun runDownload(source: StreamSource, session: DownloadSession): DownloadResult? {
    if (source.live) {
        Logger2.error("直播暂不支持离线下载")
        return null
    }
    session.dir.mkdirs()
    session.checkStorage()
    val binding = source.binding
    // Uses the source's bound client when there is one, otherwise the session's current client, so
    // the settings below are layered on that client's configuration.
    val builder = (if (binding != null) binding.client as HttpClient else session.client).newBuilder()
    builder.followRedirects = false
    builder.followSslRedirects = false
    builder.connectTimeout(20)
    builder.readTimeout(45)
    builder.callTimeout(0, TimeUnit.SECONDS)
    session.client = HttpClient(builder)
    @Suppress("UNCHECKED_CAST")
    session.headers = source.headers as Map<String, String>
    val url = if (source.needsResolution()) {
        val proxy = MediaProxySession(source, session.tempDir)
        session.source = proxy
        // Requests now target the proxy's local URL, so the source headers set above are dropped
        // here.
        session.headers = emptyMap()
        val proxyBuilder = session.client.newBuilder()
        proxyBuilder.readTimeout(90)
        proxyBuilder.writeTimeout(120, TimeUnit.SECONDS)
        session.client = HttpClient(proxyBuilder)
        proxy.buildLocalUrl()
    } else {
        source.url
    }
    return when {
        !url.startsWith("http://") && !url.startsWith("https://") -> {
            Logger2.error("下载地址无效")
            null
        }

        source.mimeType.contains("dash", ignoreCase = true) || url.substringBefore('?').endsWith(".mpd", ignoreCase = true) -> {
            Logger2.error("当前版本暂不支持 DASH 下载")
            null
        }

        // HLS is chosen by a manifest, an mpegurl MIME type, or a .m3u8 path with the query
        // ignored. Here the playlist text is passed as null, unlike the fallback below, which
        // passes text already read.
        source.manifest.isNotBlank() || source.mimeType.contains("mpegurl", ignoreCase = true) || source.url.substringBefore('?').endsWith(".m3u8", ignoreCase = true) -> {
            session.download(url, null)
        }

        else -> {
            try {
                session.retryWithBackoff("视频传输") {
                    session.downloadVideo(url, source.mimeType)
                }
            } catch (exception: DownloadException) {
                // When the direct transfer finds a playlist instead of a video, the download goes
                // on as HLS with the URL and playlist text carried by the exception.
                session.download(exception.url, exception.playlistText)
            }
        }
    }
}

// 依次加载 cheerio 占位、运行时脚本和组件脚本，返回最后一个脚本的结果。
suspend fun loadWidgetRuntime(runtime: WidgetRuntime): Any? {
    // cheerio 在首次被访问时才从原生资源加载
    runtime.quickJs.evaluate<Any?>(
        "Object.defineProperty(globalThis,'cheerio',{configurable:true,get:function(){\n    delete globalThis.cheerio;\n    (0,eval)(__nativeHtmlResource(''));\n    return globalThis.cheerio;\n},set:function(value){Object.defineProperty(globalThis,'cheerio',{value:value,writable:true,configurable:true});}});\nvoid 0;"
    )
    runtime.quickJs.evaluate<Any?>(DefaultParams.readAsset("runtime/widget.js"))
    runtime.quickJs.evaluate<Any?>(DefaultParams.readAsset("runtime/belsara.js"))
    return runtime.quickJs.evaluate<Any?>(runtime.script)
}
