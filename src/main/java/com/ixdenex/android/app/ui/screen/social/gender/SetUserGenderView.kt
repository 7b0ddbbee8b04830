/*
 * Gender-step screen; SetUserGenderPresenter calls nothing on it beyond BaseView.
 */
package com.ixdenex.android.app.ui.screen.social.gender

import app.mvp.BaseView

interface SetUserGenderView : BaseView
