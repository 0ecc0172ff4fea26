package com.xh.responsebrowser.web

/** A hot site: logo address (without "https://"), name and link. */
data class HotWebInfo(val img: String?, val name: String?, val link: String?)
