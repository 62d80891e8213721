/*
 * Gives every activity a common startup: a status bar tinted with the accent colour, a fixed setup
 * sequence run from setContentView, a local receiver for push notification messages while the
 * activity is started, and, on each resume, a server app-version check plus an in-app update check
 * through Play Core. Subclasses supply getIds, initialization and handleListener, which
 * setContentView(int) calls in that order once the layout is inflated. Immediate update flows
 * report back through onActivityResult under MY_REQUEST_CODE.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.AppVersionModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {
    private Context context;
    /**
     * Request code that ties the update flow started in checkForUpdate to the result checked in
     * onActivityResult.
     */
    private static final int MY_REQUEST_CODE = 101;
    private BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        context = this;
        // Status bar colouring needs Lollipop or later; the translucent flag is cleared so that
        // the set colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result for the update request re-runs checkForUpdate, which starts the
        // immediate flow again while the update is still available.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Timber.d("Update flow failed! Result code: " + resultCode);
                // If the update is cancelled or fails, check for the update again.
                checkForUpdate();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The subclass hooks run only after the layout is inflated, and always in this fixed
        // order.
        super.setContentView(layoutResID);
        getIds();
        initialization();
        handleListener();
        // The receiver is created here, so a subclass must call setContentView(int) before onStart
        // registers it. Each push_notification broadcast that carries a message triggers a
        // refresh_notification_count broadcast and a toast; broadcasts without a message are
        // ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                if (message != null) {
                    Intent refreshNotificationCountIntent = new Intent("refresh_notification_count");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(refreshNotificationCountIntent);
                    Utils.showToast(context,message);
                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so messages are received only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("push_notification"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Both checks run on every resume, including the return from the update screen.
        callApiGetAppVersion();
        // Checks that the update is not stalled during 'onResume()'.
        checkForUpdate();
        super.onResume();
    }
    /**
     * Makes two separate info queries. The first resumes an immediate update already in progress;
     * the second starts one when an update is available and immediate updates are allowed. The
     * activity itself is passed, so results come back to onActivityResult.
     */
    private void checkForUpdate() {
        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);

                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() ==UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        try {
                                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                            AppUpdateType.IMMEDIATE,
                                            this,
                                            MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // Checks that the platform will allow the specified type of update.
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request the update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    private void callApiGetAppVersion() {
        // The request runs on IO and results arrive on the computation scheduler, so handleResults
        // must move to the main thread before touching the UI.
        DisposableManager.add(ServiceGenerator.getInstance().services.getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<AppVersionModel>>() {
                    @Override
                    public void onSuccess(ArrayList<AppVersionModel> results) {
                        handleResults(results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showError(context,e.getMessage());
                    }
                }));
    }

    private void handleResults(ArrayList<AppVersionModel> results) {
        // Only the first entry's version is compared with the installed one, and an empty list
        // skips the check. Both strings are read off the main thread, and the comparison is posted
        // to it.
        if (results.size()>0){
            final String ap =results.get(0).getAppVersion();
            final String currentVersion= Utils.getAppVersion(context);
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    Utils.checkAppVersion(context,ap,currentVersion);
                }
            });
        }
    }

    abstract void getIds();
    abstract void initialization();
    abstract void handleListener();
}
