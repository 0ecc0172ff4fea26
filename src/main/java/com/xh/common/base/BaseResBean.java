package com.xh.common.base;

/**
 * Common envelope of every backend response: a business code (200 = success) and a message.
 */
public class BaseResBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
