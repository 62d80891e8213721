/*
 * Shows a dialog for picking an item from a server-side hierarchy, with a breadcrumb of chips and
 * a debounced text search. Tapping an item that has children adds a chip and reloads the list with
 * that item as parent. Tapping a chip cuts the path back and reloads. Tapping a leaf passes it to
 * fragmentInteraction. Search input goes from a TextWatcher through searchPipe and a main-thread
 * Handler delay into a search request. Both search results and hierarchy loads end up in
 * searchList, whose observer switches between the list and the empty view.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.os.Bundle
import android.os.Handler
import android.os.Message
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
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class GIitemDialogFragment(
    var jobId: Int = 0,
    var generalTypeId: Int = 0,
    var itemTypeCode: String = "",
    var isFreeStock: Boolean = false,
    var itemGroupTypeId: Int = 0
) : DialogFragment(), GIitemAdapter.Callback, View.OnClickListener {

    /**
     * Receives the chosen leaf item; if it is null, a leaf tap only changes the theme.
     */
    var fragmentInteraction: FragmentInteraction? = null
    lateinit var itemAdapter: GIitemAdapter
    lateinit var handler: Handler
    /**
     * Holds the most recent hierarchy load. It is cleared and refilled on each successful load
     * before being posted to searchList.
     */
    private val itemList = ArrayList<GIitemNameModel>()
    /**
     * Single source for what the list shows, fed by both loadItemFromServer and makeApiCall.
     */
    private val searchList = MutableLiveData<List<GIitemNameModel>>()
    /**
     * Breadcrumb path of the parent items the user drilled into, kept index-aligned with the chips
     * in chipGroup.
     */
    val list: ArrayList<GIitemNameModel> = arrayListOf()
    /**
     * Every text change is pushed here, and each value reaches search() on an io thread.
     */
    private val searchPipe: PublishSubject<String> = PublishSubject.create()
    private var key: String = ""
    private val TRIGGER_AUTO_COMPLETE = 100
    /**
     * Debounce window in milliseconds between the last keystroke and the search request.
     */
    private val AUTO_COMPLETE_DELAY: Long = 300

    /**
     * Gives the dialog window an AppCompat light alert dialog style.
     */
    override fun getTheme(): Int {
        return R.style.Theme_AppCompat_Light_Dialog_Alert;
    }

    interface FragmentInteraction {
        fun onItemSelected(itemNameModel: GIitemNameModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applied to the inflater's context before inflating, so the chips in this layout and
        // those inflated later pick up ChipTheme attributes.
        inflater.context.setTheme(R.style.ChipTheme);
        return inflater.inflate(R.layout.fragment_item_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts at the top level of the hierarchy: a parent id of 0 asks for items with no
        // parent.
        loadItemFromServer(jobId, generalTypeId, 0, itemTypeCode, isFreeStock)


        // Create handler to show auto-suggest
        handler = Handler(object : Handler.Callback {
            // Built in onViewCreated on the main thread, so the Handler uses the main looper and
            // makeApiCall runs there even though search() posts from an io thread.
            override fun handleMessage(msg: Message): Boolean {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // Reads the field's current text at the moment the delay ends, so only the
                    // latest input is sent.
                    makeApiCall(requireView().findViewById<EditText>(R.id.etItemSearch).text.toString())
                }
                return false
            }
        })

        itemAdapter = GIitemAdapter()
        itemAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvItemList)
            .layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.rvItemList).addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rvItemList).adapter = itemAdapter

        // The subscription is registered with DisposableManager so that onDestroy can release it
        // together with the network calls.
        DisposableManager.add(
            searchPipe.observeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).subscribeWith(
                object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(key: String) {
                        search(key)
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        )

        // Fires on every edit, including deletions down to an empty string, and each edit restarts
        // the debounce.
        requireView().findViewById<EditText>(R.id.etItemSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    text?.let {
                        searchPipe.onNext(text.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })


        // Bound to the fragment's lifecycle, so list updates are delivered only while the fragment
        // is at least started.
        searchList.observe(this, object : Observer<List<GIitemNameModel>> {
            override fun onChanged(list: List<GIitemNameModel>?) {
                list?.let {
                    // An empty result shows noItemsView instead of the RecyclerView. This also
                    // makes the RecyclerView visible again after loadItemFromServer set it to
                    // INVISIBLE.
                    if (list.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.noItemsView)
                            .visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList)
                            .visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.noItemsView)
                            .visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList)
                            .visibility = View.VISIBLE

                        itemAdapter.addItems(list)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run before onViewCreated has assigned the handler, so the lateinit is
        // checked first to avoid an exception.
        if (::handler.isInitialized) {
            // Drops any pending delayed search so makeApiCall cannot fire after the fragment is
            // gone.
            handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        }
        DisposableManager.dispose()
    }

    override fun onItemClick(itemNameModel: GIitemNameModel) {
        // A parent item drills down a level. Only items without children are reported as the
        // selection.
        if (itemNameModel.hasChild) {

            // Create chip
            val chip = layoutInflater.inflate(R.layout.item_action_chip, null, false) as Chip
            chip.text = itemNameModel.itemName
            requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
            // The tag is the chip's 1-based position after it is added. For example, the third
            // chip gets tag 3, which onClick turns back into list indices.
            chip.tag = requireView().findViewById<ChipGroup>(R.id.chipGroup).childCount
            chip.setOnClickListener(this)

            list.add(itemNameModel)

            // Loads the children of the tapped item by sending its itemId as PARENT_ITEM_ID.
            loadItemFromServer(jobId, generalTypeId, itemNameModel.itemId, itemTypeCode, isFreeStock)
        } else {
            // Forces MyMaterialTheme onto the context theme before handing the item to the
            // listener.
            context?.theme?.applyStyle(R.style.MyMaterialTheme, true)
            fragmentInteraction?.onItemSelected(itemNameModel)
        }
    }

    override fun onClick(v: View?) {
        v?.tag?.let {

            // Remove chip
            val position = it as Int
            // Removes the tapped chip and every chip after it, from the end backwards so indices
            // stay valid. For example, with three chips, tapping tag 2 removes indices 2 and 1 and
            // keeps only the first.
            for (i in list.size - 1 downTo position - 1) {
                list.removeAt(i)
                requireView().findViewById<ChipGroup>(R.id.chipGroup).removeViewAt(i)
            }

            // Reloads the children of the deepest remaining breadcrumb item, or the top level
            // (parent 0) when the path is now empty.
            if (list.size > 0) {
                loadItemFromServer(jobId, generalTypeId, list.last().itemId, itemTypeCode,isFreeStock)
            } else {
                loadItemFromServer(jobId, generalTypeId, 0, itemTypeCode,isFreeStock)
            }
        }
    }

    // Api call
    private fun makeApiCall(searchString: String) {
        val root = Utils.getBasicParams(context)
        root.addProperty("JOB_ID", jobId)
        root.addProperty("GENERAL_TYPE_ID", generalTypeId)
        // Search always queries from the top level, whatever breadcrumb is currently shown, and
        // unlike a hierarchy load it shows no progress bar.
        root.addProperty("PARENT_ITEM_ID", 0)
        root.addProperty("IS_FREE_STOCK", isFreeStock)
        root.addProperty("ITEM_TYPE_CODE", itemTypeCode)
        root.addProperty("ITEM_GROUP_TYPE_ID", itemGroupTypeId)
        root.addProperty("SEARCH_TERM", searchString)

        Log.d("printt", "root"+root);

        DisposableManager.add(
            ServiceGenerator.getInstance().services.getGIitemList(root)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                    override fun onSuccess(result: ArrayList<GIitemNameModel>) {

                        // Results are delivered on the computation scheduler, so the update is
                        // moved to the main thread.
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

    // debounce search input before querying the server
    private fun search(key: String) {
        // Records the latest key. The request itself later rereads the EditText text.
        this.key = key

        // Cancelling the pending message before rescheduling restarts the 300 ms window. For
        // example, keystrokes at 0 ms and 100 ms lead to a single request at 400 ms.
        handler.removeMessages(TRIGGER_AUTO_COMPLETE)
        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
    }


    // get items from server
    private fun loadItemFromServer(
        jobId: Int,
        generalTypeId: Int,
        parentTypeId: Int,
        itemTypeCode: String,
        isFreeStock: Boolean
    ) {
        // The RecyclerView is hidden while loading and shown again by the searchList observer on
        // success, or by onError on failure.
        requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility = View.INVISIBLE

        val root = Utils.getBasicParams(context)
        root.addProperty("JOB_ID", jobId)
        root.addProperty("GENERAL_TYPE_ID", generalTypeId)
        // parentTypeId selects which level of the hierarchy comes back; itemGroupTypeId is read
        // from the field rather than passed in.
        root.addProperty("PARENT_ITEM_ID", parentTypeId)
        root.addProperty("IS_FREE_STOCK", isFreeStock)
        root.addProperty("ITEM_TYPE_CODE", itemTypeCode)
        root.addProperty("ITEM_GROUP_TYPE_ID", itemGroupTypeId)

        Log.d("printt", "root"+root);

        DisposableManager.add(
            ServiceGenerator.getInstance().services.getGIitemList(root)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() {
                    override fun onSuccess(result: ArrayList<GIitemNameModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            itemList.clear()
                            itemList.addAll(result)
                            // Uses the nullable view because the fragment's view may already be
                            // destroyed when the response arrives.
                            view?.findViewById<ProgressBar>(R.id.progressView)?.visibility =
                                View.GONE
                            searchList.postValue(itemList)

                        }
                    }

                    // On failure the previous list stays on screen and the error is shown through
                    // Utils.showError.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            view?.findViewById<ProgressBar>(R.id.progressView)?.visibility =
                                View.GONE
                            view?.findViewById<RecyclerView>(R.id.rvItemList)?.visibility =
                                View.VISIBLE
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }
}
