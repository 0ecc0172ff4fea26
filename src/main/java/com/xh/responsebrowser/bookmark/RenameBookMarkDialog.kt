/*
 * Dialog fragment that lets the user rename a bookmark. It fills its name and website fields from
 * the fragment arguments, shows a progress dialog, and sends the edited name and the bookmark id
 * to BookMarkModel. On success it passes the new name and the unchanged website to the registered
 * observer and closes; on failure it shows a toast and stays open. It also listens for the soft
 * keyboard, lifting the window while the keyboard would cover it and clearing that offset when the
 * keyboard hides.
 */
package com.xh.responsebrowser.bookmark

import android.graphics.Rect
import android.widget.EditText
import android.widget.TextView
import com.xh.common.base.AppManager
import com.xh.common.base.BaseDialogFragment
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.KeyBoardListenerUtil
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.responsebrowser.R
import com.xh.responsebrowser.bookmark.model.BookMarkModel

class RenameBookMarkDialog : BaseDialogFragment() {

    /**
     * Callers put the id, name and website into the fragment arguments under these keys before
     * showing the dialog.
     */
    companion object {
        val TAG = "RenameBookMarkDialog"
        const val RENAME_BOOK_MARK_ID = "rename_book_mark_id"
        const val RENAME_BOOK_MARK_NAME = "rename_book_mark_name"
        const val RENAME_BOOK_MARK_WEBSITE = "rename_book_mark_website"
    }

    /**
     * Created in initView with the current activity from AppManager.
     */
    var mKeyBoardListenerUtil: KeyBoardListenerUtil? = null
    private var renameBookMarkObserver: IRenameBookMarkObserver? = null

    override fun initView() {
        val etName = mRootView.findViewById<EditText>(R.id.et_name)
        val etWebsite = mRootView.findViewById<TextView>(R.id.et_website)
        val btnCancel = mRootView.findViewById<TextView>(R.id.btn_cancel)
        val btnSave = mRootView.findViewById<TextView>(R.id.btn_save)
        // Missing arguments leave both fields empty rather than failing.
        etName.setText(arguments?.getString(RENAME_BOOK_MARK_NAME) ?: "")
        etWebsite.text = arguments?.getString(RENAME_BOOK_MARK_WEBSITE) ?: ""
        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        btnSave.setOnClickListener {
            val reName = etName.text.toString()
            // Without arguments the id falls back to 0. The error status passed to the callback is
            // not used here.
            requestRenameBookMark(reName, arguments?.getInt(RENAME_BOOK_MARK_ID) ?: 0) { success, newName, status ->
                if (success) {
                    // The website is read back from its field, which this dialog never changes, so
                    // the observer gets the original value.
                    renameBookMarkObserver?.onRenameSuccess(newName, etWebsite.text.toString())
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.showShort("重命名失败了。。。")
                }
            }
        }
        // 设置监听器
        mKeyBoardListenerUtil = KeyBoardListenerUtil(AppManager.getAppManager().currentActivity())
        val listen = object : KeyBoardListenerUtil.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(keyBoardHeight: Int) {
                if (dialog != null && dialog!!.window != null) {
                    val window = dialog!!.window
                    val param = window!!.attributes
                    val location = IntArray(2)
                    window.decorView.getLocationOnScreen(location)
                    // Move the dialog up when the keyboard would cover it
                    val y = (activity!!.window.decorView.height - window.decorView.height) / 2 -
                            keyBoardHeight

                    // The window is moved only when the centred dialog would overlap the keyboard;
                    // otherwise its position is left alone.
                    if (y < 0) {
                        window.attributes.y = y
                        // Assigning the attributes back makes the window apply the changed y
                        // offset.
                        window.attributes = param
                    }
                }
            }

            override fun keyBoardHide(height: Int) {
                if (dialog != null && dialog!!.window != null) {
                    val window = dialog!!.window
                    val params = window!!.attributes
                    // Resetting y to 0 undoes any upward shift made in keyBoardShow.
                    window.attributes.y = 0
                    window.attributes = params
                }
            }
        }
        mKeyBoardListenerUtil!!.setOnSoftKeyBoardChangeListener(listen)
        val rect = Rect()
        // Passes the activity's current visible frame height to the keyboard listener as its
        // starting height.
        AppManager.getAppManager().currentActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val rootVisibleHeight = rect.height()
        mKeyBoardListenerUtil!!.setRootViewVisibleHeight(rootVisibleHeight)
    }

    private fun requestRenameBookMark(
        bookMarkName: String, bookMarkId: Int,
        callback: (success: Boolean, newName: String, errorStatus: Int) -> Unit
    ) {
        CommonDialogHelper.getInstance().showProgress(false)
        BookMarkModel.renameBookMark(bookMarkName, bookMarkId, callback)
    }

    override fun getRootViewLayout(): Int {
        return R.layout.layout_rename_book_mark_dialog
    }

    override fun getDialogWidth(): Int {
        return Utils.getDimension(R.dimen.dp_592)
    }

    override fun getDialogHeight(): Int {
        return Utils.getDimension(R.dimen.dp_338)
    }

    /**
     * Returns false, turning off the base dialog's cancel option, so only Cancel or a successful
     * save closes this dialog.
     */
    override fun getOnCancelEnable(): Boolean {
        return false
    }

    override fun getOnCancelTouchOutside(): Boolean {
        return false
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

    /**
     * Only one observer is kept; a later call replaces the earlier one. Without one, a successful
     * rename just closes the dialog.
     */
    fun registerRenameBookMarkObserver(observer: IRenameBookMarkObserver) {
        renameBookMarkObserver = observer
    }

    interface IRenameBookMarkObserver {
        fun onRenameSuccess(newName: String, newWebsite: String)
    }

}
