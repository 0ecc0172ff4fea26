/*
 * Provides one shared greenDAO session: getInstance hands out a single manager, init stores the
 * application context and database name, and the daoSession getter lazily opens the database and
 * caches the DaoMaster and session in companion state. Call init before the first daoSession read,
 * because the helper is built from those stored values.
 */
package com.xh.responsebrowser.dbtool

import android.content.Context
import com.xh.greendao.DaoMaster
import com.xh.greendao.DaoSession

class DaoManager {
    private var mContext: Context? = null
    @JvmOverloads
    fun init(context: Context?, dbName: String? = DEFAULT_DB_NAME_STU) {
        if (context == null) {
            throw  IllegalArgumentException("context can't be null")
        }
        // Keeps the application context rather than the caller's, so a passed-in Activity is not
        // retained.
        mContext = context.applicationContext
        DB_NAME = dbName
    }
    val daoSession: DaoSession?
        get() {
            // Built once and cached; later init calls with another name leave the existing session
            // untouched.
            if (Companion.daoSession == null) {
                if (daoMaster == null) {
                    val helper = DaoMasterHelper.OpenSDCardDbHelper(mContext, DB_NAME, null)
                    daoMaster = DaoMaster(helper.writableDatabase)
                }
                Companion.daoSession = daoMaster!!.newSession()
            }
            return Companion.daoSession
        }

    companion object {
        const val DEFAULT_DB_NAME_STU = "response_browser_stu_v4.db"
        private var daoManager: DaoManager? = null
        private var daoMaster: DaoMaster? = null
        private var daoSession: DaoSession? = null
        private var DB_NAME: String? = null
        @Synchronized
        fun getInstance(): DaoManager? {
            if (daoManager == null) {
                synchronized(DaoManager::class.java) {
                    if (daoManager == null) {
                        daoManager = DaoManager()
                    }
                }
            }
            return daoManager
        }
    }
}
