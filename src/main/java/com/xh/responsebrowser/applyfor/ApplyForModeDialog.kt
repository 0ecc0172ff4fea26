/*
 * Shows a 480dp-wide dialog whose only button dismisses it. showDialog skips a second display and
 * replaces any earlier copy under the same tag in the current activity.
 */
package com.xh.responsebrowser.applyfor

import android.widget.TextView

import com.xh.common.base.AppManager
import com.xh.common.base.BaseDialogFragment
import com.xh.responsebrowser.R
import com.xh.xhcore.common.util.DensityUtil

class ApplyForModeDialog : BaseDialogFragment() {
    override fun getRootViewLayout() = R.layout.dialog_apply_for_mode

    override fun isNeedHeadView() = false

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    override fun initView() {
        generateFindViewById<TextView>(R.id.tv_i_know).setOnClickListener { dismiss() }
    }

    override fun getDialogWidth(): Int = DensityUtil.dp2px(480F)

    fun showDialog() {
        // Returns early when this instance is already attached or showing.
        if (isAdded || isVisible) {
            return
        }
        AppManager.getAppManager().currentActivity().supportFragmentManager.apply {
            val oldFragment = findFragmentByTag("ApplyForModeDialog")
            if (oldFragment != null) {
                // Removing the old copy first keeps one such dialog on screen, even after state
                // was saved.
                beginTransaction().remove(oldFragment).commitAllowingStateLoss()
            }
            show(this, "ApplyForModeDialog")
        }
    }

}
