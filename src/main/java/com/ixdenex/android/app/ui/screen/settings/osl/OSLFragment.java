/*
 * Shows a list of library names taken from the R.array.osl_list string array and sends back
 * navigation to the presenter. setupView wraps that array in an ArrayAdapter, attaches it to the
 * bound list view and installs a LibraryItemClickListener that holds this fragment. The system
 * back key and the toolbar back icon both call the presenter's navigateBack.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.platform.presentation.ui.view.fragment.BaseMvpFragment;
import com.ixdenex.android.view.widget.LMSimpleListView;

@ScreenLayout(resourceLayout = R.layout.screen_osl_main)
public class OSLFragment extends BaseMvpFragment<OSLView, OSLPresenter> implements OSLView {

    @BindView(R.id.libraries_list)
    public LMSimpleListView librariesList;
    public ArrayAdapter<String> libraryAdapter;

    /**
     * Returns true so the back press counts as handled once the presenter has navigated back.
     */
    @Override
    public boolean onBackPressed() {
        mvpPresenter.navigateBack();
        return true;
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        mvpPresenter.navigateBack();
    }

    @Override
    public OSLPresenter createPresenter() {
        return new OSLPresenter(getNavigator());
    }

    @Override
    public OSLView setupView() {
        libraryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.osl_list));
        librariesList.setAdapter(libraryAdapter);
        librariesList.setOnItemClickListener(new LibraryItemClickListener(this));
        return this;
    }
}
