/*
 * Holds site-application form state: name and link as LiveData, their validity flags as
 * ObservableBoolean for data binding, and a site mode number.
 */
package com.xh.responsebrowser.applyfor.state

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ApplyForViewModel : ViewModel() {

    @JvmField
    var siteName = MutableLiveData<String>()
    @JvmField
    var siteLink = MutableLiveData<String>()

    @JvmField
    var siteNameValid = ObservableBoolean()
    @JvmField
    var siteLinkValid = ObservableBoolean()

    @JvmField
    var siteMode = MutableLiveData<Int>()
}
