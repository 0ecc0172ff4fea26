/*
 * Stores site titles and logo URLs per host in the HostInfo table, with an LruCache in front of
 * it. Inserts write to both the table and the cache. A query fills the cache when the database has
 * a hit. Deletes clear both, so cached pairs match the rows read or written through this object.
 */
package com.xh.responsebrowser.dbhelper

import android.util.LruCache
import com.xh.greendao.HostInfoDao
import com.xh.responsebrowser.db.HostInfo
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.utils.debug

/**
 * Desc: HostInfo 表操作方法， 增 删  查
 */
object HostInfoDaoHelper {

    private val dao = DaoManager.getInstance()?.daoSession?.hostInfoDao!!

    /**
     * Size counts characters of host, title and logo URL, so the 1024 * 1024 cap is about a
     * million characters. For example, host "a.com", title "A" and logo "x.png" cost 5 + 1 + 5 =
     * 11.
     */
    private val siteCache = object : LruCache<String, Pair<String, String>>(1024 * 1024) {
        override fun sizeOf(key: String, value: Pair<String, String>): Int {
            return key.length + value.first.length + value.second.length
        }
    }

    /**
     * 插入某一个信息
     */
    fun insert(info: HostInfo) {
        dao.insertOrReplace(info)
        debug("插入$info")
        siteCache.put(info.host, Pair(info.title, info.logoUrl))
    }

    /**
     * 根据host查询网站信息，优先从缓存中读取
     */
    // TODO: 异步读取？，当前是同步读取
    fun query(host: String): HostInfo? {
        siteCache.get(host)?.let {
            return HostInfo(host, it.first, it.second)
        }

        val queryBuilder = dao.queryBuilder()
        queryBuilder.where(HostInfoDao.Properties.Host.eq(host))

        return queryBuilder.build().list().let {
            if (it.isEmpty()) {
                null
            } else {
                // If several rows share the host, only the first returned row is used and cached.
                val hostInfo = it[0]
                debug("$host 从数据库中获取 $hostInfo")
                siteCache.put(host, Pair(hostInfo.title, hostInfo.logoUrl))
                hostInfo
            }
        }
    }

    /**
     * 删除对应host的title和logo
     */
    fun delete(host: String) {
        dao.queryBuilder().where(HostInfoDao.Properties.Host.eq(host)).buildDelete().executeDeleteWithoutDetachingEntities()
        siteCache.remove(host)
    }

    /**
     * 删除所有
     */
    fun deleteAll() {
        siteCache.evictAll()
        dao.deleteAll()
    }
}
