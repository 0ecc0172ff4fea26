/*
 * Shows the open tabs passed in the "data" intent extra as a three-column grid and turns user
 * actions into ContextMessage broadcasts. Closing a tab removes it locally, moves the selection to
 * the previous tab if the closed one was selected, and broadcasts the removed position. Closing
 * the last tab also finishes the screen. Creating a tab is refused with a toast once the list
 * holds MAX_TAB_SIZE entries.
 */
package com.xh.responsebrowser.label

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.common.base.BaseActivity
import com.xh.common.mvp.IMyBaseActivity
import com.xh.common.mvp.MyBasePresenter
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R

class ManageTabActivity : BaseActivity<IMyBaseActivity, MyBasePresenter>(), IMyBaseActivity, View.OnClickListener {
    private val TAG = "ManageTabActivity"
    private val MAX_TAB_SIZE = 10
    var recycler_view: RecyclerView? = null
    var btn_close_all: TextView? = null
    var btn_complete: TextView? = null
    var create_new_tab: ImageView? = null
    private var manageTabAdapter: ManageTabAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_manage_tab
    }

    override fun initPresenter(): MyBasePresenter {
        return MyBasePresenter()
    }

    override fun initView() {
        btn_close_all = findViewById(R.id.btn_close_all)
        btn_complete = findViewById(R.id.btn_complete)
        create_new_tab = findViewById(R.id.create_new_tab)
        recycler_view = findViewById(R.id.recycler_view)

        btn_close_all?.setOnClickListener(this)
        btn_complete?.setOnClickListener(this)
        create_new_tab?.setOnClickListener(this)


        val manageTabBeanList: java.util.ArrayList<ManageTabBean>? = intent.getParcelableArrayListExtra<ManageTabBean>("data")
        Log.d(TAG, "initView: manageTabBeanList.size=${manageTabBeanList?.size ?: 0}")
        recycler_view?.layoutManager = GridLayoutManager(this, 3)
        manageTabAdapter = ManageTabAdapter(this, manageTabBeanList)
        recycler_view?.adapter = manageTabAdapter
        manageTabAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val select = manageTabAdapter?.data?.get(position)?.isSelect == true
            manageTabAdapter?.data?.removeAt(position)
            val mSize = manageTabAdapter?.data?.size ?: 0
            if (mSize == 0) {//全部关闭了
                manageTabAdapter?.notifyDataSetChanged()
                ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CLOSE_ONE_TAB, position)
                finish()
            } else {//还有tab数据
                if (select) {
                    //选中前一个标签
                    val manageTabBean = manageTabAdapter?.data?.get(if (position == 0) 0 else position - 1)
                    manageTabBean?.isSelect = true
                }
                manageTabAdapter?.notifyDataSetChanged()
                ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CLOSE_ONE_TAB, position)
            }
        }
        manageTabAdapter?.setOnItemClickListener { _, _, position ->
            finish()
            ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_SELECT_TAB, position)
        }
    }

    override fun onClick(v: View?) {
        if (v == btn_close_all) {
            ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CLOSE_ALL_TAB, "")
            finish()
        } else if (v == btn_complete) {
            finish()
        } else if (v == create_new_tab) {
            val dataSize = manageTabAdapter?.data?.size ?: 0
            // With ten tabs open, the request is refused with a toast and the screen stays open;
            // below ten, it broadcasts and finishes.
            if (dataSize < MAX_TAB_SIZE) {
                ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_CREATE_NEW_TAB, "")
                finish()
            } else {
                ToastUtils.showShort("标签页数目已达上限")
            }
        }
    }
}
