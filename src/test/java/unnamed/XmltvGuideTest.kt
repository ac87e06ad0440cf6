package unnamed

import org.robolectric.RuntimeEnvironment
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.belsara.app.M3uReminderReceiver
import dev.belsara.app.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /** 打开直播频道, then the guide button of Channel One: the sheet of its programmes. */
    private fun openGuide(): Pair<MainActivity, View> {
        val activity = LiveScreen.start()
        LiveScreen.addPlaylist(activity, "#EXTM3U x-tvg-url=\"${server.url("/epg.xml.gz")}\"\n" +
            "#EXTINF:-1 tvg-id=\"one\" group-title=\"News\",Channel One\nhttp://stream.test/one.m3u8\n", "http://host.test/list.m3u")
        LiveScreen.openSources(activity, "直播订阅")
        LiveScreen.tap(activity.window.decorView, "打开直播频道")
        LiveScreen.tap(activity.body, "Channel One 节目单")
        return activity to LiveScreen.await { LiveScreen.sheet("节目单") }
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The row of a programme in the open guide sheet: its title, times and button. */
    private fun row(sheet: View, title: String): View = LiveScreen.find(sheet, title)!!.parent.parent as View

    /** The guide sheet of a channel reads the gzip XMLTV file and lists the programmes; now and next come from it. */
    @Test
    fun guideSheetListsProgrammesOfChannel() {
        server.enqueue(MockResponse().setBody(LiveScreen.gzip(guide())))
        server.start()
        val (activity, sheet) = openGuide()
        LiveScreen.await { LiveScreen.find(sheet, "Morning News") }
        assertEquals("/epg.xml.gz", server.takeRequest().path)
        val shown = texts(sheet)
        assertTrue("bad stop or untitled programmes are dropped", !shown.contains("Bad stop") && !shown.contains("Second title"))
        val cache = XmltvProgrammeCache.LOCK.obtain(activity)
        val ref = activity.catalogue.loadChannels(activity.m3uStore.sources.single() as M3uSource)[0]
        val window = cache.lookupBracket(ref, now)!!
        assertEquals("Morning News", window.current.title)
        assertEquals("Weather", window.next.title)
        // The start of a programme belongs to it, not to the one before.
        assertEquals("Weather", cache.lookupBracket(ref, now + 30 * 60_000L)!!.current.title)
    }

    /** A failed guide download is remembered, so the sheet says the guide could not be read. */
    @Test
    fun failedGuideFetchIsMarked() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        val (_, sheet) = openGuide()
        LiveScreen.await { LiveScreen.find(sheet, "节目单获取失败，可点击刷新") }
    }

    /**
     * "提醒" of a future programme reads "已预约" at once and sets an alarm; the alarm posts a
     * notification that opens the app on the channel; "已预约" again cancels it.
     */
    @Test
    fun reminderButtonSchedulesAlarmAndPostsNotification() {
        server.enqueue(MockResponse().setBody(LiveScreen.gzip(guide())))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val (activity, sheet) = openGuide()
        LiveScreen.await { LiveScreen.find(sheet, "Morning News") }
        // Weather starts in half an hour: on the next day's page when that is past midnight.
        if (LiveScreen.find(sheet, "Weather") == null) LiveScreen.tap(sheet, "后一天")
        LiveScreen.tap(row(sheet, "Weather"), "提醒")
        // The sheet is drawn again as soon as the reminder is stored, without the clock moving on.
        val deadline = System.currentTimeMillis() + 5_000
        while (texts(row(sheet, "Weather")).last() != "已预约" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("已预约", texts(row(sheet, "Weather")).last())
        val reminder = M3uReminderManager.loadReminders(app).single() as ProgrammeEntry
        assertEquals("Weather", reminder.programme)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(now + 25 * 60_000L, alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        M3uReminderReceiver().onReceive(app, fired)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Weather", shadowOf(posted).contentTitle.toString())
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(reminder.token, open.getStringExtra("m3u_reminder_token"))
        // Tapping the notification brings the app back on that channel.
        Robolectric.buildActivity(MainActivity::class.java, open).setup()
        LiveScreen.await { app.getSharedPreferences("m3u_channels", Context.MODE_PRIVATE).getString("last_channel", null) }
        val ref = activity.catalogue.loadChannels(activity.m3uStore.sources.single() as M3uSource)[0]
        assertEquals(ref.identity, app.getSharedPreferences("m3u_channels", Context.MODE_PRIVATE).getString("last_channel", null))
        // Choosing it again cancels it.
        LiveScreen.tap(row(sheet, "Weather"), "已预约")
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
