package com.xh.responsebrowser.web

/** A site the user has to apply for before it can be opened. */
data class WebToApply(val name: String?, val link: String?)
