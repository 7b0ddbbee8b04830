package com.ixdenex.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdenex.android.R;

/** E-mail drafts with an attachment. */
public final class EmailUtils {
    private EmailUtils() {
    }

    /** Opens a draft to the address in the user's choice of mail app, with the file attached. */
    public static void composeEmail(Context context, String email, String subject, String body, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) intent.putExtra(Intent.EXTRA_STREAM, attachment);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_share_to)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
