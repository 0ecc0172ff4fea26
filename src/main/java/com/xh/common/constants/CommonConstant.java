package com.xh.common.constants;

/**
 * Ids sent with every business request.
 */
public class CommonConstant {
    /** Service id of this app, the same id HttpBusinessBaseReq sends in its fixed-id request. */
    public static final String APP_SERVICE_ID = "SA104018";
    /** Class id for requests outside a class context. */
    public static final int CLASS_ID = 0;
}
