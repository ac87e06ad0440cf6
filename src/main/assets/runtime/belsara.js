// What the host itself calls in a module's engine: __wbSetRefresh and __wbSetSettings before
// every call (ScriptEvalTask2), __belsaraInvoke for a named call, and for a module that
// registers through BelsaRa.define (hostProtocol "belsara") the manifest WidgetMetadata,
// __wbConfigure(config) and __wbDetail(id) (ModuleManager.refreshModule and fetchDetail).
(function (global) {
    'use strict';

    var refresh = false;
    var settings = {};

    global.__wbSetRefresh = function (flag) { refresh = flag === true; };
    global.__wbSetSettings = function (json) { settings = JSON.parse(json); };

    // Calls the global function name with the arguments of the JSON array argsJson; the result
    // goes back as JSON text, "null" for undefined.
    global.__belsaraInvoke = async function (name, argsJson) {
        var fn = global[name];
        if (typeof fn !== 'function') throw new Error('脚本未定义函数：' + name);
        var value = await fn.apply(global, JSON.parse(argsJson));
        return value === undefined ? 'null' : JSON.stringify(value);
    };

    global.BelsaRa = {
        // Whether the current call asked for fresh data, and the module's settings as the user
        // chose them (secret fields excepted: those come to configure only).
        get refresh() { return refresh; },
        get settings() { return settings; },

        // definition: the manifest fields (id, title, version, description, globalParams, modules,
        // search, detailCacheDuration, sourceCategory), whose functionName entries name global
        // functions of the script, plus configure(config) and detail(id). configure receives the
        // values of globalParams and answers the manifest fields that depend on them (usually
        // modules and search); until it has run once the host shows no catalogue.
        define: function (definition) {
            var manifest = { requiredVersion: '0.0.7', modules: [] };
            Object.keys(definition).forEach(function (key) {
                if (typeof definition[key] !== 'function') manifest[key] = definition[key];
            });
            manifest.hostProtocol = 'belsara';
            manifest.catalogReady = typeof definition.configure !== 'function';
            global.WidgetMetadata = manifest;

            global.__wbConfigure = async function (config) {
                var declared = await definition.configure(config);
                return Object.assign({}, manifest, declared, { hostProtocol: 'belsara', catalogReady: true });
            };
            global.__wbDetail = function (id) {
                if (typeof definition.detail !== 'function') throw new Error('内容源未提供详情接口');
                return definition.detail(id);
            };
        },
    };
})(globalThis);
