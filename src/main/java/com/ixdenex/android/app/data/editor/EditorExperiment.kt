package com.ixdenex.android.app.data.editor

/**
 * Which editor flow the user gets: a flag the user set wins over the experiment's allocation
 * (see [EditorFeatureFlag]); without either, the classic flow.
 */
object EditorExperiment {

    @JvmStatic
    var flag: EditorFeatureFlag = EditorFeatureFlag.EXPERIMENT_CLASSIC

    @JvmStatic
    fun isFseEnabled(): Boolean =
        flag == EditorFeatureFlag.USER_SET_FSE || flag == EditorFeatureFlag.EXPERIMENT_FSE
}
