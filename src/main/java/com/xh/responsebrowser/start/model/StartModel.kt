/*
 * Keeps a reference to the start-page presenter that creates it.
 */
package com.xh.responsebrowser.start.model

import com.xh.responsebrowser.start.presenter.StartPagePresenter

class StartModel(var presenter: StartPagePresenter) {

    fun getUserInfo() {
    }
}
