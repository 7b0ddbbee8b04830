/*
 * Carries one PasswordType value, and as a plain class it has no value equality.
 */
package app.event

import com.ixdenex.android.app.data.event.PasswordType

class PasswordTypeUpdate(val passwordType: PasswordType)
