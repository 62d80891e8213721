/*
 * Builds and shows the pop-up dialogs that record a TNA status change: approval, completion,
 * general comment, revision request, track quantity and iteration. Every dialog inflates its
 * layout through the HomeActivity inflater, validates its fields on save, dismisses itself and
 * constructs an UpdateTnaStatusApiCall tagged with a one-letter status type ("A", "C", "G", "R",
 * "T" or "I") plus the caller's TnaStatusUpdateCallBack. All but the completion dialog bind a
 * TnaStatusHistoryAdapter to one shared history list and fill it through GetTnaHistoryApiCall with
 * that same letter. The completion dialog instead loads delay reasons into a spinner, and the
 * track quantity dialog loads FG codes whose selection sets orderId. Network calls go through
 * ServiceGenerator and are registered with DisposableManager, and any result that touches a view
 * is moved onto the Android main thread first.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DelayReasonModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.FGCodeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaStatusHistoryModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.network.api.GetTnaHistoryApiCall;
import com.apps.rdpl_apps_blue_kaktus.network.api.UpdateTnaStatusApiCall;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaStatusHistoryAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance state that the dialog methods share, so one instance should drive one dialog
 * at a time; opening a second dialog rebinds the shared adapter and list to the newer dialog's
 * views.
 */
public class TnaPopUpDialogUtils {

    /**
     * Reassigned by every dialog method that shows history, so it always belongs to the
     * RecyclerView of the most recently opened dialog.
     */
    private TnaStatusHistoryAdapter revisionRequestAdapter;
    /**
     * Final and filled in place by GetTnaHistoryApiCall, so the adapter and the history buttons'
     * size checks all see the same instance; while it is empty, the history button shows the
     * no-history text instead of the list.
     */
    private final ArrayList<TnaStatusHistoryModel> tnaStatusHistoryModelArrayList = new ArrayList<>();
    /**
     * Backs the FG code spinner directly; once codes load, index 0 holds a placeholder entry, so a
     * spinner position is also the index into this list.
     */
    private final ArrayList<FGCodeModel> fgCodeModelArrayList = new ArrayList<>();
    /**
     * Order id sent with a track quantity update; "0" means the placeholder or nothing is
     * selected.
     */
    private String orderId = "0";
    /**
     * Delay reason spinner of the completion dialog; assigned in showCompleteTnaUpdatePopUpMenu
     * and filled later in handleResults.
     */
    Spinner spinner_reason;

    /**
     * Selected delay reason id; "0" means none, and that value together with a visible
     * reason_linear blocks the completion save.
     */
    String delay_reason_id = "0";

    /**
     * Container of the delay reason spinner; handleResults and handleError hide it when no reasons
     * are available, which also lifts the save requirement for a reason.
     */
    LinearLayout reason_linear;

    /**
     * Shows the approve or reject dialog for a revision request: both dates start at currentDate,
     * the request date is then replaced asynchronously, and saving sends status "A" with the
     * chosen approve ("A") or reject ("R") flag.
     */
    public void showApprovalPopUpDialog(Context context, String currentDate, String tnaid, TnaDetailsFragment.TnaStatusUpdateCallBack tnaStatusUpdateCallBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The layout is inflated through HomeActivity's inflater, so callers are expected to pass
        // a HomeActivity as the context.
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_approval_status, null);
        builder.setView(mView);

        AlertDialog dialog = builder.create();

        TextView tv_revision_req_date = mView.findViewById(R.id.tv_revision_request_date);
        TextView tv_revision_approve_date = mView.findViewById(R.id.tv_revision_approve_date);
        RadioGroup rg_approve_or_reject = mView.findViewById(R.id.rg_approve_or_reject);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        Button button_save = mView.findViewById(R.id.btn_save);
        Button button_history = mView.findViewById(R.id.btn_history);
        LinearLayout ll_history = mView.findViewById(R.id.ll_history);
        LinearLayout ll_fields_parent = mView.findViewById(R.id.ll_fields_parent);
        RecyclerView rv_history_data = mView.findViewById(R.id.rv_history_data);
        TextView tv_no_history = mView.findViewById(R.id.tv_no_history);


        // A one-element array lets the anonymous radio listener change a value captured from an
        // effectively final local.
        final String rr_status[] = {""};




        // Captured once when the dialog is built, it seeds the date picker's initial day each time
        // the picker opens.
        Calendar newCalendar = Calendar.getInstance();

        tv_revision_approve_date.setText(currentDate);

        // Starts at "A" so a save made without touching the radio group sends approve.
        rr_status[0] = "A";

        // The mode string passed to the adapter is distinct for each dialog type; this one is
        // "approval_pending".
        revisionRequestAdapter = new TnaStatusHistoryAdapter(context, tnaStatusHistoryModelArrayList, "approval_pending");
        rv_history_data.setLayoutManager(new LinearLayoutManager(context));
        rv_history_data.setAdapter(revisionRequestAdapter);

        // Runs asynchronously and, when a revision request record exists, overwrites both the
        // request date and the approval date set above.
        setRevisionRequestDate(context, tv_revision_approve_date, tv_revision_req_date, tnaid);

        // Fills the shared history list with type "A" records; the history button reads the list
        // size at click time, so it reflects whatever has arrived by then.
        new GetTnaHistoryApiCall().callApiGetTnaHistoryStatusData(context, tnaid, "A", revisionRequestAdapter, tnaStatusHistoryModelArrayList);


        rg_approve_or_reject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Only the two known radio ids change the flag; any other id leaves the previous
                // value in place.
                switch (checkedId) {
                    case R.id.rb_approve:
                        rr_status[0] = "A";
                        break;

                    case R.id.rb_reject:
                        rr_status[0] = "R";
                        break;


                }
            }
        });


        tv_revision_approve_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.set(year, month, dayOfMonth);

                        // Formats the picked day with the "dd-MMM-yy" pattern, the same pattern
                        // setRevisionRequestDate produces for server dates.
                        tv_revision_approve_date.setText(Utils.formatCalendarDate(newCalendar.getTime(), "dd-MMM-yy"));


                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today stays selectable while every
                // earlier day is disabled.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the history list and the button label between show and hide; with no
                // records yet, it only reveals the no-history text and leaves the list hidden.
                if (tnaStatusHistoryModelArrayList.size() > 0) {
                    tv_no_history.setVisibility(View.GONE);
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        button_history.setText(context.getString(R.string.show_history));
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        button_history.setText(context.getString(R.string.hide_history));
                    }
                } else {
                    tv_no_history.setVisibility(View.VISIBLE);
                }
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, date text against a placeholder resource string first and
                // then non-blank remarks, and each failure shows an alert and keeps the dialog
                // open.
                if (tv_revision_approve_date.getText().toString().equalsIgnoreCase(context.getString(R.string.select_delay_reason))) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_select_revision_request_date));

                } else if (TextUtils.isEmpty(et_remarks.getText().toString().trim())) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_write_remarks));

                } else {

                    // The dialog is dismissed before the update starts; the new
                    // UpdateTnaStatusApiCall is not kept, so tnaStatusUpdateCallBack is the only
                    // route back to the caller.
                    dialog.dismiss();
                    // Sends both displayed dates as trimmed text and rr_status[0] as the approve
                    // or reject flag, with blanks and "0" in the slots this dialog does not use.
                    new UpdateTnaStatusApiCall(context, tnaid, "A",
                            et_remarks.getText().toString().trim(),
                            currentDate, "",
                            tv_revision_req_date.getText().toString().trim(),
                            tv_revision_approve_date.getText().toString().trim(),
                            rr_status[0],
                            "", "",
                            "",
                            "0",
                            tnaStatusUpdateCallBack, "0");
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the type "R" history for tnaid and copies the first record's revision request date
     * into both text views; an empty reply leaves both fields as they were.
     */
    private void setRevisionRequestDate(Context context, TextView tv_revision_approve_date, TextView tv_revision_req_date, String tnaid) {

        // User id and client code come from shared preferences and are sent with the request, as
        // in the other network calls here.
        String userId = SharedPreference.getStringPreference(context, "user_id");
        String settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");


        // Subscribes on the io scheduler and delivers on the computation scheduler, so the success
        // handler must hop to the main thread before touching views.
        DisposableManager.add(ServiceGenerator.getInstance().services.getTnaStatusHistory(
                tnaid,
                "R",
                userId,
                settingClientCode
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<TnaStatusHistoryModel>>() {
                    @Override
                    public void onSuccess(final ArrayList<TnaStatusHistoryModel> tnaStatusHistoryModels) {

                        // TextViews may only be changed on the main thread, hence the direct
                        // schedule onto AndroidSchedulers.mainThread().
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {

                                if (tnaStatusHistoryModels.size() > 0) {

                                    // Converts the server format "MM/dd/yyyy hh:mm:ss a" into the
                                    // dialog's "dd-MMM-yy" display format; only the first returned
                                    // record is used.
                                    String revisionRequestDate = Utils.formatDate(tnaStatusHistoryModels.get(0).getRevisionReqDate(), "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yy");

                                    tv_revision_req_date.setText(revisionRequestDate);
                                    tv_revision_approve_date.setText(revisionRequestDate);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported through Utils.showError with the exception
                        // message, and the date fields keep currentDate.
                        Utils.showError(context, e.getMessage());
                    }
                }));
    }


    /**
     * Shows the completion dialog: saving sends status "C" for tnaDetailsModel's TNA activity id,
     * and a delay reason becomes mandatory whenever the server returned reasons for the activity.
     */
    public void showCompleteTnaUpdatePopUpMenu(TnaDetailsModel tnaDetailsModel, Context context, String currentDate, CheckBox chkStyleNoFGCode, TnaDetailsFragment.TnaStatusUpdateCallBack tnaStatusUpdateCallBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_status_update, null);
        builder.setView(mView);

        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        TextView tv_update_date = mView.findViewById(R.id.tv_date);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        Button button_save = mView.findViewById(R.id.btn_save);

        // Stored in fields, not locals, because handleResults fills and shows them after the
        // asynchronous reply.
        reason_linear = mView.findViewById(R.id.reason_linear);
        spinner_reason = mView.findViewById(R.id.spinner_reason);
        // Reset on every opening so a reason chosen in an earlier completion dialog is never sent
        // with this one.
        delay_reason_id = "0";

        // Uses the model's activity id for the reason lookup, while the update itself uses
        // getTnaActivityId; until the reply arrives, the reason container keeps its layout
        // visibility.
        getDelayReasonApi(context, tnaDetailsModel.getActivityId());

        tv_update_date.setText(currentDate);

        AlertDialog dialog = builder.create();
        dialog.show();

        // Runs on every dismissal, whether by cancel, by a successful save or by the system, and
        // unchecks the caller's checkbox when one was passed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (chkStyleNoFGCode != null) {
                    chkStyleNoFGCode.setChecked(false);
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reason is required only while its container is visible; once no reasons load
                // or the lookup fails, the container is hidden and a save goes through with
                // delay_reason_id "0".
                if (reason_linear.getVisibility()==View.VISIBLE && delay_reason_id.equalsIgnoreCase("0")){
                    DialogUtils.showAlertDialog(context,context.getString(R.string.please_select_delay_reason));
                }
                else{
                    dialog.dismiss();
                    // Remarks may be empty here; delay_reason_id travels in the final slot, where
                    // the other dialogs pass "0".
                    new UpdateTnaStatusApiCall(context,
                            tnaDetailsModel.getTnaActivityId(),
                            "C",
                            et_remarks.getText().toString().trim(),
                            currentDate, "", "", "", "",
                            "", "", "", "0", tnaStatusUpdateCallBack,delay_reason_id);
                }



            }
        });


    }

    /**
     * Shows the general comment dialog: the commit date is display-only, history is of type "G",
     * and saving requires only non-blank remarks.
     */
    public void showGeneralCommentPopUpDialog(Context context, String currentDate, String tnaid, String commitDate, TnaDetailsFragment.TnaStatusUpdateCallBack
            tnaStatusUpdateCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_general_comment, null);
        builder.setView(mView);

        AlertDialog dialog = builder.create();

        TextView tv_commit_date = mView.findViewById(R.id.tv_commit_date);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        Button button_save = mView.findViewById(R.id.btn_save);
        Button button_history = mView.findViewById(R.id.btn_history);
        LinearLayout ll_history = mView.findViewById(R.id.ll_history);
        LinearLayout ll_fields_parent = mView.findViewById(R.id.ll_fields_parent);
        RecyclerView rv_history_data = mView.findViewById(R.id.rv_history_data);
        TextView tv_no_history = mView.findViewById(R.id.tv_no_history);


        // commitDate must arrive in "MM/dd/yyyy hh:mm:ss a" form; it is shown reformatted as
        // "dd-MMM-yy".
        tv_commit_date.setText(Utils.formatDate(commitDate, "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yy"));

        revisionRequestAdapter = new TnaStatusHistoryAdapter(context, tnaStatusHistoryModelArrayList, "general_comment");
        rv_history_data.setLayoutManager(new LinearLayoutManager(context));
        rv_history_data.setAdapter(revisionRequestAdapter);

        new GetTnaHistoryApiCall().callApiGetTnaHistoryStatusData(context, tnaid, "G", revisionRequestAdapter, tnaStatusHistoryModelArrayList);


        // The dialog is shown before the listeners are attached; all of this runs in one
        // main-thread call, so no click can arrive in between.
        dialog.show();

        // Same history toggle as the other dialogs, reading the shared list size at click time.
        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnaStatusHistoryModelArrayList.size() > 0) {
                    tv_no_history.setVisibility(View.GONE);
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        button_history.setText(context.getString(R.string.show_history));
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        button_history.setText(context.getString(R.string.hide_history));
                    }
                } else {
                    tv_no_history.setVisibility(View.VISIBLE);
                }
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed remarks are both checked and sent, so leading and trailing spaces
                // never reach the server.
                String remarks = et_remarks.getText().toString().trim();

                if (TextUtils.isEmpty(remarks)) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_write_remarks));

                } else {
                    dialog.dismiss();
                    // Sends currentDate as the update date and "0" in the slot after it, with the
                    // same trailing "0" values as the other non-completion dialogs.
                    new UpdateTnaStatusApiCall(context, tnaid, "G",
                            remarks,
                            currentDate, "0", "", "", "", "", "", "", "0", tnaStatusUpdateCallBack, "0");
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the revision request dialog: the request date is fixed to currentDate, the revision
     * date is chosen with a picker that starts today, and saving sends status "R".
     */
    public void showRevisionRequestPopUpDialog(Context context, String currentDate, String tnaid, String commitDate, TnaDetailsFragment.TnaStatusUpdateCallBack tnaStatusUpdateCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_revision_request, null);
        builder.setView(mView);

        AlertDialog dialog = builder.create();

        TextView tv_commit_date = mView.findViewById(R.id.tv_commit_date);
        TextView tv_revision_req_date = mView.findViewById(R.id.tv_request_date);
        TextView tv_revision_date = mView.findViewById(R.id.tv_revision_date);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        Button button_save = mView.findViewById(R.id.btn_save);
        Button button_history = mView.findViewById(R.id.btn_history);
        LinearLayout ll_history = mView.findViewById(R.id.ll_history);
        LinearLayout ll_fields_parent = mView.findViewById(R.id.ll_fields_parent);
        RecyclerView rv_history_data = mView.findViewById(R.id.rv_history_data);
        TextView tv_no_history = mView.findViewById(R.id.tv_no_history);


        Calendar newCalendar = Calendar.getInstance();

        // Commit date is reformatted from the server pattern into "dd-MMM-yy", while both request
        // fields start as the caller's currentDate.
        tv_commit_date.setText(Utils.formatDate(commitDate, "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yy"));
        tv_revision_req_date.setText(currentDate);
        tv_revision_date.setText(currentDate);

        revisionRequestAdapter = new TnaStatusHistoryAdapter(context, tnaStatusHistoryModelArrayList, "revision_request");
        rv_history_data.setLayoutManager(new LinearLayoutManager(context));
        rv_history_data.setAdapter(revisionRequestAdapter);

        // History for this dialog is the type "R" list, the same type setRevisionRequestDate reads
        // for the approval dialog.
        new GetTnaHistoryApiCall().callApiGetTnaHistoryStatusData(context, tnaid, "R", revisionRequestAdapter, tnaStatusHistoryModelArrayList);


        dialog.show();


        tv_revision_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.set(year, month, dayOfMonth);

                        tv_revision_date.setText(Utils.formatCalendarDate(newCalendar.getTime(), "dd-MMM-yy"));


                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // Past days are blocked in the same way as in the approval dialog, so the revision
                // date cannot be set before today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        // Toggles the history list only when records exist; otherwise it reveals the no-history
        // text.
        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnaStatusHistoryModelArrayList.size() > 0) {
                    tv_no_history.setVisibility(View.GONE);
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        button_history.setText(context.getString(R.string.show_history));
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        button_history.setText(context.getString(R.string.hide_history));
                    }
                } else {
                    tv_no_history.setVisibility(View.VISIBLE);
                }
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_revision_date.getText().toString().equalsIgnoreCase(context.getString(R.string.select_delay_reason))) {
                    DialogUtils.showAlertDialog(context, context.getString(R.string.please_select_revision_request_date));

                }
                // Saving requires a non-empty remarks field; the dialog stays open and shows an
                // alert while the field is empty.
                if (et_remarks.getText().toString().isEmpty()) {
                    DialogUtils.showAlertDialog(context, context.getString(R.string.please_write_remarks));

                } else {

                    dialog.dismiss();
                    // The picked revision date goes in the slot after currentDate and "", and the
                    // trimmed remarks are sent.
                    new UpdateTnaStatusApiCall(context, tnaid, "R",
                            et_remarks.getText().toString().trim(),
                            currentDate, "",
                            tv_revision_date.getText().toString().trim(),
                            "",
                            "", "", "", "", "0", tnaStatusUpdateCallBack, "0");
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the track quantity dialog: loads FG codes into a spinner and type "T" history, and on
     * save sends the quantity, the remarks, trackDate and the orderId of the selected FG code.
     */
    public void showTrackQuantityPopUpDialog(Context context, String trackDate, String tnaid, TnaDetailsFragment.TnaStatusUpdateCallBack tnaStatusUpdateCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_track_quantity, null);
        builder.setView(mView);

        AlertDialog dialog = builder.create();

        TextView tv_track_date = mView.findViewById(R.id.tv_track_date);
        EditText et_track_quantity = mView.findViewById(R.id.et_track_quantity);
        Spinner spr_fg_code = mView.findViewById(R.id.spr_fg_code);
        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        Button button_save = mView.findViewById(R.id.btn_save);
        Button button_history = mView.findViewById(R.id.btn_history);
        LinearLayout ll_fields_parent = mView.findViewById(R.id.ll_fields_parent);
        LinearLayout ll_history = mView.findViewById(R.id.ll_history);
        RecyclerView rv_history_data = mView.findViewById(R.id.rv_history_data);
        TextView tv_no_history = mView.findViewById(R.id.tv_no_history);


        tv_track_date.setText(trackDate);


        // The adapter mode for this dialog is "ic_track_quantity".
        revisionRequestAdapter = new TnaStatusHistoryAdapter(context, tnaStatusHistoryModelArrayList, "ic_track_quantity");
        rv_history_data.setLayoutManager(new LinearLayoutManager(context));
        rv_history_data.setAdapter(revisionRequestAdapter);


        // Fills the spinner asynchronously; until it returns, the spinner has no adapter and
        // getSelectedItem() stays null, which blocks saving.
        callApiGetFGCodes(context, tnaid, spr_fg_code);

        new GetTnaHistoryApiCall().callApiGetTnaHistoryStatusData(context, tnaid, "T", revisionRequestAdapter, tnaStatusHistoryModelArrayList);


        dialog.show();

        spr_fg_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the inserted placeholder and maps to "0"; any other position
                // indexes fgCodeModelArrayList directly because the placeholder shares that list.
                if (position == 0) {
                    orderId = "0";
                } else {
                    orderId = fgCodeModelArrayList.get(position).getOrderId();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnaStatusHistoryModelArrayList.size() > 0) {
                    tv_no_history.setVisibility(View.GONE);
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        button_history.setText(context.getString(R.string.show_history));
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        button_history.setText(context.getString(R.string.hide_history));
                    }
                } else {
                    tv_no_history.setVisibility(View.VISIBLE);
                }
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remarks = et_remarks.getText().toString().trim();

                // Validation order is quantity, then FG code, then remarks, and the first failure
                // shows its alert and stops the save.
                if (TextUtils.isEmpty(et_track_quantity.getText().toString().trim())) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_enter_track_quantity));

                } else if (spr_fg_code.getSelectedItem() == null || spr_fg_code.getSelectedItem().toString().equalsIgnoreCase(context.getString(R.string.select_fg_code))) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_select_fg_code));

                } else if (TextUtils.isEmpty(et_remarks.getText().toString().trim())) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_write_remarks));

                } else {

                    dialog.dismiss();
                    // The date sent is whatever the track date view shows, orderId comes from the
                    // spinner listener, and the quantity is passed as trimmed text without numeric
                    // parsing.
                    new UpdateTnaStatusApiCall(context, tnaid, "T",
                            remarks,
                            tv_track_date.getText().toString().trim(), "0",
                            "",
                            "", "", et_track_quantity.getText().toString().trim(),
                            "", "", orderId,
                            tnaStatusUpdateCallBack, "0");
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the iteration dialog: iterationDate is display-only, history is of type "I", and
     * saving requires non-blank remarks.
     */
    public void showIterationPopUpDialog(Context context, String iterationDate, String tnaid, TnaDetailsFragment.TnaStatusUpdateCallBack tnaStatusUpdateCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = null;
        if (context instanceof HomeActivity) {
            inflater = ((HomeActivity) context).getLayoutInflater();
        }
        View mView = inflater.inflate(R.layout.pop_up_dialog_iteration_activity, null);
        builder.setView(mView);

        AlertDialog dialog = builder.create();

        TextView tv_iteration_date = mView.findViewById(R.id.tv_iteration_date);
        ImageView iv_cancel = mView.findViewById(R.id.iv_cancel);
        EditText et_remarks = mView.findViewById(R.id.et_remarks);
        Button button_save = mView.findViewById(R.id.btn_save);
        Button button_history = mView.findViewById(R.id.btn_history);
        LinearLayout ll_history = mView.findViewById(R.id.ll_history);
        RecyclerView rv_history_data = mView.findViewById(R.id.rv_history_data);
        TextView tv_no_history = mView.findViewById(R.id.tv_no_history);


        tv_iteration_date.setText(iterationDate);


        revisionRequestAdapter = new TnaStatusHistoryAdapter(context, tnaStatusHistoryModelArrayList, "iteration_activity");
        rv_history_data.setLayoutManager(new LinearLayoutManager(context));
        rv_history_data.setAdapter(revisionRequestAdapter);

        // Fills the shared history list with type "I" records for tnaid.
        new GetTnaHistoryApiCall().callApiGetTnaHistoryStatusData(context, tnaid, "I", revisionRequestAdapter, tnaStatusHistoryModelArrayList);

        dialog.show();


        // Same history toggle as the other dialogs: it shows or hides the list when records exist,
        // and otherwise reveals the no-history text.
        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnaStatusHistoryModelArrayList.size() > 0) {
                    tv_no_history.setVisibility(View.GONE);
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        button_history.setText(context.getString(R.string.show_history));
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        button_history.setText(context.getString(R.string.hide_history));
                    }
                } else {
                    tv_no_history.setVisibility(View.VISIBLE);
                }
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remarks = et_remarks.getText().toString().trim();

                if (TextUtils.isEmpty(remarks)) {
                    DialogUtils.showAlertDialog(context,  context.getString(R.string.please_write_remarks));

                } else {

                    dialog.dismiss();
                    // Sends the displayed iteration date as the update date with "0" in the slot
                    // after it, as the general comment and track quantity dialogs do.
                    new UpdateTnaStatusApiCall(context, tnaid, "I",
                            remarks,
                            tv_iteration_date.getText().toString().trim(), "0",
                            "", "", "", "", "", "",
                            "0", tnaStatusUpdateCallBack, "0");
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads FG codes for tnaId into the given spinner and keeps them in fgCodeModelArrayList so
     * the selection listener can read each entry's order id.
     */
    private void callApiGetFGCodes(Context context, String tnaId, Spinner spr_fg_code) {

        String userId = SharedPreference.getStringPreference(context, "user_id");
        String settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");


        // Subscribes on the computation scheduler and delivers to onNext on the main thread, so
        // the spinner can be updated directly.
        DisposableManager.add(ServiceGenerator.getInstance().services.getFGCode(tnaId, userId, settingClientCode)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<FGCodeModel>>() {
                    @Override
                    public void onNext(ArrayList<FGCodeModel> list) {
                        // Clearing before addAll replaces any codes left from an earlier track
                        // quantity dialog instead of appending to them.
                        fgCodeModelArrayList.clear();
                        fgCodeModelArrayList.addAll(list);

                        // The adapter wraps the field list itself, so the placeholder inserted
                        // below still appears at position 0; spinner labels come from each
                        // FGCodeModel's toString().
                        ArrayAdapter<FGCodeModel> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, fgCodeModelArrayList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // A placeholder is added only when codes exist; for example, 2 codes from
                        // the server give 3 entries, and selecting position 2 uses the second
                        // code's order id, while an empty reply leaves the spinner empty and
                        // saving blocked.
                        if (fgCodeModelArrayList.size() > 0) {
                            FGCodeModel fgCodeModel1 = new FGCodeModel();
                            fgCodeModel1.setFgCode(context.getString(R.string.select_fg_code));
                            fgCodeModel1.setOrderId("0");
                            fgCodeModelArrayList.add(0, fgCodeModel1);
                        }


                        spr_fg_code.setAdapter(dataAdapter);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failed load reports the message and leaves the spinner without
                        // entries.
                        Utils.showError(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));


    }


    /**
     * Requests the delay reasons for activityId and hands the reply to handleResults or
     * handleError, both of which switch to the main thread before touching the completion dialog's
     * fields.
     */
    private void getDelayReasonApi(Context context, String activityId) {
        // Request body shape: BASICPARAMS holding CLIENT_CODE and APP_VERSION, plus ACTIVITY_ID at
        // the top level.
        JSONObject jsonObject_basic = new JSONObject();

        try {
            jsonObject_basic.put("CLIENT_CODE", SharedPreference.getStringPreference(context, "setting_client_code"));
            jsonObject_basic.put("APP_VERSION", Utils.getAppVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjectMain = new JSONObject();
        try {

            // If a put fails, the exception is printed and the body is sent without that key.
            jsonObjectMain.put("BASICPARAMS", jsonObject_basic);
            jsonObjectMain.put("ACTIVITY_ID", activityId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built with org.json and then re-parsed into a Gson JsonObject because the
        // service method takes the Gson type.
        final JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonObjectMain.toString());

        Log.d("url_param", jsonObject.toString());


        // Delivered on the computation scheduler, so the result handlers cannot touch views
        // directly.
        io.reactivex.disposables.Disposable disposable = ServiceGenerator.getInstance().services.getActivityDelayReason(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<DelayReasonModel>>() {
                    @Override
                    public void onSuccess(ArrayList<DelayReasonModel> delayReasonModel) {
                        handleResults(delayReasonModel, context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, context);

                    }
                });
        // Registered with DisposableManager like the other requests in this class.
        DisposableManager.add(disposable);

    }

    /**
     * Rebuilds the delay reason spinner on the main thread with "Select.." at position 0, followed
     * by each reason's text in server order.
     */
    private void handleResults(ArrayList<DelayReasonModel> delayReasonModel, Context context) {

        AndroidSchedulers.mainThread().scheduleDirect(() -> {

            ArrayList spinnerlist = new ArrayList();
            spinnerlist.add("Select..");


            // An empty reply hides the container, which also means the completion save no longer
            // requires a reason.
            if (delayReasonModel.size() == 0) {
                reason_linear.setVisibility(View.GONE);

            } else {

                reason_linear.setVisibility(View.VISIBLE);

                for (int i = 0; i < delayReasonModel.size(); i++) {
                    spinnerlist.add(delayReasonModel.get(i).getDelayReason());
                }

                // The adapter is a raw type over a list of Strings; the reason ids live only in
                // delayReasonModel.
                ArrayAdapter spinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, spinnerlist);
                spinner_reason.setAdapter(spinnerAdapter);

                spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Positions are shifted by the "Select.." entry: with 3 reasons the
                        // spinner has 4 entries, and position 2 maps to delayReasonModel index 1,
                        // while position 0 resets the id to "0".
                        if (position == 0) {
                            delay_reason_id = "0";
                        } else {
                            delay_reason_id = delayReasonModel.get(position - 1).getDelayReasonId();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }

        });

    }

    /**
     * Hides the reason container so that a failed lookup does not leave the completion dialog
     * unable to save.
     */
    private void handleError(Throwable e, Context context) {
        //Hide spinner on Error (the error arrives on the computation scheduler)
        AndroidSchedulers.mainThread().scheduleDirect(() -> reason_linear.setVisibility(View.GONE));
    }


}
