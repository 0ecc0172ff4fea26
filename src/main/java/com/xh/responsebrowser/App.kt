/*
 * Sets up the application. In onCreate it registers a real-time control callback that exits the
 * whole app when control signals exit. In toCreate it starts MMKV storage and then the database
 * manager.
 */
package com.xh.responsebrowser

import android.app.Activity
import android.app.Application
import com.tencent.mmkv.MMKV
import com.xh.common.base.BusinessApp
import com.xh.common.util.ExitApp
import com.xh.responsebrowser.dbtool.DaoManager

import com.xuehai.service.control.ControlRealTimeManager
import com.xuehai.service.control.TimeControl

class App : BusinessApp() {

    override fun onCreate() {
        super.onCreate()

        ControlRealTimeManager.get().init(this, ControlRealTimeManager.Config())
            .setControlCallBack(object : ControlRealTimeManager.ControlRealTimeCallBack() {
                override fun onExit(activity: Activity, timeControl: TimeControl) {
                    ExitApp.exitApp()
                }
            })
    }

    override fun toCreate() {
        super.toCreate()
        // MMKV is stored under the "mmkv" folder in external app storage. If that directory is
        // unavailable, null is passed as the path.
        MMKV.initialize(this, getExternalFilesDir("mmkv")?.absolutePath)
        // The safe call skips init if no instance is returned.
        DaoManager.getInstance()?.init(this)
    }


}
