/*
 * Takes the per-tab list built by WebPresenter.makeThumbnail, marks the current tab as selected,
 * and shows the activity's single ManageTabDialogFragment with that list as its arguments.
 */
package com.xh.responsebrowser.web

import android.os.Bundle

import com.xh.responsebrowser.label.ManageTabBean
import com.xh.responsebrowser.label.ManageTabDialogFragment

internal class ManageTabCallback(private val activity: WebActivity) : (ArrayList<ManageTabBean>) -> Unit {
    override fun invoke(list: ArrayList<ManageTabBean>) {
        // The list must hold one entry per tab in tab order so that getCurPos indexes the current
        // tab; a position out of range throws.
        list[activity.getCurPos()].isSelect = true
        // The fragment is created once and then reused, and each later call only replaces its
        // arguments.
        if (activity.manageTabDialogFragment == null) activity.manageTabDialogFragment =
            ManageTabDialogFragment()
        activity.manageTabDialogFragment!!.arguments = Bundle().apply {
            putParcelableArrayList("data", list)

        }
        activity.manageTabDialogFragment!!.removeAndShowDialog(ManageTabDialogFragment::class.simpleName)
    }
}
