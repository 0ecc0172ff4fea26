/*
 * Response bean adding a Long data field to BaseResBean.
 */
package com.xh.responsebrowser.bookmark.bean

import com.xh.common.base.BaseResBean

class AddBookMarkResBean : BaseResBean() {
    var data: Long = 0
}
