/*
 * Shows a dialog where the user picks an amount to vote on a challenge and sends it through a
 * VotePresenter. Callers must set the public fields before the presenter is built, because
 * initPresenter reads them into the presenter and its analytics params. initView shows placeholder
 * dots and keeps the picker and send button disabled until the presenter calls
 * onKashBalanceLoaded. The presenter then pushes chance and kash figures and a vote outcome. Each
 * outcome shows a message dialog, and closing that message closes this dialog and tells the host
 * fragment's listener whether the vote was accepted.
 */
package com.ixdenex.android.app.ui.screen.snoop.view;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.KashService;
import com.ixdenex.android.api.domain.VoteService;
import com.ixdenex.android.api.domain.pojo.ACChallengeListType;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.analytics.logger.VoteAnalyticsLogger;
import com.ixdenex.android.app.data.interactors.analytics.params.VoteAnalyticsParams;
import com.ixdenex.android.app.data.interactors.social.challenge.ChanceInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.KashInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.VoteInteractor;
import com.ixdenex.android.app.data.remote.service.ServiceFactory;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.ui.base.component.ScopedComponent;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.app.ui.base.component.fragment.BaseDialogFragment;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.db.DatabaseHelper;
import com.ixdenex.android.db.domain.VoteDatabase;
import com.ixdenex.android.dvpc.core.MvpPresenter;
import app.mvp.MvpView;
import com.ixdenex.android.util.DialogUtils;

@LayoutResource(layoutId = R.layout.dialog_challenge_vote)
public class SnoopPreviewVideoVoteDialog extends BaseDialogFragment implements VoteView {
    /**
     * Stays null unless the host fragment provides one. It hears onVoteAccepted only after the
     * success message is closed, and onVoteRejected after the insufficient-funds or error message
     * is closed.
     */
    private VoteResultListener resultListener;
    /**
     * Called from onDismiss, so the host hears about every dismissal path, including the close
     * button, the outside panel and the result messages.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public interface VoteResultListener {
        void onVoteAccepted();
        void onVoteRejected();
    }

    @BindView(R.id.label_subheader)
    public TextView subheaderLabel;
    @BindView(R.id.label_chance_subheader)
    public TextView chanceSubheaderLabel;
    @BindView(R.id.label_chance_value)
    public TextView chanceValueLabel;
    @BindView(R.id.label_kash_value)
    public TextView kashValueLabel;
    @BindView(R.id.panel_vote)
    public SnoopVoteView voteView;
    @BindView(R.id.action_send)
    public View sendButton;

    /**
     * initPresenter passes challengeId to VotePresenter and folds the other four fields into
     * VoteAnalyticsParams. The user must be non-null at that point because its username is read.
     */
    public String challengeId;
    public ACChallengeListType challengeType;
    public User user;
    public ACIxdenexInfo ixdenexInfo;
    public int sourceType;

    @Override
    public MvpPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Listeners are resolved only if the activity is a BaseIxdenexActivity whose current fragment
     * is a ScopedComponent. Otherwise both stay null and every listener call below is skipped.
     */
    public VotePresenter initPresenter() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BaseIxdenexActivity) {
                // Listeners for this dialog are provided by the hosting fragment
                Fragment dialog = ((BaseIxdenexActivity)activity).getCurrentFragment();
                if (dialog instanceof ScopedComponent) {
                    ScopedComponent scopedComponent = (ScopedComponent)dialog;
                    dismissListener = scopedComponent.provideListener(getClass(), DialogInterface.OnDismissListener.class);
                    resultListener = scopedComponent.provideListener(getClass(), VoteResultListener.class);
                }
            }
        }

        // VoteInteractor and KashInteractor share this one database instance, and the vote and
        // chance interactors share the same VoteService.
        VoteDatabase database = DatabaseHelper.getDatabase(getContext(), VoteDatabase.class);
        VoteService voteService = ServiceFactory.createService(this, VoteService.class);
        VoteInteractor voteInteractor = new VoteInteractor(voteService, database);
        ChanceInteractor chanceInteractor = new ChanceInteractor(voteService);
        KashService kashService = ServiceFactory.createService(this, KashService.class);
        KashInteractor kashInteractor = new KashInteractor(kashService, database);
        VoteAnalyticsParams voteAnalyticsParams = new VoteAnalyticsParams(user.username, challengeType, ixdenexInfo, sourceType);
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        // The logger is attached before the presenter receives the interactor, so every analytics
        // call the presenter makes has a logger.
        analyticsInteractor.setLogger(new VoteAnalyticsLogger());
        return new VotePresenter(challengeId, voteAnalyticsParams, voteInteractor, chanceInteractor, kashInteractor, analyticsInteractor);
    }

    @Override
    public MvpView setupView() {
        return initView();
    }

    public VoteView initView() {
        // In DialogFragment, setStyle only affects the dialog if it is called before that dialog
        // is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Dialog);
        setCancelable(true);
        // The resource holds the subheader on its first line and the chance subheader on its third
        String chanceStr = getString(R.string.label_chance_subheader);
        String[] chanceSplit = chanceStr.split("\n");
        subheaderLabel.setText(chanceSplit[0]);
        chanceSubheaderLabel.setText(chanceSplit[2]);
        // The dots stay until the presenter reports real chance and kash values.
        chanceValueLabel.setText(getString(R.string.label_empty_string_dots));
        kashValueLabel.setText(getString(R.string.label_empty_string_dots));
        // Both stay disabled until onKashBalanceLoaded, so no vote can be sent before the balance
        // is known.
        voteView.setEnabled(false);
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);
        // Every value goes to the presenter, but this listener only ever enables send. A value of
        // 0 leaves the button as it was, and turning it off again is left to disableSendButton.
        voteView.setValueChangedListener(new SnoopVoteView.ValueChangedListener() {
            @Override
            public void onValueChanged(long value) {
                ((VotePresenter) presenter).onValueChanged(value);
                if (value > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                }
            }
        });
        return this;
    }

    @Override
    public void onChanceUpdated(long chance) {
        chanceValueLabel.setText(String.valueOf(chance));
    }

    @Override
    public void onKashUpdated(long kash) {
        kashValueLabel.setText(String.valueOf(kash));
    }

    @Override
    public void onKashBalanceLoaded(long balance) {
        // The send check reads the picker value as it stood before setValueTo below. For a balance
        // of 5, the max becomes 5 and the value 1. For a balance of 0, the max becomes 0 and the
        // value 0.
        voteView.setEnabled(true);
        if (voteView.getCurrentValue() > 0) {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        }
        kashValueLabel.setText(String.valueOf(balance));
        voteView.setMaxValue(balance);
        voteView.setValueTo(balance > 0 ? 1 : 0);
    }

    @Override
    public void onVoteSucceeded(Double chance, Double kash) {
        // Progress is hidden before the message appears. The dismissal and the listener call wait
        // until the user closes the message.
        hideProgress();
        DialogUtils.showMessageDialog(getActivity(), null, getString(R.string.message_vote_success), null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                if (resultListener != null) {
                    resultListener.onVoteAccepted();
                }
            }
        });
    }

    @Override
    public void onVoteInsufficientFunds() {
        hideProgress();
        // Insufficient funds is reported to the host as a rejection, the same as a failed request.
        DialogUtils.showMessageDialog(getActivity(), null, getString(R.string.message_vote_insufficient), null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                if (resultListener != null) {
                    resultListener.onVoteRejected();
                }
            }
        });
    }

    @Override
    public void onVoteFailed() {
        hideProgress();
        DialogUtils.showMessageDialog(getActivity(), null, getString(R.string.message_vote_error), null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                if (resultListener != null) {
                    resultListener.onVoteRejected();
                }
            }
        });
    }

    @Override
    public void disableSendButton() {
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);
    }

    /**
     * These three load callbacks are empty, so loading feedback comes only through showProgress
     * and hideProgress.
     */
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @OnClick(R.id.action_close)
    public void onCloseClicked() {
        // dismissAllowingStateLoss does not throw if the fragment state has already been saved.
        // The outside-panel click below closes the dialog the same way.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.dialog_empty_panel)
    public void onOutsideClicked() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.action_send)
    public void onVoteClicked() {
        // Only submits while send is enabled, which means after a positive value was picked and no
        // later disableSendButton call has turned it off.
        if (sendButton.isEnabled()) {
            ((VotePresenter) presenter).submitVote(voteView.getCurrentValue());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, and then the host's dismiss listener is told if one was
        // provided.
        super.onDismiss(dialog);
        if (dismissListener != null)
        {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog window exists only once super.onStart has run, so the background is
                // set here rather than in initView.
                window.setBackgroundDrawableResource(R.color.ixdenex_bg_color_dark_alpha);
            }
        }
    }
}
