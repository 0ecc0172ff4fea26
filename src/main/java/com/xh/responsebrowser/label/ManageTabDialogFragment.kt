/*
 * Shows a full-screen dialog listing the tabs from the "data" argument in a three-column grid, and
 * turns each user action into a ContextMessage with an ISocketCode action. Closing one tab edits
 * the adapter's list in place, keeps a selection, redraws and reports the removed index. Tapping a
 * tab, closing all or creating a tab sends its message and dismisses the dialog. The view fields
 * stay null until initView runs, and onClick tells buttons apart by comparing against them.
 */
package com.xh.responsebrowser.label

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.config.Config

class ManageTabDialogFragment : BaseDialogFragment(), View.OnClickListener {

  private val TAG = "ManageTabDialogFragment"
  private var manageTabAdapter: ManageTabAdapter? = null
  var btn_close_all: TextView? = null
  var btn_complete: TextView? = null
  var create_new_tab: ImageView? = null
  var recycler_view: RecyclerView? = null

  override fun getRootViewLayout(): Int {
    return R.layout.activity_manage_tab
  }

  override fun getDialogHeight(): Int {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  override fun getDialogWidth(): Int {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  override fun isNeedHeadView(): Boolean {
    return false
  }

  override fun isFullScreenWithStatusBar(): Boolean {
    return true
  }

  override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
  }

  override fun initView() {
    btn_close_all = mRootView.findViewById(R.id.btn_close_all)
    btn_complete = mRootView.findViewById(R.id.btn_complete)
    create_new_tab = mRootView.findViewById(R.id.create_new_tab)
    recycler_view = mRootView.findViewById(R.id.recycler_view)
    btn_close_all?.setOnClickListener(this)
    btn_complete?.setOnClickListener(this)
    create_new_tab?.setOnClickListener(this)

    // With no "data" argument the list is null and the log reports a size of 0.
    val manageTabBeanList: ArrayList<ManageTabBean>? =
      arguments?.getParcelableArrayList<ManageTabBean>("data")
    Log.d(TAG, "initView: manageTabBeanList.size=" + (manageTabBeanList?.size ?: 0))
    recycler_view?.layoutManager = GridLayoutManager(context, 3)
    manageTabAdapter = ManageTabAdapter(context, manageTabBeanList)
    recycler_view?.adapter = manageTabAdapter

    manageTabAdapter?.setOnItemChildClickListener { adapter, view, position ->
      val shouldSelect = manageTabAdapter?.data?.get(position)?.isSelect
      manageTabAdapter?.data?.removeAt(position)
      val size = manageTabAdapter?.data?.size ?: 0
      if (size == 0) {
        manageTabAdapter?.notifyDataSetChanged()
        // The index sent is the removed tab's position in the list before removal.
        ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CLOSE_ONE_TAB, position)
        dismissAllowingStateLoss()
      } else {
        // The closed tab was the selected one: select the tab before it
        if (shouldSelect == true) {
          // Closing the selected tab at position 2 selects the one now at 1; closing it at 0
          // selects the tab that has moved into 0, the former position 1.
          val newSelectPos = if (position == 0) 0 else position - 1
          val bean = manageTabAdapter?.data?.get(newSelectPos)
          bean?.isSelect = true
        }
        // Redraw only after the new selection is set, so the grid shows both the removal and the
        // new selected tab.
        manageTabAdapter?.notifyDataSetChanged()
        ContextMessage.sendMsg(
          ISocketCode.ACTION_SOCKET_CLOSE_ONE_TAB,
          position
        )
      }
    }

    manageTabAdapter?.setOnItemClickListener { adapter, view, position ->
      dismissAllowingStateLoss()
      ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_SELECT_TAB, position)
    }
  }

  override fun onClick(v: View?) {
    // Matches by view identity, so a click from any other view does nothing.
    if (v == btn_close_all) {
      ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CLOSE_ALL_TAB, "")
      dismissAllowingStateLoss()
    } else if (v == btn_complete) {
      dismissAllowingStateLoss()
    } else if (v == create_new_tab) {
      val size = manageTabAdapter?.data?.size ?: 0
      // When the tab count already equals or exceeds Config.MAX_TAB_NUM, only a short toast is
      // shown and the dialog stays open.
      if (size < Config.MAX_TAB_NUM) {
        ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CREATE_NEW_TAB, "")
        dismissAllowingStateLoss()
      } else {
        ToastUtils.showShort("标签页数目已达上限")
      }
    }
  }
}
