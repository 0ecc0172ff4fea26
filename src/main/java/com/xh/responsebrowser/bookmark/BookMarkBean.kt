/*
 * Parcelable bookmark with a name, website and checked flag. writeToParcel writes the two strings
 * and then the flag as 1 or 0, and the Parcel constructor reads them back in that order, so both
 * sides must change together.
 */
package com.xh.responsebrowser.bookmark

import android.os.Parcel
import android.os.Parcelable

data class BookMarkBean(var name: String?, var website: String?, var isChecked: Boolean = false) :
    Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(website)
        writeInt((if (isChecked) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookMarkBean> = object : Parcelable.Creator<BookMarkBean> {
            override fun createFromParcel(source: Parcel): BookMarkBean = BookMarkBean(source)
            override fun newArray(size: Int): Array<BookMarkBean?> = arrayOfNulls(size)
        }
    }
}
