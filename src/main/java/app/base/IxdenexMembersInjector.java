package app.base;

import com.ixdenex.android.Ixdenex;

public interface IxdenexMembersInjector {
    /**
     * Populates dependency fields on an existing Ixdenex instance instead of constructing one.
     */
    void injectIxdenex(Ixdenex ixdenex);
}
