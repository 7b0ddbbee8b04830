/*
 * Carries a signup email and password through an Android Parcel so they can be placed in a Bundle
 * or Intent. writeToParcel and SignupInfoCreator must handle the two strings in the same order,
 * and equals and hashCode use both fields.
 */
package com.ixdenex.android.app.ui.screen.social.signup

import android.os.Parcel
import android.os.Parcelable

class SignupInfo(
    val email: String,
    val password: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Email goes first and password second; createFromParcel reads them back in that order, so
     * changing only one side swaps the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignupInfo> = SignupInfoCreator()
    }

    class SignupInfoCreator : Parcelable.Creator<SignupInfo> {
        /**
         * Each !! throws if a string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = SignupInfo(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SignupInfo>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignupInfo) return false

        if (email != other.email) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "SignupInfo(email=$email, password=$password)"
    }
}
