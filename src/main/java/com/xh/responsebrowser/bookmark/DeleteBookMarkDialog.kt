/*
 * Confirmation dialog for deleting bookmarks whose ids come as a long array in the arguments under
 * DELETE_BOOK_MARK_LIST. The title shows their count and Cancel closes the dialog. Delete shows a
 * progress indicator and hands the ids to BookMarkModel.deleteBookMark, whose Boolean callback
 * decides the outcome: true notifies the registered observer and closes, false shows a toast and
 * leaves the dialog open.
 */
package com.xh.responsebrowser.bookmark

import android.annotation.SuppressLint
import android.widget.TextView
import com.xh.common.base.BaseDialogFragment
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.responsebrowser.R
import com.xh.responsebrowser.bookmark.model.BookMarkModel

class DeleteBookMarkDialog : BaseDialogFragment() {

    companion object {
        val TAG = "DeleteBookMarkDialog"
        val DELETE_BOOK_MARK_LIST = "delete_book_mark_list"
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    /**
     * Holds at most one observer; registering again replaces it, and with none registered a
     * success is not reported.
     */
    internal var deleteBookMarkObserver: IDeleteBookMarkObserver? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val title = mRootView.findViewById<TextView>(R.id.tv_title)
        val btnCancel = mRootView.findViewById<TextView>(R.id.btn_cancel)
        val btnDelete = mRootView.findViewById<TextView>(R.id.btn_delete)
        // A missing arguments bundle or key gives null, which the title shows as 0 and the delete
        // button turns into an empty list.
        val deleteBookMarkList = arguments?.getLongArray(DELETE_BOOK_MARK_LIST)
        title.text = "确定要删除这 ${deleteBookMarkList?.size ?: 0} 条书签吗？"

        btnCancel.setOnClickListener { dismissAllowingStateLoss() }
        btnDelete.setOnClickListener {
            val bookMarkList = deleteBookMarkList?.toList() ?: listOf()
            requestDeleteBookMark(bookMarkList) { /*删除的回调*/
                if (it) {
                    deleteBookMarkObserver?.onDeleteSuccess()
                    // dismissAllowingStateLoss lets closing work even after the host has saved its
                    // state.
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.showShort("删除失败了。。。")
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestDeleteBookMark(bookMarkList: List<Long>, deleteResultCallback: ((Boolean) -> Unit)) {
        CommonDialogHelper.getInstance().showProgress(false)
        BookMarkModel.deleteBookMark(bookMarkList, deleteResultCallback)
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun getOnCancelTouchOutside(): Boolean {
        return false
    }

    override fun getOnCancelEnable(): Boolean {
        return false
    }

    override fun getDialogWidth(): Int {
        return Utils.getDimension(R.dimen.dp_480)
    }

    override fun getDialogHeight(): Int {
        return Utils.getDimension(R.dimen.dp_174)
    }

    override fun getRootViewLayout(): Int {
        return R.layout.layout_delete_book_mark_dialog
    }

    fun registerDeleteBookMarkObserver(observer: IDeleteBookMarkObserver) {
        deleteBookMarkObserver = observer
    }

    interface IDeleteBookMarkObserver {
        fun onDeleteSuccess()
    }
}
