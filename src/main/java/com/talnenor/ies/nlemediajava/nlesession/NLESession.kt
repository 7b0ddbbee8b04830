/*
 * Serves one editing session as an API provider that hands out runtime implementations by
 * interface. registerApiMappings fills an interface-to-class table at construction. api returns a
 * cached instance, or generateImpl builds one reflectively and attaches it to nle2VEEditor. Both
 * tables are guarded by the inherited read-write lock, and nle2VEEditor must be set, as create
 * does, before the first api call.
 */
package com.talnenor.ies.nlemediajava.nlesession

import android.view.SurfaceView
import api.NLEApiProvider
import com.bytedance.ies.nle.editor_jni.INLEAudioRuntime
import com.bytedance.ies.nle.editor_jni.INLEBrushRuntime
import com.bytedance.ies.nle.editor_jni.INLEExporter
import com.bytedance.ies.nle.editor_jni.INLEFilterRuntime
import com.bytedance.ies.nle.editor_jni.INLEMVInfo
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.INLEMediaSettings
import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.INLERhythmPointRuntime
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.talnenor.ies.nlemediajava.lockcomponent.ReentrantReadWriteLockComponent
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLE2VEEditor
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlayer
import com.talnenor.ies.nlemediajava.nlesession.runtimeapiimpl.NLERhythmPointRuntimeImpl
import com.ss.android.vesdk.VEEditor
import component.NLEEditorComponent
import editor.nle.convert.NleLogger
import nle.NleAudioRuntime
import nle.NleBrushRuntime
import nle.NleExporter
import nle.NleFilterRuntime
import nle.NleMvRuntime
import nle.VeMediaRuntime
import nle.VeMediaSettings
import nle.VeStickerRuntime

/**
 * 一次编辑会话
 * 这里作为外界调用的wrapper添加读写锁保护
 */

class NLESession private constructor() : ReentrantReadWriteLockComponent(), NLEApiProvider {

    companion object {
        /**
         * The constructor is private and nle2VEEditor is assigned only here, so usable sessions
         * come from create. Every call also unmutes NleLogger and turns its filter off.
         */
        fun create(workSpace: String, view: SurfaceView?, afterVEEditorCreate: (VEEditor) -> Unit): NLESession {
            val session = NLESession()
            val editor = NLE2VEEditor(workSpace, view, afterVEEditorCreate)
            NleLogger.setMuted(false)
            NleLogger.setFilterEnabled(false)
            session.nle2VEEditor = editor
            return session

        }
    }

    /**
     * 编辑器配置底层实现有关
     */
    lateinit var nle2VEEditor: NLE2VEEditor

    /**
     * Maps each API interface to its implementing class. It is filled in init and only read
     * afterwards.
     */
    private val apiClassMapping by lazy { HashMap<Class<*>, Class<*>>() }

    /**
     * Holds one instance per interface, so repeated api calls for the same interface return the
     * same object.
     */
    private val apiImplMapping by lazy { HashMap<Class<*>, Any?>() }

    init {
        registerApiMappings()
    }

    /**
     * 生成API接口实现，注意调用需要有锁保护
     */
    private fun <T : Any> generateImpl(c: Class<T>): T? {
        // Returns null when the interface has no registered class.
        val c1 = runWithReadLock { apiClassMapping[c] as? Class<T> } ?: return null
        // Needs a no-argument constructor, and setting isAccessible lets a non-public one be
        // invoked.
        val declaredConstructor = c1.getDeclaredConstructor()
        declaredConstructor?.isAccessible = true
        return if (declaredConstructor != null) {
            // The cache is checked again under the write lock because two threads can both miss in
            // api. The second thread then gets the first one's instance instead of building
            // another.
            runWithWriteLock {
                (apiImplMapping[c] as? T) ?: declaredConstructor.newInstance().apply {
                    (this as NLEEditorComponent?)?.attachEditor(nle2VEEditor)
                    // The instance is cached only after attachEditor, inside the write lock, so
                    // readers never get one that is not yet attached.
                    apiImplMapping[c] = this
                }
            }
        } else {
            null
        }
    }

    /**
     * 只需要添加该处即可完成新的api（runtime接口）的注册添加工作
     */
    private fun registerApiMappings() {

        // Adding a line here is all api needs to serve a new interface, and api returns null for
        // any interface not listed.
        apiClassMapping[INLEPlayer::class.java] = NLEPlayer::class.java
        apiClassMapping[INLEStickerRuntime::class.java] = VeStickerRuntime::class.java
        apiClassMapping[INLERhythmPointRuntime::class.java] = NLERhythmPointRuntimeImpl::class.java
        apiClassMapping[INLEFilterRuntime::class.java] = NleFilterRuntime::class.java
        apiClassMapping[INLEBrushRuntime::class.java] = NleBrushRuntime::class.java
        apiClassMapping[INLEMediaSettings::class.java] = VeMediaSettings::class.java
        apiClassMapping[INLEMediaRuntime::class.java] = VeMediaRuntime::class.java
        apiClassMapping[INLEExporter::class.java] = NleExporter::class.java
        apiClassMapping[INLEMVInfo::class.java] = NleMvRuntime::class.java
        apiClassMapping[INLEAudioRuntime::class.java] = NleAudioRuntime::class.java
    }

    /**
     * 返回相应runtime的实现
     */
    override fun <T : Any> api(api: Class<T>): T? {
        // This is the fast path under the read lock. On a miss the read lock is released before
        // generateImpl takes the write lock, which avoids the read-to-write deadlock warned of on
        // the lock component.
        return runWithReadLock { apiImplMapping[api] as? T } ?: generateImpl(api)
    }


}
