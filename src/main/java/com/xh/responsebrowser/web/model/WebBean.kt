/*
 * Plain mutable pair of a web name and a site string, both non-null.
 */
package com.xh.responsebrowser.web.model

class WebBean(
    var webName: String,
    var webSite: String
)
