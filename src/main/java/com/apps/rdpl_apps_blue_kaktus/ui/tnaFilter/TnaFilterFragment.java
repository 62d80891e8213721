/*
 * Loads filter groups from a service, using the query and user id from the fragment arguments, and
 * shows them in an expandable list. The response is one JSON object: each key becomes a header,
 * and each array becomes that header's options. Save collects every option whose status is "1"
 * into one request, sends it with the query and the client code from shared preferences, and
 * returns the filtered details through the callback after popping this fragment. Call
 * setTnaFilterFragment before the user saves, and set arguments before the view is created, or no
 * data loads.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaFilter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaFilterModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaJsonModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.FilterItemAdapter;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment showing the TNA filter options.
 */
public class TnaFilterFragment extends Fragment {

    private ExpandableListView listView;
    private Context context;
    /**
     * Keyed by the strings in listDataHeader. The adapter is built over these same objects, so
     * filling them later and calling notify updates the list.
     */
    private HashMap<String, List<TnaFilterModel>> listDataChild;
    private List<String> listDataHeader;
    private FilterItemAdapter adapter;
    /**
     * strQuery and userId come from the arguments. settingClientCode comes from shared
     * preferences.
     */
    private String strQuery, userId, settingClientCode;
    private Toolbar toolbar;
    /**
     * Set through setTnaFilterFragment. handleResults calls it after popping the back stack.
     */
    private TnaFilterCallBack callback;

    public void setTnaFilterFragment(TnaFilterCallBack tnaFilterCallBack) {
        this.callback = tnaFilterCallBack;
    }

    /**
     * The interface TnaFilterFragment CallBack.
     */
    public interface TnaFilterCallBack {
        /**
         * On TNA filter apply.
         */
        public void onTNAFilterApply(ArrayList<TnaDetailsModel> listTnaDetails);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected never run.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tna_filter, container, false);
        // Looks up the views first, because setAdapter needs listView.
        getIds(rootView);
        initialization();
        return rootView;
    }

    void getIds(View rootView) {
        listView = rootView.findViewById(R.id.expand_list_home_filter);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    void initialization() {
        context = getActivity();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");
        // Starts the request before the adapter exists. The response arrives on a later
        // main-thread pass and fills the lists the adapter already holds.
        getDataFromBundle();
        setAdapter();
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        // With no arguments, no request is sent and the list stays empty.
        if (bundle != null) {
            strQuery = bundle.getString("query");
            userId = bundle.getString("user_id");
            getData();
        }
    }

    private void setAdapter() {
        adapter = new FilterItemAdapter(context, listDataHeader, listDataChild);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes the host's menu items, so only the save item shows.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            try {
                // Walks every group in the map the adapter returns and flattens them into one
                // list. For example, options with status "1", "0" and "1" add two entries, and the
                // group names are not sent.
                Iterator myVeryOwnIterator = adapter.getChildItemList().entrySet().iterator();
                TnaJsonModel.PDFilteredList pdFilteredList = new TnaJsonModel.PDFilteredList();
                List<TnaJsonModel.PDFilteredList> pdFilteredListList = new ArrayList<>();
                List<TnaJsonModel.Activity_Name> activity_names = new ArrayList<>();
                while (myVeryOwnIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) myVeryOwnIterator.next();
                    List<TnaFilterModel> tnaFilterModels = (List<TnaFilterModel>) pair.getValue();
                    for (TnaFilterModel tnaFilterModel : tnaFilterModels) {
                        TnaJsonModel.Activity_Name activityName = new TnaJsonModel.Activity_Name();
                        if (tnaFilterModel.getStatus().equalsIgnoreCase("1")) {
                            activityName.record_id = tnaFilterModel.getId();
                            activityName.record_name = tnaFilterModel.getName();
                            activityName.status = tnaFilterModel.getStatus();
                            activity_names.add(activityName);
                        }
                    }
                }
                pdFilteredList.Activity_Name = activity_names;
                pdFilteredList.user_id = userId;
                // The request always holds exactly one filter entry, carrying the user id.
                pdFilteredListList.add(pdFilteredList);
                getFilteredList(pdFilteredListList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Save and every other item both fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void getFilteredList(List<TnaJsonModel.PDFilteredList> pdFilteredList) {
        try {
            // For example, strQuery "abc" and client code "C1" give the path
            // SavePDFilterData/abc/C1.
            String query = "SavePDFilterData/" + strQuery + "/" + settingClientCode;

            TnaJsonModel.Root root = new TnaJsonModel.Root();
            root.PDFilteredList = pdFilteredList;

            DisposableManager.add(ServiceGenerator.getInstance().services.applyTnaFilter(query, root).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(new DisposableSingleObserver<ArrayList<TnaDetailsModel>>() {
                @Override
                public void onSuccess(ArrayList<TnaDetailsModel> tnaDetailsModel) {
                    // The result arrives on a computation thread. handleResults uses the fragment
                    // manager, so it is moved to the main thread.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            handleResults(tnaDetailsModel);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    handleError(e);
                }
            }));
        } catch (Exception e) {
            // Catches only errors thrown while the request is being built. Network and parse
            // failures arrive in onError instead.
            Utils.showError(context, "failed to apply filter");
            e.printStackTrace();
        }
    }

    private void handleError(Throwable e) {
        Utils.showError(context, e.getMessage());
    }

    private void handleResults(ArrayList<TnaDetailsModel> listTnaDetails) {
        // Only acts when the host is a HomeActivity. It pops this fragment first, then passes the
        // results to the callback.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).getSupportFragmentManager().popBackStackImmediate();
            callback.onTNAFilterApply(listTnaDetails);
        }
    }

    public void getData() {
        // Results are observed on the main thread, so handleResults can change the adapter's lists
        // directly.
        DisposableManager.add(ServiceGenerator.getInstance().services.getFilterTnaListData(userId, strQuery,settingClientCode).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                handleResults(responseBody);
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }
        }));
    }

    private void handleResults(ResponseBody responseBody) {
        try {
            // Reads the whole body as a single string.
            String response = responseBody.string();
            JSONObject jsonObject = new JSONObject(response);
            Log.d("Filter", "Data" + jsonObject);
            // Each top-level key becomes a header, in the order names() returns them. For example,
            // {"Cutting":[{..},{..}],"Sewing":[]} gives two headers, with two options and zero
            // options. A missing field gives an empty string.
            for (int i = 0; i < jsonObject.length(); i++) {
                listDataHeader.add(jsonObject.names().optString(i));
                JSONArray itemArray = jsonObject.getJSONArray(jsonObject.names().optString(i));
                List<TnaFilterModel> listChildItems = new ArrayList<>();
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObject = itemArray.optJSONObject(j);
                    String record_id = itemObject.optString("record_id");
                    String record_name = itemObject.optString("record_name");
                    String status = itemObject.optString("status");
                    TnaFilterModel tnaFilterModel = new TnaFilterModel();
                    tnaFilterModel.setId(record_id);
                    tnaFilterModel.setName(record_name);
                    tnaFilterModel.setStatus(status);
                    listChildItems.add(tnaFilterModel);
                }
                listDataChild.put(jsonObject.names().getString(i), listChildItems);
            }
            // Parsing stops at the first JSON error. Groups added before that stay in the lists
            // but are not announced to the adapter.
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
