/*
 * Robolectric tests that drive the browser's activities end to end: deep links through
 * StartActivity, typing into the address field and tapping toolbar and tab views on WebActivity.
 * WebView callbacks are fired by hand through the shadow's webViewClient and webChromeClient,
 * because the shadow WebView loads nothing itself. Server state comes from the backend at the
 * xh.server.url system property. The tests reach it with api() and WebSiteReqManager, and a
 * parent's verdict is set through /api/test/parent. Asynchronous work is awaited with waitFor, and
 * every wait is wrapped in assertTrue, so a condition that never comes true fails the test. The
 * helpers below read the WebView and address of whichever tab curTab points at.
 */
package com.xh.responsebrowser.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.responsebrowser.AppTestBase
import com.xh.responsebrowser.R
import com.xh.responsebrowser.api
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.start.ui.impl.StartActivity
import com.xh.responsebrowser.utils.MMKVUtils
import com.xh.responsebrowser.web.model.WhiteWebsite
import com.xuehai.service.control.ControlRealTimeManager
import com.xuehai.service.control.TimeControl
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sends only ENTER's ACTION_DOWN, with no key-up, and the tests show that alone makes the activity
 * act on the address: a blank one leaves no WebView, a url loads.
 */
private fun WebActivity.type(text: String) {
    val et = findViewById<AutoCompleteTextView>(R.id.etAddress)
    et.setText(text)
    et.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
}

/**
 * Gives null while the tab shows the home page or the apply page, as the tests assert, and the
 * safe cast also gives null for any non-WebView entry.
 */
private fun WebActivity.web() = tabMap[curTab] as? WebView
private fun WebActivity.address() = findViewById<TextView>(R.id.etAddress).text.toString()

/** Deep links, browsing in tabs and the address suggestions. */
class TabBrowsingTest : AppTestBase() {
    // Scheme and host of the deep links; /open and /openTab with a url query are appended to it.
    private val link = "xhbrowser://responsebrowser"

    private fun view(a: WebActivity, id: Int) = a.findViewById<View>(id)

    @Test
    fun deepLinksOpenOtherWebAndTab() {
        // For /open, StartActivity finishes at once and only records the OtherWebActivity intent,
        // so the test launches that activity itself from the recorded intent.
        val start = launch(StartActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("$link/open?url=https://www.bing.com"))).get()
        assertTrue(start.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OtherWebActivity::class.java.name, next.component!!.className)
        val other = launch(OtherWebActivity::class.java, next).get()
        val web = other.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.bing.com", shadowOf(web).lastLoadedUrl)
        // The title callback is invoked by hand, since nothing is really loaded, and it must reach
        // tvTitle.
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "Bing")
        assertEquals("Bing", other.findViewById<TextView>(R.id.tvTitle).text.toString())
        // With canGoBack true, ivBack steps back in the page instead of finishing, and only
        // ivClose finishes the activity.
        shadowOf(web).setCanGoBack(true)
        other.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(other.isFinishing)
        other.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(other.isFinishing)
        // Without a url query the page shows llEmpty and loads nothing.
        val empty = launch(OtherWebActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("$link/open"))).get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.llEmpty).visibility)
        assertNull(shadowOf(empty.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // /openTab goes through start-up (whitelist sync) and then opens the url in the first tab
        launch(StartActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("$link/openTab?url=https://www.wikipedia.org")))
        // The intent is peeked rather than taken, so nextStartedActivity on the next line can
        // still consume it.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val main = launch(WebActivity::class.java, shadowOf(app).nextStartedActivity)
        val a = main.get()
        assertEquals("https://www.wikipedia.org", shadowOf(a.web()!!).lastLoadedUrl)
        // newIntent on the running activity opens openUrl in a second tab and makes it current, so
        // web() now returns the new tab's WebView.
        main.newIntent(Intent().putExtra("openUrl", "https://www.dpm.org.cn"))
        assertEquals(2, a.llTab.childCount)
        assertEquals("https://www.dpm.org.cn", shadowOf(a.web()!!).lastLoadedUrl)
    }

    @Test
    fun browsesInTabs() {
        val a = openWeb()
        // Three spaces are ignored and no WebView is created for the tab.
        a.type("   ")
        assertNull(a.web())
        // The trailing slash is dropped, both in the loaded url and in the field.
        a.type("https://www.bing.com/")
        val bing = a.web()!!
        assertEquals("https://www.bing.com", shadowOf(bing).lastLoadedUrl)
        assertEquals("https://www.bing.com", a.address())

        val sb = shadowOf(bing)
        val client = sb.webViewClient
        // Two history entries give the page somewhere to go back to; onPageStarted then moves the
        // field to the new url.
        sb.pushEntryToHistory("https://www.bing.com")
        sb.pushEntryToHistory("https://www.bing.com/a")
        client.onPageStarted(bing, "https://www.bing.com/a", null)
        assertEquals("https://www.bing.com/a", a.address())
        view(a, R.id.ivLeft).performClick()
        assertEquals(1, sb.goBackInvocations)
        view(a, R.id.ivRight).performClick()
        assertEquals(1, sb.goForwardInvocations)
        view(a, R.id.ivRefresh).performClick()
        assertEquals(1, sb.reloadInvocations)

        // -2 is WebViewClient.ERROR_HOST_LOOKUP in both error calls, so only the description
        // differs: the disconnected one shows llNetError and the unresolved name shows llNotFind.
        client.onReceivedError(bing, -2, "net::ERR_INTERNET_DISCONNECTED", "https://www.bing.com/a")
        assertEquals(View.VISIBLE, a.errorMap[a.curTab]!!.findViewById<View>(R.id.llNetError).visibility)
        client.onPageFinished(bing, "https://www.bing.com/a")
        // The error view survives the onPageFinished of the failed load; only a later
        // start-then-finish of the same url empties errorMap.
        assertTrue(a.errorMap.containsKey(a.curTab))
        client.onReceivedError(bing, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.bing.com/a")
        assertEquals(View.VISIBLE, a.errorMap[a.curTab]!!.findViewById<View>(R.id.llNotFind).visibility)
        client.onPageFinished(bing, "https://www.bing.com/a")
        client.onPageStarted(bing, "https://www.bing.com/a", null)
        client.onPageFinished(bing, "https://www.bing.com/a")
        assertTrue(a.errorMap.isEmpty())

        // new tab (home page), switch, close
        view(a, R.id.ivNewTab).performClick()
        // The new tab opens on the home page, so it has no WebView and its field is blank.
        assertEquals("2", (view(a, R.id.tvTabNum) as TextView).text.toString())
        assertNull(a.web())
        assertEquals("", a.address())
        // Tapping the first tab's chip brings back its WebView and its last url in the field.
        a.llTab.getChildAt(0).performClick()
        assertEquals(bing, a.web())
        assertEquals("https://www.bing.com/a", a.address())
        // Closing that tab destroys its WebView and leaves only the home-page tab, so the count
        // falls from 2 to 1.
        a.llTab.getChildAt(0).findViewById<View>(R.id.ivTabClose).performClick()
        assertEquals(1, a.llTab.childCount)
        assertTrue(sb.wasDestroyCalled())
        assertEquals("1", (view(a, R.id.tvTabNum) as TextView).text.toString())

        // the 10-tab limit
        repeat(9) { view(a, R.id.ivNewTab).performClick() }
        // 1 tab plus 9 gives 10; performClick still runs the listener on the disabled button,
        // which shows the limit toast and adds no tab.
        assertEquals(10, a.llTab.childCount)
        assertFalse(view(a, R.id.ivNewTab).isEnabled)
        view(a, R.id.ivNewTab).performClick()
        assertEquals(10, a.llTab.childCount)
        assertEquals("标签页数已达上限,请关闭暂不使用的页面", ShadowToast.getTextOfLatestToast())

        // back twice on the home page leaves
        val back = { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_BACK)) }
        // Each back() is a DOWN and UP pair: the first shows the exit hint, and the second, sent
        // right after it, finishes the activity.
        back()
        assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        back()
        assertTrue(a.isFinishing)
    }

    @Test
    fun typedAddressWithoutSchemeAndSuggestions() {
        val a = openWeb()
        val et = a.findViewById<AutoCompleteTextView>(R.id.etAddress)
        // the scheme is looked up: the plain-http backend stand-in answers http only
        val health = System.getProperty("xh.server.url")!!.removePrefix("http://") + "/api/health"
        a.type(health)
        assertTrue(waitFor { a.address() == "http://$health" })

        // The suggestion adapter is attached asynchronously, so filtering waits for it.
        assertTrue(waitFor { et.adapter != null })
        val adapter = et.adapter as RecommendWebSiteAdapter
        // The counts 1, 4 and 1 show that each new text re-filters, including a return to an
        // earlier, narrower query.
        et.setText("wiki")
        assertTrue(waitFor { adapter.count == 1 })
        et.setText(".cn")
        assertTrue(waitFor { adapter.count == 4 })
        et.setText("wiki")
        assertTrue(waitFor { adapter.count == 1 })
        // getView with a FrameLayout parent builds the first row; clicking it loads that site in
        // the current tab.
        adapter.getView(0, null, FrameLayout(a)).performClick()
        assertEquals("https://www.wikipedia.org", shadowOf(a.web()!!).lastLoadedUrl)
    }
}

/** Whitelist sync, judgeWebsite, tabs following the rules; platform broadcasts and the control's exit. */
class SiteRulesTest : AppTestBase() {
    /**
     * Student 10001's website endpoints; the same id keys the MMKV entry whitelist_version_10001.
     */
    private val stu = "/api/v1/response/browser/website/stu/10001"

    /**
     * Any body, even an empty one, makes the call a POST, which is why decide passes "".
     */
    private fun call(path: String, body: String? = null) = api(if (body == null) "GET" else "POST", path, body)

    /** Applies for the URL (mode 2) and returns the application's id. */
    private fun apply(url: String): Long {
        call("$stu/apply", """{"websiteName":"x","websiteUrl":"$url","mode":2}""")
        // Returns the id of the first entry in the status=0 list.
        return call("$stu/list?status=0").getAsJsonObject("data").getAsJsonArray("page")[0]
            .asJsonObject["id"].asLong
    }

    private fun decide(id: Long, pass: Boolean) = call("/api/test/parent/$id/${if (pass) "pass" else "refuse"}", "")

    /**
     * Registers both callbacks, waits until one of them has run, and returns true only for
     * onSuccess.
     */
    private fun sync(): Boolean {
        var ok: Boolean? = null
        WebSiteReqManager.getWhiteWebsiteList(object : WebSiteReqManager.Callback {
            override fun onSuccess(res: Any?) { ok = true }
            override fun onFailed(code: Int, msg: String) { ok = false }
        })
        assertTrue(waitFor { ok != null })
        return ok!!
    }

    private fun rows() = DaoManager.getInstance()!!.daoSession!!.whiteWebsiteDao.loadAll()

    /**
     * r is read straight after the call, so it stays -1 unless judgeWebsite answers before
     * returning.
     */
    private fun judge(url: String): Int {
        var r = -1
        WebPresenter().judgeWebsite(url) { r = it }
        return r
    }

    @Test
    fun whitelistSyncAppliesMarksAndKeepsTimestamp() {
        assertTrue(sync())
        // A first sync stores 14 rows and a version above zero.
        assertEquals(14, rows().size)
        assertTrue(MMKVUtils.getLong("whitelist_version_10001", 0) > 0)
        // a pass on a forbidden URL rule comes as mark 2: the row is replaced, not duplicated
        val id = apply("https://www.bilibili.com")
        decide(id, true)
        assertTrue(sync())
        assertEquals(14, rows().size)
        // Row 10 is still there with the same id, and the pass has turned its type to 1.
        assertEquals(1, rows().single { it.id == 10L }.type)
        // a refusal afterwards comes as mark 3, only to a sync that sent its timestamp
        decide(id, false)
        assertTrue(sync())
        // 14 − 1 = 13: the mark 3 removes row 10 and adds nothing.
        assertEquals(13, rows().size)
        assertTrue(rows().none { it.id == 10L })
        // offline: the local table
        BackendServer.stop()
        // With the cache cleared, the failed sync must fill it again from the local table, so the
        // 13 rows come back even though sync() returns false.
        WebSiteReqManager.whiteSiteList = null
        assertFalse(sync())
        assertEquals(13, WebSiteReqManager.whiteSiteList!!.size)
    }

    @Test
    fun judgeWebsiteRules() {
        // Before any sync, bing judges 0.
        assertEquals(0, judge("https://www.bing.com"))
        assertTrue(sync())
        // Expected type per url once synced; notbing.com giving 0 while bing.com gives 1 shows
        // that a host only ending in a rule's text does not match it.
        mapOf(
            "https://bing.com" to 1, "https://notbing.com" to 0,
            "https://www.cctv.com" to 1, "https://www.kepuchina.cn/" to 1,
            "https://www.sina.com.cn/a" to 0, "https://www.4399.com" to 3, "https://www.bilibili.com" to 3,
            "https://www.douban.com" to 2
        ).forEach { (url, type) -> assertEquals(url, type, judge(url)) }
        // source 2 first: its refusal wins over a source 1 pass; its pass yields to a source 1 rule
        WebSiteReqManager.whiteSiteList = WebSiteReqManager.whiteSiteList!! + listOf(
            WhiteWebsite(90, 2, "", "", 1, 3, 1, "bing.com"),
            WhiteWebsite(92, 1, "", "", 1, 0, 1, "wikipedia.org"))
        // Synced rules alone gave bing 1; the added row 90 makes it 3, while row 92's pass for
        // wikipedia is overridden and gives 0.
        assertEquals(3, judge("https://www.bing.com"))
        assertEquals(0, judge("https://www.wikipedia.org"))
    }

    @Test
    fun siteRulesInTabs() {
        val a = openWeb()
        a.type("https://www.4399.com")
        // The forbid dialog is up, and the tab got no WebView.
        val forbid = ShadowDialog.getLatestDialog()
        assertTrue(forbid.isShowing)
        assertEquals("该网址禁止访问", forbid.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(a.web())
        forbid.dismiss()
        // type 2: the server decides (no application yet: apply; passed by the parent: load)
        a.type("https://www.zhihu.com")
        // applyMap holds the tab's apply page while the site awaits approval, and it is filled
        // only after the server answers.
        assertTrue(waitFor { a.applyMap[a.curTab] != null })
        assertNull(a.web())
        // The test files the application itself through the student endpoint and passes it, and
        // then typing the url again loads it.
        decide(apply("https://www.zhihu.com"), true)
        a.type("https://www.zhihu.com")
        assertTrue(waitFor { a.applyMap[a.curTab] == null && a.web() != null })
        assertEquals("https://www.zhihu.com", shadowOf(a.web()!!).lastLoadedUrl)
        // the page start of that load passes without asking the server again (no progress dialog)
        shadowOf(a.web()!!).webViewClient.onPageStarted(a.web(), "https://www.zhihu.com/", null)
        // The trailing slash on page start still counts as the same approved load, so no dialog is
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // no rule: the apply page; approved by the parent: the tab loads it; refused: the tab closes
        val url = System.getProperty("xh.server.url") + "/api/health"
        a.findViewById<android.view.View>(R.id.ivNewTab).performClick()
        val tab = a.curTab!!
        a.type(url)
        assertTrue(waitFor { a.applyMap[tab] != null })
        val id = apply(url)
        decide(id, true)
        // Runs main-looper tasks delayed by up to ten seconds, which the approval needs before the
        // tab leaves the apply page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(waitFor { a.applyMap[tab] == null && a.web() != null })
        assertEquals(url, shadowOf(a.web()!!).lastLoadedUrl)
        decide(id, false)
        // After the refusal the test calls updateWhiteList itself; the refused tab is then
        // removed, and the count falls from two tabs to one.
        a.presenter.updateWhiteList()
        assertTrue(waitFor { a.llTab.childCount == 1 })
        assertTrue(a.llTab.indexOfChild(tab) < 0)
    }

    @Test
    fun platformBroadcastsClearWhitelistAndControlExitCloses() {
        val a = openWeb()
        // Both actions must clear the cached list and the table and set the version to 0; reading
        // 0 against the -1 default shows the key is written as 0, not removed.
        for (action in listOf("com.xh.launcher.exit", "com.xuehai.cpvd.session.reset.success")) {
            assertTrue(sync())
            app.sendBroadcast(Intent(action))
            // idle() delivers the broadcast to its receivers on the main looper before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(WebSiteReqManager.whiteSiteList)
            assertEquals(0, rows().size)
            assertEquals(0, MMKVUtils.getLong("whitelist_version_10001", -1))
        }
        // The private callBack field is read by reflection and its onExit is called with a default
        // TimeControl, as the control's exit would.
        val f = ControlRealTimeManager::class.java.getDeclaredField("callBack").apply { isAccessible = true }
        (f.get(ControlRealTimeManager.get()) as ControlRealTimeManager.ControlRealTimeCallBack).onExit(a, TimeControl())
        assertTrue(a.isFinishing)
    }
}
