package com.ixdenex.android.domain.entity.camera

enum class FlashType {
    // 开
    ON,
    // 关
    OFF,
    // 自动
    AUTO,
    // 手电筒模式的常亮
    TORCH
}
