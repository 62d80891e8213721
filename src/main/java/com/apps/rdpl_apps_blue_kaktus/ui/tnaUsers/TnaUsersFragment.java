/*
 * Shows the users for a T&A query, fetched from the network and listed through
 * TnaUserDetailAdapter. Fragment arguments supply the query, user name and user id, and shared
 * preferences supply company id, client code and the auto-refresh interval in minutes.
 * onCreateView finds the views, and onViewCreated reads the interval, builds the adapter, attaches
 * pull-to-refresh and starts the first load. Each successful load refills the shared list in
 * place, recounts the total and reschedules the next refresh; the toolbar menu opens a dialog that
 * edits and stores the interval. onDestroyView cancels the pending refresh and the tracked
 * request.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaUsers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.UserDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TnaUsersFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;

    private RecyclerView rvUserDetail;
    private Context context;
    private String strQuery, strCompanyId, strUserId, strUserName, settingClientCode;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener swipeRefresh;
    /**
     * The adapter holds this same instance, so it must be changed in place with clear and addAll,
     * never reassigned.
     */
    private ArrayList<UserDetailsModel> userDetailsModelsArrayList = new ArrayList<>();
    private TnaUserDetailAdapter userDetailAdapter;
    /**
     * Holds the most recent request so onDestroyView can dispose it; an earlier request is no
     * longer referenced once a new one starts.
     */
    private DisposableSingleObserver<ArrayList<UserDetailsModel>> userDetailsDisposable;

    private Handler handler = new Handler();
    /**
     * The interval is rechecked when the task runs, so setting it to 0 in the dialog stops a
     * refresh that was already posted.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (refreshTimeInMinute > 0) {
                swipeRefresh.onRefresh();
            }
        }
    };
    /**
     * Minutes between automatic reloads; 0 turns auto-refresh off.
     */
    private int refreshTimeInMinute = 0;
    private TextView refreshDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tna_users, container, false);
        getIds(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before handleListener starts the first load, so the load's result is scheduled with
        // the stored interval.
        refreshTimeInMinute = SharedPreference.getIntegerPreference(getActivity(), "KEY_REFRESH_TIME");
        initialization();
        handleListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is assigned in initialization during onViewCreated, which runs before
        // onActivityCreated, so this check sees the host activity.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    @Override
    public void onClick(View v) {
    }

    void getIds(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        rvUserDetail = view.findViewById(R.id.rv_user_detail);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    void initialization() {
        // The adapter uses this context to decide whether a row tap can navigate.
        context = getActivity();
        settingClientCode = SharedPreference.getStringPreference(context , "setting_client_code");
        strCompanyId = SharedPreference.getStringPreference(context , "company_id");
        // Arguments must be read before setAdapter, because the adapter captures strQuery at
        // construction.
        getDataFromBundle();
        setAdapter();
    }

    private void setAdapter() {
        userDetailAdapter = new TnaUserDetailAdapter(context, userDetailsModelsArrayList, strQuery);
        rvUserDetail.setLayoutManager(new LinearLayoutManager(context));
        rvUserDetail.setAdapter(userDetailAdapter);
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
           strQuery = bundle.getString("query");
           strUserName = bundle.getString("user_name");
           strUserId = bundle.getString("user_id");
        }
    }

    private void handleError(Throwable e) {
        // Errors arrive on the computation scheduler, so stopping the spinner and showing the
        // message are posted to the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            swipeRefreshLayout.setRefreshing(false);
            Utils.showError(context, e.getMessage());
        });
    }

    private void callApiGetUserDetails() {
        swipeRefreshLayout.setRefreshing(true);
        // Throws NullPointerException if the "user_name" argument was absent; a name "A B" is sent
        // as "AB".
        String userNameWithoutSpaces = strUserName.replace(" ", "");
        // The request runs on the io scheduler and results arrive on computation; each handler
        // moves its own view work to the main thread.
        DisposableManager.add(userDetailsDisposable = ServiceGenerator.getInstance().services.getUserDetails(Utils.encodeString(strQuery), Utils.encodeString(strCompanyId),
                Utils.encodeString(strUserId), userNameWithoutSpaces, settingClientCode).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<UserDetailsModel>>() {
                    @Override
                    public void onSuccess(ArrayList<UserDetailsModel> models) {
                        handleUserDetailResults(models);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is kept awake only while auto-refresh is on, and onPause clears the flag
        // every time.
        if (refreshTimeInMinute > 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void handleUserDetailResults(ArrayList<UserDetailsModel> models) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // Removing first leaves only one pending refresh, even when a manual pull and a timed
            // refresh both finish.
            handler.removeCallbacks(refreshTask);
            if (getView() != null) {
                // With an interval of 0 the task runs at once but does nothing, because
                // refreshTask checks the interval again.
                handler.postDelayed(refreshTask, TimeUnit.MINUTES.toMillis(refreshTimeInMinute));
            }
            // Refilled in place so the adapter's reference sees the new rows.
            userDetailsModelsArrayList.clear();
            userDetailsModelsArrayList.addAll(models);
            if (userDetailAdapter != null) {
                // Recount before notifying so the "All" row total matches the new rows.
                userDetailAdapter.calculateCount();
                userDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    void handleListener() {
        // Kept in a field so refreshTask triggers the same path as a manual pull.
        swipeRefresh = () -> this.onRefresh();
        swipeRefreshLayout.setOnRefreshListener(swipeRefresh);
        // Starts the first load at once; callApiGetUserDetails shows the spinner itself.
        swipeRefresh.onRefresh();
    }

    private void onRefresh() {
        callApiGetUserDetails();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears existing items so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_tna_user, menu);
        menu.findItem(R.id.menuAutoRefresh).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTNARefreshTimeDialog();
            }
        });
        // The dot inside the auto-refresh action view shows whether auto-refresh is on.
        refreshDot = menu.findItem(R.id.menuAutoRefresh).getActionView().findViewById(R.id.applyDot);
        changeAutoRefreshView();
    }

    private void changeAutoRefreshView() {
        if (refreshTimeInMinute > 0) {
            refreshDot.setVisibility(View.VISIBLE);
        } else {
            refreshDot.setVisibility(View.GONE);
        }
    }

    private void showTNARefreshTimeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_tna_auto_refresh,null, false);
        dialog.setView(view);
        EditText autoRefreshTime = view.findViewById(R.id.etAutoRefreshTime);
        if (refreshTimeInMinute > 0) {
            // already set auto refresh time
            autoRefreshTime.setText(refreshTimeInMinute + "");
        }
        TextView tvOk = view.findViewById(R.id.tvOk);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int autoRefresh = 0;
                // An empty field means 0, which turns auto-refresh off; text that is not an
                // integer throws NumberFormatException. Entering "5" does not move the refresh
                // already posted, but after the next successful load the next refresh comes 5
                // minutes later.
                if (!autoRefreshTime.getText().toString().isEmpty()) {
                    autoRefresh = Integer.parseInt(autoRefreshTime.getText().toString());
                }
                refreshTimeInMinute = autoRefresh;
                SharedPreference.setIntegerPreference(getActivity(), "KEY_REFRESH_TIME", autoRefresh);
                changeAutoRefreshView();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timed refresh and the tracked request so neither touches the destroyed view.
        handler.removeCallbacks(refreshTask);
        if (userDetailsDisposable != null) {
            userDetailsDisposable.dispose();
        }
    }
}
