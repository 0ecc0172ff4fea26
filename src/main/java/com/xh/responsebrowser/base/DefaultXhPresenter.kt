/*
 * Presenter with no added behaviour, returned by the frame base classes.
 */
package com.xh.responsebrowser.base

import com.xh.xhcore.common.base.XhBasePresenter

class DefaultXhPresenter : XhBasePresenter<Any>()
