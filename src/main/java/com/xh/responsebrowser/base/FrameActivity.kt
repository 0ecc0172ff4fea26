/*
 * Base activity filling BaseActivity's hooks with defaults: layout id 0, an empty initView and a
 * DefaultXhPresenter. Subclasses get a helper that builds a ViewModelProvider scoped to a given
 * activity.
 */
package com.xh.responsebrowser.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.xh.common.base.BaseActivity
import com.xh.xhcore.common.base.XhBasePresenter

open class FrameActivity : BaseActivity<Any, XhBasePresenter<Any>>() {

    protected fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(activity, activity.defaultViewModelProviderFactory)
    }

    override fun getLayoutResId(): Int = 0

    override fun initView() {
    }

    override fun initPresenter(): XhBasePresenter<Any> {
        return DefaultXhPresenter()
    }
}
