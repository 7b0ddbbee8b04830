/*
 * Static setter that stores the supplied TemplateFlag straight into the fragment's templateFlag
 * field, without a null check.
 */
package com.ixdenex.android.app.ui.screen.navigation;

import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag;

public final class BottomNavHostFragmentInjections {
  public static void injectTemplateFlag(BottomNavHostFragment instance,
      TemplateFlag implementation) {
    instance.templateFlag = implementation;
  }
}
