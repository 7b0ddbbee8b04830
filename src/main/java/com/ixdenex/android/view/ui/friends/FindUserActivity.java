/*
 * Hosts FindUserFragment in a single-panel layout and hides the soft keyboard when a touch lifts
 * or moves outside the focused text field.
 */
package com.ixdenex.android.view.ui.friends;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixdenex.android.R;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.BaseActivity;

public class FindUserActivity extends BaseActivity
{
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View v = getCurrentFocus();
        if (v != null &&
            (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
            v instanceof EditText &&
            !v.getClass().getName().startsWith("android.webkit."))
        {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // getRawX minus the view's screen x gives the offset inside the view, and adding
            // getLeft moves it into the parent coordinates that getLeft and getRight use. With the
            // field at screen x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30,
            // which is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
            {
                ErrorMessages.hideKeyboard(v);
            }
        }
        // The event is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_holder);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_fragment, FindUserFragment.newInstance()).commit();
    }
}
