/*
 * Gives subclasses one reentrant read-write lock and two helpers that run a lambda under the read
 * or the write lock. Each helper returns the lambda's value and releases the lock in finally, even
 * when the lambda throws.
 */
package com.talnenor.ies.nlemediajava.lockcomponent

import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * desc   : 让继承的object具有读写锁保护外部访问，通过runWithReadLock/runWithWriteLock开放一定访问权限; 注意持有读锁时不能再获取写锁，否则会死锁
 */

open class ReentrantReadWriteLockComponent {


    /**
     * Kotlin's default lazy initialises under synchronisation, so threads racing on first use
     * still share one lock, and both lock views below come from it.
     */
    private val mReentrantReadWriteLock by lazy { ReentrantReadWriteLock() }
    private val mReadLock by lazy { mReentrantReadWriteLock.readLock() }
    private val mWriteLock by lazy { mReentrantReadWriteLock.writeLock() }


    /**
     * 用于indirect访问读锁保护的对象
     */
    protected fun <T> runWithReadLock(lambda: () -> T): T {
        mReadLock.lock()
        return try {
            lambda()
        } finally {
            mReadLock.unlock()
        }
    }


    /**
     * 用于indirect访问写锁保护的对象
     */
    protected fun <T> runWithWriteLock(lambda: () -> T): T {
        mWriteLock.lock()
        return try {
            lambda()
        } finally {
            mWriteLock.unlock()
        }
    }

}
