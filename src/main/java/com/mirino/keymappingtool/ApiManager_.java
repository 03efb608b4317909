/*
 * Moves each of ApiManager's overridden calls off the caller's thread. Every override wraps the
 * parent's method and its arguments in a BackgroundExecutor task, hands the task to the executor
 * and returns without waiting for it to run. The parent does all the actual work. There are seven
 * overrides, and they differ only in which parent method they call and which arguments they
 * capture.
 */
package com.mirino.keymappingtool;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs each @Background call of ApiManager on AndroidAnnotations' background executor and returns
 * at once, so callers that need a result wait for the field the call sets.
 */
public final class ApiManager_
    extends ApiManager
{

    /**
     * Private, so code outside this class gets instances only through getInstance_.
     */
    private ApiManager_(Context context) {
        super(context);
    }

    /**
     * Creates a fresh instance on every call.
     */
    public static ApiManager_ getInstance_(Context context) {
        // Nothing is cached. Two calls give two managers, each with its own instance fields, so
        // state set through one is not seen through the other.
        return new ApiManager_(context);
    }

    @Override
    protected void getImeName() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // ApiManager_.super reaches the parent's method. Calling getImeName() here
                    // would re-enter this override and queue tasks without end.
                    ApiManager_.super.getImeName();
                } catch (final Throwable e) {
                    // A throwable from the parent would otherwise end on an executor thread.
                    // Passing it to the default uncaught exception handler treats it as a crash of
                    // that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setIme(final String ime) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // ime is final so the task can capture it. The task uses the value passed at
                    // call time.
                    ApiManager_.super.setIme(ime);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getKeyMappingStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiManager_.super.getKeyMappingStatus();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setKeyMappingStatus(final boolean enabled) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The caller gets no sign of whether the parent's call succeeded.
                    ApiManager_.super.setKeyMappingStatus(enabled);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setKeyNameFocus(final boolean focussed) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiManager_.super.setKeyNameFocus(focussed);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void refreshKeyMap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiManager_.super.refreshKeyMap();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void sendSaveButtonStats(final String guid, final String packagename) {
        // Both strings go to the parent unchanged, including null values.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiManager_.super.sendSaveButtonStats(guid, packagename);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
