/*
 * Runs the main signed-in screen. It has a navigation drawer and shows each feature screen as a
 * fragment in fl_child_container, managed through the support back stack. Filter, detail and
 * notification fragments report back through the callback interfaces this activity implements.
 * Each callback looks up the fragment currently in the container and calls it directly. Fragment
 * tags double as toolbar titles when navigating back. User, company and licence details come from
 * SharedPreference, and logout wipes those preferences except the login and connection keys.
 * getIds must run before initialization and handleListener, because both use the views it binds.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POFilterModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.NetworkCheck;
import com.apps.rdpl_apps_blue_kaktus.ui.changePassword.ChangePasswordDialogFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.company.CompanyListDialogFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indent.IndentListFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentApproval.IndentApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalFilter.IndentApprovalFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentFilter.IndentFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.miliChartBoard.MiliActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer.ConfigurationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer.NavigationDrawerAdapter;
import com.apps.rdpl_apps_blue_kaktus.ui.notification.NotificationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder.OngoingOrderFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderFilter.OngoingOrderFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO.OngoingPOFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn.ASNFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan.DeliveryPlanFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOFilter.OngoingPOFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderApproval.OrderApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail.OrderApprovalDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalFilter.OrderApprovalFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderComment.OrderCommentFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.poApproval.POApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.poFilter.POFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.rfq.RFQFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail.RFQDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.rfqFilter.RFQFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaFilter.TnaFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

/**
 * Most filter callbacks below cast whatever fragment sits in fl_child_container to the list type
 * they expect. They therefore require that the list screen which opened the filter is still the
 * one on top; any other fragment there makes the cast throw ClassCastException.
 */
public class HomeActivity extends BaseActivity implements OngoingOrderFilterFragment.OngoingOrderFilterCallBack, OngoingPOFilterFragment.OngoingPOFilterCallBack, TnaDetailsFragment.TnaStatusUpdateCallBack, TnaFilterFragment.TnaFilterCallBack, POFilterFragment.POFilterCallBack, OrderApprovalFilterFragment.OrderApprovalFilterCallBack, IndentFilterFragment.IndentFilterCallBack, IndentApprovalFilterFragment.IndentApprovalFilterCallBack, RFQFilterFragment.RFQFilterCallBack, OrderApprovalDetailFragment.OrderApprovalDetailCallBack, NotificationFragment.FragmentInteraction, ConfigurationFragment.FragmentInteraction {


    private Toolbar toolbar;
    public ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    private RecyclerView rvNavDrawer;
    private Context context;
    /**
     * poFilterModel is null here and no method of this class reads or writes it.
     */
    private POFilterModel poFilterModel = null;
    public TextView tvOACount;
    public TextView tvPoCount;
    /**
     * Holds a single listener; each call to setUserInteractionListener replaces the previous one.
     * It is only invoked from onUserInteraction under a tag check.
     */
    private UserInteractionListener userInteractionListener;

    /**
     * The menu item fields stay null until onCreateOptionsMenu has run, so code touching them
     * earlier must check for null.
     */
    public MenuItem menuLogout;
    public MenuItem menuNotification;
    public MenuItem menuHomeFilter;
    private TextView tvNotificationCount;
    private TextView tvUserName,tvCompanyName;
    private TextView tvUserClientCode;
    private LinearLayout llHeader;
    private String notificationCount;
    /**
     * Read once in initialization and later used as the key for the unread notification count
     * query in onCreateOptionsMenu.
     */
    private String strUserId;

    /**
     * Lets the fragment on screen react to any touch or key event. Events are only forwarded while
     * the top fragment is tagged "Order Details" or "Order Approval".
     */
    public interface UserInteractionListener {
         void onUserInteraction();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_nav_item);

        // Fetches the Firebase instance ID token asynchronously and only logs it. On failure the
        // exception is logged and nothing else happens, so the screen does not depend on this
        // result.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Timber.d("getInstanceId failed" + task.getException());
                    return;
                }
                String token = task.getResult().getToken();
                Timber.d("Current Token : " + token);

            }
        });
    }



    /**
     * Binds the drawer, toolbar and header views. initialization and handleListener dereference
     * these fields, so this must run first or they will hit null views.
     */
    @Override
    void getIds() {
        mDrawerLayout = findViewById(R.id.drawerLayout);
        rvNavDrawer = findViewById(R.id.rv_nav);
        toolbar = findViewById(R.id.toolbar);
        tvUserName = findViewById(R.id.tv_user_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        llHeader = findViewById(R.id.ll_header);
        tvUserClientCode = findViewById(R.id.tv_client_code);
    }

    @Override
    void initialization() {
        try {
            context = this;

            // The user id is kept in a field because the notification badge query in
            // onCreateOptionsMenu needs it after setup.
            strUserId = SharedPreference.getStringPreference(this, "user_id");
            String companyId = SharedPreference.getStringPreference(context, "company_id");
            int locationId = SharedPreference.getIntegerPreference(context, "location_id");

            // The toolbar must be the support action bar before setNavigationDrawer builds the
            // toggle on it, or the hamburger icon has no bar to attach to.
            setSupportActionBar(toolbar);
            setNavigationDrawer();
            // The company picker opens only when both values are unset, meaning an empty companyId
            // and locationId equal to -1. If just one of them is set, the default screen loads
            // instead. For example, a stored company with location -1 still goes to
            // loadDefaultFragment.
            if (TextUtils.isEmpty(companyId) && locationId == -1)
                openCompanyFragment();
            else if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                // After recreation the restored back stack already holds the first screen.
                loadDefaultFragment();
        } catch (Exception e) {
            // Any failure during setup is printed and swallowed, which can leave the activity with
            // no fragment in the container.
            e.printStackTrace();
        }


    }

    /**
     * Closes the drawer first, because the header click inside the open drawer also calls this.
     * The "HOME" argument tells the dialog which screen opened it.
     */
    private void openCompanyFragment() {
        mDrawerLayout.closeDrawers();
        CompanyListDialogFragment companyListDialogFragment = new CompanyListDialogFragment();
        Bundle args = new Bundle();
        args.putString("CALLING_FROM", "HOME");
        companyListDialogFragment.setArguments(args);
        companyListDialogFragment.show(getSupportFragmentManager(), companyListDialogFragment.getClass().getName());
    }


    /**
     * A launch intent carrying KEY_NOTIF_ID opens the notification list instead of the dashboard.
     * The dashboard uses replace with back stack name "home" and tag "Dashboard", which
     * onBackPressed later shows as the title.
     */
    private void loadDefaultFragment() {
        if (getIntent().hasExtra("KEY_NOTIF_ID")) {
            openNotification();
        }
        else{
            HomeFragment homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, homeFragment,
                    "Dashboard").addToBackStack("home").commit();
        }
    }

    /**
     * The toggle ties the drawer to the toolbar's navigation icon, using app_name for both the
     * open and close descriptions. The same toggle is switched off by setToolbar and back on by
     * onBackPressed.
     */
    private void setNavigationDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        // The adapter receives these three labels in this order, and the drawer rows appear in the
        // same order.
        ArrayList<String> arrayListNavOptions = new ArrayList<>();
        arrayListNavOptions.add("Configuration");
        arrayListNavOptions.add("Help & Support");
        arrayListNavOptions.add("Logout");


        NavigationDrawerAdapter navigationDrawerAdapter = new NavigationDrawerAdapter(context, arrayListNavOptions);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        rvNavDrawer.setLayoutManager(layoutManager);
        rvNavDrawer.setAdapter(navigationDrawerAdapter);

        // syncState makes the toolbar icon match the drawer's current open or closed state.
        // Without it, the icon can show the wrong state after creation.
        mDrawerToggle.syncState();

    }

    @Override
    void handleListener() {
        // Tapping the drawer header reopens the company picker, so the user can switch company or
        // location at any time.
        llHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompanyFragment();
            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The header is refreshed from preferences every time the drawer opens. A company
                // or location chosen in the picker therefore appears on the next open without
                // extra wiring.
                String userName = SharedPreference.getStringPreference(context, "user_name");
                String clientCode = SharedPreference.getStringPreference(context, "setting_client_code");
                String companyName = SharedPreference.getStringPreference(context, "company_name");
                String locationName = SharedPreference.getStringPreference(context, "location_name");
                tvUserName.setText(userName.toUpperCase());
                tvUserClientCode.setText(clientCode);

                // Shows as "CompanyName, LocationName". A missing value appears as the text null,
                // because string concatenation does not skip nulls.
                tvCompanyName.setText(companyName + ", "+ locationName);

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Runs only with network connectivity. Today's date is formatted and re-parsed with
     * dd-MMM-yyyy to drop the time of day, so both sides compare as whole days. Because after() is
     * strict, the expiry day itself still passes, and the alert first appears on the following
     * day.
     */
    public void licenseExpireCheck() {
        if (NetworkCheck.isNetworkConnected(context)) {
            Date strCurrentDate = Utils.formatStringDate
                    (Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd-MMM-yyyy"),
                            "dd-MMM-yyyy");

            Date strExpiryDate = Utils.formatStringDate
                    (SharedPreference.getStringPreference(context, "licence_expiry_date"),
                            "dd-MMM-yyyy");
            String message = SharedPreference.getStringPreference(context, "message");
            if (strCurrentDate.after(strExpiryDate)) {
                // The alert cannot be cancelled and its only button signs out. Once licensing has
                // lapsed, the user can only leave through performLogout.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle(Html.fromHtml(getString(R.string.title_app_alert)))
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.sign_out), (dialog, which) -> performLogout()
                        )
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The notification item uses a custom action view. Taps on such views do not reach
        // onOptionsItemSelected, so the view gets its own click listener that opens the
        // notification list.
        View count = menu.findItem(R.id.menu_notification_count).getActionView();

        menuLogout = menu.findItem(R.id.menu_logout);
        menuHomeFilter = menu.findItem(R.id.menu_home_filter);
        menuNotification = menu.findItem(R.id.menu_notification_count);
        tvNotificationCount = count.findViewById(R.id.tv_notification_count);

        ImageView imageView = count.findViewById(R.id.iv_notification);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));

        count.setOnClickListener(view -> openNotification());

        // Observes a LiveData count for strUserId with the activity as lifecycle owner. The badge
        // updates whenever the count changes and stops updating when the activity is destroyed.
        AppDatabase.Companion.getDatabase(this).notificationsDao().notificationCount
                (strUserId, false).observe(this, integer ->
                tvNotificationCount.setText(String.valueOf(integer)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item still falls through to the super call, so the method returns the
        // superclass result for every item.
        switch (item.getItemId()) {
            case R.id.menu_change_password:
                ChangePasswordDialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                changePasswordDialogFragment.show(getSupportFragmentManager(), changePasswordDialogFragment.getClass().getName());
                break;
            case R.id.menu_logout:
                showLogoutDialog();
                break;
            case R.id.menu_mili:
                openMiliDashboard();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The negative button passes a null listener, so "no" just dismisses the dialog and keeps the
     * session.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_dialog_exit).setTitle(R.string.action_logout)
                .setMessage(R.string.logout_msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> performLogout())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Starts LoginActivity with CLEAR_TOP and a custom transition, then resets the stored session.
     * The four kept values are read before clearSharedPreference and written back afterwards.
     * Reversing that order would lose them and force the user to re-enter the email, port and
     * client code. The Firebase ID is deleted in the background and this activity finishes.
     */
    private void performLogout() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle());

        // Keep login credentials and connection settings across the preference wipe
        String userName = SharedPreference.getStringPreference(context, "login_email");
        String password = SharedPreference.getStringPreference(context, "password");
        String port = SharedPreference.getStringPreference(context, "port_no");
        String clientCode = SharedPreference.getStringPreference(context, "setting_client_code");
        SharedPreference.clearSharedPreference(context);

        SharedPreference.setStringPreference(context, "login_email", userName);
        SharedPreference.setStringPreference(context, "password", password);
        SharedPreference.setStringPreference(context, "port_no", port);
        SharedPreference.setStringPreference(context, "setting_client_code", clientCode);

        deleteToken();
        finish();
    }

    /**
     * deleteInstanceId is a blocking call, so it runs on the RxJava computation scheduler rather
     * than the main thread. An IOException is only printed, and logout proceeds regardless.
     */
    private void deleteToken(){
        Schedulers.computation().scheduleDirect(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager() != null) {
            // With the dashboard as the only entry left, back asks to exit instead of popping.
            // Popping would leave the container empty.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
                if (fragment != null) {
                    setTitle(fragment.getTag());
                }
                showExitDialog();
            } else {
                // popBackStackImmediate is used so that findFragmentById on the next line already
                // sees the revealed fragment. Its tag then becomes the title.
                getSupportFragmentManager().popBackStackImmediate();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
                if (fragment != null) {
                    setTitle(fragment.getTag());
                    // Returning to one entry restores the hamburger and hides the up arrow,
                    // undoing setToolbar. For example, Dashboard plus Notifications is two
                    // entries; one back press pops to Dashboard titled "Dashboard" with the drawer
                    // icon back.
                    if(getSupportFragmentManager().getBackStackEntryCount() == 1){
                        Log.d("rrrr","khfdgdsj");
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_dialog_exit).setTitle(R.string.alarm)
                .setMessage(R.string.confirmedMessage)
                .setPositiveButton(R.string.yes,
                        (dialog, which) -> finish()
                )
                .setNegativeButton(R.string.no, null)
                .show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called after super.onDestroy so that the subscriptions tracked by DisposableManager are
        // released when this screen goes away.
        DisposableManager.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // New extras are merged into the stored intent, so later getIntent reads see the values
        // from the newest launch as well.
        if (intent.getExtras() != null)
            getIntent().putExtras(intent.getExtras());
        if (getIntent().hasExtra("KEY_NOTIF_ID")) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Removes the tapped system notification using its id, falling back to 0 if the extra
            // holds no int, then opens the notification list on top of the current screen.
            notificationManager.cancel(
                    getIntent().getIntExtra("KEY_NOTIF_ID", 0));
            openNotification();
        }
    }



    /**
     * A null or empty title leaves the toolbar unchanged. Otherwise the drawer icon becomes an up
     * arrow whose click runs onBackPressed, and onBackPressed restores the drawer icon once the
     * back stack is down to one entry.
     */
    public void setToolbar(String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

        }


    }

    public void setUserInteractionListener(UserInteractionListener listener1){
        userInteractionListener = listener1;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // onUserInteraction fires for every touch and key event, so the check stays light: it
        // compares only the tag of the top fragment before forwarding.
        if (getSupportFragmentManager() != null) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
            if (currentFragment != null)
                if (currentFragment.getTag().equals("Order Details") || currentFragment.getTag().equals("Order Approval")){
                    if (userInteractionListener != null) {
                        userInteractionListener.onUserInteraction();
                    }
                }
        }
    }

    /*------------------------------------------------------Ongoing Order Filter-------------------------------------------*/
    @Override
    public void onOngoingOrderFilterApply() {
        // Apply and Clear both end in the same applyFilter call on the list fragment. The list
        // fragment decides what to show after either action.
        OngoingOrderFragment ongoingOrderFragment = (OngoingOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ongoingOrderFragment.applyFilter();
    }

    @Override
    public void onOngoingOrderFilterClear() {
        OngoingOrderFragment ongoingOrderFragment = (OngoingOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ongoingOrderFragment.applyFilter();
    }

    /*------------------------------------------------------Ongoing PO Filter---------------------------------*/
    @Override
    public void onOngoingPOFilterApply() {
        OngoingPOFragment ongoingPOFragment = (OngoingPOFragment) getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ongoingPOFragment.applyFilter();
    }

    @Override
    public void onOngoingPOFilterClear() {
        OngoingPOFragment ongoingPOFragment = (OngoingPOFragment) getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ongoingPOFragment.applyFilter();
    }

    /*------------------------------------------------------Common Filter Fragment---------------------------------*/
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        // When each filter or detail fragment attaches, whether newly added or restored after
        // recreation, this hands the activity to it as its callback. Fragment types not listed
        // here get no callback from this method.
        if (fragment instanceof OngoingOrderFilterFragment)
            ((OngoingOrderFilterFragment) fragment).setOngoingOrderFilterFragment(this);
        else if (fragment instanceof OngoingPOFilterFragment)
            ((OngoingPOFilterFragment) fragment).setOngoingPOFilterFragment(this);
        else if (fragment instanceof TnaDetailsFragment)
            ((TnaDetailsFragment) fragment).setTnaStatusUpdateCallBack(this);
        else if (fragment instanceof TnaFilterFragment)
            ((TnaFilterFragment) fragment).setTnaFilterFragment(this);
        else if (fragment instanceof POFilterFragment)
            ((POFilterFragment) fragment).setPOFilterFragment(this);
        else if (fragment instanceof OrderApprovalFilterFragment)
            ((OrderApprovalFilterFragment) fragment).setOrderApprovalFilterFragment(this);
        else if (fragment instanceof IndentFilterFragment) {
            ((IndentFilterFragment) fragment).setIndentFilterFragment(this);
        } else if (fragment instanceof IndentApprovalFilterFragment) {
            ((IndentApprovalFilterFragment) fragment).setIndentApprovalFilterFragment(this);
        } else if (fragment instanceof RFQFilterFragment) {
            ((RFQFilterFragment) fragment).setRFQFilterFragment(this);
        }else if (fragment instanceof OrderApprovalDetailFragment) {
            ((OrderApprovalDetailFragment) fragment).setOrderApprovalDetailFragment(this);
        }
    }

    @Override
    public void onTnaStatusUpdate() {
        // After a status change the TNA detail fragment re-requests its list through its own API
        // call instead of patching rows locally.
        TnaDetailsFragment tnaDetailsFragment = (TnaDetailsFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        tnaDetailsFragment.callApiGetTNADetailList();
    }

    @Override
    public void onTNAFilterApply(ArrayList<TnaDetailsModel> filteredModel) {
        TnaDetailsFragment tnaDetailsFragment = (TnaDetailsFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        // Unlike the other filters, the TNA filter passes the already filtered rows, and the
        // detail fragment just displays them.
        tnaDetailsFragment.onTnaFilterApply(filteredModel);
    }

    @Override
    public void onPOFilterApply() {
        POApprovalFragment poApprovalFragment = (POApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        poApprovalFragment.applyFilter();
    }

    @Override
    public void onPOFilterClear() {
        POApprovalFragment poApprovalFragment = (POApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        poApprovalFragment.applyFilter();
    }

    @Override
    public void onOrderApprovalFilterApply() {
        OrderApprovalFragment orderApprovalFragment = (OrderApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        orderApprovalFragment.applyFilter();
    }

    @Override
    public void onOrderApprovalFilterClear() {
        OrderApprovalFragment orderApprovalFragment = (OrderApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        orderApprovalFragment.applyFilter();
    }

    @Override
    public void onIndentApprovalFilterApply() {
        IndentApprovalFragment indentApprovalFragment = (IndentApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        indentApprovalFragment.applyFilter();
    }

    @Override
    public void onIndentApprovalFilterClear() {
        IndentApprovalFragment indentApprovalFragment = (IndentApprovalFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        indentApprovalFragment.applyFilter();
    }

    @Override
    public void onIndentFilterApply() {
        IndentListFragment indentListFragment = (IndentListFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        indentListFragment.applyFilter();
    }

    @Override
    public void onIndentFilterClear() {
        IndentListFragment indentListFragment = (IndentListFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        indentListFragment.applyFilter();
    }

    @Override
    public void onRFQFilterApply() {
        RFQFragment rfqFragment = (RFQFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        rfqFragment.applyFilter();
    }

    @Override
    public void onRFQFilterClear() {
        RFQFragment indentApprovalFragment = (RFQFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        indentApprovalFragment.applyFilter();
    }

    @Override
    public void onVerifyStatusChange(int position, OrderApprovalModel orderApprovalModel) {
        // The list is found by its "Order Approval" tag rather than by container. This still works
        // while another fragment, such as the detail screen raising this callback, is on top.
        OrderApprovalFragment orderApprovalFragment = (OrderApprovalFragment)
                getSupportFragmentManager().findFragmentByTag("Order Approval");
        orderApprovalFragment.updateVerifyView(position,orderApprovalModel);
    }


    /**
     * Adds rather than replaces, so the screen underneath stays in place and a back press returns
     * to it. The "Notifications" tag becomes the title during back navigation.
     */
    void openNotification() {
        NotificationFragment notificationFragment = new NotificationFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_child_container, notificationFragment,"Notifications").addToBackStack(null).commit();
    }

    @Override
    public void loadPODeliveryPlan(String poNumber) {
        // Opens over the current screen with the PO number under "id" and the screen label under
        // "type". Its "Delivery Plan" tag becomes the title during back navigation.
        FragmentManager fragmentManager = getSupportFragmentManager();
        DeliveryPlanFragment deliveryFragment = new DeliveryPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", poNumber);
        bundle.putString("type", "Delivery Plan");
        deliveryFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.fl_child_container, deliveryFragment,
                "Delivery Plan").addToBackStack(null).commit();
    }

    @Override
    public void loadPOASN(String poNumber) {
        // Same pattern as the delivery plan, but it passes "ASN Submit" as the type while the tag,
        // and so the back-navigation title, is "ASN".
        FragmentManager fragmentManager = getSupportFragmentManager();
        ASNFragment asnFragment = new ASNFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", poNumber);
        bundle.putString("type", "ASN Submit");
        asnFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.fl_child_container, asnFragment,
                "ASN").addToBackStack(null).commit();
    }

    @Override
    public void loadQuotationDetails(String id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RFQDetailsFragment rfqDetailsFragment = new RFQDetailsFragment();
        Bundle bundle = new Bundle();
        // The id arrives as a string but is stored as an int. A non-numeric value makes parseInt
        // throw NumberFormatException before any fragment is added.
        bundle.putInt("id", Integer.parseInt(id));
        bundle.putString("type","RFQ Details");
        rfqDetailsFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.fl_child_container, rfqDetailsFragment,
                "RFQ Details").addToBackStack(null).commit();
    }

    @Override
    public void loadOrderComments(String orderNo) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Opens the comment thread for one order over the current screen, tagged and typed
        // "Comment".
        OrderCommentFragment orderCommentFragment = new OrderCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", orderNo);
        bundle.putString("type","Comment");
        orderCommentFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.fl_child_container, orderCommentFragment,
                "Comment").addToBackStack(null).commit();
    }

    /**
     * Starts the chart activity on top without finishing this one, so back returns here with the
     * fragment stack intact.
     */
    public void openMiliDashboard(){
        Intent intent = new Intent(this, MiliActivity.class);
        startActivity(intent);
    }

    @Override
    public void configChangedSuccessful() {
        performLogout();
    }
}
