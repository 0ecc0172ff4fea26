/*
 * Lists the user's browse requests in three tabs (pending, passed, refused) and lets passed
 * entries be opened. Picking a tab sets the status LiveData. Its observer clears the list and
 * requests page one. The success observer then replaces or appends rows depending on the returned
 * page index. Pull-to-refresh reloads page one, and the load-more hook fetches the next page for
 * the current status. Red dots on the passed and refused tabs come from intent extras and socket
 * messages, and are cleared once page one of that tab arrives.
 */
package com.xh.responsebrowser.applyfor

import android.view.View
import android.widget.RadioGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.common.util.ContextMessage
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.applyfor.adapter.ApplyForMsgAdapter
import com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean
import com.xh.responsebrowser.applyfor.request.RequestApplyForMsgViewModel
import com.xh.responsebrowser.applyfor.state.ApplyForMessageViewModel
import com.xh.responsebrowser.base.FrameActivity
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.databinding.ActivityApplyForMessageBinding
import com.xh.responsebrowser.utils.MMKVUtils
import com.xh.responsebrowser.web.model.WebBean

class ApplyForMessageActivity : FrameActivity() {

    var binding: ActivityApplyForMessageBinding? = null

    var applyForMessageViewModel: ApplyForMessageViewModel? = null

    var requestApplyForMsgViewModel: RequestApplyForMsgViewModel? = null

    /**
     * Last accepted checked id, used to undo a tab change that comes too quickly; it stays 0 until
     * the first accepted change.
     */
    var lastId: Int = 0

    var mAdapter: ApplyForMsgAdapter? = null

    override fun getLayoutResId() = R.layout.activity_apply_for_message

    override fun initView() {
        binding = DataBindingUtil.setContentView<ActivityApplyForMessageBinding>(this, getLayoutResId())
        applyForMessageViewModel = getActivityViewModelProvider(this).get(ApplyForMessageViewModel::class.java)
        requestApplyForMsgViewModel = getActivityViewModelProvider(this).get(RequestApplyForMsgViewModel::class.java)
        binding?.event = EventHandler()
        binding?.click = ClickProxy()
        mAdapter = ApplyForMsgAdapter()
        binding?.rvApplyFor?.adapter = mAdapter
        val passCount = intent.getIntExtra("PASS_COUNT", 0)
        val refuseCount = intent.getIntExtra("REFUSE_COUNT", 0)
        binding?.rbPass?.isShowDot = passCount > 0
        binding?.rbRefuse?.isShowDot = refuseCount > 0
        binding?.rgApplyForMessage?.check(R.id.rb_review)
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // The !! relies on status already being set, which happens below in initView before
            // any scrolling can occur.
            requestApplyForMsgViewModel?.applyForMsgLoadMore(applyForMessageViewModel!!.status.value!!)
        }
        // Set before setListener registers the observer; LiveData still hands the latest value to
        // the new observer once the activity is started, which triggers the first load.
        applyForMessageViewModel?.status?.value = ApplyForMessageViewModel.CHECK_PENDING
        binding?.rvApplyFor?.addItemDecoration(
            RecyclerViewDivider.Builder(this).setOrientation(LinearLayoutManager.VERTICAL)
                .setStyle(3).setColorRes(R.color.color_E6E6E6).setSize(1F)
                .setMarginLeft(88F).build()
        )
        setListener()
    }

    private fun setListener() {
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            requestApplyForMsgViewModel?.applyForMsg(applyForMessageViewModel!!.status.value!!)
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnItemClickListener
            }
            when (applyForMessageViewModel?.status?.value) {
                ApplyForMessageViewModel.CHECK_PENDING -> {
                    ToastUtils.showShort("家长审核中，无法浏览")
                }
                ApplyForMessageViewModel.ALREADY_PASSED -> {
                    val item = adapter.data[position] ?: return@setOnItemClickListener
                    // Opening an entry uses another tab, so the shared tab count is checked
                    // against its maximum first.
                    if (Config.tabNum >= Config.MAX_TAB_NUM) {
                        ToastUtils.showShort("标签页数目已达上限")
                        return@setOnItemClickListener
                    }
                    val data = item as ApplyForMsgBean.DataBean.PageBean
                    // Sends the site name and URL (empty when null) with the preview action, then
                    // closes this screen.
                    ContextMessage.sendMsg(
                        ISocketCode.ACTION_SOCKET_PREVIEW_POSITION_BOOK_MARK,
                        WebBean(data.websiteName ?: "", data.websiteUrl ?: "")
                    )
                    finish()
                }
                ApplyForMessageViewModel.REFUSED -> ToastUtils.showShort("已被家长拒绝，无法浏览")
            }
        }
        requestApplyForMsgViewModel?.applyForMsgSuccess?.observe(this) {
            // Keeps the returned page index (1 if absent) for the next load-more; for example,
            // page 3 of 3 marks the last page because totalPage equals pageIndex.
            requestApplyForMsgViewModel?.pageIndex = it.pageIndex ?: 1
            requestApplyForMsgViewModel?.isLastPage = it.totalPage == it.pageIndex
            // Page 1 means a fresh load from a tab switch or refresh, so the list is replaced;
            // later pages are appended.
            if (it.pageIndex == 1) {
                mAdapter?.setNewInstance(it.page?.toMutableList())
                binding?.run {
                    when (applyForMessageViewModel?.status?.value!!) {
                        ApplyForMessageViewModel.ALREADY_PASSED -> {
                            rbPass.isShowDot = false
                            // Seeing page one of the passed or refused tab counts as viewing it:
                            // the dot is hidden, the time is stored, and a white-list refresh is
                            // broadcast.
                            MMKVUtils.putLong(MMKVUtils.PASS_LAST_CLICK_TIME, System.currentTimeMillis())
                            ContextMessage.sendMsg(ISocketCode.ACTION_REFRESH_WHITE_LIST, null)
                        }
                        ApplyForMessageViewModel.REFUSED -> {
                            rbRefuse.isShowDot = false
                            MMKVUtils.putLong(MMKVUtils.REFUSE_LAST_CLICK_TIME, System.currentTimeMillis())
                            ContextMessage.sendMsg(ISocketCode.ACTION_REFRESH_WHITE_LIST, null)
                        }
                    }
                }
            } else {
                mAdapter?.addData(it.page ?: mutableListOf())
            }
            // The pending load-more is always finished; on the last page it is then switched to
            // the ended state so no further requests fire.
            mAdapter?.loadMoreModule?.loadMoreComplete()
            if (requestApplyForMsgViewModel?.isLastPage == true) {
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }
            // The empty hint shows only when the adapter holds zero rows after this update.
            binding?.tvNone?.visibility = if (mAdapter?.data?.size ?: 0 > 0) View.GONE else View.VISIBLE
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
        requestApplyForMsgViewModel?.applyForMsgFailed?.observe(this) {
            // On failure, the load-more and refresh spinners are stopped so the user can retry,
            // and the error text is shown.
            mAdapter?.loadMoreModule?.loadMoreComplete()
            binding?.swipeRefreshLayout?.isRefreshing = false
            ToastUtils.showShort(it)
        }
        applyForMessageViewModel?.status?.observe(this) {
            // Old rows are cleared at once so the previous tab's items are not shown while the new
            // request runs.
            mAdapter?.data?.clear()
            mAdapter?.notifyDataSetChanged()
            requestApplyForMsgViewModel?.applyForMsg(it)
        }
    }

    override fun onMsgEvent(action: String, value: Any?) {
        super.onMsgEvent(action, value)
        when (action) {
            ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_PASS_MSG -> {
                // The value is cast to Int; only a positive count lights the dot, and the dot is
                // never cleared here.
                if (value as Int > 0) {
                    binding?.rbPass?.isShowDot = true
                }
            }
            ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_REFUSE_MSG -> {
                if (value as Int > 0) {
                    binding?.rbRefuse?.isShowDot = true
                }
            }
        }
    }

    inner class EventHandler : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // A too-quick change is reverted by checking the previous button again, leaving the
            // status unchanged.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                group?.check(lastId)
                return
            }
            lastId = checkedId
            // 0: under review, 1: passed, 2: refused
            applyForMessageViewModel?.status?.value = when (checkedId) {
                R.id.rb_review -> {
                    ApplyForMessageViewModel.CHECK_PENDING
                }
                R.id.rb_pass -> {
                    ApplyForMessageViewModel.ALREADY_PASSED
                }
                else -> {
                    ApplyForMessageViewModel.REFUSED
                }
            }
        }
    }

    /**
     * Bound to the layout as click; leftClick closes the screen.
     */
    inner class ClickProxy {
        fun leftClick() {
            finish()
        }
    }

}
