package com.mirino.keymappingtool;

import android.os.Handler;
import android.os.Looper;

import com.mirino.keymappingtool.common.PrefHelper_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The service the app player starts. Injects the @Pref and @Bean fields before the parent's
 * onCreate, runs handlePostDelete on a background thread and posts showDeleteMessage to the main
 * thread.
 */
public final class ServiceKeyMapper_
    extends ServiceKeyMapper
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        this.mPrefs = new PrefHelper_(this);
        this.mUiManager = UiManager_.getInstance_(this);
        this.mBstApiManager = ApiManager_.getInstance_(this);
    }

    @Override
    public void showDeleteMessage() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ServiceKeyMapper_.super.showDeleteMessage();
            }
        });
    }

    @Override
    public void handlePostDelete() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ServiceKeyMapper_.super.handlePostDelete();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
