// Run in the DOM page once it has loaded. window.domStart(requestId, task) runs task.code in the
// page; the code, or a page that it opens, reports with
// postMessage({type: task.messageType, result: {...}}, '*') or
// postMessage({type: task.errorType, message: '...'}, '*').
// window.domPoll(requestId) answers null until then, and afterwards
// {ok:true, value:{viewport, userAgent, result}} or {ok:false, error}.
(function () {
    var outcomes = {};

    window.domStart = function (requestId, task) {
        outcomes[requestId] = null;
        function settle(outcome) {
            if (outcomes[requestId] === null) outcomes[requestId] = outcome;
        }
        function fail(e) {
            settle({ ok: false, error: String(e && e.message || e || 'DOM 任务失败') });
        }
        window.addEventListener('message', function (event) {
            var data = event.data;
            if (!data || typeof data !== 'object') return;
            if (data.type === task.messageType) {
                settle({ ok: true, value: { viewport: [window.innerWidth, window.innerHeight], userAgent: navigator.userAgent, result: data.result } });
            } else if (data.type === task.errorType) {
                fail(data.message);
            }
        });
        try {
            Promise.resolve(new Function(task.code)()).catch(fail);
        } catch (e) {
            fail(e);
        }
    };

    window.domPoll = function (requestId) {
        return outcomes[requestId] || null;
    };
})();
