/*
 * Shows a searchable, filterable list of ongoing purchase orders. On first view creation it
 * fetches the user's read right for the screen, then fetches the PO list using filter values kept
 * in shared preferences. It stores the fetched rows in backupArrayList and copies them into
 * poModelArrayList, which the adapter displays. The search text, the vendor spinner and the
 * ASN/GRN/DP/All chips rebuild the shown list from that backup on a computation thread, then
 * notify the adapter on the main thread. Swipe-to-refresh, the clear-filter result and onRefresh
 * reset the chips, spinner, search text and stored filter before fetching again.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.data.model.POFilterModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOFilter.OngoingPOFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.DrawDrawables;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OngoingPOFragment extends Fragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvPurchaseOrderApproval;
    private EditText etSearch;
    private TextView tvTotalRecords;
    private Spinner sprVendor;

    private OngoingPOAdapter purchaseOrderApprovalAdapter;
    /**
     * Rows currently shown; the adapter holds this same list, so it is only ever changed in place
     * with clear/addAll and never reassigned.
     */
    private ArrayList<POModel> poModelArrayList = new ArrayList<>();
    /**
     * Full result of the last fetch or filter-screen result; every quick filter and reset starts
     * from this copy, so narrowing never loses rows.
     */
    private ArrayList<POModel> backupArrayList = new ArrayList<>();
    /**
     * Backs the vendor spinner; index 0 is always the "Vendor" placeholder added in handleResults,
     * and applyQuickFilter treats that position as "no vendor".
     */
    private ArrayList<String> vendorModelArrayList = new ArrayList<>();

    private ArrayAdapter<String> vendorArrayAdapter;
    private SwipeRefreshLayout.OnRefreshListener swipeRef;

    private Context context;
    private String settingClientCode;
    private String alreadyVerified = "1";
    private TextView tvFilterAll, tvFilterGRN, tvFilterASN, tvFilterDP;

    /**
     * Set to true whenever the quick filters or the stored filter are reset here.
     */
    public static boolean IS_FILTER_CLEARED = false;
    private POFilterModel poFilterModel = new POFilterModel();
    private boolean readRights=false;

    /**
     * Enables the options menu so onCreateOptionsMenu can show the filter item.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The order matters: getIds must bind the views before initialization builds adapters on them,
     * and the listeners are attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.fragment_ongoing_po, container, false);
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    /**
     * Passes this fragment's tag to the host activity so it can set the toolbar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof HomeActivity)
            ((HomeActivity) context).setToolbar(getTag());
    }

    private void getIds(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvPurchaseOrderApproval = view.findViewById(R.id.rv_purchase_order_approval);
        etSearch = view.findViewById(R.id.et_search);
        tvTotalRecords = view.findViewById(R.id.tv_total_records);
        sprVendor = view.findViewById(R.id.spr_vendor);
        tvFilterAll = view.findViewById(R.id.tv_filter_all);
        tvFilterGRN = view.findViewById(R.id.tv_filter_grn);
        tvFilterDP = view.findViewById(R.id.tv_filter_dp);
        tvFilterASN = view.findViewById(R.id.tv_filter_asn);
    }

    /**
     * context is captured here and used by every later call; notifyRecyclerData treats a null
     * context as "not initialized".
     */
    public void initialization() {
        context = getActivity();
        settingClientCode = SharedPreference.getStringPreference(getActivity(), "setting_client_code");
        setVendorSpinnerAdapter();
        setAdapter();
        callApiGetFeatureRights(false);
    }

    /**
     * Unless isRefresh is set, this returns early when rows are already loaded, so recreating the
     * view does not refetch. Otherwise it asks the server for the screen's rights and only then
     * loads the PO list.
     */
    private void callApiGetFeatureRights(boolean isRefresh) {
        if (!isRefresh && poModelArrayList.size() > 0)
            return;
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JsonObject jsonObject = Utils.getBasicParams(context);
        // The server uses this screen id to decide which rights to return.
        jsonObject.addProperty("SCREEN_ID", "438");
        // observeOn(computation) below means these callbacks run off the main thread, so every
        // dialog or view change is posted to the main thread.
        final DisposableSingleObserver<ArrayList<RightsModel>> disposableSingleObserver = new DisposableSingleObserver<ArrayList<RightsModel>>() {
            @Override
            public void onSuccess(ArrayList<RightsModel> rightsModelArrayList) {
                // Takes the first right whose action type is "read", ignoring case; if none is
                // returned, readRights keeps its previous value.
                for (RightsModel rightsModel : rightsModelArrayList)
                    if (rightsModel.getActionType().equalsIgnoreCase("read")) {
                        readRights = rightsModel.getUserRight();
                        break;
                    }
                // The PO list request is started only after the rights answer arrives, so the two
                // calls always run in that order.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideProgressDialog(progressDialog);
                        callingGetPurchaseOrderDetails();
                    }
                });

            }

            @Override
            public void onError(final Throwable e) {
                // On failure the PO list is not requested; the dialog and swipe indicator are
                // stopped and the error message is shown.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideProgressDialog(progressDialog);
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.showError(context, e.getMessage());
                    }
                });
            }
        };
        // Registered with DisposableManager so onDestroy can dispose the request.
        DisposableManager.add(ServiceGenerator.getInstance().services.getScreenSecurity(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(disposableSingleObserver));
    }

    private void handleVendorListResults() {
        if (vendorArrayAdapter != null)
            vendorArrayAdapter.notifyDataSetChanged();
    }

    /**
     * The spinner adapter wraps vendorModelArrayList directly, so handleResults refills that list
     * and only has to notify.
     */
    private void setVendorSpinnerAdapter() {
        vendorArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, vendorModelArrayList);
        sprVendor.setAdapter(vendorArrayAdapter);
        handleVendorListResults();
    }

    /**
     * The adapter gets poModelArrayList itself, plus the readRights value at the moment it is
     * built.
     */
    private void setAdapter() {
        purchaseOrderApprovalAdapter = new OngoingPOAdapter(this, context, poModelArrayList,readRights);
        RecyclerView.LayoutManager eLayoutManager = new LinearLayoutManager(context);
        rvPurchaseOrderApproval.setLayoutManager(eLayoutManager);
        rvPurchaseOrderApproval.setAdapter(purchaseOrderApprovalAdapter);
    }

    private void handleListener() {
        // Kept in a field so clearFilter can run the same refresh logic directly.
        swipeRef = this::onRefresh;
        swipeRefreshLayout.setOnRefreshListener(swipeRef);
        tvFilterAll.setOnClickListener(this);
        tvFilterASN.setOnClickListener(this);
        tvFilterDP.setOnClickListener(this);
        tvFilterGRN.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any non-blank trimmed text narrows the list; clearing it restores all rows through
            // resetData.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String strSearch = s.toString().trim();
                    if (!TextUtils.isEmpty(strSearch))
                        applyQuickFilter(strSearch);
                    else
                        resetData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Choosing a vendor reapplies the current search text together with the vendor and chip
        // filters.
        sprVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyQuickFilter(etSearch.getText().toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the shown list from backupArrayList on a computation thread, then updates the count
     * and adapter on the main thread. A row must match the vendor (case-sensitive substring) and
     * the search text (case-insensitive substring of PO number, vendor name or creator). If a chip
     * is selected, ASN takes precedence, then GRN, then DP, and the row must also have a count of
     * zero or less for it. Example: with "ab" typed, the spinner at position 0 and GRN selected, a
     * row with PO number "PO-AB1" and GRN count 0 is kept; the same row with GRN count 2 is
     * dropped.
     */
    private void applyQuickFilter(final String strSearch) {
        try {
            final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
            progressDialog.show();
            Schedulers.computation().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    String vendorName = sprVendor.getSelectedItem().toString();
                    // A chip counts as selected when its tag is anything other than the
                    // "unselected" string, so each chip must carry a tag before this runs.
                    Boolean isGRNClicked = !tvFilterGRN.getTag().toString().equalsIgnoreCase(getString(R.string.unselected));
                    Boolean isASNClicked = !tvFilterASN.getTag().toString().equalsIgnoreCase(getString(R.string.unselected));
                    Boolean isDPClicked = !tvFilterDP.getTag().toString().equalsIgnoreCase(getString(R.string.unselected));
                    ArrayList<POModel> tempList = new ArrayList<>();
                    // Position 0 is the placeholder; an empty vendor name matches every row
                    // because contains("") is true.
                    if (sprVendor.getSelectedItemPosition() == 0)
                        vendorName = "";
                    for (int i = 0; i < backupArrayList.size(); i++) {
                        POModel poModelTemp = backupArrayList.get(i);
                        if (isASNClicked) {
                            if (poModelTemp.getAsnCount() <= 0 && poModelTemp.getVendorName().contains(vendorName) && (poModelTemp.getPoNumber().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getVendorName().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getCreatedBy().toLowerCase().contains(strSearch.toLowerCase()))) {
                                tempList.add(poModelTemp);
                            }
                        } else if (isGRNClicked) {
                            if (poModelTemp.getGrnCount() <= 0 && poModelTemp.getVendorName().contains(vendorName) && (poModelTemp.getPoNumber().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getVendorName().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getCreatedBy().toLowerCase().contains(strSearch.toLowerCase()))) {
                                tempList.add(poModelTemp);
                            }
                        } else if (isDPClicked) {
                            if (poModelTemp.getDeliveryPlanCount() <= 0 && poModelTemp.getVendorName().contains(vendorName) && (poModelTemp.getPoNumber().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getVendorName().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getCreatedBy().toLowerCase().contains(strSearch.toLowerCase()))) {
                                tempList.add(poModelTemp);
                            }
                        } else if (poModelTemp.getVendorName().contains(vendorName) && (poModelTemp.getPoNumber().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getVendorName().toLowerCase().contains(strSearch.toLowerCase()) || poModelTemp.getCreatedBy().toLowerCase().contains(strSearch.toLowerCase()))) {
                            tempList.add(poModelTemp);
                        }
                    }
                    // The shared list is replaced on the worker thread; the adapter is only told
                    // about it afterwards on the main thread.
                    poModelArrayList.clear();
                    poModelArrayList.addAll(tempList);
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            notifyRecyclerData();
                            DialogUtils.hideProgressDialog(progressDialog);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows all rows from the backup again and moves the spinner back to the placeholder. Chip
     * tags are left as they are.
     */
    private void resetData() {
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        // If the selection actually changes, the spinner listener runs applyQuickFilter again with
        // the current search text.
        sprVendor.setSelection(0);
        IS_FILTER_CLEARED = true;
        poModelArrayList.clear();
        poModelArrayList.addAll(backupArrayList);
        notifyRecyclerData();
        DialogUtils.hideProgressDialog(progressDialog);
    }

    /**
     * Refreshes the "total records" label and the adapter from poModelArrayList. It must run on
     * the main thread.
     */
    public void notifyRecyclerData() {
        if (context != null) {
            String strTotal = getString(R.string.total_records) + " " + poModelArrayList.size();
            tvTotalRecords.setText(strTotal);

            if (purchaseOrderApprovalAdapter != null)
                purchaseOrderApprovalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the stored vendor, date range, status, style number and order number preferences under
     * the exact keys shown, nests them under PO_PARAMS, and requests the ongoing PO list.
     */
    private void callingGetPurchaseOrderDetails() {
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JsonObject jsonObject = Utils.getBasicParams(context);
        JsonObject poObject = new JsonObject();
        poObject.addProperty("VENDOR_ID", SharedPreference.getStringPreference(context, "ongoing_po_vendor_id"));
        poObject.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "ongoing_po_from_date"));
        poObject.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "ongoing_po_to_date"));
        poObject.addProperty("PO_STATUS", SharedPreference.getStringPreference(context, "ongoing_po_stauts"));
        poObject.addProperty("STYLE_NO", SharedPreference.getStringPreference(context, "PREF_ONGOING_PO_STYLE_NO"));
        poObject.addProperty("ORDER_NO", SharedPreference.getStringPreference(context, "PREF_ONGOING_PO_ORDER_NO"));
        jsonObject.add("PO_PARAMS", poObject);
        Log.d("flow", jsonObject.toString());
        final DisposableSingleObserver<ArrayList<POModel>> disposableSingleObserver = new DisposableSingleObserver<ArrayList<POModel>>() {
            @Override
            public void onSuccess(ArrayList<POModel> purchaseOrderModelArrayList) {
                // Runs on the computation thread; handleResults does the list work there and posts
                // the view updates itself.
                handleResults(purchaseOrderModelArrayList, progressDialog);
            }

            @Override
            public void onError(final Throwable e) {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideProgressDialog(progressDialog);
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.showError(context, e.getMessage());
                    }
                });
            }
        };
        DisposableManager.add(ServiceGenerator.getInstance().services.getOnGoingPOList(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(disposableSingleObserver));
    }

    /**
     * Replaces both the shown and backup lists with the response. It then rebuilds the vendor list
     * from unique vendor names, sorted, with the placeholder in front. Example: vendors "Beta",
     * "Alpha", "Beta" become "Vendor", "Alpha", "Beta". The list work runs on the calling worker
     * thread; the dialog, label and adapter updates are posted to the main thread.
     */
    private void handleResults(ArrayList<POModel> purchaseOrderModelArrayList, final ProgressDialog progressDialog) {
        poModelArrayList.clear();
        backupArrayList.clear();
        poModelArrayList.addAll(purchaseOrderModelArrayList);
        backupArrayList.addAll(poModelArrayList);
        Set<String> vendorNames = new HashSet<>();
        for (int i = 0; i < backupArrayList.size(); i++) {
            POModel poModelTemp = backupArrayList.get(i);
            vendorNames.add(poModelTemp.getVendorName());
        }
        vendorModelArrayList.clear();
        vendorModelArrayList.addAll(vendorNames);
        Collections.sort(vendorModelArrayList);
        vendorModelArrayList.add(0, "Vendor");
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgressDialog(progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                String strTotalRecords = getString(R.string.total_records) + " " + poModelArrayList.size();
                tvTotalRecords.setText(strTotalRecords);
                notifyRecyclerData();
                vendorArrayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Used for a filter-screen result: replaces both lists with the given rows and updates the
     * count and adapter on the calling thread, so the call must come from the main thread. The
     * vendor spinner list is not rebuilt here.
     */
    public void refreshData(ArrayList<POModel> purchaseOrderModelArrayList) {
        poModelArrayList.clear();
        backupArrayList.clear();
        poModelArrayList.addAll(purchaseOrderModelArrayList);
        backupArrayList.addAll(poModelArrayList);
        String strTotal = String.valueOf(poModelArrayList.size());
        strTotal = getString(R.string.total_records) + " " + strTotal;
        tvTotalRecords.setText(strTotal);
        if (purchaseOrderApprovalAdapter != null)
            purchaseOrderApprovalAdapter.notifyDataSetChanged();
    }

    /**
     * setRefreshing(true) on SwipeRefreshLayout does not fire its listener, so the stored listener
     * is called directly to run the reset and reload.
     */
    public void clearFilter() {
        swipeRefreshLayout.setRefreshing(true);
        if (swipeRefreshLayout != null)
            swipeRef.onRefresh();
    }

    /**
     * Resets the stored PO filter and all four chips, the spinner and the search text before a
     * forced fetch. The fetch then reads the reset preferences.
     */
    private void onRefresh() {
        Utils.resetOngoingPOFilter(context);
        unSelectFilter(tvFilterGRN);
        unSelectFilter(tvFilterASN);
        unSelectFilter(tvFilterDP);
        unSelectFilter(tvFilterAll);

        sprVendor.setSelection(0);
        // Clearing the text also fires the TextWatcher, which runs resetData on the old backup
        // until the new fetch replaces it.
        etSearch.setText("");
        IS_FILTER_CLEARED = true;
        callApiGetFeatureRights(true);
        // The swipe indicator is stopped at once; the progress dialogs from the fetch show the
        // loading state instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the stored PO filter when the fragment leaves the activity and writes the current
     * shown-row count into the host's PO count view, if that view exists.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Utils.resetOngoingPOFilter(context);
        if (context instanceof HomeActivity)
            if (((HomeActivity) context).tvPoCount != null)
                ((HomeActivity) context).tvPoCount.setText(String.valueOf(poModelArrayList.size()));
    }

    /**
     * "All" toggles itself, unselects the other chips and shows every backup row. ASN, GRN and DP
     * are mutually exclusive: each unselects the other two, toggles itself, then unselects "All".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_all:
                onSelectUnSelectFliter(tvFilterAll);
                unSelectFilter(tvFilterGRN);
                unSelectFilter(tvFilterASN);
                unSelectFilter(tvFilterDP);
                resetData();
                break;
            case R.id.tv_filter_grn:
                unSelectFilter(tvFilterASN);
                unSelectFilter(tvFilterDP);
                onSelectUnSelectFliter(tvFilterGRN);
                // The order of these calls does not change the result, because applyQuickFilter
                // reads only the GRN, ASN and DP tags, never the "All" tag.
                clearFilterAll();
                break;
            case R.id.tv_filter_dp:
                unSelectFilter(tvFilterGRN);
                unSelectFilter(tvFilterASN);
                onSelectUnSelectFliter(tvFilterDP);
                clearFilterAll();
                break;
            case R.id.tv_filter_asn:
                unSelectFilter(tvFilterGRN);
                unSelectFilter(tvFilterDP);
                onSelectUnSelectFliter(tvFilterASN);
                clearFilterAll();
                break;
        }
    }

    /**
     * Puts a chip in the unselected state: outlined background, black text and the "unselected"
     * tag that applyQuickFilter checks.
     */
    private void unSelectFilter(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.custom_circle_with_blue_stroke));
        textView.setTag(getString(R.string.unselected));
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
    }

    private void clearFilterAll() {
        Drawable allDrawable = getResources().getDrawable(R.drawable.custom_circle_with_blue_stroke);
        tvFilterAll.setBackground(allDrawable);
        tvFilterAll.setTag(getString(R.string.unselected));
        tvFilterAll.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
    }

    /**
     * Flips the chip between selected (accent-filled background, white text) and unselected, based
     * on its current tag, then reapplies the quick filter with the current search text.
     */
    private void onSelectUnSelectFliter(TextView textView) {
        DrawDrawables drawDrawables = new DrawDrawables(ContextCompat.getColor(context, R.color.colorAccent), 10);
        Drawable resetDrawable = getResources().getDrawable(R.drawable.custom_circle_with_blue_stroke);

        if (textView.getTag().toString().equalsIgnoreCase(getString(R.string.unselected))) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textView.setBackground(drawDrawables);
            textView.setTag(getString(R.string.selected));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            textView.setBackground(resetDrawable);
            textView.setTag(getString(R.string.unselected));
        }
        // The tag is already updated above, so the filter sees the new chip state.
        applyQuickFilter(etSearch.getText().toString().trim());
    }

    /**
     * On this screen only the filter menu item stays visible; logout, grid view and notification
     * count are hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem logoutItem = menu.findItem(R.id.menu_logout);
        MenuItem gridItem = menu.findItem(R.id.menu_grid_view);
        MenuItem filterItem = menu.findItem(R.id.menu_home_filter);
        MenuItem countItem = menu.findItem(R.id.menu_notification_count);

        logoutItem.setVisible(false);
        countItem.setVisible(false);
        gridItem.setVisible(false);
        filterItem.setVisible(true);
    }

    /**
     * The filter item replaces the content of fl_child_container with the filter screen and adds
     * it to the back stack, so Back returns here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.menu_home_filter:
                OngoingPOFilterFragment ongoingPOFilterFragment = new OngoingPOFilterFragment();
                if (context instanceof HomeActivity)
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, ongoingPOFilterFragment,"Filter").addToBackStack(null).commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of OK carries a POFilterModel under "arraylist" whose list replaces the shown
        // rows; RESULT_CODE_CLEAR_PO_FILTER clears the filter and reloads.
        if (requestCode == Constants.REQUEST_CODE_PO_FILTER && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                poFilterModel = (POFilterModel) extras.getSerializable("arraylist");
                if (poFilterModel != null)
                    refreshData(poFilterModel.getPurchaseOrderModelArrayList());
            }
        } else if (requestCode == Constants.REQUEST_CODE_PO_FILTER && resultCode == Constants.RESULT_CODE_CLEAR_PO_FILTER) {
            // Dropping the stored filter result and calling clearFilter resets every filter and
            // fetches again.
            poFilterModel = null;
            clearFilter();
        }
    }

    /**
     * Clears the search text (which restores all backup rows) and forces a fresh fetch that uses
     * the filter values stored in preferences.
     */
    public void applyFilter() {
        etSearch.setText("");
        callApiGetFeatureRights(true);
    }

    /**
     * Disposes the requests registered through DisposableManager so their callbacks are stopped
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposableManager.dispose();
    }
}
