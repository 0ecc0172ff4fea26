/*
 * Shows the browsing history as a list with two modes: in normal mode tapping a row opens it in a
 * new tab and closes the screen, while in edit mode taps toggle check marks for a batch delete.
 * The view model's isEdit, isSelectAll and historyList LiveData drive the screen, and the
 * observers in setObserver rewrite the title bar, the delete group and the list whenever they
 * change. ClickProxy handles the title bar buttons and the delete button through data binding.
 * Check changes go through onMsgEvent, which recomputes isSelectAll. initView must create the view
 * model and the binding before the adapter and the observers read them.
 */
package com.xh.responsebrowser.history

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.common.util.ContextMessage
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.base.FrameActivity
import com.xh.responsebrowser.base.adapter.BaseBindingAdapter
import com.xh.responsebrowser.bookmark.DeleteBookMarkDialog
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.databinding.ActivityHistoryBinding
import com.xh.responsebrowser.databinding.ItemHistoryBinding
import com.xh.responsebrowser.history.data.bean.HistoryItem
import com.xh.responsebrowser.history.state.HistoryViewModel
import com.xh.responsebrowser.web.model.WebBean
import com.xh.xhcore.common.util.DensityUtil

/**
 * Description：历史记录
 */
class HistoryActivity : FrameActivity() {
    var leftDrawable: Drawable? = null
    var historyBinding: ActivityHistoryBinding? = null
    override fun getLayoutResId() = R.layout.activity_history
    var adapter: BaseBindingAdapter<HistoryItem, ItemHistoryBinding>? = null
    var historyViewModel: HistoryViewModel? = null

    override fun initView() {
        // The view model comes from the activity-scoped provider and must exist before the
        // adapter's bind callback and the click handlers read it.
        historyViewModel = getActivityViewModelProvider(this)[HistoryViewModel::class.java]
        historyBinding = DataBindingUtil.setContentView(this, R.layout.activity_history)

        historyBinding?.click = ClickProxy()
        adapter = object :BaseBindingAdapter<HistoryItem, ItemHistoryBinding>(R.layout.item_history){
            override fun onSimpleBindItem(
                bind: ItemHistoryBinding?,
                item: HistoryItem,
                holder: BaseViewHolder
            ) {
                // openCheck copies the edit flag only when a row is bound, so rows show or hide
                // their check marks only after the isEdit observer rebinds every row.
                bind?.openCheck = historyViewModel?.isEdit?.value
                bind?.info = item
            }


        }
        adapter?.setOnItemClickListener { adapter, _, position ->
            //处理快速点击
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnItemClickListener
            }
            // If the row at that position is null, the handler ends without doing anything.
            val item = adapter.data[position] as HistoryItem? ?: return@setOnItemClickListener
            // A null edit flag counts as normal mode.
            val isEdit = historyViewModel?.isEdit?.value == true
            if (isEdit) {
                item.check = !item.check
                adapter.notifyItemChanged(position)
                // onMsgEvent is called directly so isSelectAll is recomputed right after this one
                // row is toggled.
                onMsgEvent(ISocketCode.ACTION_SOCKET_HISTORY_CHECK_CHANGE, null)
            } else {
                //检查可打开的tab数量上限
                if(Config.tabNum>=Config.MAX_TAB_NUM){
                    ToastUtils.showShort("标签页数目已达上限")
                    return@setOnItemClickListener
                }
                // A missing name or link is sent as an empty string, and the screen closes once
                // the message is sent.
                ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_PREVIEW_POSITION_BOOK_MARK, WebBean(item.siteName?:"", item.siteLink?:""))
                finish()
            }
        }
        historyBinding?.rvHistory?.addItemDecoration(RecyclerViewDivider.Builder(this)
            .setOrientation(LinearLayoutManager.VERTICAL) //方向
            .setStyle(3)
            .setColorRes(R.color.color_E6E6E6) //颜色
            .setSize(1f)
            .setMarginLeft(88f)
            .build())
        // A list already held by the view model is reused; otherwise a load is requested, and the
        // historyList observer fills the adapter when it arrives.
        if(historyViewModel?.historyList?.value!= null){
            adapter?.setNewInstance(historyViewModel?.historyList?.value?.toMutableList())
        }else{
            historyViewModel?.getHistoryDetailList()
        }
        historyBinding?.rvHistory?.adapter = adapter
        leftDrawable = ResourcesCompat.getDrawable(resources, R.drawable.back_grey_btn, null)
        // setCompoundDrawables draws using the drawable's own bounds, so a 32dp square is set
        // first and reused when the left button is restored.
        leftDrawable?.setBounds(Rect(0, 0, DensityUtil.dp2px(32f),DensityUtil.dp2px(32f)))
        historyBinding?.tvLeft?.setCompoundDrawables(leftDrawable, null, null, null)
        setObserver()
    }

    private fun setObserver() {
        historyViewModel?.isEdit?.observe(this) { isEdit ->
            historyBinding?.groupDelete?.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (isEdit) {
                // Entering edit mode resets select-all to false, which fires the isSelectAll
                // observer and sets the right button to "全选".
                historyViewModel?.isSelectAll?.value = false
                historyBinding?.tvLeft?.text = "取消"
                historyBinding?.tvLeft?.setCompoundDrawables(null, null, null, null)
                historyBinding?.tvRight?.text = "全选"
                // All rows are rebound so onSimpleBindItem picks up the new openCheck value.
                adapter?.notifyItemRangeChanged(0, adapter?.data?.size!!)
                checkTitleText()
            } else {
                historyBinding?.tvLeft?.text = ""
                historyBinding?.tvLeft?.setCompoundDrawables(leftDrawable, null, null, null)
                historyBinding?.tvRight?.text = "编辑"
                adapter?.notifyItemRangeChanged(0, adapter?.data?.size!!)
                historyBinding?.tvTitle?.text = "历史记录"
            }
        }

        historyViewModel?.isSelectAll?.observe(this) {
            // outside edit mode the edit button and title keep their normal texts
            if (historyViewModel?.isEdit?.value != true) return@observe
            historyBinding?.tvRight?.text = if (it) "全不选" else "全选"
            checkTitleText()
        }




        historyViewModel?.historyList?.observe(this,
            Observer<List<HistoryItem>> { t ->
                historyBinding?.tvRight?.isEnabled = t.size != 0
                historyBinding?.ivNone?.visibility = if (t.size != 0) View.INVISIBLE else View.VISIBLE
                historyBinding?.tvRight?.setTextColor(
                    Utils.getColor(
                        if (t.size == 0) R.color.color_C3C3C3
                        else R.color.color_CC000000
                ))
                adapter?.setList(t)
            })

    }

    /**
     * With three rows checked the title reads "已选中 3 条历史记录"; with none checked, delete is
     * disabled.
     */
    fun checkTitleText() {
        var count = 0
        adapter?.data!!.forEach {
            if (it.check) count++
        }
        historyBinding?.tvDelete?.isEnabled = count!=0
        historyBinding?.tvTitle?.text = if (count == 0) "选择历史记录" else "已选中 $count 条历史记录"
    }

    inner class ClickProxy {
        fun leftClick() {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
            val isEdit = historyViewModel?.isEdit?.value == true
           if(isEdit){
               historyViewModel?.isEdit?.value = false
               // Leaving edit mode reloads the list through the view model, and the isEdit
               // observer restores the back icon and title.
               historyViewModel?.getHistoryDetailList()
           }else{
               finish()
           }

        }

        fun rightClick(){
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
            if(historyViewModel?.isEdit?.value == true){
                // Example: if select-all is false, every row is checked, the flag becomes true,
                // and the observer switches the button to "全不选".
                val isSelectAll = (historyViewModel?.isSelectAll?.value)!!
                adapter?.data!!.forEach {
                    it.check = !isSelectAll
                }
                adapter?.notifyItemRangeChanged(0,adapter?.data?.size!!)
                historyViewModel?.isSelectAll?.value = !isSelectAll
            }else{
                historyViewModel?.isEdit?.value = true
                // Delete stays disabled until a row is checked.
                historyBinding?.tvDelete?.isEnabled = false
            }
        }

        fun delete(){
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
            // The checked rows are captured now, so the dialog's callback deletes exactly these
            // rows and its count is list.size.
            val list =  ArrayList<HistoryItem>()
            adapter?.data!!.forEach {
                if(it.check)   list.add(it)
            }
            DeleteHistoryDialog().apply {
                setCallbackAndSize({
                    historyViewModel?.deleteHistoryDetailList(list)
                    // After the delete, edit mode ends so the isEdit observer restores the normal
                    // title bar.
                    historyViewModel?.isEdit?.value = false
                }, list.size)
                show(supportFragmentManager,DeleteBookMarkDialog.TAG)
            }

        }
    }

    override fun onMsgEvent(action: String?, obj: Any?) {
        super.onMsgEvent(action, obj)
        if(ISocketCode.ACTION_SOCKET_HISTORY_CHECK_CHANGE == action){
            // The flag starts true, so an empty list counts as all checked; any unchecked row
            // makes it false.
            var isAllCheck = true
            adapter?.data!!.forEach {
                if(!it.check) {
                    isAllCheck = false
                    return@forEach
                }
            }
            // Without a view model, no select-all state is updated.
            val selectAll = historyViewModel?.isSelectAll ?: return
            selectAll.value = isAllCheck
        }
    }
}
