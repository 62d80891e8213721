/*
 * Base for fragments paired with a BaseViewModel. It inflates the subclass's layoutId, and once
 * the view exists it observes the view model's state LiveData to drive the swipe-refresh spinner
 * and the host's loading indicator. The host activity is stored as a FragmentInteractionListener
 * in onAttach and dropped in onDetach, so host calls only work between those two callbacks. Swipe
 * gestures are passed to the subclass through onSwipeRefresh.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment<V : BaseViewModel<*>> : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    var fragmentInteractionInner: FragmentInteractionListener? = null
    abstract val viewModel: V
    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    abstract fun onSwipeRefresh()
    abstract fun onBackPressed(): Boolean
    abstract val layoutId: Int
    abstract val swipeLayout: SwipeRefreshLayout?
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // even if the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (state) {
                    BaseState.SHOW_REFRESHING -> swipeLayout?.isRefreshing = true
                    BaseState.SHOW_LOADING -> fragmentInteractionInner!!.setLoading(true)
                    // Turns off both indicators at once, because either SHOW_REFRESHING or
                    // SHOW_LOADING may have started one of them.
                    BaseState.CLEAR_STATE -> {
                        swipeLayout?.isRefreshing = false
                        fragmentInteractionInner?.setLoading(false)
                    }
                }
            }
        })
        // Subclasses that return no swipeLayout get no refresh listener, and SHOW_REFRESHING does
        // nothing for them.
        swipeLayout?.setOnRefreshListener { onSwipeRefresh() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            this.fragmentInteractionInner = context as FragmentInteractionListener
        } else {
            throw RuntimeException("Activity host must implement FragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteractionInner = null
    }

    /**
     * Disposes the subscriptions added here. After dispose, the container disposes anything added
     * later straight away.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    fun showSnackBar(message: String) {
    }

}
