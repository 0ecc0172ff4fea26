/*
 * Exposes an observable Int status plus three codes for it: pending check, already passed and
 * refused.
 */
package com.xh.responsebrowser.applyfor.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ApplyForMessageViewModel : ViewModel() {

    var status = MutableLiveData<Int>()

    companion object {
        const val CHECK_PENDING = 0
        const val ALREADY_PASSED = 1
        const val REFUSED = 2
    }
}
