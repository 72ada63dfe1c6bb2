/*
 * Replaces uncaught exception handling with a toast-then-exit sequence. The instance initializer
 * captures whatever default handler exists when the object is created. uncaughtException first
 * calls handleException, which starts a separate Looper thread to show a toast and returns true
 * for any non-null throwable. It then sleeps and kills the application.
 */
package com.xy.qwyymct.tools;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.xy.qwyymct.ShotApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    ShotApplication application;

    public CrashHandler(ShotApplication application) {
        this.application = application;
    }

    /**
     * 处理异常:提示用户并退出程序
     *
     * @param ex
     * @return
     */
    private boolean handleException(Throwable ex) {
        //处理异常
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // The new thread has no Looper of its own, so one is prepared for the Toast. loop
                // then keeps that thread alive while the message shows.
                Looper.prepare();
                Toast.makeText(CrashHandler.this.application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                    Toast.LENGTH_SHORT).show();
                Looper.loop();
            }

        }.start();
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null throwable reaches the default handler, because handleException returns true
        // otherwise. With a null throwable and no default handler, the else branch still exits.
        if (!handleException(ex) && defaultHandler != null) {
            //若果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The crashing thread waits 2 seconds, which gives the toast thread time to show
                // its message, and then exits the process.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("CatchExcep", "error : ", e);
            }
            application.killApp();
            System.exit(0);
        }
    }
}
