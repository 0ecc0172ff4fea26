/*
 * Holds one tab's title, thumbnail URL, icon and selection flag, and flattens them into a Parcel
 * so a list of tabs can be passed inside a Bundle.
 */
package com.xh.responsebrowser.label

import android.os.Parcel
import android.os.Parcelable

data class ManageTabBean(
  val title: String?,
  val thumbUrl: String?,
  val icon: String?,
  var isSelect: Boolean
): Parcelable {
  /**
   * Reads the fields in the same order writeToParcel writes them; changing either order without
   * the other mixes up the fields.
   */
  constructor(source: Parcel) : this(
    source.readString(),
    source.readString(),
    source.readString(),
    1 == source.readInt()
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(title)
    writeString(thumbUrl)
    writeString(icon)
    // The flag is stored as an int; on reading, only 1 becomes true.
    writeInt((if (isSelect) 1 else 0))
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ManageTabBean> {
      override fun createFromParcel(source: Parcel): ManageTabBean = ManageTabBean(source)
      override fun newArray(size: Int): Array<ManageTabBean?> = arrayOfNulls(size)
    }
  }
}
