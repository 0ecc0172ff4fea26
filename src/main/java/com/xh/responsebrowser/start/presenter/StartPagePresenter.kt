/*
 * Drives app startup for the launch screen. checkLoginStatus loads user info from the app context.
 * If that fails, it shows a prompt whose only action exits the app; otherwise it sets up the
 * operation log path and hands control back to the view through afterLoginCheck.
 * requestMicroService fetches the microservice IP list and updates the view's status text along
 * the way. On success it requests the website whitelist and the bookmark list, and the whitelist
 * result, whether success or failure, tells the view to enter the main page. On failure, an error
 * dialog offers exit or a retry that reruns the whole request.
 */
package com.xh.responsebrowser.start.presenter

import com.xh.common.base.BusinessApp
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.dialog.CommonNewInstanceDialogHelper
import com.xh.common.log.HLog
import com.xh.common.log.OperationFileHelper
import com.xh.common.util.ExitApp
import com.xh.responsebrowser.bookmark.model.BookMarkModel
import com.xh.responsebrowser.config.UserInfoBean
import com.xh.responsebrowser.start.model.StartModel
import com.xh.responsebrowser.start.ui.IStartPageView
import com.xh.responsebrowser.utils.FilePathUtil
import com.xh.responsebrowser.web.WebSiteReqManager
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.http.XHMicroServer
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.util.XHSPUtil

class StartPagePresenter : XhBasePresenter<IStartPageView>(), IStartPagePresenter {
    /**
     * The model's getUserInfo is reached only through this presenter's getUserInfo.
     */
    private var model = StartModel(this)
    /**
     * User info and the log path are set up before afterLoginCheck, because the view may start the
     * service request right after. Without a signed-in student only the sign-in dialog shows.
     * This also runs again from StartActivity when the network returns.
     */
    override fun checkLoginStatus() {
        // 初始化用户信息
        if (!UserInfoBean.initUserInfo(BusinessApp.mContext)) {
            showUnLogin()
            return
        }

        // 初始化log
        initLogPath()
        mView?.afterLoginCheck()
    }

    private fun initLogPath() {
        // One path is stored in preferences, passed to init and assigned to logPath, so all three
        // refer to the same location.
        XHSPUtil.put(OperationFileHelper.OPERATION_LOG, FilePathUtil.getOperationLogPath())
        OperationFileHelper.getInstance().init(FilePathUtil.getOperationLogPath())
        OperationFileHelper.logPath = FilePathUtil.getOperationLogPath()
    }

    private fun showUnLogin() {
        CommonDialogHelper.getInstance()
            .setMsgContent("请从平台登陆")
            .setFirstButtonText("确定")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                // This button exits the app, so startup never continues without user info.
                override fun firstButtonClick() {
                    ExitApp.exitApp()
                }

                override fun secButtonClick() {

                }
            }).showSingleDialog(false)
    }

    override fun requestMicroService() {
        // The callback captures state and reassigns it before each showStatus call, so the view
        // shows the current phase.
        var state = "正在启动服务"
        mView?.showStatus(state)
        XHMicroServer.getInstance().getMicroServiceIPList(object:
            XHRequestCallBack.HttpCallBack<String>(){
            override fun success(parse: String?) {
                state = "获取用户信息"
                mView?.showStatus(state)
                // The whitelist and bookmark requests start together. Only the whitelist result
                // decides navigation, and nothing waits for the bookmarks.
                getWhiteList()
                getBookMarkList()
                HLog.d("xhhyj", "requestMicroService success")
            }

            override fun failed(code: Int, msg: String) {
                showErrorDialog(msg)
                state = "获取服务失败"
                mView?.showStatus(state)
                HLog.d("xhhyj", "requestMicroService failed")
            }
        })
    }

    private fun getBookMarkList() {
        BookMarkModel(null).getBookMarkList()
    }

    fun getWhiteList() {
        WebSiteReqManager.getWhiteWebsiteList(object : WebSiteReqManager.Callback {
            override fun onSuccess(data: Any?) {
                // Both outcomes enter the main page, and the flag only records whether the list
                // loaded.
                mView?.enterMainPage(true)
            }

            override fun onFailed(code: Int, msg: String) {
                mView?.enterMainPage(false)
            }
        })
    }

    fun getUserInfo() {
        model.getUserInfo()
    }

    private fun showErrorDialog(msg: String?) {
        // A null message falls back to the default title text.
        val content = msg ?: "初始化失败"
        CommonNewInstanceDialogHelper.getInstance()
            .setFirstButtonText("退出应用")
            .setSecButtonText("重试")
            .setTitle(content)
            .setCallBackListener(object : CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    ExitApp.exitApp()
                }

                override fun secButtonClick() {
                    // Retry restarts from the "starting service" status, and each new failure
                    // opens another dialog.
                    requestMicroService()
                }
            }).show(false)

    }

}
