/*
 * Binds a list of purchase-order models into RecyclerView rows that show number, vendor, date,
 * amount, progress and a set of status badges, and routes taps on each row to detail screens or to
 * a cancel, stop or decline server call. The adapter holds the shared list, the host fragment, a
 * read-rights flag and four badge drawables. Each view holder reads its model from the list by
 * position, both when binding and when clicked. Badge screens open by replacing fl_child_container
 * in HomeActivity and adding to the back stack. Status calls send a request and, on success,
 * change or remove the model in the shared list on the main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn.ASNFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment.GeneralCommentFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan.DeliveryPlanFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn.GRNFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOHistory.PoHistoryFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.poApproval.POApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.poDetail.PODetailFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.DrawDrawables;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OngoingPOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for string and colour lookups and for navigation; fragments open only when this context
     * is a HomeActivity.
     */
    private final Context context;
    /**
     * May be null; status badges are filled in only when this is an OngoingPOFragment.
     */
    private final Fragment fragment;
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same items,
     * including removals made after a successful cancel.
     */
    private final ArrayList<POModel> purchaseOrderModelArrayList;
    /**
     * Decides whether the cancel and stop badges are enabled and coloured by PO status.
     */
    private final boolean readRights;
    /**
     * Read once from shared preferences at construction, so later preference changes are not seen
     * by this adapter.
     */
    private final String settingClientCode, userId;
    /**
     * Built once and set as the background of badges in every row, so one instance is shared by
     * many views.
     */
    private final DrawDrawables drawableCancel, drawablePending, drawableDone, drawableDisable;

    public OngoingPOAdapter(Fragment fragment, Context context, ArrayList<POModel> purchaseOrderModelArrayList, boolean readRights) {
        this.context = context;
        this.purchaseOrderModelArrayList = purchaseOrderModelArrayList;
        this.fragment = fragment;
        this.readRights = readRights;
        settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");
        userId = SharedPreference.getStringPreference(context, "user_id");

        // Pending uses the two-colour constructor with white and the accent colour; the other
        // three pass a single colour, and all four pass the same trailing 10.
        drawablePending = new DrawDrawables(ContextCompat.getColor(context, R.color.colorWhite),
                ContextCompat.getColor(context, R.color.colorAccent), 10);
        drawableCancel = new DrawDrawables(ContextCompat.getColor(context, R.color.colorRed), 10);
        drawableDone = new DrawDrawables(ContextCompat.getColor(context, R.color.colorGreen), 10);
        drawableDisable = new DrawDrawables(ContextCompat.getColor(context, R.color.gray), 10);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_verified_po, parent, false);
        // There is a single view type, so every row is a VerifiedPOViewHolder.
        return new VerifiedPOViewHolder(itemView);
    }

    /**
     * The cast holds because onCreateViewHolder creates no other holder type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VerifiedPOViewHolder) holder).onBind(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the shared list.
        return purchaseOrderModelArrayList.size();
    }

    /**
     * An inner, non-static class, so it reads the adapter's list, context, fragment and drawables
     * directly; the holder itself is the click listener for the row and all of its badges.
     */
    private class VerifiedPOViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvPONumber, tvVendorName, tvPoDate, tvPoAmount, tvProcess, tvCreatedBy, tvDP, tvASN, tvAcceptedPo, tvCancelPO, tvStopPO, tvHistoryPo, tvDeclineDP, tvGRN;
        private final LinearLayout llHeader, llProcess;
        private final ImageView ivComment;
        private final ProgressBar progressPoPercentage;

        public VerifiedPOViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across every binding of a recycled
            // row.
            tvPONumber = itemView.findViewById(R.id.tv_po_number);
            tvVendorName = itemView.findViewById(R.id.tv_vendor_name);
            tvPoDate = itemView.findViewById(R.id.tv_po_date);
            tvPoAmount = itemView.findViewById(R.id.tv_po_amount);
            tvProcess = itemView.findViewById(R.id.tv_process);
            llProcess = itemView.findViewById(R.id.ll_process);
            tvCreatedBy = itemView.findViewById(R.id.tv_created_by);
            llHeader = itemView.findViewById(R.id.ll_header);
            tvDP = itemView.findViewById(R.id.tv_dp);
            tvASN = itemView.findViewById(R.id.tv_asn);
            tvAcceptedPo = itemView.findViewById(R.id.tv_accepted);
            tvCancelPO = itemView.findViewById(R.id.tv_cancel_po);
            tvStopPO = itemView.findViewById(R.id.tv_stop_po);
            tvHistoryPo = itemView.findViewById(R.id.tv_po_history);
            tvDeclineDP = itemView.findViewById(R.id.tv_decline_dp);
            tvGRN = itemView.findViewById(R.id.tv_grn);
            ivComment = itemView.findViewById(R.id.iv_comment);
            progressPoPercentage = itemView.findViewById(R.id.progress_po_percentage);

            // The row and nine child views share this listener; onClick tells them apart by view
            // id, and a tap on the row itself falls to the default case.
            itemView.setOnClickListener(this);
            tvASN.setOnClickListener(this);
            tvDP.setOnClickListener(this);
            tvAcceptedPo.setOnClickListener(this);
            tvHistoryPo.setOnClickListener(this);
            tvStopPO.setOnClickListener(this);
            tvCancelPO.setOnClickListener(this);
            tvDeclineDP.setOnClickListener(this);
            tvGRN.setOnClickListener(this);
            ivComment.setOnClickListener(this);
        }

        /**
         * Every field is set in both branches of each choice where there are two branches, because
         * a recycled row still carries the previous item's state.
         */
        public void onBind(int position) {
            POModel poModel = purchaseOrderModelArrayList.get(position);

            // Converts the date from the "MM/dd/yyyy" pattern to "dd-MMM-yy", so the day comes
            // first and the month is shown by its short name.
            String poDate = Utils.formatDate(poModel.getPoDate(), "MM/dd/yyyy", "dd-MMM-yy");
            // The amount is formatted with the "###.##" pattern, and the currency symbol is
            // appended after a space.
            String amount = Utils.roundsOffValue(poModel.getPoAmount(), "###.##");
            String poNumber = context.getString(R.string.po_no) + " " + poModel.getPoNumber();
            String poAmount = amount + " " + poModel.getCurrencySymbol();
            // The cast truncates toward zero, so a percentage of 42.9 becomes 42 and -0.5 becomes
            // 0, which keeps the bar visible.
            int progress = (int) poModel.getPoPercentage();

            tvPONumber.setText(poNumber);
            tvVendorName.setText(poModel.getVendorName());
            tvPoDate.setText(poDate);
            tvPoAmount.setText(poAmount);
            tvProcess.setText(poModel.getProcess());
            tvCreatedBy.setText(poModel.getCreatedBy());
            // A negative percentage hides the bar; the value is still set on it afterwards.
            if (progress < 0) {
                progressPoPercentage.setVisibility(View.GONE);
            } else {
                progressPoPercentage.setVisibility(View.VISIBLE);
            }
            progressPoPercentage.setProgress(progress);

            // Type "J" gets the notification background and shows the process row; any other type
            // gets the accent header and hides the process row.
            if (poModel.getPoType().equalsIgnoreCase("J")) {
                llHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotificationBackground));
                llProcess.setVisibility(View.VISIBLE);
            }else {
                llHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                llProcess.setVisibility(View.GONE);
            }

            // The instanceof test is already false for null. Hosts other than OngoingPOFragment
            // skip the status badges, which keep whatever the layout or an earlier binding gave
            // them.
            if (fragment != null && fragment instanceof OngoingPOFragment) {
                tvDeclineDP.setVisibility(View.GONE);
                setPOStatus(poModel);
            }
        }

        /**
         * Colours each badge from the model: acceptance, delivery plan, ASN and GRN always, and
         * cancel and stop by the read-rights flag.
         */
        private void setPOStatus(POModel poModel) {
            // "A" shows a green done badge, "D" a red one, and any other non-null value a pending
            // badge with black text; a null value leaves the badge as it was.
            if (poModel.getPoAccepted() != null) {
                if (poModel.getPoAccepted().equalsIgnoreCase("A")) {
                    setTextViewsPOStatus(tvAcceptedPo, drawableDone, R.color.colorWhite, "A");
                } else if (poModel.getPoAccepted().equalsIgnoreCase("D")) {
                    setTextViewsPOStatus(tvAcceptedPo, drawableCancel, R.color.colorWhite, "D");
                } else {
                    tvAcceptedPo.setBackground(drawablePending);
                    tvAcceptedPo.setText("A");
                    tvAcceptedPo.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                }
            }

            // Any delivery-plan count above zero marks the badge done with white text; zero or
            // less marks it pending with black text. The ASN and GRN badges below follow the same
            // rule.
            if (poModel.getDeliveryPlanCount() > 0) {
                tvDP.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                tvDP.setBackground(drawableDone);
            } else {
                tvDP.setBackground(drawablePending);
                tvDP.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            }

            if (poModel.getAsnCount() > 0) {
                tvASN.setBackground(drawableDone);
                tvASN.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            } else {
                tvASN.setBackground(drawablePending);
                tvASN.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            }

            if (poModel.getGrnCount() > 0) {
                tvGRN.setBackground(drawableDone);
                tvGRN.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            } else {
                tvGRN.setBackground(drawablePending);
                tvGRN.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            }

            // With read rights, status "N" marks cancel red, "S" marks stop red and cancel
            // pending, and any other status marks both pending. Without rights both are disabled
            // with black text and keep their current backgrounds.
            if (readRights) {
                if (poModel.getPoStatus().equalsIgnoreCase("N")) {
                    setTextViewsPOStatus(tvCancelPO, drawableCancel, R.color.colorWhite, "C");
                } else if (poModel.getPoStatus().equalsIgnoreCase("S")) {
                    setTextViewsPOStatus(tvStopPO, drawableCancel, R.color.colorWhite, "S");
                    setTextViewsPOStatus(tvCancelPO, drawablePending, R.color.colorBlack, "C");
                } else {
                    setTextViewsPOStatus(tvCancelPO, drawablePending, R.color.colorBlack, "C");
                    setTextViewsPOStatus(tvStopPO, drawablePending, R.color.colorBlack, "S");
                }
                tvCancelPO.setEnabled(true);
                tvStopPO.setEnabled(true);
            } else {
                tvCancelPO.setEnabled(false);
                tvStopPO.setEnabled(false);
                tvCancelPO.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                tvStopPO.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            }
        }

        /**
         * color is a colour resource id, resolved here against the context, not a colour value.
         */
        private void setTextViewsPOStatus(TextView textView, DrawDrawables drawable, int color, String status) {
            textView.setBackground(drawable);
            textView.setText(status);
            textView.setTextColor(ContextCompat.getColor(context, color));
        }

        @Override
        public void onClick(View view) {
            // The keyboard is hidden first, whichever view was tapped.
            Utils.hideSoftKeyboard(context, view);
            // getAdapterPosition returns -1 while the holder has no bound position, and the size
            // check covers a list that has shrunk since binding; taps in either case do nothing.
            if (getAdapterPosition() >= 0 && purchaseOrderModelArrayList.size() > getAdapterPosition()) {
                POModel model = purchaseOrderModelArrayList.get(getAdapterPosition());
                switch (view.getId()) {
                    // The acceptance badge has no action.
                    case R.id.tv_accepted:
                        break;
                    case R.id.tv_asn:
                        // The ASN screen opens only when the PO has ASNs, and receives the PO id
                        // and the serialised model.
                        if (model.getAsnCount() > 0) {
                            ASNFragment asnFragment = new ASNFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", model.getPoID());
                            bundle.putSerializable("model", model);
                            asnFragment.setArguments(bundle);
                            openFragment(asnFragment, "ASN");
                        }
                        break;
                    case R.id.tv_cancel_po:
                        // Cancelling is skipped when the PO is already "N". When a GRN exists, an
                        // alert is shown and the server is not called.
                        if (!model.getPoStatus().equalsIgnoreCase("N")) {
                            if (model.getGrnCount() == 0) {
                                callApiCancelStopPO(model, "N");
                            } else {
                                DialogUtils.showAlertDialogWithOkLabel(context, "Can't cancel PO. GRN already done.");
                            }
                        }
                        break;
                    // The comment screen opens with no count check, and receives the PO id and the
                    // model.
                    case R.id.iv_comment:
                        GeneralCommentFragment generalCommentFragment = new GeneralCommentFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", model.getPoID());
                        bundle1.putSerializable("model", model);
                        generalCommentFragment.setArguments(bundle1);
                        openFragment(generalCommentFragment, "Comment");
                        break;
                    case R.id.tv_dp:
                        // The delivery-plan screen opens only when at least one plan exists.
                        if (model.getDeliveryPlanCount() > 0) {
                            DeliveryPlanFragment dpFragment = new DeliveryPlanFragment();
                            Bundle bundleReport = new Bundle();
                            bundleReport.putString("id", model.getPoID());
                            bundleReport.putSerializable("model", model);
                            dpFragment.setArguments(bundleReport);
                            openFragment(dpFragment, "Delivery Plan");
                        }
                        break;
                    case R.id.tv_grn:
                        // The GRN screen opens only when the GRN count is above zero.
                        if (model.getGrnCount() > 0) {
                            GRNFragment grnFragment = new GRNFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("id", model.getPoID());
                            bundle3.putSerializable("model", model);
                            grnFragment.setArguments(bundle3);
                            openFragment(grnFragment, "GRN");
                        }
                        break;
                    case R.id.tv_po_history:
                        // History receives only the PO id, not the model, and is added with the
                        // tag "ASN".
                        PoHistoryFragment poHistoryFragment = new PoHistoryFragment();
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("id", model.getPoID());
                        poHistoryFragment.setArguments(bundle4);
                        openFragment(poHistoryFragment, "ASN");
                        break;
                    case R.id.tv_stop_po:
                        // Stopping is skipped when the PO is already "S".
                        if (!model.getPoStatus().equalsIgnoreCase("S")) {
                            callApiCancelStopPO(model, "S");
                        }
                        break;
                    case R.id.tv_decline_dp:
                        // Declining is skipped when the status is already "D".
                        if (!model.getPoStatus().equalsIgnoreCase("D")) {
                            callApiCancelStopPO(model, "D");
                        }
                        break;
                    default:
                        // A tap anywhere else on the row opens the PO detail with the id and the
                        // type "Ongoing PO", using the same transaction as openFragment but with
                        // the tag "PO Detail".
                        PODetailFragment poInfoFragment = new PODetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getPoID());
                        bundle.putString("type", "Ongoing PO");
                        poInfoFragment.setArguments(bundle);
                        if (context instanceof HomeActivity) {
                            ((HomeActivity) context).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fl_child_container, poInfoFragment, "PO Detail")
                                    .addToBackStack(null)
                                    .commit();
                        }
                        break;
                }
            }
        }

        /**
         * The parameter hides the adapter's fragment field. Nothing happens unless the context is
         * a HomeActivity; the new screen replaces the child container and goes on the back stack,
         * so Back returns to this list.
         */
        private void openFragment(Fragment fragment, String tag) {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context)
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_child_container, fragment, tag)
                        .addToBackStack(null)
                        .commit();
            }
        }

        // status: "N" cancels the PO, "S" stops it, "D" declines its delivery plan
        private void callApiCancelStopPO(POModel model, final String status) {
            // The blocking dialog is shown before the request and hidden in both the success and
            // the error callback.
            final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, context.getString(R.string.please_wait));
            progressDialog.show();
            // The basic parameters get a PO_DETAILS object; for a stop this is PO_ID set to the
            // PO's id, PO_STATUS set to "S" and REMARKS left empty.
            JsonObject params = Utils.getBasicParams(context);
            JsonObject object = new JsonObject();
            object.addProperty("PO_ID", model.getPoID());
            object.addProperty("PO_STATUS", status);
            object.addProperty("REMARKS", "");
            params.add("PO_DETAILS", object);
            // "D" goes to declineDeliveryPlan; "N" and "S" go to cancelStopPO. The request runs on
            // the io scheduler and its result arrives on computation. The subscription is added to
            // DisposableManager.
            DisposableManager.add(
                    (status.equalsIgnoreCase("D") ?
                            ServiceGenerator.getInstance().services.declineDeliveryPlan(params) :
                            ServiceGenerator.getInstance().services.cancelStopPO(params))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .subscribeWith(new DisposableSingleObserver<ResponseModel>() {
                                @Override
                                public void onSuccess(final ResponseModel response) {
                                    // Results arrive on a computation thread, so the work is
                                    // posted to the main thread before it touches the dialog,
                                    // toast, views or shared list.
                                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.hideProgressDialog(progressDialog);
                                            // The toast shows the message returned by the server.
                                            Utils.showToast(context, response.getMessage());
                                            // A cancel removes the item at the holder's position
                                            // at callback time; stop and decline keep the row and
                                            // write the new status into the model, so a repeat tap
                                            // on the same badge is skipped.
                                            if (status.equalsIgnoreCase("N")) {
                                                purchaseOrderModelArrayList.remove(getAdapterPosition());
                                            } else if (status.equalsIgnoreCase("S")) {
                                                model.setPoStatus(status);
                                            } else {
                                                model.setPoStatus(status);
                                            }
                                            if (fragment instanceof POApprovalFragment) {
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(final Throwable e) {
                                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.hideProgressDialog(progressDialog);
                                            // The error's message is shown, and the model and list
                                            // are left unchanged.
                                            Utils.showError(context, e.getMessage());
                                        }
                                    });
                                }
                            })
            );
        }
    }
}
