package com.xh.common.http;

/**
 * Result of a request. Subclass it with a concrete type argument (an anonymous class): the response body
 * is parsed into that type, or handed over raw when it is String.
 */
public abstract class BaseRequestCallBack<T> {
    public abstract void successCallBack(T t);

    /** @param errorType HTTP status, or -1 for a connection or parse error */
    public abstract void failedCallBack(int errorType, String errorMsg);
}
