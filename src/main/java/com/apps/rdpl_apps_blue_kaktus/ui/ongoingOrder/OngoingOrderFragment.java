/*
 * Shows the list of ongoing orders and lets the user search it on the device, refresh it or open a
 * filter screen. Each load runs the orders request and the screen-rights request together. The
 * rights result sets uploadImageRights. The order result is posted to the main thread, where it
 * fills both the displayed list and a backup copy. Search rebuilds the displayed list from the
 * backup. Refresh and a new filter clear the search text and force a new load, reading the date,
 * buyer and merchant filter from shared preferences.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderFilter.OngoingOrderFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OngoingOrderFragment extends Fragment {

    /**
     * Set from getActivity() in initialization, so it stays null until onCreateView has run;
     * notifyRecyclerData checks for that null before touching views.
     */
    private Context context;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvPurchaseOrderApproval;
    private OngoingOrderAdapter orderApprovalAdapter;
    private EditText etSearch;
    private TextView tvTotalRecords;

    private OngoingOrderFragment orderApprovalFragment;

    /**
     * The adapter is built over this object, and every update clears and refills it in place
     * rather than assigning a new list.
     */
    private ArrayList<OrderApprovalModel> orderApprovalModelArrayList = new ArrayList<>();
    /**
     * Full result of the last load; search filters from it, and an empty search copies it back
     * into the displayed list.
     */
    private ArrayList<OrderApprovalModel> backupArrayList = new ArrayList<>();

    /**
     * Set on each load from the rights response and copied into the adapter every time the list is
     * redrawn.
     */
    boolean uploadImageRights = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so onCreateOptionsMenu is called and the shared menu can be adjusted for this
        // screen.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_approval, container, false);
        getIds(view);
        // getIds must run first, because setAdapter inside initialization binds to the
        // RecyclerView it looks up.
        initialization();
        handleListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context was set during onCreateView, which runs before this callback, so the
        // HomeActivity check can match; the toolbar is labeled with this fragment's tag.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    private void getIds(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        rvPurchaseOrderApproval = view.findViewById(R.id.rv_purchase_order_approval);
        etSearch = view.findViewById(R.id.et_search);
        tvTotalRecords = view.findViewById(R.id.tv_total_records);
    }

    private void setAdapter() {
        orderApprovalAdapter = new OngoingOrderAdapter(orderApprovalFragment, context, orderApprovalModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvPurchaseOrderApproval.setLayoutManager(linearLayoutManager);
        rvPurchaseOrderApproval.setAdapter(orderApprovalAdapter);
    }

    public void initialization() {
        context = getActivity();
        orderApprovalFragment = this;
        setAdapter();
        // Passing false skips the request when rows are already held, e.g. when the view is
        // rebuilt on returning from the filter screen with the same fragment instance.
        callingGetOrderDetails(false);
    }

    private void handleListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence searchChar, int i, int i1, int i2) {
                // Blank input counts as empty, so typing only spaces restores the full list.
                String searchText = searchChar.toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    performSearch(searchText);
                } else {
                    // Also reached when refresh or applyFilter set the text to "", which restores
                    // the backup before the new load replaces both lists.
                    orderApprovalModelArrayList.clear();
                    orderApprovalModelArrayList.addAll(backupArrayList);
                    notifyRecyclerData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void onRefresh() {
        // Clears the stored filter values first, so the reload below reads the reset preferences
        // instead of the last filter.
        Utils.resetOrderFilter(context);
        etSearch.setText("");
        callingGetOrderDetails(true);
        // The swipe spinner stops at once; the progress dialog shows load progress instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the search so the new results are not filtered by old text, then reloads with the
     * filter now stored in preferences.
     */
    public void applyFilter() {
        etSearch.setText("");
        callingGetOrderDetails(true);
    }

    private void callingGetOrderDetails(boolean isRefreshCall) {
        // Example: with 4 rows held, a non-refresh call returns without a request; a refresh call
        // always fetches.
        if (!isRefreshCall) {
            if (orderApprovalModelArrayList.size() > 0) return;
        }
        ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        // Two separate basic-parameter objects: the rights request adds only the screen id, and
        // the orders request adds the filter values under ORDER_PARAMS.
        JsonObject rightsParams = Utils.getBasicParams(context);
        rightsParams.addProperty("SCREEN_ID", "222");
        JsonObject orderParams = Utils.getBasicParams(context);
        JsonObject orderData = new JsonObject();
        orderData.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "order_from_date"));
        orderData.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "order_to_date"));
        orderData.addProperty("BUYER_ID", SharedPreference.getStringPreference(context, "order_buyer_id"));
        orderData.addProperty("MERCHANT_ID", SharedPreference.getStringPreference(context, "order_merchant_id"));
        orderParams.add("ORDER_PARAMS", orderData);

        // zip waits for both responses and packs them under ORDER and RIGHTS; if either request
        // fails, onError runs instead and nothing is combined.
        DisposableManager.add(Single.zip(ServiceGenerator.getInstance().services.getOngoingOrders(orderParams),
                ServiceGenerator.getInstance().services.getScreenSecurity(rightsParams), (ordersModel, rightsModels) -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ORDER", ordersModel);
                    jsonObject.put("RIGHTS", rightsModels);
                    return jsonObject;
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull JSONObject jsonObject) {
                        try {
                            ArrayList<RightsModel> rightsModelArrayList = (ArrayList<RightsModel>) jsonObject.get("RIGHTS");
                            // Counts rights whose action is add or modify (case ignored) and that
                            // are granted. Example: add granted and modify granted gives 2, so the
                            // flag is true; only add granted gives 1, so it is false.
                            int count = 0;
                            for (RightsModel rightsModel : rightsModelArrayList) {
                                if (rightsModel.getActionType().equalsIgnoreCase("add") || rightsModel.getActionType().equalsIgnoreCase("modify")) {
                                    if (rightsModel.getUserRight()) {
                                        count++;
                                    }
                                }
                            }
                            uploadImageRights = count >= 2;
                            // This local shadows the field; handleResults copies it into the field
                            // on the main thread.
                            ArrayList<OrderApprovalModel> orderApprovalModelArrayList = (ArrayList<OrderApprovalModel>) jsonObject.get("ORDER");
                            handleResults(orderApprovalModelArrayList, progressDialog);
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(e, progressDialog);
                    }
                }));
    }

    //search on main arraylist list
    private void performSearch(String searchText) {
        if (TextUtils.isEmpty(searchText)) return;
        ArrayList<OrderApprovalModel> searchArrayList = new ArrayList<>();
        for (int i = 0; i < backupArrayList.size(); i++) {
            OrderApprovalModel orderApprovalModel = backupArrayList.get(i);
            // Matches when the text occurs, ignoring case, in the order no, style no,
            // merchandiser, buyer name or SO detail id. The else-if chain adds each order at most
            // once even if several fields match. Example: "ab" matches order no "XAB-1".
            if (orderApprovalModel.getOrderNo().toLowerCase().contains(searchText.toLowerCase())) {
                searchArrayList.add(backupArrayList.get(i));
            } else if (orderApprovalModel.getStyleNo().toLowerCase().contains(searchText.toLowerCase())) {
                searchArrayList.add(backupArrayList.get(i));
            } else if (orderApprovalModel.getMerchandiser().toLowerCase().contains(searchText.toLowerCase())) {
                searchArrayList.add(backupArrayList.get(i));
            } else if (orderApprovalModel.getBuyerName().toLowerCase().contains(searchText.toLowerCase())) {
                searchArrayList.add(backupArrayList.get(i));
            } else if (orderApprovalModel.getSoDtId().toLowerCase().contains(searchText.toLowerCase())) {
                searchArrayList.add(backupArrayList.get(i));
            }
        }
        // Refilled in place so the adapter's list object is the one that changes.
        orderApprovalModelArrayList.clear();
        orderApprovalModelArrayList.addAll(searchArrayList);
        notifyRecyclerData();
    }

    private void handleError(Throwable throwable, ProgressDialog progressDialog) {
        // Posted to the main thread because the observer runs on the computation scheduler and
        // views may only be changed on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            DialogUtils.hideProgressDialog(progressDialog);
            swipeRefreshLayout.setRefreshing(false);
            Utils.showError(context, throwable.getMessage());
        });
    }

    private void handleResults(final ArrayList<OrderApprovalModel> orderApprovalModelList, final ProgressDialog progressDialog) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            orderApprovalModelArrayList.clear();
            backupArrayList.clear();
            orderApprovalModelArrayList.addAll(orderApprovalModelList);
            // The backup is filled from the displayed list after it is refilled, so both hold the
            // same orders once a load finishes.
            backupArrayList.addAll(orderApprovalModelArrayList);
            DialogUtils.hideProgressDialog(progressDialog);
            swipeRefreshLayout.setRefreshing(false);
            notifyRecyclerData();
        });
    }

    private void notifyRecyclerData() {
        if (context != null) {
            // The label is the total_records string, a space, and the count of displayed rows, so
            // it follows search results as well as full loads.
            String totalRecords = getString(R.string.total_records) + " " + orderApprovalModelArrayList.size();
            tvTotalRecords.setText(totalRecords);
            if (orderApprovalAdapter != null) {
                // The latest rights flag is pushed into the adapter before each redraw, so rows
                // drawn after a load use the new value.
                orderApprovalAdapter.uploadImageRights = uploadImageRights;
                orderApprovalAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem scanIcon = menu.findItem(R.id.menu_scan);
        MenuItem menuLogout = menu.findItem(R.id.menu_logout);
        MenuItem homeFilter = menu.findItem(R.id.menu_home_filter);
        MenuItem menuNotification = menu.findItem(R.id.menu_notification_count);
        // The scan, logout and notification items are hidden and the filter item is shown; each id
        // must be present in the menu, since setVisible is called on whatever findItem returns.
        scanIcon.setVisible(false);
        menuLogout.setVisible(false);
        menuNotification.setVisible(false);
        homeFilter.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.menu_home_filter:
                OngoingOrderFilterFragment ongoingOrderFilterFragment = new OngoingOrderFilterFragment();
                // The filter screen replaces the content of fl_child_container and is added to the
                // back stack, so going back restores this list.
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_child_container, ongoingOrderFilterFragment, "Filter")
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
        // The result of super is returned in every case, including after an item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored filter so the next opening of the list starts from the reset values,
        // then disposes the subscriptions held by DisposableManager.
        Utils.resetOrderFilter(context);
        DisposableManager.dispose();
    }
}
