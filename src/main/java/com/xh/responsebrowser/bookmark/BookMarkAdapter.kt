/*
 * Lists bookmark rows with name, URL, and either a Glide-loaded icon or the name's first character
 * when the icon is null or empty. One adapter-wide flag shows or hides every row's selection box,
 * and each box mirrors its item's isChecked through the selected state.
 */
package com.xh.responsebrowser.bookmark

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.responsebrowser.R
import com.xh.responsebrowser.bookmark.bean.BookMarksResBean

class BookMarkAdapter :
    BaseQuickAdapter<BookMarksResBean.DataBean.BookMarkBean, BaseViewHolder> {

    private var isShowCheckBox = false
    private val TAG = "BookMarkAdapter"

    constructor(layoutResId: Int, data: MutableList<BookMarksResBean.DataBean.BookMarkBean>?) : super(
        layoutResId,
        data
    )

    constructor(data: MutableList<BookMarksResBean.DataBean.BookMarkBean>?) : this(R.layout.layout_item_book_mark, data)

    override fun convert(helper: BaseViewHolder, item: BookMarksResBean.DataBean.BookMarkBean) {

        helper.setText(R.id.tv_name, item.bookmarkName ?: "")
            .setText(R.id.tv_website, item.websiteUrl ?: "")

        val tvFirstName = helper.getView<TextView>(R.id.tv_first_name)

        if (item.icon != null && "" != item.icon) {
            tvFirstName.visibility = View.GONE
            Glide.with(helper.itemView)
                .load(item.icon)
                .into(helper.getView<ImageView>(R.id.iv_icon))
        } else {
            tvFirstName.visibility = View.VISIBLE
            // take(1) gives an empty string for an empty name and null for a null name.
            tvFirstName.text = item.bookmarkName?.take(1)
        }
        val checkBox = helper.getView<ImageView>(R.id.cb_check)
        checkBox.visibility = if (isShowCheckBox) View.VISIBLE else View.GONE
        // The box is an ImageView, so the selected state stands in for a checked state.
        checkBox.isSelected = item.isChecked
        Log.d(
            TAG,
            "convert: item?.isChecked=${item.isChecked}  checkBox.isChecked=${checkBox.isSelected}  position=${helper.adapterPosition}"
        )
    }

    /**
     * 显示或者隐藏checkbox
     */
    fun showOrHideCheckBox(isShowCheckBox: Boolean) {
        this.isShowCheckBox = isShowCheckBox
        // Full refresh so every visible row reruns convert with the new flag.
        notifyDataSetChanged()
    }
}
