// The API that a module script calls, laid over the host functions that ScriptRuntime defines:
// __nativeSync(json) runs one ScriptInvoker method ({method, params}) and answers {ok, value} or
// {ok:false, error}; __nativeAsync(op, json) runs a request that takes time and answers JSON text;
// __nativeLog(json) writes {message} to the module's log; __nativeCryptoResource(part) hands over
// the source of the crypto library, loaded on first use like cheerio.
(function (global) {
    'use strict';

    // A host method by its name, e.g. call('crypto.hash', {text: 'a', algorithm: 'SHA256'}).
    function call(method, params) {
        var answer = JSON.parse(__nativeSync(JSON.stringify({ method: method, params: params || {} })));
        if (!answer.ok) throw new Error(answer.error);
        return answer.value;
    }

    async function request(op, body) {
        return JSON.parse(await __nativeAsync(op, JSON.stringify(body || {})));
    }

    function log() {
        var parts = Array.prototype.map.call(arguments, function (value) {
            return typeof value === 'string' ? value : value instanceof Error ? String(value) : JSON.stringify(value);
        });
        __nativeLog(JSON.stringify({ message: parts.join(' ') }));
    }

    // options carry the request fields that JsonRequestClient reads: headers, params, timeout,
    // binary, maxResponseBytes, allow_redirects, bodyBase64. The answer is {statusCode, headers,
    // data, url}; data is text, or Base64 when binary is set.
    function http(method, url, data, options) {
        var body = Object.assign({}, options, { url: url, method: method });
        if (data !== undefined) body.data = data;
        return request('http', body);
    }

    global.console = { log: log, info: log, warn: log, error: log, debug: log };

    global.Widget = {
        call: call,
        http: {
            get: function (url, options) { return http('GET', url, undefined, options); },
            post: function (url, data, options) { return http('POST', url, data, options); },
            request: function (options) { return request('http', options); },
        },
        html: {
            load: function (html) { return cheerio.load(html); },
        },
        // The module's private store; values are any JSON value.
        storage: {
            get: function (key) { return call('storage.getItem', { key: key }); },
            set: function (key, value) { call('storage.setItem', { key: key, value: value }); },
            remove: function (key) { call('storage.removeItem', { key: key }); },
            keys: function () { return call('storage.keys'); },
            clear: function () { call('storage.clear'); },
        },
        // A web session task ({url, navigationOrigins, resourceOrigins, steps, success, ...}).
        browser: function (task) { return request('browser', task); },
        // Work for the hidden compute page ({code, input, timeout}) and for the DOM page ({code,
        // messageType, errorType, timeout, userAgent}); runtime.capabilities tells which exist.
        compute: function (task) { return request('compute', task); },
        dom: function (task) { return request('dom', task); },
    };

    // crypto-js takes its secure random numbers (WordArray.random, a passphrase's salt) from here.
    global.crypto = { getRandomValues: function (array) {
        new Uint8Array(array.buffer, array.byteOffset, array.byteLength).set(call('crypto.random', { size: array.byteLength }));
        return array;
    } };

    Object.defineProperty(global, 'CryptoJS', {
        configurable: true,
        get: function () {
            delete global.CryptoJS;
            (0, eval)(__nativeCryptoResource(''));
            return global.CryptoJS;
        },
        set: function (value) {
            Object.defineProperty(global, 'CryptoJS', { value: value, writable: true, configurable: true });
        },
    });
})(globalThis);
