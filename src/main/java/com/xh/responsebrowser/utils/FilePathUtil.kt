/*
 * Builds per-school, per-app and per-user paths under external storage from the ids in
 * UserInfoBean and the package name, so those ids must be set before any path is read. The
 * file-base root feeds the log and cache paths, and the database path is a sibling tree under
 * databases.
 */
package com.xh.responsebrowser.utils

import android.os.Environment
import com.xh.responsebrowser.config.UserInfoBean
import com.xh.xhcore.common.util.XHAppUtil
import com.xh.xhcore.common.util.XHLog
import java.io.File

object FilePathUtil {

    private const val PATH_DATABASE = "databases"
    private const val PATH_XUEHAI = "xuehai"


    private const val CACHE_FILE = "browser_cache"
    private const val OPERATION_LOG = "oper_log"
    private const val FILE_BASE = "filebases"
    /**
     * A missing user id maps to 0.
     */
    fun getUserIdByPackage(): Int {
        return UserInfoBean.mUserId?.toInt() ?: 0
    }
    /** 获取文件存放的根目录 */
    fun getXueHaiFileBasePath(): String {
        val userId= getUserIdByPackage()
    // The layout is <external storage>/xuehai/<school id>/filebases/<package>/<user id>. A null
    // school id becomes the text null through the string template.
    val fileBase = Environment.getExternalStorageDirectory().absoluteFile.path +
            File.separator + PATH_XUEHAI +
            File.separator + "${UserInfoBean.mSchoolId?.toInt()}" +
                File.separator + FILE_BASE +
                File.separator + XHAppUtil.getPackageName() +
            File.separator + "$userId"
        return fileBase
    }
    fun getDbPath():String{
        // This uses the same layout with databases in place of filebases, and it ends in a
        // separator so a file name can be appended directly.
        val dbPath = Environment.getExternalStorageDirectory().absoluteFile.path +
                File.separator + PATH_XUEHAI + File.separator + "${UserInfoBean.mSchoolId?.toInt()}"+
                File.separator + PATH_DATABASE +
                File.separator + XHAppUtil.getPackageName() +
                File.separator +"${getUserIdByPackage()}" +
                File.separator
        return dbPath
    }

    fun getOperationLogPath(): String {
        val logPath = getXueHaiFileBasePath() + File.separator + OPERATION_LOG
        val file = File(logPath)
        // Only the log path creates its directories here, and the result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs()
        }
        XHLog.d("xhhyj","getOperationLogPath:"+logPath)
        return logPath
    }

    fun getCachePath(): String {
        // Unlike the log path, the cache directory is not created.
        return  getXueHaiFileBasePath() + File.separator + CACHE_FILE

    }

}
