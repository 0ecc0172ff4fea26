/*
 * Callbacks the start presenter uses to drive the launch screen's status and navigation.
 */
package com.xh.responsebrowser.start.ui

import com.xh.xhcore.common.base.IBaseView

interface IStartPageView : IBaseView {
    fun afterLoginCheck()
    fun showStatus(state: String)
    fun enterMainPage(isSuccess: Boolean)
}
