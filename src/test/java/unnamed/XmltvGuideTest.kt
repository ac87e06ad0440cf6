package unnamed

import org.robolectric.RuntimeEnvironment
import org.junit.Before
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import dev.belsara.app.M3uReminderReceiver
import dev.belsara.app.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The XMLTV guide of a playlist's channels and the reminders set from it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class XmltvGuideTest {
    @Before
    fun keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit()
    }

    private val server = MockWebServer()
    private val now = System.currentTimeMillis() / 60_000 * 60_000
    private val format = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private fun t(minutes: Int) = format.format(Date(now + minutes * 60_000L))

    private fun guide() = """<?xml version="1.0" encoding="UTF-8"?>
        <tv>
          <channel id="one"><display-name>Channel One</display-name></channel>
          <programme channel="one" start="${t(-30)}" stop="${t(30)}"><title>Morning News</title></programme>
          <programme channel="one" start="${t(30)}" stop="${t(90)}"><title>Weather</title><title>Second title</title></programme>
          <programme channel="one" start="${t(120)}" stop="${t(180)}"><title>Late Film</title></programme>
          <programme channel="one" start="${t(200)}" stop="${t(100)}"><title>Bad stop</title></programme>
          <programme channel="two" start="${t(0)}" stop="${t(60)}"><title></title></programme>
        </tv>"""

    @After
    fun stop() = server.shutdown()

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (System.currentTimeMillis() > deadline) fail("timed out: $what")
        }
    }

    private fun channelRef(activity: MainActivity): M3uChannelRef {
        val playlist = "#EXTM3U x-tvg-url=\"${server.url("/epg.xml")}\"\n" +
            "#EXTINF:-1 tvg-id=\"one\" group-title=\"News\",Channel One\nhttp://stream.test/one.m3u8\n"
        val source = activity.m3uStore.createSource(playlist, "http://host.test/list.m3u", "Live", null)
        return activity.getCatalogue().loadChannels(source)[0]
    }

    private fun texts(view: ViewGroup): List<String> = (0 until view.childCount).flatMap { i ->
        when (val child = view.getChildAt(i)) {
            is ViewGroup -> texts(child)
            is TextView -> listOf(child.text.toString())
            else -> emptyList()
        }
    }

    /** Opening a channel's guide fetches the XMLTV file and lists the programmes; now and next come from it. */
    @Test
    fun guideSheetListsProgrammesOfChannel() {
        server.enqueue(MockResponse().setBody(guide()))
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ref = channelRef(activity)
        val cache = XmltvProgrammeCache.LOCK.obtain(activity)
        ControlUtils.buildProgramGuidePage(activity, activity.uiScope, ref, Action { null },
            Function2<Any?, Any?, Any?> { _, _ -> null }, MultiLambda(activity, ref, 12.toByte()))
        idleUntil("guide fetch") { cache.getIndex(ref.source) != null && cache.pendingFetches.isEmpty() }
        assertEquals("/epg.xml", server.takeRequest().path)
        val window = cache.lookupBracket(ref, now)!!
        assertEquals("Morning News", window.current.title)
        assertEquals("Weather", window.next.title)
        // The start of a programme belongs to it, not to the one before.
        assertEquals("Weather", cache.lookupBracket(ref, now + 30 * 60_000L)!!.current.title)
        idleUntil("rows") { texts(activityDialogRows(cache, activity)).contains("Late Film") }
        val shown = texts(activityDialogRows(cache, activity))
        assertTrue(shown.containsAll(listOf("Morning News", "Weather", "Late Film")))
        assertTrue("bad stop or untitled programmes are dropped", !shown.contains("Bad stop") && !shown.contains("Second title"))
    }

    private fun activityDialogRows(cache: XmltvProgrammeCache, activity: MainActivity): ViewGroup =
        org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup

    /** A failed guide download is remembered, so the sheet says the guide could not be read. */
    @Test
    fun failedGuideFetchIsMarked() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ref = channelRef(activity)
        val cache = XmltvProgrammeCache.LOCK.obtain(activity)
        cache.requestFetch(ref.source, true)
        idleUntil("failed fetch") { cache.pendingFetches.isEmpty() }
        assertTrue(cache.fetchedKeys.contains(CacheStore.sourceKey(ref.source)))
        assertNull(cache.getIndex(ref.source))
    }

    /** The reminder button of a future programme sets an alarm; the alarm posts a notification that opens the app. */
    @Test
    fun reminderSchedulesAlarmAndPostsNotification() {
        server.enqueue(MockResponse().setBody(guide()))
        server.start()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ref = channelRef(activity)
        val cache = XmltvProgrammeCache.LOCK.obtain(activity)
        cache.requestFetch(ref.source, true)
        idleUntil("guide fetch") { cache.getIndex(ref.source) != null && cache.pendingFetches.isEmpty() }
        val film = cache.lookupBracket(ref, now + 100 * 60_000L)!!.next
        assertEquals("Late Film", film.title)
        // The guide sheet's reminder button hands the programme to this callback.
        MultiLambda(activity, ref, 12.toByte()).invoke(film)
        val reminder = M3uReminderManager.loadReminders(app).single() as ProgrammeEntry
        assertEquals("Late Film", reminder.programme)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertNotNull(alarm)
        assertEquals(film.start - 300_000L, alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        M3uReminderReceiver().onReceive(app, fired)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Late Film", shadowOf(posted).contentTitle.toString())
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(reminder.token, open.getStringExtra("m3u_reminder_token"))
        // Tapping the notification brings the app back on that channel.
        Robolectric.buildActivity(MainActivity::class.java, open).setup()
        idleUntil("channel opened") { app.getSharedPreferences("m3u_channels", Context.MODE_PRIVATE).getString("last_channel", null) != null }
        assertEquals(ref.identity, app.getSharedPreferences("m3u_channels", Context.MODE_PRIVATE).getString("last_channel", null))
        // Choosing it again cancels it.
        MultiLambda(activity, ref, 12.toByte()).invoke(film)
        assertTrue(M3uReminderManager.loadReminders(app).isEmpty())
    }

    /** An alarm whose programme has ended only clears the reminder; after boot, live reminders are re-armed. */
    @Test
    fun endedReminderIsClearedAndBootRearms() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("m3u_reminders", Context.MODE_PRIVATE)
        fun entry(token: String, start: Long, stop: Long) = org.json.JSONObject().put("token", token).put("source", "s")
            .put("channel", "c").put("name", "n").put("programme", "p").put("start", start).put("stop", stop).toString()
        prefs.edit().putString("old", entry("t-old", now - 7_200_000, now - 3_600_000))
            .putString("new", entry("t-new", now + 3_600_000, now + 7_200_000)).putString("bad", "{").commit()
        M3uReminderManager.onReminderIntent(app, android.content.Intent("android.intent.action.BOOT_COMPLETED"))
        assertEquals(setOf("new", "bad"), prefs.all.keys)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(now + 3_300_000, alarm.triggerAtTime)
    }
}
