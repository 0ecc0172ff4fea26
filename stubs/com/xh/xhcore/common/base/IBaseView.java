// Stand-in for the platform SDK's view marker interface (com.xh.xhcore).
package com.xh.xhcore.common.base;

public interface IBaseView {
}
