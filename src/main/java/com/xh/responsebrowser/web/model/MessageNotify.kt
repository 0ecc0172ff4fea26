/*
 * Mutable pair of pass and reject counts, carried inside ResWhiteWebsite.
 */
package com.xh.responsebrowser.web.model

data class MessageNotify(
    var passCount: Int,
    var rejectCount: Int // 拒绝数
)
