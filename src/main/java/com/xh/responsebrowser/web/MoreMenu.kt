/*
 * Shows a drop-down menu under an anchor view with bookmark, history and application-message
 * entries. Each entry dismisses the menu, starts its activity and then runs onItemClick. Calling
 * show while the menu is open only closes it. While the menu is showing it registers a back
 * handler on the hosting BaseActivity, so Back closes the menu first. The dismiss listener clears
 * the popup reference and removes that handler, which resets the state for the next call.
 */
package com.xh.responsebrowser.web

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.xh.common.base.BaseActivity
import com.xh.responsebrowser.R
import com.xh.responsebrowser.applyfor.ApplyForMessageActivity
import com.xh.responsebrowser.bookmark.BookMarkActivity
import com.xh.responsebrowser.history.HistoryActivity
import com.xh.xhcore.common.util.DensityUtil

class MoreMenu {

    /**
     * Non-null only while a menu is showing; the dismiss listener clears it, and show checks it to
     * detect an open menu.
     */
    private var popupWindow : PopupWindow ?=null

    /** The back handler of the shown menu, removed when the menu closes. */
    private var onBack : BaseActivity.BackInterpolator ?=null

    var passMsgCount : Int ?=0
    var refuseMsgCount : Int ?=0

    fun show(anchor : View, passMsgCount : Int, refuseMsgCount : Int, onItemClick : (() -> Unit) ?=null){
        this.passMsgCount=passMsgCount
        this.refuseMsgCount=refuseMsgCount

        // For example, 0 passed and 2 refused gives true and reveals the badge; this is the only
        // place the badge is made visible.
        val haveMsg=(passMsgCount+refuseMsgCount)>0

        // A second tap on the anchor closes the open menu
        popupWindow?.apply {
            // Returning here keeps the second tap from building a new menu, and the dismissal runs
            // the listener that clears the state.
            if (isShowing){
                dismiss()
                return@show
            }
        }
        popupWindow = PopupWindow(anchor.context)
        val contentView=LayoutInflater.from(anchor.context)
            .inflate(R.layout.layout_more_menu,null)

        contentView.findViewById<View>(R.id.llBookmark).setOnClickListener {
            popupWindow!!.dismiss()
            anchor.context.startActivity(Intent(anchor.context, BookMarkActivity::class.java))
            onItemClick?.invoke()
        }

        contentView.findViewById<View>(R.id.llHistory).setOnClickListener {
            popupWindow!!.dismiss()
            anchor.context.startActivity(Intent(anchor.context, HistoryActivity::class.java))
            onItemClick?.invoke()

        }

        contentView.findViewById<View>(R.id.llApply).setOnClickListener {
            popupWindow!!.dismiss()
            anchor.context.startActivity(Intent(anchor.context, ApplyForMessageActivity::class.java).apply {
                // The extras take the values passed to this call of show.
                putExtra("PASS_COUNT",passMsgCount)
                putExtra("REFUSE_COUNT",refuseMsgCount)
            })
            onItemClick?.invoke()
        }

        if (haveMsg) contentView.findViewById<View>(R.id.ivNewMsg).visibility=View.VISIBLE

        // onBack is read when the menu is dismissed, so it sees the handler that is registered
        // below.
        popupWindow!!.setOnDismissListener {
            popupWindow=null
            onBack?.let { (anchor.context as? BaseActivity<*,*>)?.removeBackInterpolator(it) }
        }

        // While the menu is open the handler consumes Back by returning true, and otherwise
        // returns false. If the context is not a BaseActivity, no handler is added and onBack
        // stays null.
        onBack = (anchor.context as? BaseActivity<*,*>)?.addBackInterpolator {
            popupWindow?.apply {
                if (isShowing){
                    dismiss()
                    return@addBackInterpolator true
                }
            }
            return@addBackInterpolator false
        }

        // The content is measured first so the popup's width and height can be set to its size.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.apply {
            width=contentView.measuredWidth
            height=contentView.measuredHeight
            setContentView(contentView)
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            isClippingEnabled=false
        }

        // Shifted 20dp left of the anchor. Clipping is disabled, so the menu may reach past the
        // screen edge.
        popupWindow!!.showAsDropDown(anchor,-DensityUtil.dp2px(20f),0)
    }
}
