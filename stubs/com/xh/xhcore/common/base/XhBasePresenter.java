// Stand-in for the platform SDK's base presenter (com.xh.xhcore): holds the attached view.
package com.xh.xhcore.common.base;

public class XhBasePresenter<V> implements IBasePresenter {
    /** The attached view; null before attach and after detach. */
    protected V mView;

    public void attach(V mView) {
        this.mView = mView;
    }

    public void detach() {
        mView = null;
    }
}
