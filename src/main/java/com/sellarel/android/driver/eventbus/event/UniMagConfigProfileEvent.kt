/*
 * Event holding a StructConfigParameters profile, made Parcelable by writing and reading that
 * profile as one parcel value.
 */
package com.sellarel.android.driver.eventbus.event

import IDTech.MSR.XMLManager.StructConfigParameters
import android.os.Parcel
import android.os.Parcelable

data class UniMagConfigProfileEvent(var profile: StructConfigParameters) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeValue throws for types it cannot write, so the profile's class must be a
        // kind it supports.
        parcel.writeValue(profile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UniMagConfigProfileEvent> = object : Parcelable.Creator<UniMagConfigProfileEvent> {
            override fun createFromParcel(parcel: Parcel): UniMagConfigProfileEvent {
                // Reads back the single value written by writeToParcel.
                return UniMagConfigProfileEvent(parcel.readValue(UniMagConfigProfileEvent::class.java.classLoader) as StructConfigParameters)
            }

            override fun newArray(size: Int): Array<UniMagConfigProfileEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
