package com.xh.common.mvp;

import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Presenter for screens that keep their logic in the view; it only holds the attached view.
 */
public class MyBasePresenter extends XhBasePresenter<IMyBaseActivity> {
}
