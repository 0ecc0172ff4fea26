/*
 * Holds browser-wide state: an open-tab counter with a fixed cap, the current grade saved per user
 * through MMKVUtils, and a lookup of that grade's name in WebSiteReqManager.grades. curGrade is
 * read from storage once, on first access to Config, with a key built from UserInfoBean.mUserId,
 * so that id needs setting before then.
 */
package com.xh.responsebrowser.config

import com.xh.responsebrowser.utils.MMKVUtils
import com.xh.responsebrowser.web.WebSiteReqManager

/**
 * Desc:配置文件
 */
object Config {
    /**
     * webview最大可打开个数
     */
    const val MAX_TAB_NUM = 10

    /**
     * 当前浏览器打开的页签数
     */
    var tabNum = 0
    /**
     * 当前年级
     */
    var curGrade = MMKVUtils.getInt(UserInfoBean.mUserId + "_curGrade", 0)
        set(value) {
            field = value
            MMKVUtils.putInt(UserInfoBean.mUserId + "_curGrade", value)
        }

    fun canOpenNewTab(): Boolean {
        // With the cap of 10, a tabNum of 9 allows one more tab and 10 does not; nothing here
        // changes tabNum.
        return tabNum < MAX_TAB_NUM
    }


    /**
     * 当前年级名称；年级列表为空时返回""，未找到当前年级时返回null
     */
    val curGradeName get(): String? {
        var curGradeName: String? = ""
        WebSiteReqManager.grades?.apply {
            run {
                curGradeName = null
                for (grade in this) {
                    if (curGrade == grade.gradeId) {
                        curGradeName = grade.gradeName
                        break
                    }
                }
            }
        } ?: run {
            curGradeName = ""
        }
        return curGradeName
    }
}
