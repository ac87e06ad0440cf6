/*
 * Builds, checks and compares the app's JSON backups, whose records come from files under the
 * app's files directory. buildBackup reads each stored list through readList, which runs a check
 * on it and falls back to a ".last-good" copy, and then adds scripts, rule files, playlists,
 * browse history and the given preferences. validateBackup checks an incoming text's size,
 * top-level shape, per-category keys and preferences, and it rejects duplicate ids across modules,
 * rules, VOD and live sources through one shared set. It also rewrites parts of the parsed object
 * in place. preview and mergeRecords compare records through recordKey, which parses rule and
 * module metadata, so a record that fails to parse makes them throw.
 */
package unnamed

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject

internal object BackupFormat {
  /**
   * 16777216 is 16 × 1024 × 1024. validateBackup compares it with the UTF-8 byte count of the
   * whole text, not its character count, and does so before any JSON parsing.
   */
  private const val maxSize = 16777216
  /**
   * validateBackup requires each of these five top-level arrays to be present with at most 1000
   * objects. preview reports counts in this order.
   */
  @JvmField val backupCategories = listOf("modules", "rules", "vod", "m3u", "visits")
  /**
   * These are the only keys allowed under "preferences". validatePreferences treats a category
   * that is missing as an empty object.
   */
  @JvmField val preferenceCategories =
      listOf(
          "settings",
          "favorites",
          "playback_history",
          "episode_resume",
          "cinema",
          "source_branding",
          "m3u_channels",
          "m3u_programmes",
      )
  /**
   * Two 24-character lowercase hex ids joined by a colon. Regex.matches must cover the whole
   * string, so extra text around a pair fails.
   */
  @JvmField val pairIdPattern = Regex("[a-f0-9]{24}:[a-f0-9]{24}")
  /**
   * A 32-character hex part followed by two 24-character hex parts, all separated by colons. It is
   * used only for keys of the m3u_programmes category.
   */
  @JvmField val tripleIdPattern = Regex("[a-f0-9]{32}:[a-f0-9]{24}:[a-f0-9]{24}")
  /**
   * A settings key in this set must hold a JSON boolean. validatePreferences checks this
   * membership before any other settings branch.
   */
  @JvmField val booleanPreferences =
      setOf(
          "danmaku_enabled",
          "auto_next",
          "browse_history_enabled",
          "auto_source_icons",
          "hardware_decode",
          "remember_playback",
          "swipe_seek",
          "vertical_levels",
          "hold_speed",
      )
  /**
   * The keys in this set that have their own branch in validatePreferences (seek forward/backward,
   * download height, API cache, danmaku density and offset) are matched first. The remaining keys
   * here, such as skip_seconds or video_buffer_mb, only need an Int.
   */
  @JvmField val numericPreferences =
      setOf(
          "download_max_height",
          "danmaku_density",
          "danmaku_offset",
          "skip_seconds",
          "seek_forward_seconds",
          "seek_backward_seconds",
          "seek_span",
          "video_buffer_mb",
          "video_buffer_seconds",
          "image_cache_mb",
          "api_cache_seconds",
      )
  /**
   * Each key in this set has its own branch with fixed values or a fixed range in
   * validatePreferences. The set itself is used only by isValidSetting.
   */
  @JvmField val decimalPreferences =
      setOf("danmaku_size", "danmaku_alpha", "danmaku_area", "hold_speed_rate", "playback_speed")
  /**
   * player_aspect is limited to fit, crop or stretch. Every other key here only needs to be a
   * string of at most 1024 characters.
   */
  @JvmField val enumPreferences =
      setOf("appearance", "player_engine", "player_orientation", "player_aspect", "discovery_source")

  /** Tells whether [key] may be restored into the preference [category]. */
  @JvmStatic fun isValidSetting(category: String, key: String): Boolean {
    // For example, ("settings", "vod_home:x") passes through the prefix check, ("settings",
    // "other") fails, and any unknown category fails before its key is looked at.
    if (category !in preferenceCategories) return false
    // Only cinema, m3u_channels, settings, m3u_programmes and favorites restrict keys. The other
    // categories accept any key that passes the blank and length checks.
    return when (category) {
      "cinema" -> key == "wall_columns"
      "m3u_channels" -> key in setOf("favorites", "recents", "favorite_order")
      "settings" ->
          key in booleanPreferences ||
              key in numericPreferences ||
              key in decimalPreferences ||
              key in enumPreferences ||
              key == "home_sections" ||
              key.startsWith("source_home:") ||
              key.startsWith("vod_home:") ||
              key.startsWith("m3u_home:")
      "m3u_programmes" -> tripleIdPattern.matches(key)
      // A favourite's "saved_at:" time orders the library on this device only.
      "favorites" -> !key.startsWith("saved_at:")
      else -> true
    }
  }

  /** Resolves [path] below [root], rejecting paths that escape it. */
  @JvmStatic fun resolveInSandbox(root: File, path: String): File {
    // canonicalFile resolves "." and ".." segments and symbolic links, so the check below works on
    // the real location. For example, with root /data/files, "library/../../x" resolves to
    // /data/x.
    val file = File(root, path).canonicalFile
    // Appending the separator rejects a sibling such as /data/files-old, which shares the prefix.
    // It also rejects a path that resolves to the root itself. require throws
    // IllegalArgumentException.
    require(file.path.startsWith(root.canonicalFile.path + File.separator)) { "无效的存储路径" }
    return file
  }

  /** Key under which a record of the given backup category is deduplicated. */
  @JvmStatic fun recordKey(type: String, item: JSONObject): String =
      when (type) {
        "m3u" -> item.getJSONObject("record").getString("id")
        "vod" -> item.getString("id")
        "rules" -> AppUtils.parseRuleJson(item.getJSONObject("rule").toString(), item.optString("source")).id
        "modules" -> ApiParser.parseModuleManifest(item.getString("metadata")).id
        else -> item.getString("source") + "\u0000" + item.getJSONObject("entry").getString("id")
      }

  /** Reads a stored list, falling back to its last good copy when the file can't be read. */
  @JvmStatic fun readList(onRead: (List<JSONObject>) -> Unit, file: File): List<JSONObject> {
    // The fallback file sits beside the original, with ".last-good" added to its name; for
    // example, sources.json has sources.json.last-good.
    val lastGood = File(file.parentFile, file.name + ".last-good")
    // A list with neither file is treated as empty. If only the fallback exists, reading the
    // primary throws and the fallback is used.
    if (!file.exists() && !lastGood.exists()) return emptyList()
    // runCatching catches a failure in reading the primary, in parsing it or in the onRead check.
    // In each case the fallback is read. An exception from the fallback reaches the caller.
    return runCatching { readListFile(onRead, file) }.getOrElse { readListFile(onRead, lastGood) }
  }

  /**
   * onRead runs after every element has been parsed and before the list is returned, so a check
   * that throws rejects the whole file. getJSONObject throws on any element that is not an object.
   */
  @JvmStatic fun readListFile(onRead: (List<JSONObject>) -> Unit, file: File): List<JSONObject> {
    val array = JSONArray(file.readText())
    val items = (0 until array.length()).map { array.getJSONObject(it) }
    onRead(items)
    return items
  }

  /** Rejects a stored module registry whose entries lack readable metadata. */
  @JvmStatic fun checkStoredModules(items: List<JSONObject>) {
    // Only the exception matters here. It reaches readList, which then tries the last-good copy.
    for (item in items) ApiParser.parseModuleManifest(item.getString("metadata"))
  }

  /** Rejects a stored VOD source list whose entries lack an id, title or address. */
  @JvmStatic fun checkStoredVodSources(items: List<JSONObject>) {
    for (item in items) {
      // Both the id and the title must be present and contain more than whitespace.
      require(item.getString("id").isNotBlank() && item.getString("title").isNotBlank())
      // The address is read only to require that it is present. Its value is not checked.
      item.getString("url")
    }
  }

  /** Rejects a stored live source list whose entries lack an id, title or address. */
  @JvmStatic fun checkStoredM3uSources(items: List<JSONObject>) {
    for (item in items) {
      // The id must be exactly 24 lowercase hex characters, the same form validateBackup accepts.
      require(item.getString("id").matches(Regex("[a-f0-9]{24}")))
      item.getString("title")
      item.getString("url")
    }
  }

  /**
   * The cap applies to each backup category and to a VOD source's categories. Every element must
   * also be a JSON object.
   */
  @JvmStatic fun toObjectList(array: JSONArray): List<JSONObject> {
    require(array.length() <= 1000) { "备份条目过多" }
    return (0 until array.length()).map { array.getJSONObject(it) }
  }

  /** Collects sources, browse history and the given preferences into a backup object. */
  @JvmStatic fun buildBackup(filesDir: File, preferences: JSONObject, includeAllM3u: Boolean,
                  includeContent: Boolean): JSONObject {
    // A module is skipped if its id is built in, if it is an Xptv host, or if its script's first
    // 256 characters name an unsupported host. The two bundled ids are also skipped when they
    // carry bundledRevision or have no script. Any other module without a script file aborts the
    // whole backup.
    val modules =
        JSONArray().also { array ->
          for (module in readList(::checkStoredModules, resolveInSandbox(filesDir, "library/modules.json"))) {
            val metadata = module.getString("metadata")
            val manifest = ApiParser.parseModuleManifest(metadata)
            val id = manifest.id
            if (id in BuiltinSources.sources || manifest.isXptvHost) {
              continue
            }
            // The script's file name comes from safeName(id) under library/scripts, and
            // resolveInSandbox keeps it inside filesDir.
            val script = resolveInSandbox(filesDir, "library/scripts/${CoroutineUtil.safeName(id)}.js")
            val bundled = id == "dev.belsara.juzi" || id == "dev.belsara.hongguo"
            if (bundled && (module.optString("bundledRevision").isNotBlank() || !script.isFile)) {
              continue
            }
            // error throws IllegalStateException, so buildBackup returns no backup at all.
            if (!script.isFile) error("内容源脚本文件缺失")
            // This inspects only the start of the script, as containsRemoteHosts reads.
            if (containsRemoteHosts(script)) continue
            array
                .put(JSONObject().put("metadata", metadata).put("sourceUrl", module.optString("sourceUrl"))
                         .apply { if (includeContent) put("script", script.readText()) }
                         .apply {
                               // Parameters are exported only with content and only for
                               // BelsaRa-host manifests. If global-parameters.json is missing or
                               // unreadable, an empty object is used, so no parameters are
                               // written.
                               if (includeContent && manifest.isBelsaraHost) {
                                     val globals =
                                         runCatching {
                                               JSONObject(
                                                   resolveInSandbox(filesDir, "library/global-parameters.json")
                                                       .readText())
                                             }
                                             .getOrElse { JSONObject() }
                                     put("parameters", JSONObject(buildMap {
                                       for (field in manifest.globalParams) {
                                         // Hidden fields are never exported. validateBackup also
                                         // rejects any parameter that names a hidden field.
                                         if (field.hidden) continue
                                         // Stored values are keyed "<moduleId>:<field name>". For
                                         // example, field "token" of module m is read from
                                         // "m:token". A field with no stored value is skipped by
                                         // continue.
                                         put(field.name, globals.optString("$id:${field.name}", null)
                                                             ?: continue)
                                       }
                                     }))
                                   }
                             })
          }
        }
    val rules =
        JSONArray().also {
          // Only regular .json files directly inside web-rules are read, each parsed as one
          // object. If the folder is missing, listFiles returns null and the array stays empty.
          resolveInSandbox(filesDir, "web-rules")
              .listFiles()
              ?.filter { it.isFile && it.extension == "json" }
              ?.forEach { file -> it.put(JSONObject(file.readText())) }
        }
    // VOD sources are exported exactly as stored once checkStoredVodSources accepts them.
    val vod = JSONArray(readList(::checkStoredVodSources, resolveInSandbox(filesDir, "vod/sources.json")))
    val m3u =
        JSONArray().also { array ->
          for (stored in readList(::checkStoredM3uSources, resolveInSandbox(filesDir, "m3u/sources.json"))) {
            val id = stored.getString("id")
            // The id becomes part of the playlist file name below, so it must be plain hex.
            require(id.matches(Regex("[a-f0-9]{24}")))
            // Without includeAllM3u, only records flagged xtream are exported. optBoolean gives
            // false when the flag is absent.
            if (!includeAllM3u && !stored.optBoolean("xtream")) continue
            val out =
                JSONObject()
                    .put(
                        "record",
                        stored.also {
                          // The object read from the list is changed in memory, so the exported
                          // record has no guide addresses. The stored file is not written.
                          if (!includeAllM3u) {
                            it.remove("customGuideUrl")
                            it.remove("playlistGuideUrl")
                          }
                        })
            if (includeContent) {
              // The playlist file m3u/<id>.m3u is read only when content is included. A missing
              // file throws and aborts the backup.
              out.put("playlist", resolveInSandbox(filesDir, "m3u/$id.m3u").readText())
            }
            array.put(out)
          }
        }
    // validateBackup accepts only this format string and version 1.
    return JSONObject()
        .put("format", "belsara-ordinary")
        .put("version", 1)
        .put("modules", modules)
        .put("rules", rules)
        .put("vod", vod)
        .put("m3u", m3u)
        .put(
            "visits",
            resolveInSandbox(filesDir, "browse-history.json")
                .takeIf { it.exists() }
                ?.readText()
                ?.let(::JSONArray)
                ?: JSONArray(),
        )
        .put("preferences", preferences)
  }

  /** Validates and normalizes a backup received from an untrusted source. */
  @JvmStatic fun validateBackup(text: String): JSONObject {
    // Sizes are counted in UTF-8 bytes. For example, text of 6 million three-byte characters is
    // about 18 MB and is rejected even though it has fewer than 16777216 characters.
    if (text.toByteArray().size > maxSize) throw IllegalArgumentException("备份超过 16 MB 限制")
    val root = JSONObject(text)
    // version must equal the Int 1. A value parsed as another number type or as a string fails.
    if (root.optString("format") != "belsara-ordinary" || root.opt("version") != 1) {
      throw IllegalArgumentException("不支持的备份格式或版本")
    }
    // Allowed top-level keys are the five categories plus format, version and preferences.
    if (root.keys().asSequence().any { it !in backupCategories + listOf("format", "version", "preferences") }) {
      throw IllegalArgumentException("备份包含未知类别")
    }
    // Every category array must exist and pass toObjectList before any per-category work begins.
    // The lists built here are discarded.
    backupCategories.forEach { category -> root.getJSONArray(category).let(::toObjectList) }
    // getJSONObject makes the preferences object mandatory.
    root.getJSONObject("preferences").also(::validatePreferences)
    // Each entry is prefixed with its category, so the same id may appear under modules and VOD,
    // but a repeat within one category is rejected. Visits are not tracked in this set.
    val sources = linkedSetOf<String>()
    val modules =
        JSONArray().also { array ->
          for (item in toObjectList(root.getJSONArray("modules"))) {
            // Any key outside these four rejects the whole backup through require(false).
            if (item.keys().asSequence().any { it !in listOf("metadata", "sourceUrl", "script", "parameters") }) {
              require(false)
            }
            val metadata = ApiParser.parseModuleManifest(item.getString("metadata"))
            val moduleId = metadata.id
            // Built-in and Xptv modules are dropped from the rebuilt array without failing the
            // backup.
            if (moduleId in BuiltinSources.sources || metadata.isXptvHost) continue
            val script = item.getString("script")
            // The two bundled ids may arrive without script text, and are then dropped.
            if ((moduleId == "dev.belsara.juzi" || moduleId == "dev.belsara.hongguo") && script.isBlank()) {
              continue
            }
            // The host scan and the size check use the decrypted text. The stored item keeps the
            // script as it arrived.
            val decrypted = if (EncryptedScripts.isEncrypted(script)) EncryptedScripts.decrypt(script) else script
            if (SourceParser.findUnsupportedHost(decrypted, false) != null) continue
            // The duplicate check runs after the skips, so a dropped entry never claims an id.
            require(sources.add("module:$moduleId")) { "备份包含重复内容源" }
            val parameters = item.optJSONObject("parameters")
            if (parameters != null) {
              require(metadata.isBelsaraHost)
              // singleOrNull also returns null when two visible fields share the name, so that
              // case fails too.
              parameters.keys().asSequence().forEach { name ->
                val field =
                    metadata.globalParams.singleOrNull { it.name == name && !it.hidden } ?: error("备份包含不允许恢复的脚本参数")
                // validateInput returning null means the value is accepted.
                require(parameters[name] is String && parameters.getString(name).length <= 8192 &&
                            PlaybackUtils.validateInput(field, parameters.getString(name)) == null) { "脚本参数无效" }
              }
            }
            // The limit is 2 MiB (2 × 1024 × 1024) of UTF-8 bytes in the decrypted text. The text
            // must also contain "WidgetMetadata" or a BelsaRa.define( call.
            require(
                decrypted.toByteArray().size <= 2097152 &&
                    (decrypted.contains("WidgetMetadata") || Regex("\\bBelsaRa\\s*\\.\\s*define\\s*\\(").containsMatchIn(decrypted))) {
              "脚本无效或过大"
            }
            array.put(item)
          }
        }
    // Only modules are replaced with a filtered copy. The other categories are checked and changed
    // in place.
    root.put("modules", modules)
    root.getJSONArray("rules").let { array ->
      for (item in toObjectList(array)) {
        require(item.keys().asSequence().all { it in listOf("rule", "source") })
        // The check covers the whole entry, including the nested rule.
        rejectCookieFields(item)
        val id = AppUtils.parseRuleJson(item.getJSONObject("rule").toString(), item.optString("source")).id
        require(sources.add("rule:$id")) { "备份包含重复内容源" }
      }
    }
    root.getJSONArray("vod").let { array ->
      for (item in toObjectList(array)) {
        require(item.keys().asSequence().all { it in listOf("id", "title", "url", "categories") })
        val id = item.getString("id")
        // The && chain adds the id to sources only after the blank and length checks pass. Ids of
        // 1 to 240 characters are allowed.
        require(!id.isBlank() && id.length <= 240 && sources.add("vod:$id")) { "VOD 标识无效或重复" }
        require(!item.getString("title").isBlank())
        // Only an exception matters here. The URL is resolved against an empty base.
        RegexUtil.resolveUrl(item.getString("url"), "")
        // The categories array is required and goes through the same 1000-object cap.
        for (category in
        toObjectList(item.getJSONArray("categories"))) {
          require(category.keys().asSequence().all { it in listOf("title", "value") })
          category.getString("title")
          category.getString("value")
        }
      }
    }
    root.getJSONArray("m3u").let { array ->
      for (item in toObjectList(array)) {
        require(item.keys().asSequence().all { it in listOf("record", "playlist") })
        val record = item.getJSONObject("record")
        require(
            record.keys().asSequence().all {
              it in
                  listOf(
                      "id",
                      "title",
                      "url",
                      "groups",
                      "count",
                      "userAgent",
                      "playlistGuideUrl",
                      "customGuideUrl",
                      "xtream",
                      "xtreamZone",
                      "updatedAt",
                      "autoRefresh",
                  )
            },
        )
        val id = record.getString("id")
        // The id must be 24 hex characters and unique among live sources.
        require(id.matches(Regex("[a-f0-9]{24}")) && sources.add("m3u:$id")) { "直播源标识无效或重复" }
        if (record.has("userAgent")) {
          val userAgent = record.getString("userAgent")
          // Only printable ASCII from space to tilde is allowed. The value is trimmed after the
          // check, so "  Foo/1.0 " is stored as "Foo/1.0".
          require(
              userAgent.length <= 1024 &&
                  userAgent.all { it in ' '..'~' }) { "UA 请使用不超过 1024 个字符的单行英文、数字或符号" }
          record.put("userAgent", userAgent.trim())
        }
        require(record.getString("title").length <= 512)
        record.getString("url")
        // The incoming groups array only needs to stay within 1000 entries. It is replaced below.
        require(record.getJSONArray("groups").length() <= 1000)
        // count must be readable as an int, although it is overwritten at the end of this loop.
        record.getInt("count")
        listOf("xtream", "autoRefresh").forEach { key ->
          require(!record.has(key) || record.get(key) is Boolean)
        }
        // updatedAt, when present, must be a JSON number that reads as a non-negative long.
        require(!record.has("updatedAt") ||
            (record.get("updatedAt") is Number && record.getLong("updatedAt") >= 0))
        listOf("playlistGuideUrl", "customGuideUrl").forEach { key ->
          if (record.has(key)) {
            val url = record.getString(key)
            // && binds tighter than ||, so a URL is either empty, or at most 4096 characters and
            // parseable as a guide address.
            require(url.isEmpty() || url.length <= 4096 &&
                M3uPlaylist.parseGuideUrl(url, "") != null) { "节目单地址无效" }
          }
        }
        val xtream = record.optBoolean("xtream")
        if (xtream) {
          // The URL must already be in the normalized base form that FlowState.from
          // returns.
          require(FlowState.from(record.getString("url"), null).http.toString() ==
                  record.getString("url"))
          val zone = record.optString("xtreamZone")
          // An empty zone is allowed. Otherwise the zone must be one of FlowState.timezones.
          require(zone.isEmpty() || zone in FlowState.timezones)
          require(record.optString("playlistGuideUrl").isEmpty()) { "Xtream 账号节目单地址不可导出" }
        }
        val playlist = item.getString("playlist")
        // The check is case-insensitive. It rejects "http-cookie" anywhere, and "cookie" preceded
        // by a quote, &, | or ? and followed by a quote or =. For example, "&Cookie=x" fails,
        // while "cookies" after a space does not match.
        require(!playlist.contains(Regex("(?i)(?:http-cookie|[\\\"'&|?]cookie[\\\"'=])"))) {
          "直播列表包含 Cookie 请求头，请移除后再备份"
        }
        @Suppress("UNCHECKED_CAST")
        val channels = M3uPlaylist.parse(playlist, record.getString("url"), xtream).channels as List<ChannelDetails>
        // Group names are kept once each, in first-seen order.
        val groups =
            channels
                .map { it.group }
                .distinct()
        require(groups.size <= 1000 && groups.none { it.length > 512 }) { "直播分组数量或名称过长" }
        // Groups and count are recomputed from the playlist, overwriting whatever the backup
        // carried.
        record.put("groups", JSONArray(groups)).put("count", channels.size)
      }
    }
    root.getJSONArray("visits").let { array ->
      for (item in toObjectList(array)) {
        require(item.keys().asSequence().all { it in listOf("source", "time", "entry") })
        require(!item.getString("source").isBlank())
        // time must be readable as a long.
        item.getLong("time")
        val entry = item.getJSONObject("entry")
        require(
            entry.keys().asSequence().all {
              it in
                  listOf(
                      "id",
                      "type",
                      "title",
                      "description",
                      "link",
                      "posterPath",
                      "rating",
                      "ratingSource",
                      "isAudio",
                      "isLive",
                  )
            },
        )
        // The entry id and title must be present and contain more than whitespace. type, link and
        // other listed keys stay optional.
        require(entry.getString("id").isNotBlank() && entry.getString("title").isNotBlank())
        listOf("isAudio", "isLive").forEach { key ->
          require(!entry.has(key) || entry.get(key) is Boolean)
        }
      }
    }
    // The same root object is returned, now holding the filtered modules, trimmed user agents and
    // rebuilt groups and counts.
    return root
  }

  /** Appends the backup's records of [category] whose key is not yet present in [current]. */
  @JvmStatic fun mergeRecords(current: JSONObject, backup: JSONObject, category: String): List<JSONObject> {
    val existing = CoroutineUtil.toList(current.getJSONArray(category)) as List<JSONObject>
    // The key set starts with every current record. The add calls below extend it, so the set also
    // catches repeats within the backup.
    val keys = existing.map { recordKey(category, it) }.toMutableSet()
    // add returns false for a key already seen, so the first occurrence wins. For example, current
    // keys {a} and incoming [a, b, b] add a single b.
    val added = toObjectList(backup.getJSONArray(category)).filter { keys.add(recordKey(category, it)) }
    // Current records keep their order, and new ones follow in backup order.
    return existing + added
  }

  /** Counts the backup's records per category and how many of them already exist. */
  @JvmStatic fun preview(current: JSONObject, backup: JSONObject): BackupPreview {
    // LinkedHashMap keeps the categories in backupCategories order.
    val totals = LinkedHashMap<String, Int>()
    val existing = LinkedHashMap<String, Int>()
    for (category in backupCategories) {
      val keys = (CoroutineUtil.toList(current.getJSONArray(category)) as List<JSONObject>).map { recordKey(category, it) }.toSet()
      val incoming = toObjectList(backup.getJSONArray(category))
      totals[category] = incoming.size
      // Each incoming record is counted on its own. Incoming [a, a] with a already present gives
      // total 2 and existing 2.
      existing[category] = incoming.count { recordKey(category, it) in keys }
    }
    return BackupPreview(totals, existing)
  }

  /**
   * The walk goes through nested objects and arrays. A key named cookie or cookies, in any letter
   * case and at any depth, throws. Values of other types are ignored.
   */
  @JvmStatic fun rejectCookieFields(value: Any?) {
    when (value) {
      is JSONObject -> for (key in value.keys()) {
        if (key.equals("cookie", ignoreCase = true) || key.equals("cookies", ignoreCase = true)) {
          throw IllegalArgumentException("内容源包含 Cookie 字段，请移除后再备份")
        }
        rejectCookieFields(value.get(key))
      }

      is JSONArray -> for (index in 0 until value.length()) {
        rejectCookieFields(
            value.get(
                index,
            ),
        )
      }
    }
  }

  /** Inspects the first 256 characters of a stored script. */
  @JvmStatic fun containsRemoteHosts(file: File): Boolean =
      BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
        val buffer = CharArray(256)
        // A single read may return fewer than 256 characters. An empty file returns -1, and the
        // file then counts as having no remote host.
        val read = reader.read(buffer)
          read > 0 && SourceParser.findUnsupportedHost(String(buffer, 0, read), false) != null
      }

  /** Loads each encrypted module script and checks that it declares the ID it is stored under. */
  @JvmStatic suspend fun checkEncryptedModules(backup: JSONObject, filesDir: File) {
    // The scripts only declare their manifest here, so their storage is a scratch folder.
    val storage = AnalyticsLogger(File(filesDir, "backup-check"))
    // Plain scripts are skipped. Only encrypted ones are loaded and checked.
    for (item in toObjectList(backup.getJSONArray("modules"))) {
      val script = item.getString("script")
      if (!EncryptedScripts.isEncrypted(script)) continue
      // recordKey for modules parses the metadata, so this is the id the backup record claims.
      val id = recordKey("modules", item)
      // The script runs with scratch storage and a no-op task. A null manifest fails the whole
      // check.
      val manifest = MediaUtils.loadScript(EncryptedScripts.decrypt(script), storage, Task { Unit }) ?: error("脚本无效")
      // The declared id must match the metadata id and must not belong to either built-in source
      // list.
      require(manifest.id == id && id !in BuiltinVideoSources.sources && id !in BuiltinSources.sources) {
        "备份中加密 JS 的源 ID 与备份记录不一致或属于内置内容源"
      }
    }
  }

  @JvmStatic fun validatePreferences(preferences: JSONObject) {
    if (preferences.keys().asSequence().any { it !in preferenceCategories }) {
      throw IllegalArgumentException("备份包含不支持的设置类别")
    }
    // Every category is visited, and a missing one is checked as an empty object.
    preferenceCategories.forEach { category ->
      val values =
          if (preferences.has(category)) {
            preferences.getJSONObject(category)
          } else {
            JSONObject()
          }
      // Each category may hold at most 5000 entries.
      if (values.length() > 5000) throw IllegalArgumentException("备份记录过多")
      values.keys().asSequence().forEach { key ->
        if (key.isBlank() || key.length > 512 || !isValidSetting(category, key)) {
          throw IllegalArgumentException("备份设置标识无效或不受支持")
        }
        val value = values.get(key)
        when (category) {
          "settings" ->
              when {
                key in booleanPreferences -> require(value is Boolean)
                // The when is checked top to bottom, so these fixed lists win over the generic
                // numeric branch. For example, 45 fails here.
                key in setOf("seek_forward_seconds", "seek_backward_seconds") ->
                    require(value is Int && value in listOf(5, 10, 15, 30, 60))

                key ==
                    "download_max_height" -> require(value is Int && value in setOf(0, 720, 1080))

                key ==
                    "api_cache_seconds" -> require(value is Int && value in CacheSetting.validSeconds)

                key ==
                    "danmaku_density" -> require(value is Int && value in listOf(3, 6, 10))

                key ==
                    "danmaku_offset" ->
                    require(value is Int && value in listOf(-10000, -5000, 0, 5000, 10000))

                key ==
                    "danmaku_size" -> require(value is Number && value.toDouble() in listOf(16.0, 20.0, 24.0))

                // The closed range accepts any value from 0.39 to 1.0, ends included.
                key ==
                    "danmaku_alpha" ->
                    require(value is Number && value.toDouble() in (0.39..1.0))

                key ==
                    "danmaku_area" -> require(value is Number && value.toDouble() in listOf(0.25, 0.5, 0.75))

                // The numeric keys left at this point only need an Int, with no range check.
                key in numericPreferences -> require(value is Int)
                key ==
                    "playback_speed" -> {
                  require(value is Number)
                  val speed = value.toDouble()
                  // Only the eight listed speeds are accepted. For example, 1.75 fails.
                  require(speed.isFinite() && speed in listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 2.5, 3.0)) {
                    "播放速度不受支持"
                  }
                  require(speed.toFloat().isFinite())
                }

                key ==
                    "hold_speed_rate" -> require(value is Number && value.toDouble() in listOf(1.5, 2.0, 2.5, 3.0))

                key ==
                    "player_aspect" -> require(value is String && value in setOf("fit", "crop", "stretch"))

                // The else branch below covers home_sections and the keys with a home prefix. Each
                // must be an array of up to 500 strings of at most 1024 characters.
                key in enumPreferences -> require(value is String && value.length <= 1024)
                else ->
                    require(
                        value is JSONArray &&
                            value.length() <= 500 &&
                            (0 until value.length()).all { index ->
                              value.get(index) is String && value.getString(index).length <= 1024
                            },
                    )
              }

          "cinema" -> require(value is Int && value in 3..5)
          "playback_history" -> require((value is Int || value is Long) && (value as Number).toLong() >= 0)
          "episode_resume" -> require(value is String && value.length <= 4096)
          "source_branding" -> {
            require(value is String && value.length <= 4096)
            // Only an exception from cleanText matters. The text is stored as it arrived.
            SourceParser.cleanText(value)
          }

          "favorites" -> {
            // A favorite key is 64 hex characters. Its value is JSON text of up to 65536
            // characters that must parse as an object.
            require(key.matches(Regex("[a-f0-9]{64}")) && value is String && value.length <= 65536)
            JSONObject(value).also { favorite ->
              require(favorite.keys().asSequence().all {
                it in listOf(
                    "module", "id", "type", "title", "description", "link",
                    "posterPath", "videoUrl", "rating", "ratingSource", "isAudio", "isLive",
                )
              })
              // module, id and title must be present. The other listed keys are optional.
              favorite.getString("module")
              favorite.getString("id")
              favorite.getString("title")
              listOf("isAudio", "isLive").forEach { field ->
                require(!favorite.has(field) || favorite.get(field) is Boolean)
              }
            }
          }

          "m3u_programmes" ->
              require(value is String && value.isNotBlank() && value.length <= 128 &&
                          value.none { it.isISOControl() })

          "m3u_channels" ->
              when (key) {
                "favorites" -> require(
                    value is JSONArray && value.length() <= 5000 &&
                        (0 until value.length()).all { pairIdPattern.matches(value.getString(it)) })

                "recents" -> require(
                    value is String && (value as CharSequence).isEmpty() || value is String &&
                        value.split(',').let {
                          // recents is either an empty string or up to 100 pair ids separated by
                          // commas, each in the 24-hex:24-hex form, for example "a…:b…,c…:d…".
                          it.size <= 100 && it.all(pairIdPattern::matches)
                        })

                "favorite_order" -> require(
                    value is String && value in setOf("subscription", "title", "recent"))
              }
        }
      }
    }
  }
}
