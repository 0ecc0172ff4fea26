/*
 * Supplies data-binding adapters for the history list: visibility, time text from TimeUtil, a
 * two-way isCheck attribute on CompoundButton, and icon loading with a letter placeholder. The
 * two-way check binding works as a trio. setCheck pushes the model value into the view, and
 * checkAttrChanged installs a listener that tells data binding to read the value back through
 * getCheck. Check changes made by touch also broadcast a history check-change message through
 * ContextMessage.
 */
package com.xh.responsebrowser.history.data.binding

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.xh.common.util.ContextMessage
import com.xh.common.util.TimeUtil
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.applyfor.widget.FirstLitterImageView
import com.xh.xhcore.common.util.DensityUtil

import java.security.MessageDigest

object HistoryBindingAdapter {

    @BindingAdapter(value = *["visible"], requireAll = false)
    @JvmStatic
    fun visible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter(value = *["timeText"], requireAll = false)
    @JvmStatic
    fun timeText(view: TextView,time:Long){
        view.text = TimeUtil.getFormatTimeLength12h(time)
    }

    /**
     * 设置是否选中
     */
    @BindingAdapter("isCheck")
    @JvmStatic
    fun setCheck(view: CompoundButton, isCheck: Boolean?) {
        // Writing only when the state differs keeps the checked-change listener from firing again,
        // which would call onChange and feed back into the binding.
        if (isCheck != null && view.isChecked != isCheck) {
            view.isChecked = isCheck
        }
    }

    /**
     * 转换现有数据，反向
     */
    @InverseBindingAdapter(attribute = "isCheck", event = "checkAttrChanged")
    @JvmStatic
    fun getCheck(view: CompoundButton?): Boolean {
        return view?.isChecked ?: false
    }


    @BindingAdapter("checkAttrChanged")
    @JvmStatic
    fun setCompoundCheckListener(
        view: CompoundButton,
        checkAttrChanged: InverseBindingListener
    ) {
        view.setOnCheckedChangeListener { buttonView, isChecked ->
            checkAttrChanged.onChange()
            // isPressed separates touch-driven changes from programmatic ones such as setCheck;
            // both notify the binding, but only touch sends the message.
            if(buttonView.isPressed){
                //圆圈手指点击出发点击事件
                ContextMessage.sendMsg(ISocketCode.ACTION_SOCKET_HISTORY_CHECK_CHANGE, null)
            }
        }
    }


    @BindingAdapter(value = ["imgUrl", "placeHolderName" ], requireAll = false)
    @JvmStatic
    fun loadUrl(view: FirstLitterImageView, imgUrl: String?, placeHolderName: String?) {
        // The placeholder uses the first character of placeHolderName, or 'A' when the name is
        // null.
        view.firstLitter = (placeHolderName?.get(0) ?: 'A').toString()
        val requestBuilder = Glide.with(view.context)
            .load(imgUrl)
        val bitmapTransformation: BitmapTransformation = object : BitmapTransformation() {
            override fun transform(
                pool: BitmapPool,
                toTransform: Bitmap,
                outWidth: Int,
                outHeight: Int,
            ): Bitmap {
                // The output is a transparent bitmap of the target size, with the source scaled to
                // a 24dp square and centred. For example, if dp2px(24F) returns 48 and outWidth is
                // 96, the left offset is (96-48)/2 = 24.
                val bitmap = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
                bitmap!!.setHasAlpha(true)
                val canvas = Canvas(bitmap)
                val resourceWidth = DensityUtil.dp2px(24F)
                val resourceHeight = DensityUtil.dp2px(24F)

                canvas.drawBitmap(
                    Bitmap.createScaledBitmap(
                        toTransform,
                        resourceWidth,
                        resourceHeight,
                        false
                    ),
                    (outWidth - resourceWidth) / 2f,
                    (outHeight - resourceHeight) / 2f,
                    Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                )
                return bitmap
            }

            override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
        }

        requestBuilder.transform(bitmapTransformation).into(view)
    }
}
