/*
 * Sends application requests for the current user: one POSTs a new site application, the other
 * GETs a page of application records. Each builds its URL by putting UserInfoBean.mUserId into a
 * path template, shows the shared progress dialog, then writes either the result into the success
 * LiveData or a message into the failed LiveData and hides the dialog. A response that arrives
 * with a code other than 200 goes through the same failure callback as a transport failure.
 */
package com.xh.responsebrowser.applyfor.repository.net

import androidx.lifecycle.MutableLiveData
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest
import com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean
import com.xh.responsebrowser.config.HttpRequestResources
import com.xh.responsebrowser.config.UserInfoBean

object HttpApplyForManager {

    val TAG = "HttpApplyForManager"

    /**
     * 申请网址
     * /{apiVersion}/response/browser/website/stu/{studentId}/apply
     */
    fun applyForSite(
        siteName: String,
        siteLink: String,
        siteMode: Int,
        success: MutableLiveData<String>,
        failed: MutableLiveData<String>
    ) {

        // The %s is the student id segment of the path.
        // String.format renders a null id as the text "null" inside the path.
        val urlNow = String.format(HttpRequestResources.APPLY_FOR_SITE,UserInfoBean.mUserId)

        HLog.d(TAG,"申请请求url: $urlNow --$siteName--$siteLink")

        // The body keys websiteName, websiteUrl and mode carry the form values; mode is sent as
        // the Int passed in.
        val postMap = hashMapOf<String, Any>()

        postMap["websiteName"] = siteName
        postMap["websiteUrl"] = siteLink
        postMap["mode"] = siteMode

        CommonDialogHelper.getInstance().showProgress()

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, urlNow,postMap,true, object :
            BaseRequestCallBack<BaseResBean>() {
            override fun successCallBack(baseResBean: BaseResBean) {
                if (baseResBean.code == 200) {
                    //申请成功
                    HLog.d(TAG,"申请成功${baseResBean.msg}")
                    success.value = baseResBean.msg
                } else {
                    // A non-200 code reuses the failure path, so failed receives the server
                    // message unchanged.
                    failedCallBack(baseResBean.code, baseResBean.msg)
                }
                CommonDialogHelper.getInstance().hideProgress()
            }

            override fun failedCallBack(code: Int, msg: String) {
                HLog.d(TAG,"申请失败${msg}")
                failed.value = msg
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }

    /**
     * 申请消息列表
     */
    fun applyForMsg(pageIndex: Int, pageSize: Int, status: Int,
                    success: MutableLiveData<ApplyForMsgBean.DataBean>,
                    failed: MutableLiveData<String>) {

        val applyForMsgUrl = String.format(HttpRequestResources.APPLY_FOR_RECORD_LIST,UserInfoBean.mUserId)
        // The query is appended by hand, e.g. pageIndex 2, pageSize 20 and status 0 give
        // ?pageIndex=2&pageSize=20&status=0.
        val urlNow = "$applyForMsgUrl?pageIndex=$pageIndex&pageSize=$pageSize&status=$status"

        HLog.d(TAG,"申请消息列表url: $urlNow "   )
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, urlNow,null, object :
            BaseRequestCallBack<ApplyForMsgBean>() {
            override fun successCallBack(baseResBean: ApplyForMsgBean) {
                if (baseResBean.code == 200) {
                    HLog.d(TAG,"baseResBean$baseResBean")
                    // Only the data part is published; code and msg are dropped once the code is
                    // 200.
                    success.value = baseResBean.data
                } else {
                    failedCallBack(baseResBean.code, baseResBean.msg)
                }
                CommonDialogHelper.getInstance().hideProgress()
            }

            override fun failedCallBack(code: Int, msg: String) {
                // Unlike applyForSite, the code is kept in the text, e.g. code 500 with msg
                // "error" becomes "code:500 msg:error".
                failed.value = "code:$code msg:$msg"
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }



}
