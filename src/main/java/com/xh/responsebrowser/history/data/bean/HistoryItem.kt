/*
 * Wraps a stored history record with a selection flag for edit mode, and passes the host parsed
 * from siteLink to HistoryDetail.
 */
package com.xh.responsebrowser.history.data.bean

import android.net.Uri

import com.xh.responsebrowser.db.HistoryDetail

class HistoryItem(
    id: Long,
    siteName: String?,
    siteLink: String?,
    siteImg: String?,
    visitSiteTime: Long,
    /**是否选中*/
    var check : Boolean = false
): HistoryDetail(
    id,
    siteName,
    siteLink,
    Uri.parse(siteLink).host,
    siteImg,
    visitSiteTime
)
