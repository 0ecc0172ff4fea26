/*
 * Static wrapper over the generated WhiteWebsiteDao for the local whitelist table, where a row is
 * identified by its id together with its source.
 */
package com.xh.responsebrowser.web

import com.xh.greendao.WhiteWebsiteDao
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.web.model.WhiteWebsite

class WhiteWebsiteDaoHelper {

    companion object {
        /**
         * Resolved once, when the companion is first used; the non-null assertion throws if the
         * DAO session is not ready at that moment.
         */
        private val dao: WhiteWebsiteDao =
            DaoManager.getInstance()?.daoSession?.whiteWebsiteDao!!

        fun insert(info: WhiteWebsite) {
            // Rows with the same id and source are removed first, so this insert replaces them.
            deleteInfo(info)
            dao.insertOrReplace(info)
        }

        fun queryAll(): List<WhiteWebsite> {
            return dao.queryBuilder().build().list()
        }


        fun delete(info: WhiteWebsite) {
            dao.delete(info)
        }

        fun deleteInfo(info: WhiteWebsite) {
            dao.queryBuilder().where(
                WhiteWebsiteDao.Properties.Id.eq(info.id),
                WhiteWebsiteDao.Properties.Source.eq(info.source)
            )
                .buildDelete().executeDeleteWithoutDetachingEntities()
        }
    }

}
