/*
 * Checks the site application form and sends it through HttpApplyForManager, whose result arrives
 * in the two LiveData fields.
 */
package com.xh.responsebrowser.applyfor.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.applyfor.repository.net.HttpApplyForManager

class RequestApplyForViewModel:ViewModel() {

    //申请网址
    var applyForSiteSuccess = MutableLiveData<String>()
    var applyForSiteFailed = MutableLiveData<String>()

    fun applyForSite(siteName:String,siteLink:String,siteMode:Int) {
        // Name is checked first, so with both fields empty only the name toast shows and no
        // request is sent; a name of only spaces is not empty and passes.
        if (siteName.isEmpty()) {
            ToastUtils.showShort("请输入网址名称")
            return
        }
        if (siteLink.isEmpty()) {
            ToastUtils.showShort("请输入网址链接")
            return
        }

        HttpApplyForManager.applyForSite(
            siteName, siteLink, siteMode,
            applyForSiteSuccess, applyForSiteFailed
        )
    }

}
