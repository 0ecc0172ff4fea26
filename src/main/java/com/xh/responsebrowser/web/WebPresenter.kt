/*
 * Presenter for WebActivity. It decides whether a URL may be opened by checking it against the
 * synced whitelist, polls the whitelist every 10 seconds while attached, and tracks history, site
 * logos and the current tab's bookmark state. judgeWebsite applies source 2 rules before source 1
 * rules. A rule that needs server verification reports its type at once, and the server's verdict
 * arrives later as an ACTION_SERVER_WEBSITE_CHECK_RESULT message. listenDeleteEvent and
 * listenInsertEvent hook into WebSiteReqManager's sync so that tabs showing a removed site are
 * closed and tabs matching an added one are refreshed.
 */
package com.xh.responsebrowser.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.bookmark.bean.BookMarksResBean
import com.xh.responsebrowser.bookmark.model.BookMarkModel
import com.xh.responsebrowser.db.HistoryDetail
import com.xh.responsebrowser.dbhelper.HistoryDetailDaoHelper
import com.xh.responsebrowser.label.ManageTabBean
import com.xh.responsebrowser.web.model.WhiteWebsite
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.http.archi.MD5Util
import java.io.File
import java.io.FileOutputStream

/**
 * Result codes passed to judgeWebsite's onResult; a matched rule's type is passed on unchanged, so
 * rule types use the same numbers.
 */
const val CHECK_BY_LOCAL_NEED_APPLY = 0
const val CHECK_PASS = 1
const val CHECK_BY_SERVER = 2
/**
 * The server's verify answer for a site that needs an application (ACTION_SERVER_WEBSITE_CHECK_RESULT);
 * CHECK_BY_SERVER is a rule's type, another set of values.
 */
const val CHECK_BY_SERVER_NEED_APPLY = 2
const val CHECK_FORBID = 3

const val DEEP_SEEK_URL = ""

class WebPresenter : XhBasePresenter<WebActivity>() {
    /**
     * The bookmark matching the current tab's URL, or null; checkIsBookMark sets it, and
     * addOrDeleteBookMark uses it to choose between delete and add.
     */
    private var bookMark: BookMarksResBean.DataBean.BookMarkBean? = null

    fun getBookMark() = bookMark
    fun setBookMark(bookMark: BookMarksResBean.DataBean.BookMarkBean?) {
        this.bookMark = bookMark
    }

    /**
     * Bound to the looper of the thread that creates the presenter. Message 1 fetches the
     * whitelist and schedules the next fetch whether that fetch succeeds or fails, which forms a
     * polling loop.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    WebSiteReqManager.getWhiteWebsiteList(object :
                        WebSiteReqManager.Callback {
                        override fun onSuccess(res: Any?) {
                            updateWhiteListDelayed()
                        }

                        override fun onFailed(code: Int, msg: String) {
                            updateWhiteListDelayed()
                        }

                    })
                }
            }
        }
    }

    /**
     * 保存站点logo
     */
    fun saveWebLogo(url: String, logo: Bitmap): String {
        // The file name comes from MD5Util.encode of the URL's host, so every page of one host
        // shares a single logo file.
        val file = File(
            mView?.getExternalFilesDir("webcache"),
            MD5Util.encode(Uri.parse(url).host) + ".webp"
        )
        // An existing file is returned as it is, so the first logo saved for a host is kept; a
        // failed write returns an empty string.
        if (file.exists()) {
            return file.absolutePath
        }
        return try {
            logo.compress(
                Bitmap.CompressFormat.WEBP,
                80,
                FileOutputStream(file)
            )
            file.absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 添加历史记录
     */
    fun addHistoryRecord(title: String, url: String) {
        HistoryDetailDaoHelper.insert(
            HistoryDetail(
                title,
                url, "",
                System.currentTimeMillis()
            )
        )
    }

    /**
     * 更新历史记录
     */
    fun updateHistoryRecord(title: String, url: String, logo: Bitmap) {
        val logoPath = saveWebLogo(url, logo)
        // Every history row of the same host gets the new logo path and is written back through
        // insert.
        val records =
            HistoryDetailDaoHelper.queryHistoryByHost(Uri.parse(url).host.toString())
        records.forEach {
            it.siteImg = logoPath
            HistoryDetailDaoHelper.insert(it)
        }
    }

    /**
     * 延时更新白名单
     */
    fun updateWhiteListDelayed() {
        // Removing any pending message first keeps at most one fetch scheduled, 10000 ms after the
        // latest call.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 10000)
    }

    /**
     * One-off fetch that updates WebSiteReqManager's cache without scheduling another fetch.
     */
    fun updateWhiteList() {
        WebSiteReqManager.getWhiteWebsiteList(object : WebSiteReqManager.Callback {
            override fun onSuccess(res: Any?) {
            }

            override fun onFailed(code: Int, msg: String) {
            }

        })
    }

    override fun attach(mView: WebActivity?) {
        super.attach(mView)
        // Attaching starts the polling loop, with the first fetch 10 seconds later.
        updateWhiteListDelayed()
    }

    override fun detach() {
        super.detach()
        handler.removeMessages(1)
    }

    fun judgeWebsite(site: String, onResult: (Int) -> Unit) {
        val whiteSiteList = WebSiteReqManager.whiteSiteList
        // While no whitelist is loaded (null), every site is reported as needing an application.
        if (whiteSiteList == null) {
            onResult(
                CHECK_BY_LOCAL_NEED_APPLY
            )
            return
        }
        // The URL must have a host, or the non-null assertion throws.
        val host = Uri.parse(site).host!!
        val source2Rules = whiteSiteList.filter { it.source == 2 }
        val source1Rules = whiteSiteList.filter { it.source == 1 }
        // 先匹配 source 为 2 的规则，结果为 1 时再用 source 为 1 的规则匹配
        val matchedBySource2 = judge(source2Rules, host, site) {
            when (it) {
                CHECK_PASS -> {
                    if (!judge(source1Rules, host, site, onResult)) {
                        onResult(CHECK_PASS)
                    }
                }
                else -> {
                    onResult(it)
                }
            }
        }
        if (matchedBySource2) {
            return
        }
        // Source 1 rules are tried here only when no source 2 rule matched; if none of them
        // matches either, the site needs an application.
        if (judge(source1Rules, host, site, onResult)) {
            return
        }
        onResult(CHECK_BY_LOCAL_NEED_APPLY)
    }

    /**
     * Returns whether a rule matched, and on a match reports that rule's result through onResult.
     * Domain rules (mode 1) are checked before URL rules (mode 2), and the first match wins.
     */
    private fun judge(
        rules: List<WhiteWebsite>,
        host: String,
        site: String,
        onResult: (Int) -> Unit
    ): Boolean {
        val domainRules = rules.filter { it.mode == 1 }
        domainRules.forEach child@{ rule ->
            if (TextUtils.isEmpty(rule.domainName)) return@child
            if (matchesDomain(host, rule.domainName)) {
                setResult(site, rule,onResult)
                return true
            }
        }
        val urlRules = rules.filter { it.mode == 2 }
        val siteSlashToggled = if (site.last() == '/') site.substring(0, site.length - 1) else "$site/"
        urlRules.forEach child@{ rule ->
            if (rule.websiteUrl.equals(site, true) || rule.websiteUrl.equals(siteSlashToggled, true)) {
                setResult(site, rule,onResult)
                return true
            }
        }
        return false
    }

    private fun matchesDomain(host: String, domainName: String): Boolean {
        val domain = domainName.trim().trimStart('.')
        if (domain.isEmpty()) return false
        return host.equals(domain, true) || host.endsWith(".$domain", true)
    }

    private fun setResult(site: String, rule: WhiteWebsite, onResult: (Int) -> Unit) {
        // 类型 2 还需交给服务器校验，本次运行中服务器已放行的直接通过
        if (rule.type == CHECK_BY_SERVER) {
            if (WebSiteReqManager.visitedWhiteSiteList.contains(site.trimEnd('/'))) return onResult(CHECK_PASS)
            // Verification runs in the background and its answer is broadcast later, while the
            // caller is told CHECK_BY_SERVER right away.
            judgeByServer(site)
        }
        onResult(rule.type)
    }

    private fun judgeByServer(site: String) {
        // The progress dialog shown here stays up until the request ends; both callbacks hide it.
        CommonDialogHelper.getInstance().showProgress(false)
        WebSiteReqManager.verifyWebsite(site, object : WebSiteReqManager.Callback {
            override fun onSuccess(res: Any?) {
                // Only a CHECK_PASS answer is remembered, so later checks of this site in the same
                // process skip the server.
                if (res == CHECK_PASS) WebSiteReqManager.visitedWhiteSiteList.add(site.trimEnd('/'))
                ContextMessage.sendMsg(ISocketCode.ACTION_SERVER_WEBSITE_CHECK_RESULT, res)
                CommonDialogHelper.getInstance().hideProgress()
            }

            override fun onFailed(code: Int, msg: String) {
                super.onFailed(code, msg)
                // A failed request is broadcast with the value 0 in place of a server answer.
                ContextMessage.sendMsg(ISocketCode.ACTION_SERVER_WEBSITE_CHECK_RESULT, 0)
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }

    fun forbid() {
        CommonDialogHelper
            .getInstance()
            .setMsgContent("该网址禁止访问")
            .setFirstButtonText("确定")
            .showSingleDialog(true)
    }

    fun listenDeleteEvent() {
        val activity = mView!!
        // Each whitelist deletion closes the tabs that show that site. Domain rules match any tab
        // whose siteLink contains domainName, and other rules need an equal URL after one trailing
        // slash is dropped from each side. Matching tabs are collected first and closed after the
        // loop, so closing cannot shift the child indices being walked.
        WebSiteReqManager.onDeleteSite = {
            val targetViews = mutableListOf<View>()
            for (i in 0..activity.llTab.childCount - 1) {
                val child = activity.llTab.getChildAt(i)
                when (it.mode) {
                    1 -> {
                        if (activity.getTag(child).siteLink?.contains(it.domainName) == true) {
                            targetViews.add(child)
                        }
                    }
                    else -> {
                        var siteLink = activity.getTag(child).siteLink ?: ""
                        var ruleUrl = it.websiteUrl
                        if (siteLink.isNotEmpty() && siteLink.last() == '/') {
                            siteLink = siteLink.substring(0, siteLink.length - 1)
                        }
                        if (siteLink.isNotEmpty() && ruleUrl.last() == '/') {
                            ruleUrl = ruleUrl.substring(0, ruleUrl.length - 1)
                        }
                        if (siteLink == ruleUrl) {
                            targetViews.add(child)
                        }
                    }
                }
            }
            targetViews.forEach {
                activity.closeTabView(it)
            }
        }
    }

    fun listenInsertEvent() {
        val activity = mView!!
        // Uses the same matching as listenDeleteEvent, but against each tab's refreshUrl, and
        // matching tabs are refreshed rather than closed.
        WebSiteReqManager.onInsertSite = {
            val targetViews = mutableListOf<View>()
            for (i in 0..activity.llTab.childCount - 1) {
                val child = activity.llTab.getChildAt(i)
                when (it.mode) {
                    1 -> {
                        if (activity.getTag(child).refreshUrl?.contains(it.domainName) == true) {
                            targetViews.add(child)
                        }
                    }
                    else -> {
                        var tabRefreshUrl = activity.getTag(child).refreshUrl ?: ""
                        var ruleUrl = it.websiteUrl
                        if (tabRefreshUrl.isNotEmpty() && tabRefreshUrl.last() == '/') {
                            tabRefreshUrl = tabRefreshUrl.substring(0, tabRefreshUrl.length - 1)
                        }
                        if (tabRefreshUrl.isNotEmpty() && ruleUrl.last() == '/') {
                            ruleUrl = ruleUrl.substring(0, ruleUrl.length - 1)
                        }
                        if (tabRefreshUrl == ruleUrl) {
                            targetViews.add(child)
                        }
                    }
                }
            }
            targetViews.forEach {
                activity.refreshTabView(it)
            }
        }
    }

    /**
     * Toggles the current tab's bookmark. A known bookmark is deleted by its id (0 when it has
     * none); otherwise the tab's name, link and image are sent to the server. Both paths end in
     * checkIsBookMark, which resets bookMark and the ivStore icon.
     */
    fun addOrDeleteBookMark(){
        val activity = mView!!
        val tag = activity.getTag(activity.curTab!!)
        val bookMark = this.bookMark
        if (bookMark != null) {
            val idList = ArrayList<Long>()
            idList.add(bookMark.id ?: 0)
            BookMarkModel.deleteBookMark(idList) {
                checkIsBookMark(bookMark.websiteUrl?:"")
            }
        } else {
            WebSiteReqManager.addBookMark(
                tag.siteName,
                tag.siteLink,
                tag.siteImg,
                object : WebSiteReqManager.Callback {
                    override fun onSuccess(res: Any?) {
                        ToastUtils.showShort("添加书签成功")
                        val bookMarkBean = BookMarksResBean.DataBean.BookMarkBean()
                        bookMarkBean.websiteUrl = tag.siteLink
                        // The server's data becomes the new bookmark's id. Adding the bean to the
                        // local list before checkIsBookMark lets the icon switch to marked without
                        // a reload.
                        bookMarkBean.id = (res as Long?)
                        BookMarkModel.bookMarkList.add(bookMarkBean)
                        checkIsBookMark(tag.siteLink ?: "")
                    }
                })
        }
    }

    /**
     * Re-checks bookmark state for the current tab's link, or for an empty string when the tab has
     * none; curTab must be set.
     */
    fun onResume() {
        val url :String = mView?.getTag(mView?.curTab!!)?.siteLink?:""
        checkIsBookMark(url)
    }

    fun checkIsBookMark(url:String){
        BookMarkModel.bookMarkList.forEach {
            if (it.websiteUrl == url) {
                bookMark = it
                mView?.ivStore?.setImageResource(R.drawable.mark)
                return
            }
        }
        bookMark = null
        mView?.ivStore?.setImageResource(R.drawable.mark_line)
    }

    /**
     * Builds one ManageTabBean per tab in llTab order, holding only the title text, and calls
     * onComplete synchronously; ManageTabCallback relies on this order to mark the current tab.
     */
    fun makeThumbnail(onComplete: (ArrayList<ManageTabBean>) -> Unit) {
        val tabList = arrayListOf<ManageTabBean>()
        val tabs = mView?.llTab!!
        val count = tabs.childCount
        for (index in 0 until count) {
            val tab = tabs.getChildAt(index)
            val title = tab.findViewById<TextView>(com.xh.ztkt.R.id.tvTitle).text.toString()
            tabList.add(ManageTabBean(title, "", "", false))
        }
        onComplete(tabList)
    }

    fun clearThumbnail() {
        val activity = mView!!
        // Deletes the whole thumbnail directory; when getExternalFilesDir returns null, nothing is
        // deleted.
        activity.getExternalFilesDir("thumbnail")?.deleteRecursively()
    }
}
