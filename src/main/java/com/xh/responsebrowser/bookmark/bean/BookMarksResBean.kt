/*
 * Response holding the bookmark list; every server field is nullable, and isChecked defaults to
 * false, so a newly constructed bean starts unchecked.
 */
package com.xh.responsebrowser.bookmark.bean

import com.xh.common.base.BaseResBean

/** Bookmark list response: data.page holds the bookmarks. */
class BookMarksResBean : BaseResBean() {
    var data: DataBean? = null

    class DataBean {
        var page: List<BookMarkBean>? = null

        class BookMarkBean {
            var id: Long? = null
            var bookmarkName: String? = null
            var websiteUrl: String? = null
            var icon: String? = null
            /** Checked in the list's editing mode; local only. */
            var isChecked: Boolean = false
        }
    }
}
