/*
 * Response wrapper whose data holds a grade list and a user, any of which may be null.
 */
package com.xh.responsebrowser.web.model

import com.xh.common.base.BaseResBean

/**
 * @Description : 用户等级和等级信息
 */
data class ResGradeInfo(
    var data: Data?
) : BaseResBean() {

    data class Data(
        var grades: List<Grade>?,
        var user: User?
    )

    /**
     * isSelected defaults to false and, unlike the other fields, cannot be null.
     */
    data class Grade(
        var gradeId: Int?,
        var gradeName: String?,
        var isSelected: Boolean = false
    )

    data class User(
        var gradeId: Int?,
        var id: Int?,
        var name: String?
    )
}
