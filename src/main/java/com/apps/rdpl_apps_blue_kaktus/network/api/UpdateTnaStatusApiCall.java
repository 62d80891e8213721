/*
 * Sends one TNA status update to the server as soon as an instance is constructed, then reports
 * the outcome on screen and to the detail fragment's callback. The constructor stores the form
 * values, reads the user id and client code from shared preferences, and starts the request. The
 * reply is handled on the computation scheduler and then posted to the main thread. No separate
 * call is needed, and each instance sends exactly once.
 */
package com.apps.rdpl_apps_blue_kaktus.network.api;

import android.content.Context;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class UpdateTnaStatusApiCall {
    private final Context context;
    private final String tnaActivityId;
    private final String statusUpdateDate;
    private final String tnaStatusType;
    private final String tnaStatusRemark;
    private final String userId;
    private final String reasonId;
    private final String revisionRequestDate;
    private final String approveDate;
    private final String approveStatus;
    private final String trackQuantity;
    private final String statusPriority;
    private final String toUser;
    private final String inspectionRequestId;
    private final String settingClientCode;
    private final String delayReasonId;
    /**
     * Invoked only when the server confirms the update, so the fragment can react to the change.
     */
    private TnaDetailsFragment.TnaStatusUpdateCallBack callback;
    private final String TAG = getClass().getSimpleName();

    public UpdateTnaStatusApiCall(Context context, String tnaActivityId, String tnaStatusType, String tnaStatusRemark,
                                  String statusUpdateDate, String reasonId, String revisionRequestDate, String approveDate,
                                  String approveStatus, String trackQuantity, String statusPriority, String toUser,
                                  String inspectionRequestId, TnaDetailsFragment.TnaStatusUpdateCallBack callBack, String delayReasonId) {
        this.context = context;
        this.tnaActivityId = tnaActivityId;
        this.tnaStatusType = tnaStatusType;
        this.tnaStatusRemark = tnaStatusRemark;
        this.statusUpdateDate = statusUpdateDate;
        // Read here rather than passed in, so the values sent are the ones stored when the object
        // is built.
        userId = SharedPreference.getStringPreference(context, "user_id");
        settingClientCode = SharedPreference.getStringPreference(context,"setting_client_code");
        this.reasonId = reasonId;
        this.revisionRequestDate = revisionRequestDate;
        this.approveDate = approveDate;
        this.approveStatus = approveStatus;
        this.trackQuantity = trackQuantity;
        this.statusPriority = statusPriority;
        this.toUser = toUser;
        this.inspectionRequestId = inspectionRequestId;
        this.callback = callBack;
        this.delayReasonId = delayReasonId;

        // Because the request starts from the constructor, every field above must be assigned
        // before this line.
        updateStatus();
    }

    private void updateStatus() {
        // Arguments follow the service method's parameter order, which differs from the
        // constructor's: priority comes before the update date, and the two empty strings sit
        // between the quantity and the user id.
        DisposableManager.add(ServiceGenerator.getInstance().services
                .updateTNAStatus(tnaActivityId,
                        tnaStatusType,
                        tnaStatusRemark,
                        statusPriority,
                        statusUpdateDate,
                        toUser,
                        revisionRequestDate,
                        approveDate,
                        approveStatus,
                        trackQuantity,
                        "",
                        "",
                        userId,
                        reasonId,inspectionRequestId,settingClientCode, delayReasonId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<ResponseModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ResponseModel> response) {
                        handleResults(response);
                    }
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }
                }));
    }

    /**
     * Only the throwable's message is shown; the callback is not invoked on failure.
     */
    private void handleError(Throwable e) {
        Utils.showError(context,e.getMessage());
    }

    /**
     * Replies arrive on the computation scheduler, so all UI work is posted to the main thread.
     * Only the first response entry is examined; an empty list shows nothing and leaves the
     * callback uncalled.
     */
    private void handleResults(final ArrayList<ResponseModel> responseModels) {
        AndroidSchedulers.mainThread().scheduleDirect(()->{
            if (responseModels.size() > 0) {
                // Success means the first status equals the added_status_successfuly string,
                // ignoring case, and the server's own wording is then echoed in the toast. Any
                // other status shows the generic retry message.
                if (responseModels.get(0).getStatus().equalsIgnoreCase(context.getString(R.string.added_status_successfuly))) {
                    Utils.showToast(context, responseModels.get(0).getStatus());
                    callback.onTnaStatusUpdate();
                }
                else {
                    Utils.showToast(context,context.getString(R.string.unable_to_update_status_please_try_again_later));
                }
            }
        });
    }
}
