/*
 * Loads the logged-in user from CPVDUserData into process-wide fields. initUserInfo clears the
 * "user" cache before reading. It fills the fields only when the user id and school id are both
 * nonzero. It returns true only for a training user or a role value of 1; for other roles the
 * fields are still filled but false is returned.
 */
package com.xh.responsebrowser.config

import android.content.Context
import com.xh.common.log.HLog
import com.xuehai.provider.core.db.CPVDUserData
import com.xuehai.provider.core.dto.CPVDUser

/**
 * Describe: 保存登录人的信息 <br/>
 */
object UserInfoBean {
    /**
     * 平台userId
     */
    var mUserId: String? = null

    /**
     * schoolId
     */
    var mSchoolId: String? = null

    /**
     * token
     */
    var mToken: String? = null

    /**
     * environment
     */
    var mEnvironment: Int = 1

    /**
     * 用户账号名
     */
    var userName: String? = null

    /**
     * 是否双因子认证登录
     */
    var mDynamicCodeLogin = false

    fun initUserInfo(context: Context?): Boolean {
        CPVDUserData.clearCache("user")
        // A null context throws here because of the !! assertion.
        val user: CPVDUser? = CPVDUserData.getUser(context!!)
        if (user == null) {
            HLog.d("initUserInfo", "user 为空!")
            return false
        }
        val userId: Int = user.userId.toInt()
        val schoolId: Int = user.schoolId
        val accountName: String? = user.accountName
        val token: String? = user.accessToken
        val environment: Int = user.environment
        val dynamicCodeLogin: Boolean = user.isDynamicCodeLogin
        val role: Int = user.userType
        // Either id being zero leaves every field at its previous value and returns false.
        return if (userId == 0 || schoolId == 0) {
            HLog.d(
                "initUserInfo",
                "userId: $userId schoolId:$schoolId accessToken empty:${token.isNullOrEmpty()}"
            )
            false
        } else {
            this.mUserId = userId.toString()
            this.mSchoolId = schoolId.toString()
            this.mToken = token
            this.mEnvironment = environment
            userName = accountName
            mDynamicCodeLogin = dynamicCodeLogin
            if (user.isTraining || role == 1) {
                HLog.d(
                    "initUserInfo",
                    "学生端获取平台用户信息:" + "userId: $userId schoolId:$schoolId"
                )
                true
            } else {
                HLog.d("initUserInfo", "用户角色role: 老师")
                false
            }
        }
    }
}
