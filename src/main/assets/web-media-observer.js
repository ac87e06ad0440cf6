// Injected at document start into every frame of a web page (WebMediaBridge). Each video that the
// page plays, and each media address that it loads, is posted to the bridge's channel as
// {url, page, hasElement, duration, readyState}; the same report is sent once.
(function (channelName, token) {
    var channel = window[channelName];
    // The token marks a frame that already runs the observer.
    if (!channel || window[token]) return;
    Object.defineProperty(window, token, { value: true });
    var sent = {};

    function report(url, element) {
        if (!/^https?:\/\//i.test(url || '')) return;
        var message = JSON.stringify({
            url: url,
            page: location.href,
            hasElement: !!element,
            duration: element && isFinite(element.duration) ? element.duration : 0,
            readyState: element ? element.readyState : 0,
        });
        if (sent[message]) return;
        sent[message] = true;
        channel.postMessage(message);
    }

    // Media events do not bubble, so they are caught on their way down.
    ['loadstart', 'loadedmetadata', 'durationchange', 'play'].forEach(function (type) {
        document.addEventListener(type, function (event) {
            var element = event.target;
            if (element instanceof HTMLVideoElement) report(element.currentSrc || element.src, element);
        }, true);
    });

    // Streams fed through MediaSource show only a blob: address on the element; their playlists
    // and files are found among the page's requests.
    if (window.PerformanceObserver) {
        new PerformanceObserver(function (list) {
            list.getEntries().forEach(function (entry) {
                if (/\.(m3u8|mpd|mp4|m4v|webm|flv|mkv)(\?|#|$)/i.test(entry.name)) report(entry.name, null);
            });
        }).observe({ type: 'resource', buffered: true });
    }
})(__BELSARA_CHANNEL__, __BELSARA_TOKEN__);
