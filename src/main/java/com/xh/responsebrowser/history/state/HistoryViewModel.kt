/*
 * Holds the history screen's edit mode, select-all flag and record list as LiveData, loading
 * records through HistoryDetailDaoHelper. getHistoryDetailList rebuilds the list as new
 * HistoryItem objects, so every selection flag starts at false, and publishes the list through
 * historyList. Deletion calls it again to refresh the list after the rows are removed.
 */
package com.xh.responsebrowser.history.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.responsebrowser.dbhelper.HistoryDetailDaoHelper
import com.xh.responsebrowser.history.data.bean.HistoryItem

class HistoryViewModel : ViewModel() {


    /**编辑状态*/
    @JvmField
    var isEdit: MutableLiveData<Boolean> = MutableLiveData()

    /**是否全选*/
    @JvmField
    var isSelectAll: MutableLiveData<Boolean> = MutableLiveData()

    /**历史记录集合*/
    @JvmField
    var historyList: MutableLiveData<List<HistoryItem>> = MutableLiveData()


    /**查询所有历史记录*/
    fun getHistoryDetailList(): List<HistoryItem> {
        var data = ArrayList<HistoryItem>()
        val list = HistoryDetailDaoHelper.queryHistoryList()
        list!!.forEach {
            data.add(
                HistoryItem(
                    it.id,
                    it.siteName,
                    it.siteLink,
                    it.siteImg,
                    it.visitSiteTime
                )
            )
        }
        // LiveData's value setter must run on the main thread, so both loading and deleting have
        // to be called from it.
        historyList.value = data
        return data
    }


    /**
     * 删除历史记录
     */
    fun deleteHistoryDetailList(list: List<HistoryItem>) {
        HistoryDetailDaoHelper.deleteHistoryById(list)
        getHistoryDetailList()
    }


}
