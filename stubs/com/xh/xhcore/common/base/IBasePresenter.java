// Stand-in for the platform SDK's presenter marker interface (com.xh.xhcore).
package com.xh.xhcore.common.base;

public interface IBasePresenter {
}
