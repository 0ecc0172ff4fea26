package com.xh.responsebrowser.bookmark.bean

import com.xh.common.base.BaseResBean

/** Response of reporting a bookmark visit: only code and msg. */
class ReportBookMarkResBean : BaseResBean()
