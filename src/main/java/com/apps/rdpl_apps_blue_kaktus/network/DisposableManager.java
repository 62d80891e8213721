package com.apps.rdpl_apps_blue_kaktus.network;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the app's running subscriptions so that a screen can cancel them all at once. After
 * dispose() the next add() starts a new set.
 */
public class DisposableManager {

    private static CompositeDisposable compositeDisposable;

    public static synchronized void add(Disposable disposable) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public static synchronized void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
