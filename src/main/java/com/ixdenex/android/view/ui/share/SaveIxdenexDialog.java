/*
 * Runs a full-screen save dialog that collects a caption, a location label and privacy and gallery
 * choices for a project and shows a thumbnail of the project's first clip. It listens on the
 * default EventBus only while its view exists, and progress events update the label of the save
 * button. save() runs at most twice in the normal flow: the first tap locks the inputs, and the
 * second tap, or a FINISHED event after the lock, dismisses the dialog and passes the inputs to
 * the callback. A callback has to be set before the view is created, or the dialog shows no
 * thumbnail and reports nothing.
 */
package com.ixdenex.android.view.ui.share;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.data.event.ExportProgressEvent;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two-step save dialog. The first tap on save locks the inputs and shows export progress. Once the
 * export has finished, save() dismisses the dialog and hands the inputs to the callback. Progress
 * arrives as ExportProgressEvent on the default EventBus.
 */
public class SaveIxdenexDialog extends DialogFragment
{
  /**
   * Stays null when the dialog is shown without open() or setCallback(); every use of it is
   * guarded by a null check.
   */
  private SaveCallback callback;

  @BindView(R.id.field_caption)
  EditText fieldCaption;

  @BindView(R.id.label_location)
  TextView labelLocation;

  @BindView(R.id.icon_action_back)
  View actionBack;

  @BindView(R.id.action_save)
  Button saveButton;

  @BindView(R.id.tick_gallery)
  CheckBox tickGallery;

  @BindView(R.id.tick_privacy)
  CheckBox tickPrivacy;

  @BindView(R.id.image_thumbnail)
  ImageView thumbnail;

  @BindView(R.id.panel_privacy_hint)
  View panelPrivacyHint;

  /**
   * Set only by a FINISHED event; it decides whether save() locks the inputs or completes the
   * save.
   */
  private boolean exportFinished;

  /**
   * The starting value of -1 keeps a first event at 0% from counting as a drop, because progress
   * becomes 0 and 0 < 0 is false.
   */
  private int previousProgress = -1;
  private int progress = 0;

  /**
   * Shows the dialog under the class name as its fragment tag, with the callback attached before
   * the view is built.
   */
  public static void open(FragmentManager fm, SaveCallback callback)
  {
    SaveIxdenexDialog dialog = new SaveIxdenexDialog();
    dialog.setCallback(callback);
    dialog.show(fm, SaveIxdenexDialog.class.getName());
  }

  public void setCallback(SaveCallback callback)
  {
    this.callback = callback;
  }

  @OnClick(R.id.icon_action_back)
  public void back()
  {
    // Uses the state-loss variant so that leaving still works after the host has saved its state.
    dismissAllowingStateLoss();
  }

  @OnClick(R.id.panel_dialog)
  public void clickOnBody()
  {
    ErrorMessages.hideKeyboard(fieldCaption);
  }

  @OnClick(R.id.panel_caption)
  public void focusCaption()
  {
    // After the first save tap the caption is disabled, so tapping its panel no longer brings up
    // the keyboard.
    if (fieldCaption.isEnabled())
    {
      fieldCaption.requestFocus();
      ErrorMessages.showKeyboard(fieldCaption);
    }
  }

  @OnCheckedChanged(R.id.tick_gallery)
  public void galleryCheck(boolean checked)
  {
    ErrorMessages.hideKeyboard(fieldCaption);
  }

  @OnEditorAction(R.id.field_caption)
  public boolean onCaptionDone(int id, KeyEvent event)
  {
    // Only the keyboard's Done action saves, and returning true consumes it; other actions fall
    // back to default handling.
    if (id == EditorInfo.IME_ACTION_DONE)
    {
      this.save();
      return true;
    }
    return false;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.dialog_export_ixdenex, null, false);

    // This runs inside onCreateView, before the dialog is given its content.
    this.getDialog().getWindow().requestFeature(DialogFragment.STYLE_NO_TITLE);
    this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.ixdenex_bg_color_light)));
    ButterKnife.bind(this, view);
    // Paired with unregister in onDestroyView, so progress events arrive only while the bound
    // views exist.
    EventBus.getDefault().register(this);

    this.getDialog().setCanceledOnTouchOutside(false);
    // A back press cancels the dialog, and this routes it through back() like the back icon.
    this.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      @Override public void onCancel(DialogInterface dialog)
      {
        back();
      }
    });

    // With horizontal scrolling off and no line cap, long captions wrap onto as many lines as they
    // need.
    fieldCaption.setHorizontallyScrolling(false);
    fieldCaption.setMaxLines(Integer.MAX_VALUE);

    if (callback != null)
    {
      // The payload must be a Bundle holding a IxdenexProject under "project", or the casts throw.
      IxdenexProject project = (IxdenexProject) ((Bundle) callback.getPayload()).getSerializable("project");
      String previewUrl = null;

      // For a project with no clips, previewUrl stays null and null is passed to the loader.
      if (project.hasClips())
      {
        IxdenexClip clip = project.getClips().get(0);
        // Clips from local storage preview from their local URL, all other sources from their
        // remote URL.
        if (clip.getSource() == IxdenexClip.Source.LOCAL_STORAGE)
        {
          previewUrl = clip.getLocalUrl();
        }
        else
        {
          previewUrl = clip.getUrl();
        }

      }

      ImageLoader imageLoader = new ImageLoader(this.getContext());
      imageLoader.load(previewUrl, new ImageViewTarget(thumbnail), new BitmapLoader.LoadOptions());
    }

    return view;
  }

  @Override public void onDestroyView()
  {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
    // Reports every dismiss, whether from back, cancel or save, when a callback is set.
    if (callback != null)
    {
      callback.onDismissed();
    }
  }

  @Subscribe public void onProgressReport(ExportProgressEvent event)
  {
    // A disabled save button means the first save tap has already happened and progress is being
    // shown.
    if (!saveButton.isEnabled())
    {
      // The percent is rounded for the label, so 42.6 is shown as 43.
      saveButton.setText(getString(R.string.label_save_progress, Math.round(event.percent)));

      previousProgress = progress;
      progress = Math.round(event.percent);
      // A drop back to zero means the export restarted or failed
      if ((progress == 0) && (progress < previousProgress))
      {
        actionBack.setEnabled(true);
        saveButton.setText(getString(R.string.message_error_local));
      }
      else if (event.status == ProgressStatus.FINISHED)
      {
        // Finishing while the inputs are locked completes the save with no second tap: save() now
        // takes its exportFinished branch.
        exportFinished = true;
        save();
      }
      else if (event.status == ProgressStatus.ERROR)
      {
        // The back icon is enabled again so the user can leave, while the save button stays
        // disabled and shows the error text.
        actionBack.setEnabled(true);
        saveButton.setText(getString(R.string.message_error_local));
      }
    }
    else if (event.status == ProgressStatus.FINISHED)
    {
      // A finish that arrives before the first tap only sets the flag, so that tap goes straight
      // to dismissing and onSave.
      exportFinished = true;
    }
    else if (event.status == ProgressStatus.ERROR)
    {
      actionBack.setEnabled(true);
      saveButton.setText(getString(R.string.message_error_local));
    }
  }

  @Override public void onStart()
  {
    super.onStart();
    // Set in onStart because the dialog window gets its final layout only once it is shown, so an
    // earlier call would not take effect.
    this.getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
  }

  @OnCheckedChanged(R.id.tick_privacy)
  public void privacyCheck(boolean checked)
  {
    ErrorMessages.hideKeyboard(fieldCaption);
    // The hint panel follows the privacy box: shown when it is ticked, gone otherwise.
    panelPrivacyHint.setVisibility(checked ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.action_save)
  public void save()
  {
    ErrorMessages.hideKeyboard(fieldCaption);

    if (exportFinished)
    {
      // The dialog is dismissed before onSave runs, and the values are read from views that are
      // still bound at that point.
      dismissAllowingStateLoss();
      if (callback != null)
      {
        callback.onSave(
            fieldCaption.getText().toString(),
            labelLocation.getText().toString(),
            tickPrivacy.isChecked(),
            tickGallery.isChecked()
        );
      }
    }
    else
    {
      // The locked state keeps the caption and both boxes fixed while the export runs, and the
      // label starts at 0% until the first event arrives.
      saveButton.setEnabled(false);
      saveButton.setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
      saveButton.setText(getContext().getString(R.string.label_save_progress, 0));
      fieldCaption.setEnabled(false);
      tickGallery.setEnabled(false);
      tickPrivacy.setEnabled(false);
    }
  }

  /**
   * The payload travels with the callback, and onCreateView reads the project back out of it.
   */
  public static abstract class SaveCallback
  {
    private Object payload;

    public SaveCallback(Object payload)
    {
      super();
      this.payload = payload;
    }

    public abstract void onDismissed();

    public abstract void onSave(String caption, String location, boolean privacy, boolean saveToGallery);

    public Object getPayload()
    {
      return payload;
    }
  }
}
