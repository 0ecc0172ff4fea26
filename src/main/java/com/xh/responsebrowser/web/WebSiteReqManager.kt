package com.xh.responsebrowser.web

import com.xh.responsebrowser.web.model.ResRecommendSite.RecommendSite

/**
 * All state lives in the companion as process-wide mutable collections, with no locking here.
 */
internal class WebSiteReqManager private constructor() {

    companion object {

        /**
         * Re-read from WebLogoSPHelper on every access; nothing is cached here.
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

        /**
         * Only entries with a non-empty defaultId.
         */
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
    }
}
