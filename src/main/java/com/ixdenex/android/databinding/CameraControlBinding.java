/*
 * Binds the camera_control layout, which is inflated straight into a caller-supplied parent
 * instead of under a root of its own. inflate adds the layout's children to parent and then binds
 * parent itself, so getRoot returns that parent. bind checks ten ids in a fixed order and throws
 * NullPointerException naming the first absent one; otherwise all ten views become public final
 * fields. Unlike the other bindings, there is no overload without a parent and no attachToParent
 * flag.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of camera_control that its users reach, one field a view id.
 */
public final class CameraControlBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whichever view was handed to bind, which after inflate is
   * the parent given to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton btnSwitchCamera;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final LinearLayout idleControlsLayout;

  @NonNull
  public final AppCompatImageButton btnGallery;

  @NonNull
  public final LinearLayout controlsLayout;

  /**
   * Declared as plain View, so callers must cast it before using any button-specific methods.
   */
  @NonNull
  public final View captureButton;

  @NonNull
  public final AppCompatImageButton btnRecord;

  @NonNull
  public final AppCompatImageButton btnComplete;

  private CameraControlBinding(@NonNull View rootView, @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnFlash, @NonNull AppCompatImageButton btnSwitchCamera, @NonNull TextView tvRecordTime, @NonNull LinearLayout idleControlsLayout, @NonNull AppCompatImageButton btnGallery, @NonNull LinearLayout controlsLayout, @NonNull View captureButton, @NonNull AppCompatImageButton btnRecord, @NonNull AppCompatImageButton btnComplete) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFlash = btnFlash;
    this.btnSwitchCamera = btnSwitchCamera;
    this.tvRecordTime = tvRecordTime;
    this.idleControlsLayout = idleControlsLayout;
    this.btnGallery = btnGallery;
    this.controlsLayout = controlsLayout;
    this.captureButton = captureButton;
    this.btnRecord = btnRecord;
    this.btnComplete = btnComplete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraControlBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added to it. A null parent fails here
    // with a NullPointerException whose message is "parent", rather than later inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's content lands in
    // parent directly and the returned view is ignored; bind then searches parent.
    inflater.inflate(R.layout.camera_control, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static CameraControlBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_back first to btn_complete last; if both btn_flash and btn_record are
    // absent, only btn_flash is reported.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      AppCompatImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      AppCompatImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.idle_controls_layout;
      LinearLayout idleControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (idleControlsLayout == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      AppCompatImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.capture_button;
      View captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.btn_record;
      AppCompatImageButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      AppCompatImageButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      // The cast to View does no checking, so any root type is accepted here.
      return new CameraControlBinding((View) rootView, btnBack, btnFlash, btnSwitchCamera, tvRecordTime, idleControlsLayout, btnGallery, controlsLayout, captureButton, btnRecord, btnComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
