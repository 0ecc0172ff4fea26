/*
 * Exercises the apply-for-site flow end to end. A closed address opens an application form inside
 * the current tab, and the form validates its input and submits to the backend. The messages
 * screen lists applications by status, pages them, and opens passed ones in the browser. LocalWeb
 * is started before and stopped after each test, so the form's fetched title comes from it. The
 * top-level applyFor helper seeds applications straight through the backend API and is shared with
 * the home page tests, and backend state is read back the same way.
 */
package com.xh.responsebrowser.sites

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.responsebrowser.AppTestBase
import com.xh.responsebrowser.R
import com.xh.responsebrowser.api
import com.xh.responsebrowser.onRefresh
import com.xh.responsebrowser.applyfor.ApplyForFragment
import com.xh.responsebrowser.applyfor.ApplyForMessageActivity
import com.xh.responsebrowser.applyfor.ApplyForModeDialog
import com.xh.responsebrowser.applyfor.widget.FirstLitterImageView
import com.xh.responsebrowser.applyfor.widget.RedDotRadioButton
import com.xh.responsebrowser.web.WebActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Applies for a site as student 10001 and returns the application's id. */
internal fun applyFor(name: String): Long {
    // Each application uses mode 1 and a link built from the name as a host under example.com.
    api("POST", "/api/v1/response/browser/website/stu/10001/apply", """{"websiteName":"$name","websiteUrl":"http://$name.example.com","mode":1}""")
    // Returns the id of the first row of the status-0 list, taken as the application just made; an
    // empty list makes the index throw.
    return api("GET", "/api/v1/response/browser/website/stu/10001/list?status=0")
        .getAsJsonObject("data").getAsJsonArray("page")[0].asJsonObject["id"].asLong
}

/** Applying for a site and the apply messages. */
class ApplyForTest : AppTestBase() {
    /**
     * Started for every test because the form's title fetch goes out through the proxy settings
     * LocalWeb installs.
     */
    @Before fun web() = LocalWeb.start()
    @After fun webStop() {
        LocalWeb.stop()
    }

    private fun form(a: WebActivity): ApplyForFragment {
        // The form counts as ready only once its site-name field is filled, which follows the
        // title fetch; the fragment for the current tab is then returned.
        assertTrue(waitFor { a.applyMap[a.curTab]?.view?.findViewById<EditText>(R.id.et_site_name)?.text?.isNotEmpty() == true })
        return a.applyMap[a.curTab]!!
    }

    /** Lets the app's clock pass its 500 ms guard against quick repeated clicks. */
    private fun pause() = waitFor(600) { false }

    /**
     * Returns the view typed as TextView; callers cast it to EditText or use it as a button, so
     * the id decides what it really is.
     */
    private fun text(f: ApplyForFragment, id: Int) = f.requireView().findViewById<TextView>(id)

    @Test
    fun closedSiteOpensApplyFormAndSubmits() {
        val a = openWeb()
        val address = a.findViewById<EditText>(R.id.etAddress)
        address.setText("http://www.sina.com.cn/news")
        // Enter in the address bar submits it; this address is closed, so the tab shows the apply
        // form instead of the page.
        address.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // judged 0: the form is filled with the page's title (fetched from the local web) and link
        val f = form(a)
        assertEquals("页面 www.sina.com.cn", text(f, R.id.et_site_name).text.toString())
        assertEquals("http://www.sina.com.cn/news", text(f, R.id.et_site_link).text.toString())
        val bt = text(f, R.id.bt)
        // The submit button turns enabled after the fields pass validation, which is not
        // immediate, so it is polled.
        assertTrue(waitFor { bt.isEnabled })
        bt.performClick()
        // A successful submit starts the messages screen; Robolectric records the start instead of
        // running it.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(ApplyForMessageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The newest under-review application on the backend carries exactly what the form showed.
        val sent = api("GET", "/api/v1/response/browser/website/stu/10001/list?status=0")
            .getAsJsonObject("data").getAsJsonArray("page")[0].asJsonObject
        assertEquals("页面 www.sina.com.cn", sent["websiteName"].asString)
        assertEquals("http://www.sina.com.cn/news", sent["websiteUrl"].asString)
        assertEquals(1, sent["mode"].asInt)
    }

    @Test
    fun applyFormChecksItsInput() {
        val a = openWeb()
        // Opens the form for the current tab with a given name and link, skipping the address bar.
        a.applyForSite(a.curTab!!, "名称", "http://x.example.com")
        val f = form(a)
        val name = text(f, R.id.et_site_name) as EditText
        val link = text(f, R.id.et_site_link) as EditText
        val bt = text(f, R.id.bt)
        val nameHint = text(f, R.id.tv_hint_site_not_input)
        val linkHint = text(f, R.id.tv_hint_site_invalid)
        assertTrue(waitFor { bt.isEnabled })

        // The name filter drops the whole input when it holds an emoji, so the field is empty, the
        // not-input hint shows and the button turns disabled.
        name.setText("ab\uD83D\uDE00") // emoji: the whole input is dropped
        assertEquals("", name.text.toString())
        assertEquals(View.VISIBLE, nameHint.visibility)
        assertTrue(waitFor { !bt.isEnabled })
        // Twenty-four characters go in; the filter keeps the first 20, shows the length toast and
        // hides the hint because the field is no longer empty.
        name.setText("一二三四五六七八九十一二三四五六七八九十多出来的")
        assertEquals("一二三四五六七八九十一二三四五六七八九十", name.text.toString())
        assertEquals("网址名称最多20个字符", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, nameHint.visibility)

        // A full-width mark makes the filter drop the whole link, not just that character.
        link.setText("http://a.com/？") // full-width punctuation is dropped
        assertEquals("", link.text.toString())
        // Text with no scheme or host fails the link check, so the invalid hint shows and the
        // button stays disabled until a well-formed https link is entered.
        link.setText("not a link")
        assertEquals(View.VISIBLE, linkHint.visibility)
        assertTrue(waitFor { !bt.isEnabled })
        link.setText("https://www.example.org/p")
        assertEquals(View.INVISIBLE, linkHint.visibility)
        assertTrue(waitFor { bt.isEnabled })

        // the mode info dialog
        f.applyForBinding!!.click!!.showInfo()
        // The wait's result is not asserted; the cast below fails if the dialog never appeared.
        waitFor { a.supportFragmentManager.findFragmentByTag("ApplyForModeDialog") != null }
        val info = a.supportFragmentManager.findFragmentByTag("ApplyForModeDialog") as ApplyForModeDialog
        assertTrue(info.dialog!!.isShowing)
        info.requireView().findViewById<View>(R.id.tv_i_know).performClick()
        assertTrue(waitFor { a.supportFragmentManager.findFragmentByTag("ApplyForModeDialog") == null })

        // empty fields give their toast and send nothing
        link.setText("")
        // applyFor on the click handler skips the button's enabled state, so the empty-field
        // toasts can be reached. With only the link empty the link toast shows, and with both
        // empty the name toast shows, so the name is checked first.
        f.applyForBinding!!.click!!.applyFor()
        assertEquals("请输入网址链接", ShadowToast.getTextOfLatestToast())
        name.setText("")
        f.applyForBinding!!.click!!.applyFor()
        assertEquals("请输入网址名称", ShadowToast.getTextOfLatestToast())

        // a failed submit (backend unreachable) shows the error and stays on the form
        name.setText("名称")
        link.setText("https://www.example.org/p")
        // Points the app's backend at a local port with nothing listening, so the submit fails on
        // connect; the reset makes the toast count measure only the error.
        System.setProperty("xh.server.url", "http://127.0.0.1:1")
        ShadowToast.reset()
        bt.performClick()
        assertTrue(waitFor { ShadowToast.shownToastCount() > 0 })
        // No activity was started, so the form stays in place.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun messagesPageTabsPagingAndOpen() {
        // Twenty-three applications in all: two get a decision, and 21 stay under review, one more
        // than a page of 20.
        val pass = applyFor("passed")
        val refuse = applyFor("refused")
        repeat(21) { applyFor("s$it") }
        // Test-only backend routes record a parent's pass or refusal for an application id.
        api("POST", "/api/test/parent/$pass/pass")
        api("POST", "/api/test/parent/$refuse/refuse")
        val web = openWeb()
        // A PASS_COUNT of 1 makes the pass tab show its red dot while the refuse tab gets none.
        val m = launch(ApplyForMessageActivity::class.java,
            Intent(app, ApplyForMessageActivity::class.java).putExtra("PASS_COUNT", 1)).get()
        val rbPass = m.findViewById<RedDotRadioButton>(R.id.rb_pass)
        val rbRefuse = m.findViewById<RedDotRadioButton>(R.id.rb_refuse)
        val rv = m.findViewById<RecyclerView>(R.id.rv_apply_for)
        val adapter = m.mAdapter!!
        assertTrue(rbPass.isShowDot)
        assertFalse(rbRefuse.isShowDot)

        // under review: 21 rows in pages of 20
        assertTrue(waitFor { adapter.data.size == 20 })
        // After the first page of 20 the load-more state is Complete; loading again brings the
        // 21st row and End, since nothing remains.
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
        adapter.loadMoreModule.loadMoreToLoading()
        assertTrue(waitFor { adapter.data.size == 21 })
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // Back to the top so row 0 is laid out before it is tapped.
        rv.scrollToPosition(0)
        pause()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Rows under review only toast when tapped.
        assertEquals("家长审核中，无法浏览", ShadowToast.getTextOfLatestToast())

        // refused, then pull-to-refresh picks up a new refusal
        pause()
        rbRefuse.performClick()
        assertTrue(waitFor { adapter.data.size == 1 && adapter.data[0].websiteName == "refused" })
        api("POST", "/api/test/parent/${applyFor("late")}/refuse")
        // A refusal made after the tab loaded appears only after the refresh, listed first.
        onRefresh(m.findViewById(R.id.swipe_refresh_layout))
        assertTrue(waitFor { adapter.data.size == 2 })
        assertEquals("late", adapter.data[0].websiteName)
        pause()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("已被家长拒绝，无法浏览", ShadowToast.getTextOfLatestToast())

        // passed: the dot goes and a tap opens the site in a new tab of the browser; a refused row
        // still on screen before the page arrives opens nothing
        pause()
        // Keeps a refused row's view from before the switch to the pass tab. Tapped after the
        // switch but before the new page arrives, it must open nothing, so the screen stays open.
        val stale = rv.findViewHolderForAdapterPosition(0)!!.itemView
        rbPass.performClick()
        // A bare sleep passes the click guard without running the main looper, so the stale row is
        // tapped before the pass page is delivered.
        Thread.sleep(510)
        stale.performClick()
        assertFalse(m.isFinishing)
        assertTrue(waitFor { adapter.data.size == 1 && adapter.data[0].websiteName == "passed" })
        // Showing the pass tab clears its dot.
        assertFalse(rbPass.isShowDot)
        pause()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A passed row finishes the screen and opens its site as a second browser tab titled with
        // the site name.
        assertTrue(m.isFinishing)
        assertTrue(waitFor { web.llTab.childCount == 2 })
        assertEquals("passed", web.curTab!!.findViewById<TextView>(R.id.tvTitle).text.toString())
        // the letter avatar, made in code too, draws its letter while it has no picture
        FirstLitterImageView(m).apply { firstLitter = "p"; layout(0, 0, 40, 40) }
            .draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
    }
}
