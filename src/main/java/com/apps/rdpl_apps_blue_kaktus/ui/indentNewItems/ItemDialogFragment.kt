/*
 * Shows a searchable, drill-down list of items fetched from the server, where the current level is
 * narrowed by text typed in the search box. loadItemFromServer requests the children of an item id
 * (0 for the top level) and stores them in itemList. It then calls search with the last key, which
 * posts matching items to searchList, whose observer passes them to ItemAdapter. Tapping an item
 * of type "S" adds a chip and loads its children, while tapping any other item hands it to
 * fragmentInteraction. Tapping a chip trims the chips back and reloads. itemList is written on a
 * computation thread and read on an io thread, so both sides lock on it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.os.Bundle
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
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemModel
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

class ItemDialogFragment(
    var general_id: Int = 0,
    var itemGroupTypeId: Int = 0
) : DialogFragment(),
    ItemAdapter.Callback,
    View.OnClickListener {
    /**
     * Receives the items that are not of type "S"; if it is null, such taps are ignored.
     */
    var fragmentInteraction: FragmentInteraction? = null
    lateinit var itemAdapter: ItemAdapter
    /**
     * Unfiltered result of the latest load; search only reads it while holding its lock.
     */
    private val itemList = ArrayList<ItemModel>()
    private val searchList = MutableLiveData<List<ItemModel>>()
    /**
     * Items of type "S" chosen so far, in the same order as the chips in chipGroup, so index i
     * here matches chip i.
     */
    val list = ArrayList<ItemModel>()
    private val searchPipe = PublishSubject.create<String>()
    /**
     * Last search text, reapplied after every load so a newly loaded level is filtered the same
     * way.
     */
    private var key = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The chip theme is applied to the inflater's context before inflating, so the chips
        // created later take that style.
        inflater.context.setTheme(R.style.ChipTheme)

        return inflater.inflate(R.layout.fragment_item_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("general_id",""+general_id)

        // The result reaches the adapter only through searchList, whose observer is registered
        // further down in this method.
        loadItemFromServer(0, general_id)
            itemAdapter = ItemAdapter()
        itemAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvItemList).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.rvItemList).addItemDecoration(
            DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        )
        requireView().findViewById<RecyclerView>(R.id.rvItemList).adapter = itemAdapter

        // Each typed text is filtered on an io thread, so search must publish with postValue
        // rather than setValue.
        DisposableManager.add(
            searchPipe  //new emission as user types
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(key: String) {
                        search(key)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        )

        requireView().findViewById<EditText>(R.id.etItemSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    searchPipe.onNext(editable.toString())
                }
            }

        })
        // Tied to the fragment's lifecycle; each filtered list replaces what the adapter shows
        // through addItems.
        searchList.observe(this, object : Observer<List<ItemModel>?> {
            override fun onChanged(items: List<ItemModel>?) {
                if (items != null) {
                    itemAdapter.addItems(items)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }

    override fun onItemClick(itemModel: ItemModel) {
        // Type "S" entries act as groups to open; everything else is a final choice.
        if (itemModel.itemType.equals("S"))
        {
            val chip = layoutInflater.inflate(R.layout.item_action_chip, null, false) as Chip
            chip.text = itemModel.itemName
            requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
            // The tag is set after addView, so it equals the chip's 1-based position; the third
            // chip added gets tag 3.
            chip.tag = requireView().findViewById<ChipGroup>(R.id.chipGroup).childCount
            chip.setOnClickListener(this)
            list.add(itemModel)
            loadItemFromServer(itemModel.itemId, general_id)
        }
        else
        {
            context?.theme?.applyStyle(R.style.MyMaterialTheme, true)
            fragmentInteraction?.onItemSelected(itemModel)
        }
    }

    override fun onClick(v: View?) {
        v?.tag?.let {
            // Removes the tapped chip and every chip after it, starting from the end so lower
            // indices stay valid. With three chips, tapping tag 2 removes indices 2 and 1; tapping
            // tag 1 also removes index 0.
            for (i in list.size - 1 downTo (it as Int) - 1) {
                list.removeAt(i)
                requireView().findViewById<ChipGroup>(R.id.chipGroup).removeViewAt(i)
            }

            // The last remaining chip's children are reloaded, which is the level the tapped chip
            // was picked from; with no chips left, id 0 reloads the top level.
            if(list.size > 0)
            {
                loadItemFromServer(list.last().itemId, general_id)
            }
            else {
                loadItemFromServer(0, general_id)
            }

        }
    }

    /**
     * Case-insensitive substring match on itemName, built into a new list under the lock, so the
     * posted list is not changed by later loads.
     */
    fun search(key: String) {
        this.key = key
        val filteredList: MutableList<ItemModel> = ArrayList()
        synchronized(itemList) {
            for (item in itemList) {
                if (item.itemName
                        .contains(key, ignoreCase = true)
                ) {
                    filteredList.add(item)
                }
            }
        }
        searchList.postValue(filteredList)
    }

    private fun loadItemFromServer(
        itemId: Int,
        generaltype: Int
    ) {
        // Progress is shown and the list hidden until the request succeeds or fails.
        requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility =
            View.INVISIBLE
        // The basic request params come from Utils, and then the current item, general type and
        // group type ids are added.
        val jsObject = Utils.getBasicParams(context)
        jsObject.addProperty("ITEM_ID", itemId)
        jsObject.addProperty("GENERAL_TYPE_ID", generaltype)
        jsObject.addProperty("ITEM_GROUP_TYPE_ID", itemGroupTypeId)
        Log.d("printt", "root$jsObject")
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.getItemList(jsObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ItemModel>>() {
                override fun onSuccess(t: ArrayList<ItemModel>) {

                    // Replaced under the lock so search never iterates a half-filled list.
                    synchronized(itemList) {
                        itemList.clear()
                        itemList.addAll(t)
                    }
                    // Rounds the same objects that itemList now holds, before search posts them.
                    for (i in t) {
                        i.quantity = Utils.roundsOffValue(i.quantity, "###.##")
                        i.rate = Utils.roundsOffValue(i.rate, "###.##")
                    }


                    search(key)


                    // onSuccess runs on a computation thread, so view changes are moved to the
                    // main thread.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        requireView().findViewById<ProgressBar>(R.id.progressView).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility =
                            View.VISIBLE
                    }
                }

                // The list is made visible again even on failure, so the previous results stay
                // usable alongside the error message.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        requireView().findViewById<ProgressBar>(R.id.progressView).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvItemList).visibility =
                            View.VISIBLE
                        Utils.showError(context, e.message)
                    }
                }
            })
        )
    }

    interface FragmentInteraction {
        fun onItemSelected(itemModel: ItemModel)
    }

    /**
     * Makes the dialog use the AppCompat light alert dialog style.
     */
    override fun getTheme() : Int {
        return R.style.Theme_AppCompat_Light_Dialog_Alert
    }
}
