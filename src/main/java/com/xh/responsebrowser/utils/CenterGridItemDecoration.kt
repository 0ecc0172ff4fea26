/*
 * Offsets the items of a GridLayoutManager so that fixed-width items spread evenly across the
 * RecyclerView's padded width. Each row after the first gets a top gap, and both fields are read
 * again on every layout pass.
 */
package com.xh.responsebrowser.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @param itemWidth item宽度
 * @param rowSpace RecyclerView-item间隔
 */
class CenterGridItemDecoration(var itemWidth: Int, rowSpace: Int? = 0) :
    RecyclerView.ItemDecoration() {
    /**
     * The nullable constructor argument is forced to non-null here, so passing null explicitly
     * throws at construction.
     */
    var rowSpace: Int = rowSpace!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        // Any other layout manager keeps the offsets set by the super call.
        if (layoutManager !is GridLayoutManager) return
        //总列数
        val spanCount = layoutManager.spanCount
        //测量宽度和item宽度
        val width = parent.measuredWidth - parent.paddingLeft - parent.paddingRight

        val spanWidth = width / spanCount
        // A single column stops here, which also keeps spanCount - 1 from being zero below.
        if (spanCount == 1) return
        // For example, width 1000, 4 spans and itemWidth 200 give spaces (1000-800)/3 = 66. With
        // spanWidth 250, span index 2 gets left 266*2 - 250*2 = 32, so its left edge lands at 532.
        var spaces = (width - itemWidth * spanCount) / (spanCount - 1)
        val spanSizeLookup = layoutManager.spanSizeLookup
        val position = parent.getChildAdapterPosition(view)
        //列序号
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        //设置分割线
        //起始点: itemWidth + spaces) * leftPostion ，左侧间隔: itemWidth * leftPostion
        outRect.left =(itemWidth + spaces) * spanIndex - spanWidth * spanIndex
        //非第一行加顶部间隔
        if (spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = rowSpace
    }
}
