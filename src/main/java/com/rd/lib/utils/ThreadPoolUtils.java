/*
 * Runs background work on two shared, statically created thread pools, each with its own queue
 * bounded at 100 tasks and a common rejection handler that logs and drops overflow.
 * ThreadPoolRunnable adds a lifecycle: run calls onBackground on the pool thread and posts start,
 * progress and end messages to a main-looper Handler, so onStart, onprogressUpdate and onEnd run
 * on the UI thread in that order.
 */
package com.rd.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    private static int KEEP_ALIVE_SECONDS = 2;
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue(
            100);
    private static BlockingQueue<Runnable> secondaryQueue = new ArrayBlockingQueue(
            100);

    private static final AtomicInteger threadCount = new AtomicInteger();
    private static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            // The shared counter gives each thread of the primary pool a distinct name.
            return new Thread(r, "RdThreadPool thread:" + threadCount.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor;
    private static ThreadPoolExecutor secondaryExecutor;

    static {
        RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is only logged, never run, and the caller gets no exception.
                Log.e("rejectedExecution", "there are too many runnable waiting for it,current hashcode :" + r.hashCode());

            }
        };
        // With a bounded queue, threads beyond the 4 core ones start only once the 100 slots are
        // full, so a fifth thread appears at the 105th pending task and the 106th is rejected.
        executor = new ThreadPoolExecutor(4, 5,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                workQueue, threadFactory, rejectionHandler);

        // Uses the executor's default thread factory and grows to 7 threads once its own queue
        // fills.
        secondaryExecutor = new ThreadPoolExecutor(4, 7,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                secondaryQueue,  rejectionHandler);
    }

    private ThreadPoolUtils() {

    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        secondaryExecutor.execute(runnable);
    }

    public static abstract class ThreadPoolRunnable implements Runnable {
        private final int WHAT_START, WHAT_END, WHAT_PROGRESS;

        public ThreadPoolRunnable() {
            WHAT_START = 0;
            WHAT_END = 1;
            WHAT_PROGRESS = 2;
        }

        protected final void publishProgress(int value) {
            // running is true from the start of run until the end message is handled on the main
            // thread, so progress published outside that window is dropped.
            if (running) {
                Message msg = handler.obtainMessage(WHAT_PROGRESS);
                msg.obj = value;
                msg.sendToTarget();
            }
        }

        private boolean running = false;

        @Override
        public void run() {
            running = true;
            handler.sendEmptyMessage(WHAT_START);
            onBackground();
            handler.sendEmptyMessage(WHAT_END);
        }

        public void onStart() {

        }

        public abstract void onBackground();

        public void onEnd() {

        }

        public void onprogressUpdate(int progress) {

        }

        /**
         * Bound to the main looper at construction, so instances can be created on any thread.
         */
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_START) {
                    onStart();
                } else if (msg.what == WHAT_END) {
                    running = false;
                    onEnd();
                } else if (msg.what == WHAT_PROGRESS) {
                    // The int is boxed into msg.obj and parsed back from its text.
                    int percentage = Integer.parseInt(msg.obj.toString());
                    onprogressUpdate(percentage);
                }
                return false;
            }
        });
    }
}
