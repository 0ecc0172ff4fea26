/*
 * Holds relative request-path templates for the website-application and bookmark endpoints, each
 * joined from the version prefix and REQUEST_PATH, with every %s left for String.format-style
 * substitution.
 */
package com.xh.responsebrowser.config;

/**
 * Project: ResponseBrowser<p>
 * Description: 网络请求的静态资源定义
 */
public interface HttpRequestResources {
    String VERSION_CODE_V1 = "/api/v1";
    /**
     * Empty, so a path such as APPLY_FOR_SITE formatted with "abc" becomes
     * "/api/v1/response/browser/website/stu/abc/apply"; a non-empty value must begin with a slash
     * to keep segments separated.
     */
    String REQUEST_PATH = "";

    /*网站申请*/
    /**网站申请状态列表*/
    String APPLY_FOR_RECORD_LIST = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/website/stu/%s/list";
    /**网站申请*/
    String APPLY_FOR_SITE = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/website/stu/%s/apply";

    /*书签*/
    /**获取书签列表的路径*/
    String GET_BOOKMARK_LIST = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/bookmark/stu/%s/list";
    /**添加一个新书签的路径*/
    String ADD_BOOKMARK = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/bookmark/stu/%s/add";
    /**删除一个书签的路径*/
    String DELETE_BOOKMARK = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/bookmark/stu/%s/delete";
    /**向服务器修改一个书签的标题*/
    String RENAME_BOOKMARK = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/bookmark/stu/%s/update";
    /**向服务器报告一个书签状态*/
    String REPORT_BOOKMARK = VERSION_CODE_V1 + REQUEST_PATH + "/response/browser/bookmark/stu/%s/report/%s";
}
