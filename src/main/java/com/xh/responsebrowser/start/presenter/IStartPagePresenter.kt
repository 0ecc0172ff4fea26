/*
 * Start-page presenter contract, and both operations do nothing unless overridden.
 */
package com.xh.responsebrowser.start.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface IStartPagePresenter : IBasePresenter {
    fun checkLoginStatus() {}
    fun requestMicroService() {}
}
