/*
 * Wraps the current user's bookmark HTTP calls: fetching the list, renaming, deleting, and
 * reporting a visit. Each URL is built by formatting a template with UserInfoBean.mUserId. Each
 * call passes a BaseRequestCallBack whose success path accepts only code 200 and otherwise takes a
 * failure path. The fetched list is kept in the shared companion bookMarkList, and a successful
 * delete trims it, so getBookMarkList must have succeeded for that cache to hold anything. List
 * results go to the presenter; rename, delete and report results go to caller lambdas.
 */
package com.xh.responsebrowser.bookmark.model

import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest
import com.xh.responsebrowser.applyfor.repository.net.HttpApplyForManager
import com.xh.responsebrowser.bookmark.bean.BookMarksResBean
import com.xh.responsebrowser.bookmark.bean.ReportBookMarkResBean
import com.xh.responsebrowser.bookmark.presenter.BookMarkPresenter
import com.xh.responsebrowser.config.HttpRequestResources
import com.xh.responsebrowser.config.UserInfoBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * When presenter is null, list results are still cached but nobody is notified.
 */
class BookMarkModel(var presenter: BookMarkPresenter?) {

    companion object {
        val TAG = "BookMarkModel"
        /**
         * Shared by every instance because it lives in the companion object. The
         * CopyOnWriteArrayList lets deleteBookMark remove entries while iterating, because forEach
         * walks the snapshot taken when it started.
         */
        var bookMarkList = CopyOnWriteArrayList<BookMarksResBean.DataBean.BookMarkBean>()

        //重命名
        fun renameBookMark(
            bookMarkName: String, bookMarkId: Int, callBack: (Boolean, String, Int) -> Unit
        ) {
            var changeBookMarkUrl =
                String.format(HttpRequestResources.RENAME_BOOKMARK, UserInfoBean.mUserId)
            val requestBody: MutableMap<String, Any> = java.util.HashMap()
            requestBody["bookmarkId"] = bookMarkId
            requestBody["bookmarkName"] = bookMarkName
            HLog.d(HttpApplyForManager.TAG, "重命名书签url: $changeBookMarkUrl ")
            // The map goes out as the POST body, with bookmarkId and bookmarkName as its keys.
            HttpBusinessBaseReq.baseHttpMapRequest(
                "",
                HttpRequest.RequestMethod.POST,
                changeBookMarkUrl,
                requestBody,
                true,
                object : BaseRequestCallBack<BookMarksResBean>() {
                    override fun successCallBack(baseResBean: BookMarksResBean) {
                        // Non-200 codes are routed into failedCallBack, so the toast, the false
                        // callback and hiding the progress dialog happen in one place.
                        if (baseResBean.code == 200) {
                            HLog.d(TAG, "ResBean$baseResBean")
                            // The name and id are handed back so the caller can update its own
                            // row; bookMarkList itself is not changed by a rename.
                            callBack.invoke(true, bookMarkName, bookMarkId)
                            HLog.d(TAG, "重命名成功ResBean$baseResBean")
                            CommonDialogHelper.getInstance().hideProgress()
                        } else {
                            failedCallBack(baseResBean.code, baseResBean.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        ToastUtils.showShort("重命名失败 code$code msg$msg")
                        callBack.invoke(false, bookMarkName, bookMarkId)
                        HLog.d(TAG, "重命名失败code$code msg$msg")
                        CommonDialogHelper.getInstance().hideProgress()
                    }
                })
        }

        //删除,更新缓存数据
        fun deleteBookMark(bookMarkIds: List<Long>, deleteResultCallback: (Boolean) -> Unit) {
            var deleteBookMarkUrl =
                String.format(HttpRequestResources.DELETE_BOOKMARK, UserInfoBean.mUserId)
            val requestBody: MutableMap<String, Any> = java.util.HashMap()
            requestBody["bookmarkIds"] = bookMarkIds
            HLog.d(HttpApplyForManager.TAG, "删除书签url: $deleteBookMarkUrl ————${requestBody}")

            // The body sent is the bookMarkIds list itself, not the logged requestBody map.
            HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                deleteBookMarkUrl,
                bookMarkIds,
                object : BaseRequestCallBack<BaseResBean>() {
                    override fun successCallBack(baseResBean: BaseResBean) {
                        // The progress dialog is hidden first, before the result code is checked,
                        // so it closes on every outcome.
                        CommonDialogHelper.getInstance().hideProgress()
                        if (baseResBean.code == 200) {
                            //删除缓存数据
                            bookMarkList.forEach { bookMarkListResponse ->
                                bookMarkIds.forEach {
                                    // Every cached bookmark is compared with every requested id.
                                    // For example, cached ids [1, 2, 3] and bookMarkIds [2, 3]
                                    // leave [1]. Ids not present in the cache are ignored.
                                    if (bookMarkListResponse.id == it) {
                                        bookMarkList.remove(bookMarkListResponse)
                                    }
                                }
                            }
                            // Invoked only after the cache is trimmed, so a caller reading
                            // bookMarkList here sees the post-delete contents.
                            deleteResultCallback.invoke(true)
                            HLog.d(TAG, "删除书签成功ResBean$baseResBean")
                            ToastUtils.showShort("已删除书签")
                        } else {
                            failedCallBack(baseResBean.code, baseResBean.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        HLog.d(TAG, "删除书签失败code$code msg$msg")
                        deleteResultCallback.invoke(false)
                        ToastUtils.showShort("删除书签失败 code$code msg$msg")
                    }
                })
        }
    }

    //获取书签
    fun getBookMarkList() {
        val url = String.format(HttpRequestResources.GET_BOOKMARK_LIST, UserInfoBean.mUserId)
        // Always requests page 1 with size 400, so at most 400 bookmarks are ever shown or cached.
        val finalUrl = "$url?pageIndex=1&pageSize=400"
        HLog.d(HttpApplyForManager.TAG, "书签列表url: $finalUrl ")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            finalUrl,
            null,
            object : BaseRequestCallBack<BookMarksResBean>() {
                override fun successCallBack(baseResBean: BookMarksResBean) {
                    if (baseResBean.code == 200) {
                        HLog.d(TAG, "获取列表成功BookMarksResBean$baseResBean")
                        // The presenter is notified before the cache is replaced below, so reading
                        // bookMarkList inside this callback still gives the previous contents.
                        presenter?.getBookMarkListSuccess(baseResBean.data)
                        // If data or page is null, the old cache is kept instead of being cleared.
                        baseResBean.data?.page?.let {
                            bookMarkList = CopyOnWriteArrayList(it)
                        }
                    } else {
                        failedCallBack(baseResBean.code, baseResBean.msg)
                    }
                }

                // A failed fetch leaves bookMarkList unchanged.
                override fun failedCallBack(code: Int, msg: String) {
                    presenter?.getBookMarkListFailed(code, msg)
                    HLog.d(TAG, "获取列表失败code$code msg$msg")
                }
            })
    }

    //学生上报书签访问通用接口
    fun postReportBookmark(
        bookmarkId: Long,
        successInvoke: () -> Unit,
        failureInvoke: (Int, String) -> Unit
    ) {
        // The template is filled with the user id first and the bookmark id second.
        val url = String.format(
            HttpRequestResources.REPORT_BOOKMARK,
            UserInfoBean.mUserId,
            bookmarkId
        )
        HLog.d(HttpApplyForManager.TAG, "学生上报书签访问url: $url ")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            null,
            object : BaseRequestCallBack<ReportBookMarkResBean>() {
                override fun successCallBack(baseResBean: ReportBookMarkResBean) {
                    // A non-200 code goes straight to failureInvoke without the log line that
                    // transport failures get, and this call never touches the progress dialog.
                    if (baseResBean.code == 200) {
                        HLog.d(HttpApplyForManager.TAG, "学生上报书签访问 成功 ReportBookMarkResBean${baseResBean}")
                        successInvoke()
                    } else {
                        failureInvoke(baseResBean.code, baseResBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    failureInvoke(code, msg)
                    HLog.d(HttpApplyForManager.TAG, "学生上报书签访问 失败code$code msg$msg")
                }
            })
    }

}
