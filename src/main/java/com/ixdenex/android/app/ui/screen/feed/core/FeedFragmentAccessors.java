package com.ixdenex.android.app.ui.screen.feed.core;

import com.ixdenex.android.app.ui.screen.feedback.RatingPromptHelper;
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag;

/**
 * An accessor for the injected properties in the {@link FeedFragment} fragment.
 */
public final class FeedFragmentAccessors {
  /**
   * Assigns the field directly, so ratingPromptHelper in FeedFragment must stay visible to this
   * package. The setter name differs from the field name.
   */
  public static void setFeedbackHandler(FeedFragment instance, RatingPromptHelper arg) {
    instance.ratingPromptHelper = arg;
  }

  public static void setTemplateFlag(FeedFragment instance, TemplateFlag arg) {
    instance.templateFlag = arg;
  }
}
