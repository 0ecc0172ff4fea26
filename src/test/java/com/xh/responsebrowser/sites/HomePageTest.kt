/*
 * Tests the browser home page, the grade chooser and the more menu under Robolectric. LocalWeb
 * stands in for the outside web, started before and stopped after each test. LocalWeb binds a
 * loopback server on a free port and points the JVM proxy properties at it. stop closes that
 * socket and clears the properties, so nothing carries over to later tests. The tests check what
 * the home page builds from history, what the server recommends for a grade, and where the menu
 * items lead.
 */
package com.xh.responsebrowser.sites

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xh.responsebrowser.AppTestBase
import com.xh.responsebrowser.R
import com.xh.responsebrowser.api
import com.xh.responsebrowser.onRefresh
import com.xh.responsebrowser.applyfor.ApplyForMessageActivity
import com.xh.responsebrowser.bookmark.BookMarkActivity
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.db.HistoryDetail
import com.xh.responsebrowser.dbhelper.HistoryDetailDaoHelper
import com.xh.responsebrowser.dbhelper.HostInfoDaoHelper
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.history.HistoryActivity
import com.xh.responsebrowser.utils.MMKVUtils
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import com.xh.responsebrowser.web.model.ResRecommendSite
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The outside web for the app's page fetches: a local server set as the JVM's http/https proxy, so no
 * request leaves the machine. Every http page is titled "页面 <host>" with icon /i.png; https fails.
 */
internal object LocalWeb {
    /**
     * Null until start is called, and still set after stop closes it.
     */
    private var server: ServerSocket? = null
    /**
     * The four JVM proxy properties, set together in start and cleared together in stop.
     */
    private val keys = listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort")

    fun start() {
        val s = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        server = s
        // A daemon thread, so a server left running never keeps the JVM alive; it serves one
        // connection at a time.
        thread(isDaemon = true) {
            // An exception from one connection is swallowed and the loop goes on. Once stop closes
            // the socket, accept throws, the catch absorbs it and the loop condition ends the
            // thread.
            while (!s.isClosed) try {
                s.accept().use { c ->
                    val input = c.getInputStream().bufferedReader()
                    // Splits the request line into method, target and version. Through a proxy the
                    // target is an absolute URL, so URI(...).host gives the host for the title; an
                    // empty first line gives an empty method and target.
                    val line = input.readLine().orEmpty().split(" ")
                    // Reads and drops the headers up to the blank line before answering.
                    while (input.readLine()?.isNotEmpty() == true) Unit
                    val page = "<html><head><title>页面 ${URI(line.getOrElse(1) { "" }).host}</title>" +
                        "<link rel=\"shortcut icon\" href=\"/i.png\"></head></html>"
                    // Only GET gets the page with 200. Anything else, including the CONNECT an
                    // https request sends to a proxy, gets an empty 403, which is why https
                    // fetches fail.
                    val body = if (line[0] == "GET") page.toByteArray() else ByteArray(0)
                    // Content-Length and Connection: close let the client read the full body and
                    // stop; use closes the socket after the write.
                    c.getOutputStream().write(("HTTP/1.1 ${if (line[0] == "GET") "200 OK" else "403 No"}\r\n" +
                        "Content-Type: text/html; charset=utf-8\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray() + body)
                }
            } catch (e: Exception) {
            }
        }
        // The proxy properties are set only after the server is bound and its thread started, so
        // fetches find a listening port.
        val port = s.localPort.toString()
        keys.zip(listOf("127.0.0.1", port, "127.0.0.1", port)).forEach { (k, v) -> System.setProperty(k, v) }
    }

    fun stop() {
        server?.close()
        keys.forEach { System.clearProperty(it) }
    }
}


/** Home page, more menu and grade chooser. */
class HomePageTest : AppTestBase() {
    @Before fun web() {
        LocalWeb.start()
    }

    @After fun webStop() {
        LocalWeb.stop()
    }

    /**
     * The current tab's content view; on a home tab this is the layout holding the recent and
     * recommended lists.
     */
    private fun home(a: WebActivity) = a.tabMap[a.curTab]!!

    private fun names(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Null when the current tab is not a WebView, otherwise the last URL its shadow recorded as
     * loaded.
     */
    private fun loaded(a: WebActivity) = (a.tabMap[a.curTab] as? WebView)?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun homePageShowsRecentSitesByDomainAndRecommendations() {
        // Thirteen links inserted with times 1000 down to 988, so list order equals this order:
        // bing news, two site1 hosts, two site2.co.uk hosts, about:blank, then site3 to site9.
        val links = listOf("https://news.bing.com/a", "http://news.site1.com/a", "http://www.site1.com/b",
            "http://a.site2.co.uk/", "http://b.site2.co.uk/x", "about:blank") + (3..9).map { "http://www.site$it.com/" }
        links.forEachIndexed { i, l -> HistoryDetailDaoHelper.insert(HistoryDetail("名$i", l, "", 1000L - i)) }
        val a = openWeb()
        val recent = home(a).findViewById<RecyclerView>(R.id.recyclerView)
        // Worked out: bing.com keeps 名0 because its https fetch fails and the row's own name
        // stays. site1.com and site2.co.uk each fold two hosts into one entry titled from the www
        // host, and about:blank gives none. 3 + 5 makes 8 entries, so site8 and site9 fall off.
        val expected = listOf("名0", "页面 www.site1.com", "页面 www.site2.co.uk") + (3..7).map { "页面 www.site$it.com" }
        // one per top private domain, newest first, at most 8; titles fetched (https falls back to the row)
        waitFor { names(recent, R.id.tvName) == expected }
        // The wait's result is left unchecked so that a mismatch fails here, showing both lists.
        assertEquals(expected, names(recent, R.id.tvName))
        // Fetched titles and icons are kept per domain in the hostInfo table; a long press on a
        // recent entry deletes its domain's row.
        val hostInfo = DaoManager.getInstance()!!.daoSession!!.hostInfoDao
        val site1 = hostInfo.loadAll().single { it.host == "site1.com" }
        assertEquals("页面 www.site1.com", site1.title)
        assertEquals("http://www.site1.com/i.png", site1.logoUrl)
        recent.getChildAt(1).performLongClick()
        assertFalse(hostInfo.loadAll().any { it.host == "site1.com" })

        // recommendations for the user's grade from the server
        val recommend = home(a).findViewById<RecyclerView>(R.id.recommendList)
        // Six recommendations arrive, and Config then reports grade 33.
        assertTrue(waitFor { recommend.adapter!!.itemCount == 6 })
        assertEquals(33, Config.curGrade)

        recent.getChildAt(0).performClick()
        assertTrue(waitFor { loaded(a) == "https://www.bing.com" })
    }

    @Test
    fun gradeChoiceSetsGradeAndItsRecommendations() {
        val a = openWeb()
        val recommend = home(a).findViewById<RecyclerView>(R.id.recommendList)
        assertTrue(waitFor { recommend.adapter!!.itemCount == 6 })
        // the arrow beside 推荐网站 opens the grade chooser with the current grade selected
        home(a).findViewById<View>(R.id.ivArrow).performClick()
        // The latest popup is the chooser just shown; its grid lists four grades with the third
        // selected while the grade is 33.
        val popup = shadowOf(app).latestPopupWindow
        val grid = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { grid.childCount == 4 })
        assertEquals(listOf("一年级", "二年级", "三年级", "四年级"), names(grid, R.id.tvGrade))
        assertTrue(grid.getChildAt(2).findViewById<View>(R.id.tvGrade).isSelected)
        // Picking the fourth grade closes the popup and stores 34 both in Config and in MMKV under
        // 10001_curGrade.
        grid.getChildAt(3).findViewById<View>(R.id.tvGrade).performClick()
        assertFalse(popup.isShowing)
        assertEquals(34, Config.curGrade)
        assertEquals(34, MMKVUtils.getInt("10001_curGrade", 0))

        // the home page now lists the chosen grade's sites; a pull asks again
        val grade4 = listOf("必应", "智慧教育平台", "维基百科", "故宫博物院", "中国国家地理")
        // The titles use ids from the com.xh.ztkt R class; grade 34 gives these five sites in this
        // order.
        assertTrue(waitFor { names(recommend, com.xh.ztkt.R.id.tvTitle) == grade4 })
        onRefresh(home(a).findViewById(R.id.refreshLayout))
        // recommendMap caches lists by grade; after the refresh it holds grade 34 and the list
        // shown is unchanged.
        assertTrue(waitFor { WebSiteReqManager.recommendMap[34] != null })
        assertEquals(grade4, names(recommend, com.xh.ztkt.R.id.tvTitle))
        recommend.getChildAt(4).performClick()
        assertTrue(waitFor { loaded(a) == "https://www.dili360.com" })

        // a site given without a scheme has no host: its letter shows and a long press passes
        WebSiteReqManager.recommendMap[31] = listOf(ResRecommendSite.RecommendSite("无协议", "www.noscheme.cn", listOf(31)))
        // Closing the tab that now shows the loaded page brings back a home tab, so the arrow and
        // the lists can be found again.
        a.llTab.getChildAt(0).findViewById<View>(R.id.ivTabClose).performClick()
        home(a).findViewById<View>(R.id.ivArrow).performClick()
        val grid2 = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { grid2.childCount == 4 })
        // The first grade row picks up the seeded grade 31 list from the map.
        grid2.getChildAt(0).findViewById<View>(R.id.tvGrade).performClick()
        val recommend2 = home(a).findViewById<RecyclerView>(R.id.recommendList)
        assertTrue(waitFor { names(recommend2, com.xh.ztkt.R.id.tvTitle) == listOf("无协议") })
        // With no host the logo falls back to the first character of the site name.
        assertEquals("无", recommend2.getChildAt(0).findViewById<TextView>(R.id.tvLogo).text.toString())
        // The long press is still reported as handled even though there is no domain to delete.
        assertTrue(recommend2.getChildAt(0).performLongClick())
        // no grades from the server: the chooser opens empty
        WebSiteReqManager.grades = emptyList()
        home(a).findViewById<View>(R.id.ivArrow).performClick()
        assertEquals(0, shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun moreMenuOpensPagesAndShowsMessages() {
        // One passed application turns on the new-message dot on the main page and in the menu,
        // and is passed on as PASS_COUNT 1.
        api("POST", "/api/test/parent/${applyFor("ok")}/pass")
        val a = openWeb()
        assertTrue(waitFor { a.findViewById<View>(R.id.ivNewMsg).visibility == View.VISIBLE })
        val targets = mapOf(R.id.llBookmark to BookMarkActivity::class.java, R.id.llHistory to HistoryActivity::class.java,
            R.id.llApply to ApplyForMessageActivity::class.java)
        // Each pass opens the menu anew, since choosing an item closes it.
        for ((item, target) in targets) {
            a.findViewById<View>(R.id.ivMore).performClick()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            assertEquals(View.VISIBLE, popup.contentView.findViewById<View>(R.id.ivNewMsg).visibility)
            // all three rows lie inside the popup, each about 48dp tall
            shadowOf(Looper.getMainLooper()).idle()
            val last = popup.contentView.findViewById<View>(R.id.llApply)
            assertTrue("${last.height} ${last.bottom} ${popup.height}", last.height >= 40 && last.bottom <= popup.height)
            popup.contentView.findViewById<View>(item).performClick()
            assertFalse(popup.isShowing)
            // nextStartedActivity takes the recorded start off the queue, so each pass of the loop
            // sees only its own.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            if (target == ApplyForMessageActivity::class.java) assertEquals(1, started.getIntExtra("PASS_COUNT", 0))
        }
        // back closes the menu and leaves the browser open
        a.findViewById<View>(R.id.ivMore).performClick()
        val popup = shadowOf(app).latestPopupWindow
        // Down then up, as a real back press sends it; the popup closes and the activity does not
        // finish.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(popup.isShowing)
        assertFalse(a.isFinishing)
    }
}
