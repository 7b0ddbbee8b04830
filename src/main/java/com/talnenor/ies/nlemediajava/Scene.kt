package com.talnenor.ies.nlemediajava

/** The editing scene a model is set up for; it picks how the editor is initialized. */
enum class Scene {
    DEFAULT,
    CANVAS,
    MV,
    ALGORITHM,
}
