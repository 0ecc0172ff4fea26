/*
 * Requests runtime permissions in a fixed order and runs a callback once every required one is
 * granted. checkAllPermission splits the denied permissions into two groups: the special ones are
 * asked for one at a time, recursing until the list is used up, and then the common ones are asked
 * for together. Every request goes through requestPermission, which reports a denial once and
 * names the affected permissions through getPermissionHint. A denial ends in a dialog whose
 * confirm button exits the app. A permanent denial instead opens the settings page and finishes
 * the Activity.
 */
package com.xh.common.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.ztkt.R
import java.util.Collections

/**
 * 申请指定应用的权限（有可能是一个也可能是多个）
 */
object PermissionReqManager {

    private val TAG = "PermissionReqManager"

    /**
     * Permissions in this list are checked before the common ones and requested one by one, each
     * with its own toast.
     */
    private val specialPermissions = ArrayList<String>()
    private val commonPermissions = arrayOf(Permission.WRITE_EXTERNAL_STORAGE)

    fun checkAllPermission(context: Context, successObserver: () -> Unit) {
        //分为特殊权限和普通权限
        val specialDeniedPermissions = XXPermissions.getDenied(context, specialPermissions)
        // Both denied lists are computed once here and passed down the whole chain, so a later
        // step does not re-check what was already granted.
        val commonDeniedPermissions = XXPermissions.getDenied(context, commonPermissions)

        if (specialDeniedPermissions.isNotEmpty()) {
            //有特殊权限未被授予,去一个个申请。。。
            Log.d(
                TAG, "checkAllPermission: 有特殊权限未被授予，去一个个申请。。。" + getList2String(specialDeniedPermissions)
            )
            // The common denied list goes along so that it can be requested after the last special
            // permission succeeds.
            requestSpecialPermission(
                context, specialDeniedPermissions, commonDeniedPermissions, successObserver
            )

        } else if (commonDeniedPermissions.isNotEmpty()) {
            Log.d(
                TAG,
                "checkAllPermission: 有普通权限未被授予，一起申请。。。" + getList2String(commonDeniedPermissions)
            )
            //有普通权限未被授予,一起申请。。。
            requestCommonPermission(context, commonDeniedPermissions, successObserver)
        } else {
            //直接完成
            successObserver.invoke()
        }
    }

    /**
     * 申请特殊权限
     */
    private fun requestSpecialPermission(
        context: Context, deniedSpecialPermission: List<String>,
        deniedCommonPermission: List<String>,
        successObserver: () -> Unit
    ) {
        //第一个并申请
        val permission = deniedSpecialPermission[0]
        // The list must not be empty because of the index 0 read above. checkAllPermission and the
        // recursion below only call this with a non-empty list.
        ToastUtils.showShort("前往系统页面获取" + getPermissionHint(Collections.singletonList(permission)))

        requestPermission(
            context, Collections.singletonList(permission),
            {
                //该权限已授予，继续申请剩余的权限
                val remainingSpecialPermission = deniedSpecialPermission.filter { it != permission }
                // For example, with [A, B] denied, granting A leaves [B] and recurses. Granting B
                // leaves [], which moves on to the common group.
                if (remainingSpecialPermission.isEmpty()) {
                    requestCommonPermission(context, deniedCommonPermission, successObserver)
                } else {
                    requestSpecialPermission(
                        context, remainingSpecialPermission,
                        deniedCommonPermission, successObserver
                    )
                }
            },
            { showRemindAndCloseActivityDialog(it) }
        )
    }

    /**
     * 申请普通权限
     */
    private fun requestCommonPermission(
        context: Context,
        deniedCommonPermission: List<String>, successObserver: () -> Unit
    ) {
        // An empty list counts as success, which is what happens when only special permissions
        // were missing.
        if (deniedCommonPermission.isEmpty()) {
            successObserver.invoke()
        } else {
            requestPermission(
                context, deniedCommonPermission,
                { successObserver.invoke() },
                { showRemindAndCloseActivityDialog(it) }
            )
        }
    }

    /**
     * 提示权限未授予，确认后退出应用
     */
    private fun showRemindAndCloseActivityDialog(msg: String) {
        // The dialog offers a single button and no way to go on without the permission, so the app
        // can only be left.
        CommonDialogHelper.getInstance()
            .setMsgContent(msg + "未授予，请退出应用重新授予权限。")
            .setFirstButtonText(Utils.getString(R.string.confirm))
            .setSingleLine(false)
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    ExitApp.exitApp()
                }

                // This is left empty because showSingleDialog shows only the first button.
                override fun secButtonClick() {
                }
            })
            .showSingleDialog(false)
    }


    /**
     * 请求权限的回调（全局统一）
     */
    private fun requestPermission(
        context: Context, permissions: List<String>, successObserver: () -> Unit,
        failureObserver: (String) -> Unit
    ) {
        HLog.d(TAG, "requestPermission: " + getList2String(permissions))

        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                // This flag is state for a single request. It stops the partial-grant branch from
                // reporting a failure that onDenied has already reported.
                var isPartDenied: Boolean = false
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        //全部权限被授予
                        successObserver.invoke()
                    } else {
                        if (!isPartDenied) {
                            failureObserver.invoke(getPermissionHint(permissions))
                        }
                        // The flag is reset so that a later partial grant on the same callback is
                        // reported again.
                        isPartDenied = false
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // The context must be an Activity here, or the cast below throws. The settings
                    // page opens without waiting for a result, and the current page closes.
                    if (never) {
                        //被永久拒绝授权，请手动授予权限
                        ToastUtils.showLong("权限已被禁止，请在应用权限系统设置页面打开相关权限")
                        //跳转到系统权限设置页面 跳转权限页面不检测返回结果
                        XXPermissions.startPermissionActivity(context, permissions)
                        (context as Activity).finish()
                    } else {
                        //部分权限未被授权
                        isPartDenied = true
                        failureObserver.invoke(getPermissionHint(permissions))
                    }
                }
            })
    }

    /**
     * Each entry is written as its index, its name and "--". For example, ["a","b"] gives
     * "0a--1b--", and null or empty gives "".
     */
    private fun getList2String(permissions: List<String>?): String {
        val builder = StringBuilder()
        permissions?.let {
            for (i in permissions.indices) {
                builder.append(i).append(permissions[i]).append("--")
            }
        }
        return builder.toString()
    }

    /**
     * 判断指定的权限是否被永久拒绝
     *
     * @param activity              当前页面
     * @param perms                 权限列表
     * @return true表示权限被永久拒绝
     */
    fun hasPermission(activity: Activity, vararg perms: String): Boolean {
        return XXPermissions.isPermanentDenied(activity, perms)
    }


    /**
     * 根据具体的权限返回对应的权限提示信息,名称可能会变，注意
     *
     * @param permissions 权限列表
     * @return 权限提示信息
     */
    fun getPermissionHint(permissions: List<String>): String {
        // Known permissions are mapped to labels without duplicates, and unknown ones are skipped.
        // The labels are joined with "、" and end with "权限". For example, READ and WRITE storage
        // plus CAMERA give "存储、相机权限", and an empty or unknown-only list gives just "权限".
        val builder = StringBuilder()
        val permissionHintList = ArrayList<String>()
        for (eachPermission in permissions) {
            when (eachPermission) {
                Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE ->
                    addToList(permissionHintList, "存储")

                Permission.SYSTEM_ALERT_WINDOW -> addToList(permissionHintList, "悬浮窗")
                Permission.WRITE_SETTINGS -> addToList(permissionHintList, "系统设置")
                Permission.REQUEST_INSTALL_PACKAGES -> addToList(permissionHintList, "安装应用")
                Permission.CAMERA -> addToList(permissionHintList, "相机")
                Permission.RECORD_AUDIO -> addToList(permissionHintList, "麦克风")
                Permission.READ_PHONE_STATE -> addToList(permissionHintList, "电话")
                Permission.BODY_SENSORS -> addToList(permissionHintList, "身体传感器")
                else -> {}
            }
        }
        val size = permissionHintList.size
        var i = 0
        for (permission in permissionHintList) {
            // Inside the loop i is always below size, so a separator goes before every label
            // except the first.
            if (i != 0 && i != size) {
                builder.append("、")
            }
            builder.append(permission)
            i++
        }
        return builder.append("权限").toString()
    }

    /**
     * Labels keep the order in which they are first seen, so the hint follows the order of the
     * input.
     */
    private fun addToList(permissionHintList: MutableList<String>, permissionHint: String) {
        //列表中不存在时才添加
        if (!permissionHintList.contains(permissionHint)) {
            permissionHintList.add(permissionHint)
        }
    }
}
