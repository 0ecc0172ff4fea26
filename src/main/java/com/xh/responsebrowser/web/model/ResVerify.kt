/*
 * Response wrapper whose nullable data carries a single integer access value.
 */
package com.xh.responsebrowser.web.model

import com.xh.common.base.BaseResBean

class ResVerify : BaseResBean() {
    var data: Verify? = null

    class Verify(
        var access: Int
    )
}
