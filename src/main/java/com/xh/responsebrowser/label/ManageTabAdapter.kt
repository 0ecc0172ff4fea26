/*
 * Binds tab beans to grid cells that each have a close button. When the hosting context is a
 * WebActivity, the icon and thumbnail come from it by adapter position; otherwise Glide loads the
 * bean's icon and thumbUrl. Selected cells get the selected state and dp_4 padding on every side,
 * and unselected cells get zero padding, so recycled views are always reset.
 */
package com.xh.responsebrowser.label

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.common.util.Utils
import com.xh.responsebrowser.R
import com.xh.responsebrowser.web.WebActivity

class ManageTabAdapter : BaseQuickAdapter<ManageTabBean, BaseViewHolder> {
    private var activity: Context? = null
    private var paddingDecoration = 0

    constructor(activity: Context?, layoutResId: Int, data: MutableList<ManageTabBean>?) : super(layoutResId, data) {
        // Registering the close view's id routes taps on it to the item-child click listener set
        // by the activity.
        addChildClickViewIds(R.id.item_manage_tab_close)
        paddingDecoration = Utils.getDimension(R.dimen.dp_4)
        this.activity = activity
    }

    constructor(activity: Context?, data: MutableList<ManageTabBean>?) : this(activity, R.layout.layout_item_manage_tab, data)

    override fun convert(helper: BaseViewHolder, item: ManageTabBean) {
        // In ManageTabActivity there is no WebActivity: the bean's own icon and thumbnail are shown.
        val webActivity = activity as? WebActivity
        val iconView = helper.getView<ImageView>(R.id.item_manage_tab_icon)
        if (webActivity != null) iconView.setImageDrawable(webActivity.getWebLogo(helper.getAdapterPosition()))
        else Glide.with(context).load(item.icon).into(iconView)
        helper.setText(R.id.item_manage_tab_title, item.title ?: "")
        val thumb = helper.getView<ImageView>(R.id.item_manage_tab_thumb)
        // The WebActivity thumbnail wins; thumbUrl is used when there is no WebActivity or it
        // returns null.
        val webThumbnail: Any? = webActivity?.getWebThumbnail(helper.getAdapterPosition()) ?: item.thumbUrl
        Glide.with(context).asBitmap().load(webThumbnail).into(thumb)

        //设置选中和非选中背景
        val view = helper.getView<ConstraintLayout>(R.id.cl_item_manage_tab)
        view.isSelected = item.isSelect
        if (item.isSelect) {
            view.setPadding(
                paddingDecoration,
                paddingDecoration,
                paddingDecoration,
                paddingDecoration
            )
        } else {
            view.setPadding(
                0,
                0,
                0,
                0
            )
        }
    }
}
