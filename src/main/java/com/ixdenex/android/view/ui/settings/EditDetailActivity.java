/*
 * Container screen that shows one profile-editing fragment, chosen by the "detail" intent extra,
 * and passes it the "user" extra. onCreate sets the layout, then showDetailFragment builds a new
 * fragment and places it in panel_update_detail. It passes the user under the "data" argument key,
 * which EditAboutMeFragment and EditDisplayNameFragment read in loadUserData.
 */
package com.ixdenex.android.view.ui.settings;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.view.BaseActivity;

public class EditDetailActivity extends BaseActivity {

    /**
     * Detail codes map as follows: 1 username, 2 display name, 3 about me, 4 email, 5 password.
     * Any other value adds nothing, but the transaction is still committed.
     */
    private void showDetailFragment(int detail, IxdenexUser user) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Bundle data = new Bundle();

        switch (detail) {
            case 1:

                EditUsernameFragment usernameFragment = new EditUsernameFragment();
                data.putSerializable("data", user);

                usernameFragment.setArguments(data);
                // replace removes any fragment already in the panel, so a recreated activity shows
                // one editor rather than two.
                transaction.replace(R.id.panel_update_detail, usernameFragment);

                break;
            case 2:
                EditDisplayNameFragment displayNameFragment = new EditDisplayNameFragment();
                data.putSerializable("data", user);

                displayNameFragment.setArguments(data);
                transaction.replace(R.id.panel_update_detail, displayNameFragment);

                break;
            case 3:

                EditAboutMeFragment aboutMeFragment = new EditAboutMeFragment();
                data.putSerializable("data", user);

                aboutMeFragment.setArguments(data);
                transaction.replace(R.id.panel_update_detail, aboutMeFragment);
                break;
            case 4:

                EditEmailFragment emailFragment = new EditEmailFragment();
                data.putSerializable("data", user);

                emailFragment.setArguments(data);
                transaction.replace(R.id.panel_update_detail, emailFragment);
                break;
            case 5:

                EditPasswordFragment passwordFragment = new EditPasswordFragment();
                data.putSerializable("data", user);

                passwordFragment.setArguments(data);
                transaction.replace(R.id.panel_update_detail, passwordFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_edit_detail);

        // Without a "detail" extra, the username editor (1) is shown; the user is null if no
        // "user" extra was sent.
        showDetailFragment(
                getIntent().getIntExtra("detail", 1),
                (IxdenexUser) getIntent().getSerializableExtra("user"));
    }

}
