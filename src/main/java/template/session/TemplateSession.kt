package template.session

import android.content.res.AssetManager
import app.storage.AbstractFileManager

/**
 * The editing engine's session: set up once at start (SDKInitializer calls init()) and asked by
 * the editor flow whether its licence has expired (doIfCanStartEditorFlow).
 */
interface TemplateSession {
    fun isLicenseExpired(): Boolean

    /** Copies the engine's bundled assets; a session with none to copy keeps this default. */
    fun initAssets(fileManager: AbstractFileManager, manager: AssetManager) {}

    fun init()
}
