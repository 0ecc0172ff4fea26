/*
 * Mutable page state where only siteName and the two flags are non-null, starting empty and false;
 * the rest start null.
 */
package com.xh.responsebrowser.web.model

class TagInfo {
    var siteName: String = ""          //网站名称
    var siteLink: String? = null       //当前网站页面URL
    var siteImg: String? = null        //当前网站页面截图
    var needGoBack: Boolean = false    //是否需要回退
    var needRefresh: Boolean = false   //是否需要刷新
    var refreshUrl: String? = null     //需要刷新的网站地址
}
