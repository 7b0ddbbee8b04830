/*
 * Static setters that write dependencies into UserDraftsFragment fields without any checks: the
 * LocalDataSource goes to draftsRepository, and the DraftRepository goes to navigator.
 */
package com.ixdenex.android.app.ui.screen.profile.draft;

import app.data.store.LocalDataSource;
import app.editor.data.DraftRepository;

public final class UserDraftsFragmentFieldInjector {
  public static void injectDraftCollection(UserDraftsFragment userDraftsFragment, LocalDataSource localDataSource) {
    userDraftsFragment.draftsRepository = localDataSource;
  }

  public static void injectDraftActionHandler(UserDraftsFragment userDraftsFragment, DraftRepository draftRepository) {
    userDraftsFragment.navigator = draftRepository;
  }
}
