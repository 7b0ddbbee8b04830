/*
 * Injection hook that BecomeChannelMemberHiltFragment casts its component to.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join.member;

public  interface BecomeChannelMemberFragmentInjector {
  void injectMemberFragment(BecomeChannelMemberFragment fragment);
}
