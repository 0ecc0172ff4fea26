/*
 * Adapter base that binds each row view once when its holder is created, then in convert fetches
 * that binding back and passes it, cast to B, to onSimpleBindItem.
 */
package com.xh.responsebrowser.base.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseBindingAdapter<M, B : ViewDataBinding>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<M, BaseViewHolder>(layoutResId) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // The returned binding is dropped; bind stores it on the view so getBinding finds it
        // later.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(holder: BaseViewHolder, item: M) {
        val binding: B? = DataBindingUtil.getBinding(holder.itemView)
        onSimpleBindItem(binding as B, item, holder)
    }

    abstract fun onSimpleBindItem(binding: B?, item: M, holder: BaseViewHolder)
}
