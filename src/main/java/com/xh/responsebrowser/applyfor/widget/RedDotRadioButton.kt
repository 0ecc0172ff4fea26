/*
 * Radio button that, while isShowDot is true, draws a red circle dotWidth pixels (8 dp) wide above
 * and just right of its label. The dot position is recomputed from the current text size and
 * measured size on every draw.
 */
package com.xh.responsebrowser.applyfor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.xh.common.util.Utils
import com.xh.responsebrowser.R
import com.xh.xhcore.common.util.DensityUtil

class RedDotRadioButton : AppCompatRadioButton {

    lateinit var ovalPaint: Paint
    var textPaint: Paint = Paint()
    var isShowDot: Boolean = false //是否显示红点
        set(value) {
            field = value
            invalidate()
        }
    var dotWidth: Int = DensityUtil.dp2px(8f)
    var ovalRect: RectF? = null

    /**
     * The only constructor; it must set the lateinit ovalPaint before the first draw.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ovalPaint = Paint()
        ovalPaint.isAntiAlias = true
        ovalPaint.color = Utils.getColor(R.color.color_FFFF483F)
        ovalRect = RectF()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isShowDot) {
            textPaint.textSize = this.textSize //设置字体画笔的大小
            val textWidth = textPaint.measureText(text.toString()) //获取字的宽度
            val fontMetrics = textPaint.fontMetrics //获取画笔测量文字的工具类
            val baseLineY = fontMetrics.bottom - fontMetrics.top //获取字的高度
            val angelTop: Float = measuredHeight - baseLineY //获取圆点要显示的高度
            val angelLeft = textWidth + measuredWidth

            // Example: width 200 and text 60 wide give left 130, the right end of text centred in
            // 70..130; height 100 and text 40 tall give top 30 - dotWidth.
            val left = angelLeft / 2
            val top = angelTop / 2 - dotWidth

            ovalRect?.apply {
                set(left, top, left + dotWidth, top + dotWidth)
            }
            canvas?.drawOval(ovalRect!!, ovalPaint)
        }
    }
}
