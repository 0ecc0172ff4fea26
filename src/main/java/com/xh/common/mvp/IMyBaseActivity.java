package com.xh.common.mvp;

/**
 * View side of {@link MyBasePresenter}, for screens whose presenter does no work of its own.
 */
public interface IMyBaseActivity {
}
