/*
 * Response carrying notify counts, a Long timestamp and the approved WhiteWebsite list, none
 * nullable.
 */
package com.xh.responsebrowser.web.model

import com.xh.common.base.BaseResBean

class ResWhiteWebsite(
    var messageNotify: MessageNotify,
    var timestamp: Long,
    var websiteApproved: List<WhiteWebsite>
) : BaseResBean()
