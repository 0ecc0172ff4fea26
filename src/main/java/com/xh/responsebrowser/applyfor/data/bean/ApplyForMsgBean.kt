/*
 * Response holding one page of site applications; every field is nullable, so callers must allow
 * for a missing data, page or entry.
 */
package com.xh.responsebrowser.applyfor.data.bean

import com.xh.common.base.BaseResBean

/** One page of the student's site applications with a given status. */
class ApplyForMsgBean : BaseResBean() {
    var data: DataBean? = null

    class DataBean {
        /** 1-based */
        var pageIndex: Int? = null
        var totalPage: Int? = null
        var page: List<PageBean>? = null

        class PageBean {
            var id: Long? = null
            var websiteName: String? = null
            var websiteUrl: String? = null
            var createTime: String? = null
        }
    }
}
