/*
 * Drives the browser's main activity, bookmark screen, history screen and tab manager under
 * Robolectric against the test backend, checking both the screens and the stored data. Each test
 * first waits for the whitelist callback and only then builds a WebActivity. Later screens can
 * then hand a chosen page back to that running activity as a new tab. Bookmarks are checked by
 * reading the backend's list endpoint as raw JSON text, and history by counting and loading rows
 * through the DAO session. Rows are tapped through a helper that sleeps past the app's 500 ms
 * click guard and then runs queued main-thread work.
 */
package com.xh.responsebrowser

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendServer
import com.xh.responsebrowser.bookmark.BookMarkActivity
import com.xh.responsebrowser.bookmark.BookMarkAdapter
import com.xh.responsebrowser.db.HistoryDetail
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.history.HistoryActivity
import com.xh.responsebrowser.label.ManageTabActivity
import com.xh.responsebrowser.label.ManageTabBean
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** Bookmarks, history and the tab manager, each from the main page. */
class WebPagesTest : AppTestBase() {
    /**
     * A getter rather than a stored value, so each access goes back to the DAO singleton; the !!
     * make a test fail at once if no database session is open.
     */
    private val history get() = DaoManager.getInstance()!!.daoSession!!.historyDetailDao
    /**
     * Base path of the bookmark endpoints for stu/10001; callers append list, add and query
     * strings to it, so it keeps its trailing slash.
     */
    private val marks = "/api/v1/response/browser/bookmark/stu/10001/"

    /** The main page after the whitelist sync, optionally opening [url] in its first tab. */
    private fun web(url: String? = null): WebActivity {
        // The callback sets this flag and waitFor polls it, so the activity is built only after
        // the sync has answered; a sync that never succeeds fails the assertion.
        var synced = false
        WebSiteReqManager.getWhiteWebsiteList(object : WebSiteReqManager.Callback {
            override fun onSuccess(res: Any?) { synced = true }
        })
        assertTrue(waitFor { synced })
        // With no url the openUrl extra is still put, holding null; setup() takes the activity
        // through create, start and resume so its views are ready.
        return Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("openUrl", url)).setup().get()
    }

    /**
     * Casts the current tab's content to WebView, so it works only while that tab shows a page
     * rather than the home view. It returns the view with the chrome client the shadow recorded,
     * so tests can fire onReceivedTitle and onReceivedIcon by hand.
     */
    private fun page(web: WebActivity) = (web.tabMap[web.curTab] as WebView).let { it to shadowOf(it).webChromeClient!! }
    /**
     * Reads the first 50 bookmarks straight from the backend as text, so assertions match JSON
     * substrings, including the order of neighbouring fields.
     */
    private fun bookmarks() = URL(BackendServer.url() + marks + "list?pageIndex=1&pageSize=50").readText()
    /**
     * The resource id the shadow recorded for the drawable, which tells mark from mark_line
     * without comparing images.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * Advances the main looper clock by 50 ms, running both posted work and messages delayed by up
     * to that much.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    /**
     * Idles first so the RecyclerView lays out pending adapter changes; the !! fails the test if
     * position i is not on screen.
     */
    private fun row(rv: RecyclerView, i: Int): View { idle(); return rv.findViewHolderForAdapterPosition(i)!!.itemView }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /** Taps a view behind the 500 ms quick-click guard. */
    private fun tap(v: View) { Thread.sleep(510); v.performClick(); idle() }
    /**
     * Finds the dialog fragment by the tag it was shown with and returns its window's decor view,
     * so the dialog's own widgets can be looked up; idling first lets the fragment transaction
     * commit.
     */
    private fun dialog(a: FragmentActivity, tag: String): View { idle(); return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView }

    @Test
    fun starAddsAndDeletesTheCurrentPage() {
        val web = web("https://basic.smartedu.cn")
        val (view, chrome) = page(web)
        // The title is delivered by hand because Robolectric's WebView loads nothing; the saved
        // bookmark takes its name from this title.
        chrome.onReceivedTitle(view, "智慧教育平台")
        assertEquals(R.drawable.mark_line, icon(web.ivStore))
        web.ivStore.performClick()
        // The add reaches the backend asynchronously, so the icon is polled rather than read right
        // after the click.
        assertTrue(waitFor { icon(web.ivStore) == R.drawable.mark })
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast())
        assertTrue(bookmarks().contains("\"bookmarkName\":\"智慧教育平台\",\"websiteUrl\":\"https://basic.smartedu.cn\""))
        web.ivStore.performClick()
        assertTrue(waitFor { icon(web.ivStore) == R.drawable.mark_line })
        // The second click removes the bookmark, so nothing from that host is left in the list.
        assertFalse(bookmarks().contains("smartedu"))
    }

    @Test
    fun bookMarkScreenRefreshesRenamesDeletesAndOpens() {
        val web = web()
        val bm = Robolectric.buildActivity(BookMarkActivity::class.java).setup().get()
        val rv = bm.recycler_view_content!!
        // Three bookmarks are on the backend before the test adds any.
        assertTrue(waitFor { rv.adapter!!.itemCount == 3 })
        // a bookmark added elsewhere shows up on pull-to-refresh, newest first
        api("POST", marks + "add", "{\"bookmarkName\":\"新书签\",\"websiteUrl\":\"https://www.cdstm.cn\"}")
        val swipe = bm.swipe_refresh_layout!!
        // Fires the refresh listener as a swipe would, so the list is fetched again and the new
        // bookmark lands at position 0.
        onRefresh(swipe)
        assertTrue(waitFor { rv.adapter!!.itemCount == 4 })
        assertEquals("新书签", text(row(rv, 0), R.id.tv_name))
        // edit: one checked allows rename
        bm.btn_head_right!!.performClick()
        assertEquals("全选", bm.btn_head_right!!.text)
        // Tapped through the delay helper because a row ignores a click within 500 ms of the
        // previous one.
        tap(row(rv, 0))
        assertEquals("已选中 1 条书签", bm.btn_head_center!!.text)
        assertTrue(bm.btn_ll_rename!!.isEnabled)
        // Rename is enabled with one row checked and disabled once all four are; the dialog opens
        // filled with that row's name.
        bm.btn_ll_rename!!.performClick()
        val rename = dialog(bm, "RenameBookMarkDialog")
        assertEquals("新书签", rename.findViewById<EditText>(R.id.et_name).text.toString())
        rename.findViewById<EditText>(R.id.et_name).setText("科技馆")
        rename.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(waitFor { text(row(rv, 0), R.id.tv_name) == "科技馆" })
        assertTrue(bookmarks().contains("科技馆"))
        // select all and back
        bm.btn_head_right!!.performClick()
        assertEquals("已选中 4 条书签", bm.btn_head_center!!.text)
        assertFalse(bm.btn_ll_rename!!.isEnabled)
        bm.btn_head_right!!.performClick()
        assertEquals("选择书签", bm.btn_head_center!!.text)
        // delete the second one through the dialog
        tap(row(rv, 1))
        bm.btn_ll_delete!!.performClick()
        val delete = dialog(bm, "DeleteBookMarkDialog")
        assertEquals("确定要删除这 1 条书签吗？", text(delete, R.id.tv_title))
        delete.findViewById<View>(R.id.btn_delete).performClick()
        assertTrue(waitFor { rv.adapter!!.itemCount == 3 })
        assertFalse(bookmarks().contains("故宫博物院"))
        // out of editing, a tap opens the bookmark in a new tab and reports the visit
        bm.btn_head_left!!.performClick()
        assertEquals("编辑", bm.btn_head_right!!.text)
        tap(row(rv, 0))
        assertTrue(bm.isFinishing)
        assertTrue(waitFor { web.llTab.childCount == 2 && bookmarks().contains("\"visitCount\":1") })
        assertEquals("科技馆", text(web.curTab!!, R.id.tvTitle))
        // a bookmark with an empty name and no icon shows no letter
        api("POST", marks + "add", "{\"bookmarkName\":\"\",\"websiteUrl\":\"https://www.qq.com\"}")
        // A fresh screen, so its list comes from the backend with the nameless bookmark first.
        val bm2 = launch(BookMarkActivity::class.java).get()
        val rv2 = bm2.recycler_view_content!!
        assertTrue(waitFor { rv2.adapter!!.itemCount == 4 })
        // With an empty name and no icon there is no letter to show, so the letter view stays
        // empty.
        assertEquals("", text(row(rv2, 0), R.id.tv_first_name))
        // deleting every bookmark leaves editing, checkboxes too
        bm2.btn_head_right!!.performClick()
        bm2.btn_head_right!!.performClick()
        bm2.btn_ll_delete!!.performClick()
        dialog(bm2, "DeleteBookMarkDialog").findViewById<View>(R.id.btn_delete).performClick()
        // Once the last row goes the screen must leave editing by itself. A bookmark added and
        // refreshed in afterwards then shows with no checkbox.
        assertTrue(waitFor { (rv2.adapter as BookMarkAdapter).data.isEmpty() })
        api("POST", marks + "add", "{\"bookmarkName\":\"新书签\",\"websiteUrl\":\"https://www.cdstm.cn\"}")
        onRefresh(bm2.swipe_refresh_layout!!)
        assertTrue(waitFor { (rv2.adapter as BookMarkAdapter).data.size == 1 })
        assertEquals(View.GONE, row(rv2, 0).findViewById<View>(R.id.cb_check).visibility)
    }

    @Test
    fun pageTitleAndIconRecordTheVisit() {
        val web = web("https://www.bing.com")
        val (view, chrome) = page(web)
        // A title the app reads as a failed page is not recorded, so history stays empty until a
        // real title arrives.
        chrome.onReceivedTitle(view, "网页无法打开")
        assertEquals(0, history.count())
        chrome.onReceivedTitle(view, "必应")
        assertEquals("必应", text(web.curTab!!, R.id.tvTitle))
        val visit = history.loadAll().single()
        // The visit keeps the URL given to the activity and an empty image path, since no icon has
        // arrived yet.
        assertEquals("https://www.bing.com" to "", visit.siteLink to visit.siteImg)
        chrome.onReceivedIcon(view, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
        // The icon updates the same single row instead of adding a second, and its siteImg now
        // names a file written to disk.
        assertTrue(File(history.loadAll().single().siteImg).isFile)
    }

    @Test
    fun historyListsNewestFirstDeletesCheckedAndOpens() {
        val web = web()
        // Inserted out of time order, so the list must sort by the time field, newest first,
        // rather than by insertion.
        listOf("旧" to 1000L, "新" to 3000L, "中" to 2000L).forEach { (name, time) ->
            history.insert(HistoryDetail(name, "https://www.bing.com/$time", "", time))
        }
        val h = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val b = h.historyBinding!!
        fun names() = h.adapter!!.data.map { it.siteName }
        assertEquals(listOf("新", "中", "旧"), names())
        // Each press of the right text moves one step: edit mode, then select all, then select
        // none; tap() spaces the presses past the click guard.
        tap(b.tvRight)
        assertEquals("选择历史记录", b.tvTitle.text)
        tap(b.tvRight)
        assertEquals("全不选" to "已选中 3 条历史记录", b.tvRight.text to b.tvTitle.text)
        tap(b.tvRight)
        // Row 2 is 旧, the oldest, so deleting it leaves 新 and 中.
        tap(row(b.rvHistory, 2))
        assertEquals("已选中 1 条历史记录", b.tvTitle.text)
        tap(b.tvDelete)
        // History reuses the bookmark delete dialog and its tag, with wording for history rows.
        val delete = dialog(h, "DeleteBookMarkDialog")
        assertEquals("确定要删除这 1 条历史记录吗？", text(delete, R.id.tv_title))
        delete.findViewById<View>(R.id.btn_delete).performClick()
        // The deletion shows up after one idle of the main looper, both in the list and in the DAO
        // count.
        idle()
        assertEquals(listOf("新", "中"), names())
        assertEquals(2L, history.count())
        // Deleting leaves editing, so the next row tap opens the site instead of checking it; the
        // new tab takes the stored site name as its title.
        assertEquals("编辑", b.tvRight.text)
        tap(row(b.rvHistory, 1))
        assertTrue(h.isFinishing)
        assertTrue(waitFor { web.llTab.childCount == 2 })
        assertEquals("中", text(web.curTab!!, R.id.tvTitle))
    }

    @Test
    fun tabManagerSelectsClosesAndAddsTabs() {
        // home-page tabs only: Robolectric's WebView keeps a 0x0 frame, which cannot be drawn as a thumbnail
        val web = web()
        // Clicks and then runs queued main-thread work, so the dialog and tab strip reflect the
        // click before any check.
        fun click(v: View) { v.performClick(); idle() }
        // Opens the tab manager from the all-tabs button and returns its list; idling first lets
        // earlier tab changes settle.
        fun open(): RecyclerView { idle(); click(web.findViewById(R.id.ivAllTab)); return web.manageTabDialogFragment!!.recycler_view!! }
        fun dlg() = web.manageTabDialogFragment!!
        fun selected(rv: RecyclerView, i: Int) = row(rv, i).findViewById<View>(R.id.cl_item_manage_tab).isSelected
        // A second home tab becomes current, so the manager shows it at position 1, selected and
        // with an icon.
        click(web.findViewById(R.id.ivNewTab))
        var rv = open()
        assertEquals("新标签页", text(row(rv, 1), R.id.item_manage_tab_title))
        assertTrue(selected(rv, 1) && row(rv, 1).findViewById<ImageView>(R.id.item_manage_tab_icon).drawable != null)
        // The other tab's thumbnail is drawn after the manager opens, so it is polled.
        assertTrue(waitFor { row(rv, 0).findViewById<ImageView>(R.id.item_manage_tab_thumb).drawable != null })
        // Tapping a row makes that tab current and dismisses the manager.
        click(row(rv, 0))
        assertFalse(dlg().isAdded)
        assertEquals(web.llTab.getChildAt(0), web.curTab)
        // closing the first of three tabs: the others keep their own icons
        click(web.findViewById(R.id.ivNewTab))
        // Gives the three tab logos the colours 0, 1 and 2. After tab 0 is closed, rows 0 and 1
        // must show 1 and 2, proving the icons moved with their tabs.
        for (i in 0..2) web.llTab.getChildAt(i).findViewById<ImageView>(R.id.ivTabLogo).setImageDrawable(ColorDrawable(i))
        rv = open()
        click(row(rv, 0).findViewById(R.id.item_manage_tab_close))
        assertEquals(2, web.llTab.childCount)
        for (i in 0..1) assertEquals(i + 1, (row(rv, i).findViewById<ImageView>(R.id.item_manage_tab_icon).drawable as ColorDrawable).color)
        // closing the selected tab selects the one before it
        click(row(rv, 1).findViewById(R.id.item_manage_tab_close))
        assertEquals(1, web.llTab.childCount)
        assertTrue(selected(rv, 0))
        // create_new_tab adds a tab from inside the manager; btn_close_all then leaves one tab,
        // not none.
        click(dlg().create_new_tab!!)
        assertEquals(2, web.llTab.childCount)
        open()
        click(dlg().btn_close_all!!)
        assertEquals(1, web.llTab.childCount)
        // Nine more on top of the one left make ten, the limit. The manager's add button then only
        // shows the toast and the count stays 10.
        repeat(9) { web.findViewById<View>(R.id.ivNewTab).performClick() }
        open()
        click(dlg().create_new_tab!!)
        assertEquals("标签页数目已达上限", ShadowToast.getTextOfLatestToast())
        assertEquals(10, web.llTab.childCount)
        click(dlg().btn_complete!!)
        assertFalse(dlg().isAdded)
    }

    @Test
    fun tabManagerActivityShowsTheTabsAndClosesOne() {
        val web = web()
        web.findViewById<View>(R.id.ivNewTab).performClick()
        // Two beans for the two tabs the activity now has, differing only in their last flag; they
        // reach the screen as a parcelable list extra.
        val data = arrayListOf(ManageTabBean("新标签页", "", "", false), ManageTabBean("新标签页", "", "", true))
        val screen = Robolectric.buildActivity(ManageTabActivity::class.java,
            Intent(app, ManageTabActivity::class.java).putParcelableArrayListExtra("data", data)).setup().get()
        val rv = screen.recycler_view!!
        assertEquals("新标签页", text(row(rv, 1), R.id.item_manage_tab_title))
        // Closing row 1 here also closes the matching tab in the running WebActivity, leaving one,
        // and row 0 becomes selected.
        row(rv, 1).findViewById<View>(R.id.item_manage_tab_close).performClick()
        idle()
        assertEquals(1, web.llTab.childCount)
        assertTrue(row(rv, 0).findViewById<View>(R.id.cl_item_manage_tab).isSelected)
    }
}
