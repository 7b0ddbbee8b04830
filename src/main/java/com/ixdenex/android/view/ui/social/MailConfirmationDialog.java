package com.ixdenex.android.view.ui.social;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;

/**
 * Full-screen dialog that cannot be cancelled, so it closes only through what the listener does.
 */
public class MailConfirmationDialog extends DialogFragment {

    public static void showConfirmation(
            FragmentManager fragmentManager,
            String message,
            DialogInterface.OnClickListener listener
    ) {
        MailConfirmationDialog dialog = new MailConfirmationDialog();
        // The message goes into the arguments, so a dialog rebuilt after a rotation shows it again;
        // the listener is a plain field, which a rebuilt dialog lacks.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setMessage(message);
        dialog.setListener(listener);
        dialog.show(fragmentManager, MailConfirmationDialog.class.getName());
    }

    @BindView(R.id.label_message)
    TextView labelMessage;

    private DialogInterface.OnClickListener listener;

    public MailConfirmationDialog() {
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @OnClick(R.id.action_ok)
    public void ok() {
        // With no listener (as in a dialog rebuilt after a rotation), the button closes the dialog.
        if (listener != null) {
            listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mail_confirm, null, false);
        // requestFeature must run before the window's content is set, which happens after
        // onCreateView returns.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ixdenex_bg_color_light)));
        // Back presses and outside touches do not dismiss it.
        this.setCancelable(false);
        ButterKnife.bind(this, view);
        labelMessage.setText(getArguments() == null ? null : getArguments().getString("message"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window fills both directions. This runs after super.onStart, once the dialog is
        // shown.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick(R.id.action_open_mail)
    public void openMail() {
        if (listener != null) {
            // Reported as BUTTON_NEUTRAL while ok reports BUTTON_POSITIVE; the caller tells the
            // buttons apart only by this code.
            listener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
        } else {
            dismiss();
        }
    }
}
