package com.xh.responsebrowser.bookmark.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * Desc: 书签网站 Present
 */
interface IBookMarkPresenter: IBasePresenter {
    /**
     * 获取书签列表
     */
    fun getBookMarkList() {}


    /**
     * 上报用户书签访问详情
     */
    fun postReportBookmark(bookmarkId: Long)
}
