/*
 * Shows a dialog whose rows are the texts of the report_types string array. Picking a row hands
 * the video and that row's text to the listener. Cancel, or any other cancelling of the dialog,
 * reaches the listener through onCancel. Either callback is skipped while no listener is set.
 */
package com.ixdenex.android.view.ui.video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexVideo;

/** Asks why a video is reported: one of the report reasons, or cancel. */
public class VideoReportDialog extends DialogFragment {

    public interface ReportListener {
        void onCancel();

        void onReport(IxdenexVideo video, String reason);
    }

    private IxdenexVideo video;
    private ReportListener listener;

    /**
     * The video and listener are set on the new instance before show(), so the row clicks and
     * onCancel read them from these fields.
     */
    public static void show(FragmentManager fragmentManager, IxdenexVideo video, ReportListener listener) {
        VideoReportDialog dialog = new VideoReportDialog();
        dialog.video = video;
        dialog.listener = listener;
        dialog.show(fragmentManager, "Report Video");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // which is an index into this captured array, so each row reports its own text.
        final String[] reasons = getResources().getStringArray(R.array.report_types);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.label_reason_for_reporting)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Picking a row dismisses the dialog without cancelling it, so
                            // onCancel does not also run.
                            listener.onReport(video, reasons[which]);
                        }
                    }
                })
                .setNegativeButton(R.string.label_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() rather than dismiss(), so onCancel below runs and the listener
                        // hears onCancel.
                        dialog.cancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
