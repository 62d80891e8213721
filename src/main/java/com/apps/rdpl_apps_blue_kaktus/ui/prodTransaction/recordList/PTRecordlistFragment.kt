/*
 * Shows a searchable list of production-transaction records for the action in the fragment's
 * "model" argument, narrowed by a type code that the user picks with radio buttons. onViewCreated
 * chooses the adapter mode from the action code and wires the radio group, search box and both
 * swipe-refresh layouts. loaddProdTransactionActions sends ACTION_CODE and TYPE to the service
 * and, back on the main thread, refills both the adapter and recordList. filterList narrows
 * recordList by text into the same adapter. A tapped record is stamped with the current type and
 * passed to the host's FragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordList

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordList.PTrecordListAdapter.ptActions
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_pt_recordlist.*
import timber.log.Timber

class PTRecordlistFragment() : Fragment(), PTrecordListAdapter.OnItemClickListener {

    private var fragmentInteraction: FragmentInteraction? = null
    lateinit var prodTransaction: ProdTransactionData
    lateinit var recordAdapter: PTrecordListAdapter
    /**
     * Full result of the last non-empty fetch; filtering always starts from this list, not from
     * what the adapter currently shows, so narrowing the search never loses records.
     */
    var recordList: ArrayList<PTrecordListModel> = ArrayList()
    /**
     * Only handed to the adapter as its first list; this fragment never writes to it.
     */
    var recordBaseList: ArrayList<PTrecordListModel> = ArrayList()
    /**
     * One of "F", "A", "R" or "T", set by the radio listener; sent as TYPE and copied onto a
     * clicked record.
     */
    private var type: String = "F"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_pt_recordlist, container, false)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        if (context is HomeActivity)
            (context as HomeActivity).setToolbar(tag)


        if (type == "F") {

            // This runs before the listener is attached below, so it starts no fetch; a fetch here
            // would also run before prodTransaction is initialised.
            type_select_radio.check(R.id.type_fresh) // Check default radio button

        }
        // Each change maps the checked id to a type code and refetches at once; any id other than
        // the three listed falls back to "F".
        type_select_radio.setOnCheckedChangeListener { _, checkedId ->


            when (checkedId) {

                R.id.type_alter -> type = "A"

                R.id.type_reject -> type = "R"
                R.id.type_return -> type = "T"

                else -> type = "F"

            }

            loaddProdTransactionActions()

        }


        // Throws if the fragment has no arguments or no "model" entry, so the caller must supply
        // it.
        prodTransaction = requireArguments().getParcelable("model")!!

        // Picks the adapter mode from the action code; an unknown or null code falls back to WD.
        when (prodTransaction.selectedAction?.actionCode) {

            "WR" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.WR
                )
            }

            "WD" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.WD
                )
            }
            "WI" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.WI
                )
            }
            "II" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.II
                )
            }
            "IE" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.IE
                )
            }


            "RE" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.RE
                )
            }

            "RT" -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.RT
                )
            }

            else -> {


                recordAdapter = PTrecordListAdapter(
                    recordBaseList,
                    ptActions.WD
                )
            }


        }

        // For these four codes only the fresh and alter options stay visible; selectedAction must
        // be non-null here.
        if (listOf(
                "II",
                "IE", "WR", "WI"
            ).contains(prodTransaction.selectedAction!!.actionCode)
        ) {

            type_reject.visibility = View.GONE
            type_return.visibility = View.GONE

        }

        recordAdapter.setOnItemClickListener(this)




        rv_ptRecord.layoutManager = LinearLayoutManager(requireContext())
        rv_ptRecord.adapter = recordAdapter

        // Runs after the adapter is attached, because onSuccess writes into recordAdapter.
        loaddProdTransactionActions()


        val searchView = ptRecordSearch

        // Every edit refilters; an empty box matches every record, since contains("") is true,
        // which restores the full list.
        searchView!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                Timber.d(s.toString())
                filterList(s.toString())
            }
        })


        swipe_refresh.setOnRefreshListener {
            Timber.d("Refreshing Data")
            // The spinner is cleared at once; the loader's progress dialog shows the wait instead.
            swipe_refresh!!.isRefreshing = false

            loaddProdTransactionActions()


        }

        // This layout wraps the empty/error view, so a pull there retries the same request.
        swipe_refresh_nodata.setOnRefreshListener {
            Timber.d("Refreshing Data")
            swipe_refresh_nodata!!.isRefreshing = false

            loaddProdTransactionActions()


        }


    }


    /**
     * Shows a progress dialog that ignores outside touches, builds the request from the basic
     * params plus the action code and current type, runs it on the io scheduler and registers the
     * subscription with DisposableManager.
     */
    fun loaddProdTransactionActions() {
        Timber.d("Fetching record list")
        val progressDialog = DialogUtils.getProgressDialog(
            context,
            getString(R.string.please_wait)
        )
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        Timber.d("Product Transaction Action Recordlist Loader")
        val data = Utils.getBasicParams(context)

        // If selectedAction or actionCode is null, Kotlin's toString sends the text "null".
        data.addProperty("ACTION_CODE", prodTransaction.selectedAction?.actionCode.toString())
        data.addProperty("TYPE", type)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getProdTransactionRecordList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).subscribeWith(object :
                    DisposableSingleObserver<ArrayList<PTrecordListModel>>() {
                    // Results arrive on the computation scheduler, so all view work is posted to
                    // the main thread.
                    override fun onSuccess(items: ArrayList<PTrecordListModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", " GO items scheduler executed")
                            // A null view means the view was destroyed while the request was in
                            // flight; returning avoids touching the synthetic views.
                            if (view == null) return@scheduleDirect
                            if (items.isNotEmpty()) {

                                swipe_refresh_nodata.visibility = View.GONE
                                swipe_refresh.visibility = View.VISIBLE



                                val recordItems = ArrayList<PTrecordListModel>()

                                for (item in items) {

                                    recordItems.add(item)


                                }


                                Log.d("asfas", recordItems.toString())

                                DialogUtils.hideProgressDialog(progressDialog)

                                // The adapter gets the full list even if the search box holds
                                // text, so the search is not reapplied after a refresh.
                                recordAdapter.addItems(recordItems)

                                recordList.clear()
                                recordList.addAll(recordItems)

                            } else {

                                // On an empty response only the layouts swap; recordList and the
                                // adapter keep their previous contents.
                                swipe_refresh.visibility = View.GONE
                                swipe_refresh_nodata.visibility = View.VISIBLE
                                rv_no_data_view.text = "No Items Found"
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(
                                    context,
                                    "No Items found"
                                )

                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {

                            // Hidden before the view check, so the dialog is dismissed even when
                            // the view is gone.
                            DialogUtils.hideProgressDialog(progressDialog)
                            if (view == null) return@scheduleDirect
                            swipe_refresh.visibility = View.GONE
                            swipe_refresh_nodata.visibility = View.VISIBLE
                            rv_no_data_view.text = "Error retrieving data"
                            Utils.showError(
                                context,
                                e.message
                            )


                        }


                    }
                })
        )


    }


    /**
     * Matches case-insensitively against each record's toString, so "ab" matches a record whose
     * text contains "AB"; the matches replace the adapter contents and recordList is left
     * unchanged.
     */
    private fun filterList(searchString: String) {
        val recordItems = ArrayList<PTrecordListModel>()

        for (items in recordList) {
            // checking if the entered string matched with any item of our recycler view.
            if (items.toString().contains(searchString, true)) {
                // if the item is matched we are
                // adding it to our filtered list.

                recordItems.add(items!!)
            }
        }
        recordAdapter.addItems(recordItems)
    }

    override fun onPTRecordClick(item: PTrecordListModel) {

        // Both writes change shared objects: prodTransaction, and the record itself, which is also
        // held in recordList.
        prodTransaction.selectedRecord = item
        prodTransaction.selectedRecord!!.type = type
        // Does nothing until the host has called setFragmentInteraction.
        fragmentInteraction?.loadPTRecordDetails(prodTransaction)


    }


    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * Implemented by the host to open the details of the chosen record.
     */
    interface FragmentInteraction {
        fun loadPTRecordDetails(item: ProdTransactionData)
    }


}
