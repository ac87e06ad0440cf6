// The worker of the compute page: runs one {code, input} and posts {ok, value} or {ok, error}.
self.onmessage = async function (event) {
    var AsyncFunction = Object.getPrototypeOf(async function () {}).constructor;
    try {
        var value = await new AsyncFunction('input', event.data.code)(event.data.input);
        self.postMessage({ ok: true, value: value === undefined ? null : value });
    } catch (e) {
        self.postMessage({ ok: false, error: String(e && e.message || e) });
    }
};
