// Stand-in for the platform SDK's request callbacks (com.xh.xhcore).
package com.xh.xhcore.common.http;

public class XHRequestCallBack {
    public abstract static class HttpCallBack<T> {
        public abstract void success(T t);

        public abstract void failed(int code, String msg);
    }
}
