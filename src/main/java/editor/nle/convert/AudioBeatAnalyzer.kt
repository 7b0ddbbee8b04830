/*
 * Runs the audio beat algorithm on a music file with a model file, returning null when either file
 * is missing.
 */
package editor.nle.convert

import com.ss.android.ttve.model.VEMVAudioAlgorithmResult
import com.ss.android.vesdk.VEUtils
import java.io.File

object AudioBeatAnalyzer {

    fun analyzeAudioBeats(modelPath: String, musicPath: String, mvTime: Int, trimIn: Int, trimOut: Int): VEMVAudioAlgorithmResult? {
        if (File(modelPath).exists() && File(musicPath).exists()) {
            // The call takes the trim bounds before mvTime, unlike this method's parameters.
            return VEUtils.getAudioBeatAlgorithmResult(musicPath, modelPath, trimIn, trimOut, mvTime)
        }
        return null
    }
}
