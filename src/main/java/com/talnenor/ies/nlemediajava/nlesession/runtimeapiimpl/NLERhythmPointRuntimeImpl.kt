package com.talnenor.ies.nlemediajava.nlesession.runtimeapiimpl

import com.bytedance.ies.nle.editor_jni.INLERhythmPointRuntime
import runtime.EditorRuntimeBase

/** The session's rhythm point runtime; NLESession creates it through its no-arg constructor and attaches the editor. */
class NLERhythmPointRuntimeImpl : EditorRuntimeBase(), INLERhythmPointRuntime
