package com.ixdenex.android.app.ui.screen.camera;

import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public final class MusicFragment extends BaseFragment {

  /**
   * Android recreates fragments through a public no-argument constructor.
   */
  public MusicFragment() {
    // Required empty public constructor
  }
}
