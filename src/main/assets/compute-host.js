// Run in the compute page once it has loaded. window.belsaraCompute(requestId, request) runs
// request.code, the body of an async function of input, with request.input in a worker, so the
// page stays free and the work ends with the WebView; the outcome goes back as
// ComputeResult.finish(requestId, '{"ok":true,"value":...}' or '{"ok":false,"error":...}').
(function () {
    var workerSource = __WORKER_SOURCE__;

    window.belsaraCompute = function (requestId, request) {
        var worker;
        function finish(answer) {
            if (worker) worker.terminate();
            ComputeResult.finish(requestId, JSON.stringify(answer));
        }
        try {
            worker = new Worker(URL.createObjectURL(new Blob([workerSource], { type: 'text/javascript' })));
            worker.onmessage = function (event) { finish(event.data); };
            worker.onerror = function (event) {
                event.preventDefault();
                finish({ ok: false, error: event.message || '计算失败' });
            };
            worker.postMessage({ code: request.code, input: request.input });
        } catch (e) {
            finish({ ok: false, error: String(e && e.message || e) });
        }
    };
})();
