package com.talnenor.ies.nlemediajava.utils.concurrent

/** DEFAULT tasks all run in order; a SINGLE_TASK replaces a pending task of the same name. */
enum class NLETaskType {
    DEFAULT,
    SINGLE_TASK,
}
