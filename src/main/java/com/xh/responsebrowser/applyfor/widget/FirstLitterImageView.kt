/*
 * Image view that, while it has no drawable, paints the firstLitter text centred on itself in
 * bold. Setting firstLitter redraws through postInvalidate, so any thread may set it; setting
 * textSize only updates the paint.
 */
package com.xh.responsebrowser.applyfor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.xh.common.util.Utils
import com.xh.responsebrowser.R
import com.xh.xhcore.common.util.DensityUtil

class FirstLitterImageView : ShapeableImageView {

    var firstLitter: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * init treats the default 20 as dp, but the setter gives the paint raw pixels and triggers no
     * redraw.
     */
    var textSize: Float = 20f
        set(value) {
            field = value
            mPaint?.textSize = value
        }

    var mPaint: Paint? = null

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Utils.getColor(R.color.color_CC000000)
            isDither = true
            typeface = Typeface.DEFAULT_BOLD
            textSize = DensityUtil.dp2px(this@FirstLitterImageView.textSize).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Text is drawn only as a fallback: once any drawable is set, nothing extra is painted.
        if (firstLitter != null && drawable == null) {
            //1.将canvas坐标原点移动到控件中心点
            canvas.translate((width / 2).toFloat(), (height / 2).toFloat())

            //2.将字体在Y轴方向上居中显示
            val fontMetrics = mPaint!!.getFontMetrics() //获取画笔测量文字的工具类
            // With the origin at the centre, this baseline centres the glyph box: top -30, bottom
            // 8 gives 38/2 - 8 = 11, so the text spans -19 to 19.
            val baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom

            //3.绘制首字文本
            canvas.drawText(firstLitter!!, 0f, baseLineY, mPaint!!)

            //4.再将坐标原点复原
            canvas.translate((-width / 2).toFloat(), (-height / 2).toFloat())
        }
    }
}
