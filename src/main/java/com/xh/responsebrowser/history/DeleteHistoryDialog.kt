/*
 * Shows a fixed-size confirmation dialog that asks whether to delete a given number of history
 * records. Call setCallbackAndSize before the view is built, because initView reads size into the
 * title only once. The delete button runs the stored callback and then dismisses the dialog, while
 * cancel only dismisses it.
 */
package com.xh.responsebrowser.history

import android.view.View
import android.widget.TextView

import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.Utils
import com.xh.responsebrowser.R

class DeleteHistoryDialog : BaseDialogFragment() {

    override fun getDialogWidth(): Int = Utils.getDimension(R.dimen.dp_480)

    override fun getDialogHeight(): Int = Utils.getDimension(R.dimen.dp_174)
    override fun isNeedHeadView(): Boolean = false

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {}

    private var confirmClick: (() -> Unit)? = null

    var size: Int = 0

    override fun getRootViewLayout(): Int = R.layout.layout_delete_book_mark_dialog

    override fun initView() {
        val title = mRootView.findViewById<TextView>(R.id.tv_title)
        val btnCancel = mRootView.findViewById<TextView>(R.id.btn_cancel)
        val btnDelete = mRootView.findViewById<TextView>(R.id.btn_delete)
        title.text = "确定要删除这 ${size} 条历史记录吗？"

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        btnDelete.setOnClickListener {
            // The callback runs before the dialog is dismissed; if no callback was set, delete
            // simply closes the dialog.
            confirmClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    fun setCallbackAndSize(confirm: () -> Unit, listSize: Int) {
        confirmClick = confirm
        size = listSize
    }
}
