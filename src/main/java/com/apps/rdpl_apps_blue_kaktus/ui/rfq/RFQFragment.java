/*
 * Shows the vendor's RFQ list with a text search, pull-to-refresh and a filter screen, and
 * forwards a tapped RFQ id to the host. The list comes from the getRFQList service and is stored
 * in backupArrayList as the full result. It is also copied into rfqModelArrayList, the same list
 * object RFQAdapter draws, so searching or reloading rewrites that list and then notifies the
 * adapter. Request parameters are read from stored preferences, so whatever writes them changes
 * what the next fetch returns. Network work runs off the main thread, and every UI change is
 * posted back to it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfq;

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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.rfqFilter.RFQFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RFQFragment extends Fragment implements RFQAdapter.Callback {

    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvRFQList;
    private CardView rfqCardView;
    private EditText etSearch;
    private RFQAdapter rfqAdapter;
    /**
     * Host callback for RFQ taps. It is taken from the activity in onAttach when the activity
     * implements FragmentInteraction, or set through setFragmentInteraction, and it is cleared in
     * onDetach.
     */
    private FragmentInteraction fragmentInteraction;

    /**
     * Rows currently shown; shared by reference with rfqAdapter, so it is changed in place and
     * never reassigned.
     */
    private ArrayList<RFQModel> rfqModelArrayList = new ArrayList<>();
    /**
     * Full last fetch result; search always filters from this list, so both narrowing and widening
     * the query work.
     */
    private ArrayList<RFQModel> backupArrayList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentInteraction) {
            fragmentInteraction = (FragmentInteraction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentInteraction = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rfq, container, false);

        // Order matters: views must be found before initialization builds the adapter on rvRFQList
        // and before handleListener attaches listeners to etSearch and swipeRefreshLayout.
        getIds(v);
        initialization();
        handleListener();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    private void getIds(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutRFQ);
        rvRFQList = view.findViewById(R.id.rvRFQList);
        rfqCardView = view.findViewById(R.id.rfqCardView);
        etSearch = view.findViewById(R.id.etSearch);
    }

    public void initialization() {
        context = getActivity();

        setAdapter();
        // Passing false means that when the view is recreated while this instance still holds
        // rows, no new fetch is made.
        callApiGetRFQDetails(false);
    }

    private void setAdapter() {
        rfqAdapter = new RFQAdapter(context, rfqModelArrayList);
        rfqAdapter.setCallback(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        rvRFQList.setLayoutManager(linearLayoutManager);
        rvRFQList.setAdapter(rfqAdapter);
    }

    private void handleListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    performSearch(text);
                } else {
                    // An empty or all-space query restores the full list from backupArrayList.
                    rfqModelArrayList.clear();
                    rfqModelArrayList.addAll(backupArrayList);
                    if (rfqAdapter != null) {
                        rfqAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops the RFQ filter and the search text before fetching. Clearing
                // etSearch fires the text watcher, which restores the full list until the new
                // result arrives.
                Utils.resetRFQFilter(context);
                etSearch.setText("");
                callApiGetRFQDetails(true);
                // The swipe spinner is stopped at once; progress is shown by the dialog that the
                // fetch opens.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void performSearch(String newText) {
        if (!TextUtils.isEmpty(newText)) {

            // Case-insensitive substring match on the raw RFQ date, remarks, valid-till and RFQ
            // number; the else-if chain adds a model at most once. For example, the query "abc"
            // keeps a model whose remarks contain "ABC". Dates are matched as the model holds
            // them, not as the formatted text shown in the rows.
            ArrayList<RFQModel> filterItemsList = new ArrayList<>();
            for (int i = 0; i < backupArrayList.size(); i++) {
                RFQModel model = backupArrayList.get(i);
                if (model.getRfqDate().toLowerCase().contains(newText.toLowerCase())) {
                    filterItemsList.add(backupArrayList.get(i));
                } else if (model.getRemarks().toLowerCase().contains(newText.toLowerCase())) {
                    filterItemsList.add(backupArrayList.get(i));
                } else if (model.getValidTill().toLowerCase().contains(newText.toLowerCase())) {
                    filterItemsList.add(backupArrayList.get(i));
                } else if (model.getRfqNo().toLowerCase().contains(newText.toLowerCase())) {
                    filterItemsList.add(backupArrayList.get(i));
                }
            }
            rfqModelArrayList.clear();
            rfqModelArrayList.addAll(filterItemsList);

            if (rfqAdapter != null) {
                rfqAdapter.notifyDataSetChanged();
            }
        }
    }

    private void callApiGetRFQDetails(boolean isRefresh) {
        // Without isRefresh the call is skipped whenever rows are shown. For example, a call with
        // an empty list fetches, while a call with 10 rows returns at once.
        if (!isRefresh && rfqModelArrayList.size() > 0) {
            return;
        }

        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();

        // Basic params from Utils, plus an RFQ_PARAMS object built from the saved vendor id, date
        // range and item id.
        JsonObject parentObj = Utils.getBasicParams(context);
        JsonObject rfqParams = new JsonObject();

        rfqParams.addProperty("VENDOR_ID", SharedPreference.getStringPreference(context, "vendor_id"));
        rfqParams.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "po_from_date"));
        rfqParams.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "po_to_date"));
        rfqParams.addProperty("ITEM_ID", SharedPreference.getStringPreference(context, "rfq_item_id"));

        parentObj.add("RFQ_PARAMS", rfqParams);

        Disposable disposable = ServiceGenerator.getInstance()
                .services
                .getRFQList(parentObj)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<RFQModel>>() {
                    @Override
                    public void onSuccess(ArrayList<RFQModel> modelArrayList) {
                        // observeOn delivers results on a computation thread, so view work is
                        // posted to the main thread through scheduleDirect.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideProgressDialog(progressDialog);

                                // Both lists are cleared and refilled so the shown list and the
                                // search source match the new result. Search text still in
                                // etSearch is not re-applied here.
                                rfqModelArrayList.clear();
                                backupArrayList.clear();

                                rfqModelArrayList.addAll(modelArrayList);
                                backupArrayList.addAll(modelArrayList);

                                if (rfqAdapter != null) {
                                    rfqAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideProgressDialog(progressDialog);
                                Utils.showError(context, e.getMessage());
                            }
                        });
                    }
                });

        // Registered with DisposableManager, which onDestroy calls dispose on.
        DisposableManager.add(disposable);
    }

    @Override
    public void onRFQClick(int rfqId) {
        // Taps are dropped while no host callback is set.
        if (fragmentInteraction != null) fragmentInteraction.loadRFQDetails(rfqId);
    }

    public void setFragmentInteraction(FragmentInteraction fragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction;
    }

    /**
     * Clears the search, which restores the full list through the text watcher, then forces a
     * fetch so the current preference values are sent.
     */
    public void applyFilter() {
        etSearch.setText("");
        callApiGetRFQDetails(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the RFQ filter when the fragment is destroyed, so the next opening starts without
        // it.
        Utils.resetRFQFilter(context);
        DisposableManager.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuOther = menu.findItem(R.id.menu_home_call);
        MenuItem menuLogout = menu.findItem(R.id.menu_logout);
        MenuItem menuFilter = menu.findItem(R.id.menu_home_filter);
        MenuItem menuNotificationCount = menu.findItem(R.id.menu_notification_count);

        // Of these four menu items, only the filter action stays visible on this screen.
        menuOther.setVisible(false);
        menuLogout.setVisible(false);
        menuNotificationCount.setVisible(false);
        menuFilter.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_home_filter) {
            // The filter screen replaces fl_child_container and goes on the back stack, so Back
            // returns to the earlier content there.
            RFQFilterFragment fragment = new RFQFilterFragment();
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_child_container, fragment, "Filter")
                        .addToBackStack(null)
                        .commit();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public interface FragmentInteraction {
        void loadRFQDetails(int rfqId);
    }
}
