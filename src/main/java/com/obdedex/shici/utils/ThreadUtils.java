/*
 * Hands background work, such as database reads and writes, to one shared worker thread, so
 * submitted tasks never run at the same time as each other.
 */
package com.obdedex.shici.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具
 */
public class ThreadUtils {

    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 在后台IO线程上执行（数据库读写等），任务按提交顺序执行
     */
    public static void runOnIoThread(Runnable runnable) {
        IO_EXECUTOR.execute(runnable);
    }
}
