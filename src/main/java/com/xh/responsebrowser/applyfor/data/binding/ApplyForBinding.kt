/*
 * Data binding adapters for the application screens: they format a time string, turn a numeric
 * mode into a label, and enable a view only when both name and link are flagged valid.
 */
package com.xh.responsebrowser.applyfor.data.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.xh.common.util.TimeUtil

object ApplyForBinding {

    @JvmStatic
    @BindingAdapter(
        value = ["applyForTimeText"],
        requireAll = false
    )
    fun applyForTimeText(view: TextView, time: String) {
        view.text = TimeUtil.getFormatTimeLengthWeek(time)
    }

    @JvmStatic
    @BindingAdapter(
        value = ["modeText"],
        requireAll = false
    )
    fun modeText(view: TextView, mode: Int) {
        // Mode 1 gets the domain-application label; any other value, such as 0 or 2, gets the
        // web-page label.
        view.text = when(mode == 1) {true -> "域名申请" else -> "网页申请"}
    }

    @JvmStatic
    @BindingAdapter(
        value = ["siteNameValid", "siteLinkValid"],
        requireAll = false
    )
    fun applyForEnabel(view: TextView, siteNameValid: Boolean, siteLinkValid: Boolean) {
        view.isEnabled = siteNameValid && siteLinkValid
    }

}
