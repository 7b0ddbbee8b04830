package com.ixdenex.android.domain.entity.camera

// Recording State
enum class RecordState {
    READY, // have been initialized & ready to record
    RECORDING, // recording
    STOP, // stop
    COUNT_DOWN // count down
}
