/*
 * Wraps the greenDAO HistoryDetailDao for browsing history: single upserts, a replace-all batch
 * write, per-key deletes, and queries that sort by VisitSiteTime with the newest first. The DAO is
 * fetched once, when the object is first used. The !! makes that first use throw if DaoManager or
 * its session is null.
 */
package com.xh.responsebrowser.dbhelper

import com.xh.greendao.HistoryDetailDao
import com.xh.responsebrowser.db.HistoryDetail
import com.xh.responsebrowser.dbtool.DaoManager

/**
 * Desc:历史记录数据库
 */
object HistoryDetailDaoHelper {

    private val mHistoryDetailDao = DaoManager.getInstance()?.daoSession?.historyDetailDao!!

    /**
     * 插入一条历史
     */
    fun insert(historyDetail: HistoryDetail) {
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        mHistoryDetailDao.insertOrReplace(historyDetail)
    }

    /**
     * 清空后批量插入历史记录
     */
    fun insert(historyDetails: ArrayList<HistoryDetail>) {
        // deleteAll and insertInTx are separate calls, so only the insert runs inside one
        // transaction. An empty list just clears the table.
        mHistoryDetailDao.deleteAll()
        mHistoryDetailDao.insertInTx(historyDetails)
    }

    /**
     * 删除一组历史
     */
    fun deleteHistoryById(historyDetails: List<HistoryDetail>) {
        // Each item is deleted by its id in its own call, not in one shared transaction.
        historyDetails.forEach {
            deleteHistory(it)
        }
    }

    /**
     * 删除某一个历史
     */
     fun deleteHistory(historyDetail: HistoryDetail) {
        mHistoryDetailDao.deleteByKey(historyDetail.id)
    }

    /**
     * 根据网站名查询历史列表
     */
    fun queryHistoryBySiteName(siteName: String): List<HistoryDetail> {
        val queryBuilder = mHistoryDetailDao.queryBuilder()
        queryBuilder.where(HistoryDetailDao.Properties.SiteName.eq(siteName))
        //获取按访问时间降序排列的历史列表
        return queryBuilder.orderDesc(HistoryDetailDao.Properties.VisitSiteTime).list() ?: ArrayList()
    }

    /**
     * 根据host查询历史列表
     */
    fun queryHistoryByHost(host: String): List<HistoryDetail> {
        val queryBuilder = mHistoryDetailDao.queryBuilder()
        //只查询SiteImg等于""的记录
        queryBuilder.where(HistoryDetailDao.Properties.SiteHost.eq(host), HistoryDetailDao.Properties.SiteImg.eq(""))
        //获取按访问时间降序排列的历史列表
        return queryBuilder.orderDesc(HistoryDetailDao.Properties.VisitSiteTime).list() ?: ArrayList()
    }


    /**
     * 查询历史列表
     */
    fun queryHistoryList(): List<HistoryDetail> {
        //对HistoryDetailDao进行查询
        val queryBuilder = mHistoryDetailDao.queryBuilder()
        //获取降序排列的历史列表
        return queryBuilder.orderDesc(HistoryDetailDao.Properties.VisitSiteTime).build().list()
    }
}
