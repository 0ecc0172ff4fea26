/*
 * Shows application-record rows in a list, handing each row bean to the item layout's data
 * binding, and supports paging through LoadMoreModule. The diff callback set in init matches old
 * and new rows by id and treats a row as unchanged when id, site name, site URL and creation time
 * all agree.
 */
package com.xh.responsebrowser.applyfor.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.responsebrowser.R
import com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean
import com.xh.responsebrowser.base.adapter.BaseBindingAdapter
import com.xh.responsebrowser.databinding.ItemApplyForMsgBinding

class ApplyForMsgAdapter :
    BaseBindingAdapter<ApplyForMsgBean.DataBean.PageBean, ItemApplyForMsgBinding>(
        R.layout.item_apply_for_msg
    ),
    LoadMoreModule {


    init {
        setDiffCallback(ItemCallback())
    }

    override fun onSimpleBindItem(
        binding: ItemApplyForMsgBinding?,
        item: ApplyForMsgBean.DataBean.PageBean,
        holder: BaseViewHolder
    ) {

            // The layout reads every shown field from the info variable; a null binding leaves the
            // row as inflated.
            binding?.info = item



    }

    private inner class ItemCallback : DiffUtil.ItemCallback<ApplyForMsgBean.DataBean.PageBean>() {
        override fun areItemsTheSame(
            oldItem: ApplyForMsgBean.DataBean.PageBean,
            newItem: ApplyForMsgBean.DataBean.PageBean
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ApplyForMsgBean.DataBean.PageBean,
            newItem: ApplyForMsgBean.DataBean.PageBean
        ): Boolean {
            return oldItem.id == newItem.id && oldItem.websiteName == newItem.websiteName &&
                oldItem.websiteUrl == newItem.websiteUrl && oldItem.createTime == newItem.createTime
        }

    }


}
