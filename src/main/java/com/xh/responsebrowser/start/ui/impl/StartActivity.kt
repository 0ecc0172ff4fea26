/*
 * Launch screen that routes deep links and then runs the startup sequence. For an ACTION_VIEW
 * intent, path /open forwards the intent's data to OtherWebActivity and finishes. Path /openTab
 * records the url query parameter and jumps straight to WebActivity if the whitelist is already
 * loaded. Otherwise it binds views and requests permissions, and once they are granted it shows
 * the version, starts the presenter's login check and runs the control check. The presenter calls
 * back into afterLoginCheck, which chooses offline entry or the service request, and into
 * enterMainPage, which opens WebActivity at most once. A returning network reruns the login check
 * while no request has succeeded.
 */
package com.xh.responsebrowser.start.ui.impl

import android.content.Intent
import android.util.Log
import android.widget.TextView
import com.xh.common.base.BaseActivity
import com.xh.common.util.ExitApp
import com.xh.common.util.PermissionReqManager
import com.xh.responsebrowser.R
import com.xh.responsebrowser.start.presenter.StartPagePresenter
import com.xh.responsebrowser.start.ui.IStartPageView
import com.xh.responsebrowser.utils.debug
import com.xh.responsebrowser.web.OtherWebActivity
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import com.xh.xhcore.common.util.XHAppUtil
import com.xuehai.service.control.ControlDialog
import com.xuehai.service.control.ControlRealTimeManager
import com.xuehai.service.control.ControlReq

class StartActivity : BaseActivity<IStartPageView, StartPagePresenter>(), IStartPageView {
    private lateinit var tvVersionName: TextView
    private lateinit var tvServiceState: TextView
    /**
     * Gates the retries in onRestart and netWorkChange.
     */
    private var hasPermissions = false
    private val TAG: String = "StartActivity"
    /**
     * Set by enterMainPage, and while false a network return reruns the login check. Offline entry
     * leaves it false.
     */
    private var isRequestSuccess = false
    /**
     * Keeps WebActivity from opening twice when enterMainPage runs more than once, for example
     * offline entry followed by a network retry.
     */
    private var isJumpSuccess = false
    /**
     * Null unless an /openTab link supplied a url, and passed to WebActivity as the openUrl extra.
     */
    private var openUrl : String?= null

    override fun getLayoutResId(): Int {
        return R.layout.activity_start_layout
    }

    override fun initView() {
        debug(intent.toString())
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let {
                if (it.path == "/open") {
                    // This local intent shadows the activity's intent, which is why the data is
                    // read through this.intent.
                    val intent = Intent(this, OtherWebActivity::class.java)
                    intent.data = this.intent.data
                    startActivity(intent)
                    finish()
                    return
                } else if (it.path == "/openTab") {
                    openUrl = it.getQueryParameter("url")
                    // A null list falls through to normal startup, and openUrl is still passed on
                    // when enterMainPage fires.
                    if (WebSiteReqManager.whiteSiteList != null) {
                        startActivity(Intent(this, WebActivity::class.java).putExtra("openUrl",openUrl))
                        finish()
                        return
                    }
                }
            }
        }
        // The deep-link paths return before these lateinit views are set, so nothing on those
        // paths may touch them.
        tvVersionName = generateFindViewById(R.id.stu_version_name_tv)
        tvServiceState = generateFindViewById(R.id.service_state_tv)
        checkAndRequestPermissions()
    }

    private fun checkAndRequestPermissions() {
        // onPermissionsGranted and handleControl are only reached through this permission callback.
        PermissionReqManager.checkAllPermission(this) {
            onPermissionsGranted()
            handleControl()
        }
    }

    private fun handleControl() {
        val packageName = XHAppUtil.getPackageName()
        val req = ControlReq(this, packageName)
        ControlRealTimeManager.get().checkControl(
            req,
            5,
            object : ControlDialog.ControlCallBack {
                override fun onSure() {
                    Log.d(TAG, "checkControlAndShow = onSure")
                }

                override fun onExit() {
                    // Only exit has an effect, and onSure just logs.
                    Log.d(TAG, "checkControlAndShow = onExit")
                    ExitApp.exitApp()
                }
            })
    }

    private fun onPermissionsGranted() {
        hasPermissions = true
        tvVersionName.text = "版本号:  ${XHAppUtil.getVersionName()}"
        presenter.checkLoginStatus()
    }

    override fun initPresenter(): StartPagePresenter = StartPagePresenter()

    override fun afterLoginCheck() {
        // Offline startup skips the service request and enters the main page with isSuccess false.
        if (hasNoNetWorkStatus) {
            Log.d(TAG, "afterLoginCheck: 没有网络")
            enterMainPage(false)
        } else {
            presenter.requestMicroService()
        }
    }

    override fun showStatus(state: String) {
        tvServiceState.text = state
    }

    override fun enterMainPage(isSuccess: Boolean) {
        isRequestSuccess = isSuccess
        // The jump waits 500 ms on the view's handler. isJumpSuccess is checked inside the delayed
        // block, so two calls within that window still open only one WebActivity.
        tvVersionName.postDelayed({
            Log.d(TAG, "enterMainPage: 获取服务成功了?=$isSuccess，之前跳转了吗？ $isJumpSuccess")
            if (!isJumpSuccess) {
                startActivity(Intent(this, WebActivity::class.java).putExtra("openUrl",openUrl))
                finish()
                isJumpSuccess = true
            }
        }, 500)
    }

    override fun onRestart() {
        super.onRestart()
        // Permissions are requested again on return only if they were never granted.
        if (!hasPermissions)
            checkAndRequestPermissions()
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
        Log.d(
            TAG,
            "netWorkChange: 有网络了?$hasNetWork.....需要去获取服务么？" + if (isRequestSuccess) "不需要" else "需要"
        )
        // All three must hold: network back, no successful request yet, and permissions granted,
        // since tvVersionName and the presenter flow assume the permission path ran.
        if (hasNetWork && !isRequestSuccess && hasPermissions) {
            presenter.checkLoginStatus()
        }
    }

}
