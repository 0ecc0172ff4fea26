/*
 * Process-wide store and network gateway for the browser's site data, held in the companion
 * object: the synced whitelist, recommended sites per grade, the grades, bookmark creation, and
 * server checks of single sites. getWhiteWebsiteList runs an incremental sync keyed by a per-user
 * timestamp. It mirrors each change into the local table through WhiteWebsiteDaoHelper and reports
 * changes through onInsertSite and onDeleteSite, which WebPresenter sets. Results reach callers
 * through Callback or lambdas, and several calls show and hide the shared progress dialog around
 * their request.
 */
package com.xh.responsebrowser.web

import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.log.Log
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.applyfor.repository.net.HttpApplyForManager
import com.xh.responsebrowser.bookmark.bean.AddBookMarkResBean
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.config.HttpRequestResources
import com.xh.responsebrowser.config.UserInfoBean
import com.xh.responsebrowser.utils.MMKVUtils
import com.xh.responsebrowser.web.model.ResGradeInfo
import com.xh.responsebrowser.web.model.ResRecommendSite
import com.xh.responsebrowser.web.model.ResRecommendSite.RecommendSite
import com.xh.responsebrowser.web.model.ResVerify
import com.xh.responsebrowser.web.model.ResWhiteWebsite
import com.xh.responsebrowser.web.model.WhiteWebsite

class WebSiteReqManager private constructor() {
    /**
     * Result interface for the requests here; onFailed defaults to a short toast of the message,
     * so callers that do not override it still show errors.
     */
    interface Callback {
        fun onSuccess(res: Any?)
        fun onFailed(code: Int, msg: String) {
            ToastUtils.showShort(msg)
        }
    }

    companion object {

        /**
         * Read through WebLogoSPHelper on every access rather than cached here.
         */
        val webLogoList: List<WebInfo>?
            get() = WebLogoSPHelper.webLogoListFromLocal


        // 访问过的白名单
        val visitedWhiteSiteList = ArrayList<String>()

        // 需要申请的白名单
        val siteToApplyList by lazy {
            ArrayList<WebToApply>()
        }

        // 禁止显示的白名单
        val forbidSiteToApplyList by lazy {
            ArrayList<WebToApply>()
        }

        // 申请过一次的白名单
        val applyTwiceSiteList by lazy {
            ArrayList<String>()
        }

        // 添加标签时，收集选中网站
        var selectTabIds = HashSet<String>()

        var haDeleteTabId = HashSet<String>()

        fun getVisitedWebSiteList() =
            webLogoList?.filter { !it.defaultId.isNullOrEmpty() }

        fun getHotWebSiteList(): List<HotWebInfo>? {
            val list = webLogoList?.filter { it.visit }
                ?.map { HotWebInfo(it.img?.replace("https://", ""), it.name, it.link) }
            if (list?.isNotEmpty() == true) {
                return list
            }
            return list
        }


        // 推荐网站的list
        var recommendSiteList: List<RecommendSite>? = null
        /**
         * Cached whitelist rows. It is null until a sync finishes or refreshWhiteList runs, and
         * WebPresenter.judgeWebsite treats null as every site needing an application. After a
         * failed sync it holds whatever the local table contains.
         */
        var whiteSiteList: List<WhiteWebsite>? = null
        var grades: List<ResGradeInfo.Grade>? = null
        /**
         * Only non-null lists are stored here, by getRecommendListInner; clearRecommendCache
         * removes the entry for the current grade.
         */
        var recommendMap = mutableMapOf<Int, List<ResRecommendSite.RecommendSite>?>() // key:grade Id
        /**
         * Fetches the unfiltered recommended list. On code 200 it replaces recommendSiteList,
         * which RecommendWebSiteAdapter's filter searches; any other code goes to failedCallBack.
         */
        fun reqRecommendWebsite(callback: Callback) {
            HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/response/browser/website/recommend/list",
                null,
                object : BaseRequestCallBack<ResRecommendSite>() {
                    override fun successCallBack(res: ResRecommendSite) {
                        if (res.code == 200) {
                            recommendSiteList = res.data
                            callback.onSuccess(res.data)
                        } else {
                            failedCallBack(res.code, res.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        callback.onFailed(code, msg)
                    }
                }
            )
        }

        /**
         * Listeners set by WebPresenter. onDeleteSite fires for each deleted row during the sync
         * loop, and onInsertSite fires for each inserted row after the cache is reloaded.
         */
        var onInsertSite: ((WhiteWebsite) -> Unit)? = null
        var onDeleteSite: ((WhiteWebsite) -> Unit)? = null

        fun getWhiteWebsiteList(callback: Callback) {

            // The per-user timestamp of the last sync, 0 on the first run, limits the answer to
            // changes since then; the stored pass and reject click times are sent with it.
            val lastTimestamp = MMKVUtils.getLong("whitelist_version_" + UserInfoBean.mUserId, 0)

            val url =
                "/api/v2/response/browser/website/stu/${UserInfoBean.mUserId}/approved/list?timestamp=${lastTimestamp}" +
                        "&passQueryTimestamp=${MMKVUtils.getLong(MMKVUtils.PASS_LAST_CLICK_TIME, 0L)}" +
                        "&rejectQueryTimestamp=${
                            MMKVUtils.getLong(
                                MMKVUtils.REFUSE_LAST_CLICK_TIME,
                                0L
                            )
                        }"

            Log.d("ggg", "getWhiteWebsiteList $url");
            HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                url,
                null,
                object : BaseRequestCallBack<ResWhiteWebsite>() {
                    override fun successCallBack(res: ResWhiteWebsite) {
                        if (res.code == 200) {
                            val websiteApproved = res.websiteApproved

                            //插入 更新 删除
                            val insertList = arrayListOf<WhiteWebsite>()
                            for (site in websiteApproved) {
                                // Mark 1 or 2 writes the row and queues it for onInsertSite, mark
                                // 3 deletes it and notifies onDeleteSite at once, and any other
                                // mark is ignored.
                                when (site.mark) {
                                    1, 2 -> {
                                        WhiteWebsiteDaoHelper.insert(site)
                                        insertList.add(site)
                                        HLog.d(
                                            "ggg", "whitelist insert ${site.websiteUrl}"
                                        )


                                    }

                                    3 -> {
                                        WhiteWebsiteDaoHelper.deleteInfo(site)
                                        onDeleteSite?.invoke(site)
                                        HLog.d("ggg", "whitelist deleteInfo ${site.websiteUrl}")
                                    }

                                    else -> {

                                    }
                                }
                            }

                            // The pass and reject counts are broadcast on every successful sync.
                            val messageNotify = res.messageNotify
                            ContextMessage.sendMsg(
                                ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_PASS_MSG, messageNotify.passCount
                            )
                            ContextMessage.sendMsg(
                                ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_REFUSE_MSG,
                                messageNotify.rejectCount
                            )

                            // The new timestamp is saved only on code 200, so a failed sync is
                            // retried from the previous timestamp next time.
                            MMKVUtils.putLong(
                                "whitelist_version_" + UserInfoBean.mUserId,
                                res.timestamp
                            )
                            Log.d("ggg", "getWhiteWebsiteList success ${res.timestamp}");

                            // The cache is reloaded from the table before onInsertSite fires, so
                            // refreshed tabs are judged against the new rules; onDeleteSite has
                            // already run while the old cache was in place.
                            whiteSiteList = WhiteWebsiteDaoHelper.queryAll()
                            for (webSite in insertList) {
                                onInsertSite?.invoke(webSite)
                            }

                            callback.onSuccess(whiteSiteList)

                        } else {
                            failedCallBack(res.code, res.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        Log.d("ggg", "getWhiteWebsiteList $msg");
                        // On failure the cache still falls back to the local table, so rules from
                        // earlier syncs keep applying.
                        whiteSiteList = WhiteWebsiteDaoHelper.queryAll()

                        callback.onFailed(code, msg)
                    }

                }
            )
        }

        /**
         * Platform exit or login: the local table, the cache and the sync timestamp are cleared,
         * so the next sync asks for the whole list again.
         */
        fun cleanWhiteList() {
            WhiteWebsiteDaoHelper.queryAll().forEach { WhiteWebsiteDaoHelper.deleteInfo(it) }
            whiteSiteList = null
            MMKVUtils.putLong("whitelist_version_" + UserInfoBean.mUserId, 0)
        }

        /**
         * Reloads the cache from the local table without contacting the server.
         */
        fun refreshWhiteList() {
            whiteSiteList = WhiteWebsiteDaoHelper.queryAll()
        }

        /**
         * Asks the server about one site. On code 200, onSuccess receives data.access, which may
         * be null, and WebPresenter.judgeByServer compares it with CHECK_PASS.
         */
        fun verifyWebsite(site: String, callback: Callback) {
            HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/response/browser/website/stu/${UserInfoBean.mUserId}/verify",
                HashMap<String, Any>().apply {
                    put("websiteUrl", site)
                },
                object : BaseRequestCallBack<ResVerify>() {
                    override fun successCallBack(res: ResVerify) {
                        if (res.code == 200) {
                            callback.onSuccess(res.data?.access)
                        } else {
                            callback.onFailed(res.code, res.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        callback.onFailed(code, msg)
                    }
                }
            )

        }

        fun addBookMark(
            bookmarkName: String?,
            websiteUrl: String?,
            logoUrl: String?,
            callback: Callback
        ) {

            val url =
                HttpRequestResources.ADD_BOOKMARK.format(UserInfoBean.mUserId)

            HLog.d(
                HttpApplyForManager.TAG,
                "添加书签请求url: " + url + " --" + bookmarkName + "--" + websiteUrl
            )

            val params: MutableMap<String, Any> = HashMap()
            // the bookmark name is cut to at most 50 characters
            val name =
                if (bookmarkName != null) bookmarkName.substring(
                    0,
                    if (bookmarkName.length <= 50) bookmarkName.length else 50
                ) else ""
            params["bookmarkName"] = name
            params["websiteUrl"] = websiteUrl ?: ""
            params["icon"] = logoUrl ?: ""

            // The progress dialog shown here is hidden in both callbacks before the caller is
            // notified.
            CommonDialogHelper.getInstance().showProgress(false)

            HttpBusinessBaseReq.baseHttpMapRequest(
                "",
                HttpRequest.RequestMethod.POST,
                url,
                params,
                true,
                object : BaseRequestCallBack<AddBookMarkResBean>() {
                    override fun successCallBack(baseResBean: AddBookMarkResBean) {
                        CommonDialogHelper.getInstance().hideProgress()
                        if (baseResBean.code == 200) {
                            HLog.d(
                                HttpApplyForManager.TAG,
                                "添加书签成功" + baseResBean.msg
                            )
                            // data carries the new bookmark's id, which WebPresenter casts to
                            // Long.
                            callback.onSuccess(baseResBean.data)
                        } else {
                            failedCallBack(baseResBean.code, baseResBean.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        HLog.d(
                            HttpApplyForManager.TAG,
                            "添加书签失败" + msg
                        )
                        callback.onFailed(code, msg)
                    }
                }
            )
        }

        /**
         * Drops only the entry for the current grade, so the next getRecommendList for that grade
         * goes to the server.
         */
        fun clearRecommendCache() {
            recommendMap.remove(Config.curGrade)
        }

        /**
         * Answers from recommendMap for Config.curGrade when an entry exists, synchronously and
         * without a request. Otherwise, when no grade is chosen or no grades are loaded, the
         * grades are fetched first. The list is then requested for whatever Config.curGrade is at
         * that point, because the lambda reads it only when it runs.
         */
        fun getRecommendList(
            onSuccess: (Any?) -> Unit,
            onFailed: ((Pair<Int, String>) -> Unit)? = null
        ) {
            recommendMap[Config.curGrade]?.let {
                onSuccess(it)
                return
            }
            if (Config.curGrade == 0 || grades.isNullOrEmpty()) {
                getGrades({
                    getRecommendListInner(Config.curGrade, onSuccess, onFailed)
                }, {
                    onFailed?.invoke(it)
                })
            } else {
                getRecommendListInner(Config.curGrade, onSuccess, onFailed)
            }
        }

        /**
         * Stores the list under the grade it was requested for, not the grade current when the
         * answer arrives, and passes data to onSuccess even when it is null.
         */
        private fun getRecommendListInner(
            grade: Int,
            onSuccess: (Any?) -> Unit,
            onFailed: ((Pair<Int, String>) -> Unit)? = null
        ) {
            CommonDialogHelper.getInstance().showProgress()
            HttpBusinessBaseReq.request("get",
                "/api/v3/response/browser/website/recommend/list?gradeIds=$grade",
                null,
                object : BaseRequestCallBack<ResRecommendSite>() {
                    override fun successCallBack(t: ResRecommendSite) {
                        CommonDialogHelper.getInstance().hideProgress()
                        t.data?.let {
                            recommendMap[grade] =
                                it
                        }
                        onSuccess(t.data)
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        onFailed?.invoke(Pair(code, msg))
                    }

                })
        }

        /**
         * Returns cached grades at once when present. On a fresh load with no grade chosen,
         * Config.curGrade becomes the user's grade if it is listed, or else the first grade: with
         * grades 7 and 8 and user grade 9, curGrade becomes 7.
         */
        fun getGrades(
            onSuccess: (Any?) -> Unit,
            onFailed: ((Pair<Int, String>) -> Unit)? = null
        ) {
            if (grades != null) {
                onSuccess(grades)
                return
            }
            CommonDialogHelper.getInstance().showProgress()
            HttpBusinessBaseReq.request("get",
                "/api/v1/response/browser/website/recommend/stu/${UserInfoBean.mUserId}/grade/info",
                null,
                object : BaseRequestCallBack<ResGradeInfo>() {
                    override fun successCallBack(t: ResGradeInfo) {
                        // A response without grades is handled as a failure, which hides the
                        // progress dialog, shows the message and calls onFailed.
                        if (t.data != null && t.data?.grades != null) {
                            CommonDialogHelper.getInstance().hideProgress()
                            grades = t.data?.grades
                            if (Config.curGrade == 0 && !grades.isNullOrEmpty()) {
                                // use the user's grade if it is in the list, else the first grade
                                var gradeId = t.data?.user?.gradeId ?: 0
                                if (grades?.find { it -> it.gradeId == gradeId } == null) {
                                    gradeId = grades!![0].gradeId!!
                                }
                                Config.curGrade = gradeId
                            }
                            onSuccess(grades)
                        } else {
                            failedCallBack(t.code, t.msg)
                        }

                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        ToastUtils.showShort(msg)
                        onFailed?.invoke(Pair(code, msg))
                    }

                })

        }
    }
}
