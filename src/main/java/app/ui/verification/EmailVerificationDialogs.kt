/*
 * Builds the one-time "almost there" dialog asking users to verify their email before posting,
 * with the address inserted into the message.
 */
package app.ui.verification

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog

class EmailVerificationDialogs {

    companion object EmailVerificationDialogFactory {

        /**
         * Returns the builder unbuilt, so callers can adjust it before showing.
         */
        fun createEmailVerificationDialog(context: Context, email: String): CommonDialog.Builder {
            return CommonDialog.Builder()
                    .setTitle(context.getString(R.string.label_almost_there))
                    .setMessage(context.getString(R.string.label_verify_email_before_post_ixdenex, email))
                    .setPositiveButton(context.getString(R.string.label_okay))
                    .setShowOnce(true, "EMAIL_VERIFICATION_PROMPT")
        }
    }
}
