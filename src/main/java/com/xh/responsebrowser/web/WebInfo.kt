/*
 * Mutable holder: every field is null, and visit is false, until set.
 */
package com.xh.responsebrowser.web

/**
 * A site saved with its logo. [defaultId] is set for visited sites, [visit] marks hot sites.
 */
class WebInfo {
    var defaultId: String? = null
    var name: String? = null
    var link: String? = null
    var img: String? = null
    var visit: Boolean = false
}
