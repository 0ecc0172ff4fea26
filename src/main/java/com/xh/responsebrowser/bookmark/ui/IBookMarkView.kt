package com.xh.responsebrowser.bookmark.ui

import com.xh.responsebrowser.bookmark.bean.BookMarksResBean
import com.xh.xhcore.common.base.IBaseView

/**
 * Desc: 书签View
 */
interface IBookMarkView: IBaseView {
    /**
     * 加载书签列表成功
     */
    fun loadBookMarkListSuccess(list: List<BookMarksResBean.DataBean.BookMarkBean>)

    /**
     * 加载书签列表失败
     */
    fun loadBookMarkListFailure()
}
