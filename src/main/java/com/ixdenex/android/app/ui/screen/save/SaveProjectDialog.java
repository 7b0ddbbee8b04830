/*
 * A confirmation dialog whose answer reaches the Listener given to show. Save calls onSave.
 * Cancel, back or a tap outside the dialog calls onCancel.
 */
package com.ixdenex.android.app.ui.screen.save;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;

/**
 * Asks whether to save the exported project (the older editor's new export flow) and tells the
 * listener the answer. The project's metadata goes in the arguments.
 */
public class SaveProjectDialog extends DialogFragment {

    public interface Listener {
        void onSave();

        void onCancel();
    }

    /**
     * Kept only in memory and not in the arguments, so a fragment the system recreates has a null
     * listener; the null checks then turn taps into no-ops.
     */
    private Listener listener;

    public void show(FragmentManager fragmentManager, ProjectMetadata metadata, Listener listener) {
        // Arguments are set before show adds the fragment, because setArguments fails once the
        // fragment's state has been saved.
        Bundle args = new Bundle();
        args.putSerializable("metadata", metadata);
        setArguments(args);
        this.listener = listener;
        // The class name serves as the fragment tag.
        show(fragmentManager, SaveProjectDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.message_save_project)
                .setPositiveButton(R.string.label_save, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSave();
                    }
                })
                .setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    /**
     * Back or an outside tap cancels the dialog. The negative button dismisses rather than
     * cancels, so it reaches the listener's onCancel only once, from its own click handler.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
