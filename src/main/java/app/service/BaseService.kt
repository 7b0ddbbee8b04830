/*
 * Lets services act as a BaseView, adding no members of their own.
 */
package app.service

import app.mvp.BaseView

interface BaseService : BaseView
