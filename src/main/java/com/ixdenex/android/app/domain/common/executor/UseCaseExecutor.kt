package com.ixdenex.android.app.domain.common.executor

/** The use-case runner under the name the challenge entry tabs import. */
class UseCaseExecutor : com.ixdenex.android.app.domain.common.core.UseCaseExecutor()
