/*
 * Base fragment giving BaseFragment's hooks empty bodies, layout id 0 and a DefaultXhPresenter.
 * Its two helpers build ViewModelProviders scoped to a fragment or to an activity; passing the
 * host activity to the second lets fragments share one ViewModel instance with it.
 */
package com.xh.responsebrowser.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.xh.common.base.BaseFragment
import com.xh.xhcore.common.base.XhBasePresenter

open class FrameFragment : BaseFragment<Any, XhBasePresenter<Any>>() {


    override fun initView() {
    }

    override fun layoutId(): Int = 0

    override fun requestFailed(vararg content: String) {
    }

    override fun getBundleData() {
    }

    protected fun getFragmentViewModelProvider(fragment: Fragment): ViewModelProvider {
        return ViewModelProvider(fragment, fragment.defaultViewModelProviderFactory)
    }

    protected fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(activity, activity.defaultViewModelProviderFactory)
    }

    override fun initPresenter(): XhBasePresenter<Any> = DefaultXhPresenter()

    /**
     * Toasts are dropped unless a subclass overrides this.
     */
    override fun showToast(content: String) {
    }

}
