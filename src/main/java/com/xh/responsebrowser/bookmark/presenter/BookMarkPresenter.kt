/*
 * Delegates bookmark list loading and visit reporting to a model built with this presenter, and
 * turns list results into view calls. getBookMarkListSuccess and getBookMarkListFailed are the
 * result handlers, and both do nothing when no view is attached.
 */
package com.xh.responsebrowser.bookmark.presenter

import com.xh.responsebrowser.bookmark.bean.BookMarksResBean
import com.xh.responsebrowser.bookmark.model.BookMarkModel
import com.xh.responsebrowser.bookmark.ui.IBookMarkView
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * Desc: 书签Present
 */
class BookMarkPresenter: XhBasePresenter<IBookMarkView>(), IBookMarkPresenter {

    private val model = BookMarkModel(this)
    /**
     * 获取书签列表
     */
    override fun getBookMarkList() {
        model.getBookMarkList()
    }

    /**
     * 上报用户访问了某个书签
     *
     * @bookmarkId 书签Id
     */
    override fun postReportBookmark(bookmarkId: Long) {
        model.postReportBookmark(bookmarkId, {
            // do nothing
        }, {code, msg ->
            // do nothing
        })
    }

    fun getBookMarkListSuccess(data: BookMarksResBean.DataBean?) {
        // A null data or a null page becomes an empty list, so the view always receives a non-null
        // list.
        mView?.loadBookMarkListSuccess(data?.page ?: ArrayList())
    }

    fun getBookMarkListFailed(code: Int, msg: String) {
        mView?.loadBookMarkListFailure()
    }
}
