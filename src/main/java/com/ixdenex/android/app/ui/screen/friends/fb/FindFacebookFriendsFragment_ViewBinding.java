/*
 * Connects FindFacebookFriendsFragment to its layout: the constructor looks up the skip text and
 * the find-friends card, stores them in the fragment's fields and attaches click listeners to
 * them. The views are also kept in this object so that unbind can remove those listeners and clear
 * the fragment's fields again.
 */
package com.ixdenex.android.app.ui.screen.friends.fb;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class FindFacebookFriendsFragment_ViewBinding implements Unbinder {
    private FindFacebookFriendsFragment target;

    private View skipView;
    private View findFriendsView;

    public FindFacebookFriendsFragment_ViewBinding(final FindFacebookFriendsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.action_skip, "field 'actionSkip' and method 'OnSkip'");
        target.actionSkip = Utils.castView(view, R.id.action_skip, "field 'actionSkip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new SkipButtonClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.button_find_facebook_friends, "field 'actionFindFacebookFriends' and method 'onFindFriendsClick'");
        target.actionFindFacebookFriends = Utils.castView(view, R.id.button_find_facebook_friends, "field 'actionFindFacebookFriends'", CardView.class);
        findFriendsView = view;
        view.setOnClickListener(new FindFriendsButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        FindFacebookFriendsFragment target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionSkip = null;
        target.actionFindFacebookFriends = null;

        skipView.setOnClickListener(null);
        skipView = null;
        findFriendsView.setOnClickListener(null);
        findFriendsView = null;
    }
}
