/*
 * Shows a dialog for picking an item from a server-side item tree, either by browsing level by
 * level or by free-text search. Choosing an item that has children adds a breadcrumb chip, records
 * the item in list and loads its children, while choosing a leaf hands the item to
 * fragmentInteraction. Typed text flows through searchPipe into search, which debounces with
 * handler messages before makeApiCall queries items by term. Both hierarchy loads and searches end
 * by setting searchList, whose observer fills the adapter. Subscriptions are registered with
 * DisposableManager, and the pending debounce message is cleared in onDestroy.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.generalIssue.GIitemAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ItemSearchDialogFragment : DialogFragment(), GIitemAdapter.Callback, View.OnClickListener {
    /**
     * Children of the level last loaded by loadItemFromServer; search results never change it.
     */
    internal val itemList = ArrayList<GIitemNameModel>()
    /**
     * What the list should show. It is observed in onViewCreated and fed by both hierarchy loads
     * and searches.
     */
    internal val searchList = MutableLiveData<List<GIitemNameModel>>()
    /**
     * Breadcrumb path of items drilled into. Index i matches chip i in chipGroup, so both must be
     * added to and removed from together.
     */
    val list = ArrayList<GIitemNameModel>()

    interface FragmentInteraction {
        fun onItemSelected(itemNameModel: GIitemNameModel)
    }

    /**
     * Set by the host; while it is null, picking a leaf item only applies the theme change.
     */
    var fragmentInteraction: FragmentInteraction? = null

    lateinit var itemAdapter: GIitemAdapter
    /**
     * Receives every text change from the search field, and its subscriber calls search for each
     * one.
     */
    private val searchPipe: PublishSubject<String> = PublishSubject.create()

    lateinit var handler: Handler
    private var key = ""
    /**
     * Message code for the debounced search, which fires after the AUTO_COMPLETE_DELAY quiet
     * period of 300 ms.
     */
    private val TRIGGER_AUTO_COMPLETE = 100
    private val AUTO_COMPLETE_DELAY: Long = 300

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applies ChipTheme to the inflater's context before inflating, so the layout's views
        // resolve against it.
        inflater.context.setTheme(R.style.ChipTheme);
        return inflater.inflate(R.layout.fragment_item_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parent id 0 requests the top level of the tree; requireView succeeds here because the
        // view already exists.
        loadItemFromServer(0)
        // Created on the main thread, so its messages run there. makeApiCall reads the field's
        // current text, not the key stored by search.
        handler = Handler(Handler.Callback { msg ->
            if (msg.what == TRIGGER_AUTO_COMPLETE) {
                makeApiCall(requireView().findViewById<EditText>(R.id.etItemSearch).text.toString())
            }
            false
        })
        itemAdapter = GIitemAdapter()
        itemAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvItemList)
            .setLayoutManager(LinearLayoutManager(view.context))
        requireView().findViewById<RecyclerView>(R.id.rvItemList)
            .addItemDecoration(
                DividerItemDecoration(
                    view.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        requireView().findViewById<RecyclerView>(R.id.rvItemList).setAdapter(itemAdapter)

        // search is called on an io thread from this pipe, but it only posts to handler, so
        // EditText access stays on the main thread.
        DisposableManager.add(
            searchPipe
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(key: String) {
                        search(key)
                    }

                    override fun onError(e: Throwable) {

                    }

                })

        )
        requireView().findViewById<EditText>(R.id.etItemSearch).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                p0?.let { searchPipe.onNext(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Bound to the fragment's lifecycle, so updates stop once the fragment is destroyed.
        searchList.observe(this, Observer {
            it?.let {
                itemAdapter.addItems(it)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // handler is only assigned in onViewCreated, so it may be missing if the view was never
        // created.
        if (::handler.isInitialized) {
            handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        }
        // The search-pipe subscription and every network call in this class were registered with
        // DisposableManager.
        DisposableManager.dispose()
    }

    override fun onItemClick(itemNameModel: GIitemNameModel) {
        if (itemNameModel.hasChild) {
            val child = layoutInflater.inflate(
                R.layout.item_action_chip,
                null,
                false
            ) as Chip
            child.setText(itemNameModel.itemName)
            requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(child)
            // The tag is the child count after adding, so the first chip gets 1 and the second
            // gets 2; onClick relies on this matching list positions.
            child.setTag(requireView().findViewById<ChipGroup>(R.id.chipGroup).getChildCount())
            child.setOnClickListener(this)
            list.add(itemNameModel)
            // The picked item's children become the new level.
            loadItemFromServer(itemNameModel.itemId)
        } else {
            // applyStyle with force set to true overrides attributes already in the theme before
            // the selection is handed on.
            context?.getTheme()?.applyStyle(R.style.MyMaterialTheme, true);
            fragmentInteraction?.onItemSelected(itemNameModel)
        }
    }

    // A chip's tag is its 1-based position; clicking it drops that chip and all after it
    override fun onClick(view: View?) {
        val tag = view?.tag
        if (tag != null) {
            // Example: with chips A (tag 1) and B (tag 2), clicking B runs i from 1 down to 1 and
            // removes only B, then loads A's children. Clicking A removes both and reloads the top
            // level.
            tag as Int
            for (i in list.size - 1 downTo tag - 1) {
                list.removeAt(i)
                requireView().findViewById<ChipGroup>(R.id.chipGroup).removeViewAt(i)
            }
            // The deepest remaining chip's children become the current level.
            if (list.size > 0) {
                loadItemFromServer(list.last().itemId)
            } else {
                loadItemFromServer(0)
            }
        }
    }

    private fun makeApiCall(searchString: String) {
        val root = Utils.getBasicParams(context)
        // Parent 0 with SEARCH_TERM searches from the top and ignores the current chip path;
        // results replace what is shown but not itemList.
        root.addProperty("PARENT_ITEM_ID", 0)
        root.addProperty("SEARCH_TERM", searchString)
        Log.d("printt", "root" + root)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getItemListAll(root)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                    // Unlike loadItemFromServer, this leaves the progress bar and list visibility
                    // untouched.
                    override fun onSuccess(result: ArrayList<GIitemNameModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            searchList.postValue(result)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Utils.showError(context, e.message)
                        }
                    }

                })
        )
    }

    // Debounces typing: only the last key within the delay triggers a search call
    private fun search(key: String) {
        this.key = key
        handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
    }

    private fun loadItemFromServer(parentTypeId: Int) {
        // Hides the list behind the progress bar until the reply arrives; requireView throws if
        // there is no view.
        requireView().findViewById<ProgressBar>(R.id.progressView)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<RecyclerView>(R.id.rvItemList)
            .setVisibility(View.INVISIBLE)
        val root = Utils.getBasicParams(context)
        root.addProperty("PARENT_ITEM_ID", parentTypeId)
        Log.d("printt", "root" + root)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getItemListAll(root).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).subscribeWith(object :
                    DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                    override fun onSuccess(result: ArrayList<GIitemNameModel>) {
                        // Results arrive on a computation thread, so view changes are posted to
                        // the main thread. itemList is refilled there before it is delivered.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            itemList.clear()
                            itemList.addAll(result)
                            // view may be null if the dialog closed before the reply arrived,
                            // hence the safe calls.
                            view?.findViewById<ProgressBar>(R.id.progressView)
                                ?.setVisibility(View.GONE)
                            view?.findViewById<RecyclerView>(R.id.rvItemList)
                                ?.setVisibility(View.VISIBLE)
                            // setValue is only allowed on the main thread, which scheduleDirect
                            // provides; the same itemList instance is passed every time.
                            searchList.value = itemList
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Restores the list, so the previously shown level stays visible after a
                        // failed load.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            view?.findViewById<ProgressBar>(R.id.progressView)
                                ?.setVisibility(View.GONE)
                            view?.findViewById<RecyclerView>(R.id.rvItemList)
                                ?.setVisibility(View.VISIBLE)
                            Utils.showError(context, e.message)
                        }
                    }

                })
        )
    }

    /**
     * Replaces the default dialog theme with the AppCompat light alert dialog style.
     */
    override fun getTheme(): Int {
        return R.style.Theme_AppCompat_Light_Dialog_Alert;
    }
}
