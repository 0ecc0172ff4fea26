package com.xh.responsebrowser.web

const val CHECK_BY_LOCAL_NEED_APPLY = 0
const val CHECK_PASS = 1
const val CHECK_BY_SERVER = 2
/**
 * Shares value 2 with CHECK_BY_SERVER, so comparisons cannot tell them apart.
 */
const val CHECK_BY_SERVER_NEED_APPLY = 2
const val CHECK_FORBID = 3

const val DEEP_SEEK_URL = ""
