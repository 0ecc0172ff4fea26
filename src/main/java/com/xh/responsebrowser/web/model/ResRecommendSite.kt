/*
 * Response wrapper with a nullable list of sites, each holding a non-null name, URL and list of
 * grade ids.
 */
package com.xh.responsebrowser.web.model

import com.xh.common.base.BaseResBean

/**
 * @Description : 推荐站点
 */
class ResRecommendSite : BaseResBean() {

    var data: List<RecommendSite>? = null

    data class RecommendSite(
        val websiteName: String,
        val websiteUrl: String,
        val gradeIds: List<Int>
    )
}
