/*
 * Shared view model base holding the data manager, the scheduler provider, a state LiveData that
 * fragments observe, and a disposable container that is cleared with the view model. The navigator
 * is held weakly so the view model does not keep its screen alive.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.apps.rdpl_apps_blue_kaktus.data.DataManager
import com.apps.rdpl_apps_blue_kaktus.utilities.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class BaseViewModel<N>(val dataManager: DataManager, val schedulerProvider: SchedulerProvider) : ViewModel() {
    private var navigator: WeakReference<N>? = null
    val state = MutableLiveData<BaseState>()
    val compositeDisposable = CompositeDisposable()

    fun setNavigator(navigator: N) {
        this.navigator = WeakReference(navigator)
    }

    /**
     * Throws if setNavigator was never called or the navigator has been garbage collected.
     */
    fun getNavigator(): N {
        return navigator!!.get()!!
    }

    fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(this)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    fun setState(state: BaseState) {
        // Posts to the UI scheduler because setValue must run on the main thread, so setState may
        // be called from any thread.
        schedulerProvider.ui().scheduleDirect {
            this.state.setValue(state)
        }
    }
}
