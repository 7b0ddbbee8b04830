package com.ixdenex.android.app.ui.screen.social.emaillogin;

import jq.c_2;
import jq.d_2;

/**
 * The qualified name derives only from EmailLoginViewModelName, so keep that string in step with
 * the class.
 */
public final class EmailLoginViewModelQualifier implements c_2<String> {
  public static String getQualifiedName() {
    return d_2.d(EmailLoginViewModelName.getClassName());
  }
}
