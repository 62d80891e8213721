/*
 * Shows a dialog for picking one item from a server-side item tree, filtered by the job, general
 * type and item group type ids given to the constructor. Browsing starts at parent id 0. Tapping
 * an item that has children adds a breadcrumb chip, records the item in list and reloads with it
 * as parent, while tapping a leaf reports it through fragmentInteraction. Typed text passes
 * through searchPipe and a Handler debounce into a separate search request. Both request paths
 * post their result to searchList, whose observer switches between the empty view and the adapter.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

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
import android.widget.TextView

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

/**
 * Kotlin also generates a no-argument constructor because every parameter has a default, and with
 * it all three ids are 0. The ids are copied into every request body.
 */
class GRitemSearchFragment(var jobId: Int = 0, var generalTypeId: Int = 0, var itemGroupTypeId: Int = 0) : DialogFragment(), GIitemAdapter.Callback, View.OnClickListener {

    lateinit var itemAdapter: GIitemAdapter
    /**
     * Holds the latest browse result and is reused as one instance: it is cleared and refilled on
     * the main thread, then posted to searchList.
     */
    private val itemList = ArrayList<GIitemNameModel>()
    /**
     * Receives both browse results and search results, so whichever response arrives last is what
     * the list shows.
     */
    private val searchList = MutableLiveData<List<GIitemNameModel>>()
    /**
     * The breadcrumb path. Entry i belongs to the chip at position i in chipGroup, and onClick
     * relies on that alignment when it trims both together.
     */
    val list = ArrayList<GIitemNameModel>()
    private val searchPipe = PublishSubject.create<String>()
    lateinit var handler: Handler
    private var key: String = ""
    /**
     * The what code of the debounce message, used both to queue it and to cancel pending copies of
     * it.
     */
    private val TRIGGER_AUTO_COMPLETE = 100
    private val AUTO_COMPLETE_DELAY = 300L

    interface FragmentInteraction {
        fun onItemSelected(itemNameModel: GIitemNameModel)
    }

    override fun getTheme(): Int {
        return R.style.Theme_AppCompat_Light_Dialog_Alert
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sets the chip theme on the inflater's context before inflating, so chips inflated later
        // through this fragment's layoutInflater can resolve their attributes.
        inflater.context.setTheme(R.style.ChipTheme)
        return inflater.inflate(R.layout.fragment_item_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the root level (parent 0) as soon as the view exists.
        loadItemFromServer(jobId, generalTypeId, 0)

        // Runs the search request once typing has paused for AUTO_COMPLETE_DELAY
        handler = Handler(Handler.Callback {
            // Reads the EditText at the moment the message fires rather than the key passed to
            // search, so the request uses the latest text. Because the Handler is built here on
            // the main thread, this callback also runs on the main thread.
            if (it.what == TRIGGER_AUTO_COMPLETE) {
                makeApiCall(requireView().findViewById<EditText>(R.id.etItemSearch).getText().toString())
            }
            false
        })

        itemAdapter = GIitemAdapter()
        itemAdapter.callback = this

        requireView().findViewById<RecyclerView>(R.id.rvItemList).setLayoutManager(LinearLayoutManager(view.context))
        requireView().findViewById<RecyclerView>(R.id.rvItemList).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rvItemList).adapter = itemAdapter

        // onNext runs on an io thread. search only posts Handler messages, which may be sent from
        // any thread. Errors and completion are ignored.
        searchPipe
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.computation())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(key: String) {
                    search(key)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }
            })
            .apply(DisposableManager::add)

        requireView().findViewById<EditText>(R.id.etItemSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    searchPipe.onNext(editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })

        // A null value is skipped. An empty list shows noItemsView and hides the RecyclerView, and
        // any other list is handed to the adapter.
        searchList.observe(this, object : Observer<List<GIitemNameModel>> {
            override fun onChanged(list: List<GIitemNameModel>?) {
                if (list != null) {
                    if (list.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.noItemsView).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.noItemsView).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility = View.VISIBLE
                        itemAdapter.addItems(list)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a fragment that is destroyed before onViewCreated ever assigned
        // handler. Removing the message stops a pending search from firing after teardown.
        if (::handler.isInitialized) {
            handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        }
        // Each subscription in this fragment is registered through DisposableManager::add, and
        // dispose is called on it here.
        DisposableManager.dispose()
    }


    override fun onItemClick(itemNameModel: GIitemNameModel) {
        if (itemNameModel.hasChild) {
            // The tag is childCount after addView, so it is the 1-based position of the chip. For
            // example, a third chip gets tag 3.
            val chip = layoutInflater.inflate(R.layout.item_action_chip, null, false) as Chip

            chip.text = itemNameModel.itemName
            requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
            chip.tag = requireView().findViewById<ChipGroup>(R.id.chipGroup).childCount
            chip.setOnClickListener(this)

            list.add(itemNameModel)

            loadItemFromServer(jobId, generalTypeId, itemNameModel.itemId)
        } else {
            // Applies MyMaterialTheme to the context theme with force set to true before the leaf
            // is reported. If fragmentInteraction is null, the selection is dropped.
            context?.theme?.applyStyle(R.style.MyMaterialTheme, true)
            fragmentInteraction?.onItemSelected(itemNameModel)
        }

    }


    override fun onClick(v: View?) {
        val tag = v?.tag ?: return
        val index = tag as Int
        // Removes the clicked chip and every chip after it. With chips A, B, C (tags 1 to 3),
        // clicking B runs i from 2 down to 1, which leaves [A] and reloads A's children. Clicking
        // A empties the path, and the next branch reloads the root with parent 0.
        for (i in (list.size - 1) downTo (index - 1)) {
            list.removeAt(i)
            requireView().findViewById<ChipGroup>(R.id.chipGroup).removeViewAt(i)
        }
        if (list.size > 0) {
            loadItemFromServer(jobId, generalTypeId, list.last().itemId)
        } else {
            loadItemFromServer(jobId, generalTypeId, 0)
        }
    }

    /**
     * Searches from the root (parent 0) with SEARCH_TERM set. Unlike loadItemFromServer, it
     * neither touches the progress view nor stores into itemList.
     */
    private fun makeApiCall(searchString: String) {

        val root = Utils.getBasicParams(context)

        root.addProperty("JOB_ID", jobId)
        root.addProperty("GENERAL_TYPE_ID", generalTypeId)
        root.addProperty("PARENT_ITEM_ID", 0)
        root.addProperty("SEARCH_TERM", searchString)
        root.addProperty("ITEM_GROUP_TYPE_ID", itemGroupTypeId)

        Log.d("printt", "root" + root)

        ServiceGenerator.getInstance()
            .services
            .getGRItemList(root)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                override fun onSuccess(list: ArrayList<GIitemNameModel>) {
                    // The response is observed on a computation thread, then hopped to the main
                    // thread before being published.
                    AndroidSchedulers.mainThread().scheduleDirect { searchList.postValue(list) }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect { Utils.showError(context, e.message) }
                }
            })
            .apply(DisposableManager::add)

    }

    /**
     * Debounces typing: each call cancels the pending message and restarts the 300 ms timer.
     * Typing "a" then "b" within 300 ms therefore yields one request, for "ab".
     */
    private fun search(key: String) {
        this.key = key
        handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
    }

    private fun loadItemFromServer(jobId: Int, generalTypeId: Int, parentTypeId: Int) {
        requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
        // INVISIBLE keeps the list's layout space while the progress bar shows.
        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility = View.INVISIBLE

        val root = Utils.getBasicParams(context)

        root.addProperty("JOB_ID", jobId)
        root.addProperty("GENERAL_TYPE_ID", generalTypeId)
        root.addProperty("PARENT_ITEM_ID", parentTypeId)
        root.addProperty("ITEM_GROUP_TYPE_ID", itemGroupTypeId)

        Log.d("printt", "root" + root)

        ServiceGenerator.getInstance()
            .services
            .getGRItemList(root)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                override fun onSuccess(list: ArrayList<GIitemNameModel>) {
                    // itemList is refilled on the main thread before it is published.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        itemList.clear()
                        itemList.addAll(list)
                        // Uses view?. because the response can arrive after the fragment's view is
                        // gone, where requireView() would throw.
                        view?.findViewById<ProgressBar>(R.id.progressView)?.visibility = View.GONE
                        view?.findViewById<RecyclerView>(R.id.rvItemList)?.visibility = View.VISIBLE
                        searchList.postValue(itemList)
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        view?.findViewById<ProgressBar>(R.id.progressView)?.visibility = View.GONE
                        view?.findViewById<RecyclerView>(R.id.rvItemList)?.visibility = View.VISIBLE
                        Utils.showError(context, e.message)
                    }
                }
            })
            .apply(DisposableManager::add)
    }

    /**
     * Set by the host to receive leaf selections.
     */
    var fragmentInteraction: FragmentInteraction? = null
}
