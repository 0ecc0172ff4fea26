/*
 * Holds paging state and the LiveData for the application record list, forwarding requests to
 * HttpApplyForManager with a fixed page size of 20.
 */
package com.xh.responsebrowser.applyfor.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean
import com.xh.responsebrowser.applyfor.repository.net.HttpApplyForManager

class RequestApplyForMsgViewModel:ViewModel() {

    var isLastPage = false
    var pageIndex = 0
    //申请列表消息
    var applyForMsgSuccess = MutableLiveData<ApplyForMsgBean.DataBean>()
    var applyForMsgFailed = MutableLiveData<String>()
    val pageSize = 20

    fun applyForMsg(status: Int) {
        // A first load always asks for page 1, whatever pageIndex holds.
        HttpApplyForManager.applyForMsg(1,pageSize,status,applyForMsgSuccess,applyForMsgFailed)
    }

    fun applyForMsgLoadMore(status: Int) {
        // Asks for the page after pageIndex, e.g. pageIndex 3 requests page 4.
        HttpApplyForManager.applyForMsg(pageIndex + 1,pageSize,status,applyForMsgSuccess,applyForMsgFailed)
    }

}
