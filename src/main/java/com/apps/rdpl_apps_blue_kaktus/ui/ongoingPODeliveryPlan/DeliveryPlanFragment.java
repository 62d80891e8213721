/*
 * Loads one purchase order's delivery plan from the service and shows its header details above a
 * list of items and their delivery schedules. The view is built in a fixed order: views are looked
 * up, then the order id is read from the arguments, the adapter is attached and the request
 * starts. The response is handled on a computation thread and then moved to the main thread, where
 * the shared item list is refilled, the header model is kept in lastPoModel and the adapter is
 * told to redraw. When the view is recreated and the list already holds items, the cached header
 * is redrawn and no new request is sent.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryPlanModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DeliveryPlanFragment extends Fragment {
    private RecyclerView rvDeliverplan;
    private Context context;
    private DeliveryPlanAdapter deliveryPlanAdapter;
    /**
     * Created once per fragment instance and shared by reference with the adapter, so its contents
     * outlive view recreation and act as the cache that callApiGetDeliverPlanDetails checks.
     */
    private final ArrayList<DeliveryPlanModel.ItemList> deliveryPlanModelArrayList = new ArrayList<>();
    /**
     * Sent as PO_ID in the request; it keeps this default unless the arguments carry an "id"
     * entry.
     */
    private String poId = "0";
    private TextView tvPONumber, tvVendorName, tvPoDate, tvPoAmount, tvPoVerify, tvPriceVerify, tvProcess;
    private Group processGroup;
    private TextView tvCreatedBy, tvCancelPO;
    /**
     * Header data from the last successful response, reused to refill a recreated view without
     * calling the service again.
     */
    private POModel lastPoModel;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_delivery_plan, container, false);
        // Views must be looked up before initialization, because setAdapter and the response
        // handler write to them.
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so no items from the host show while this screen is open.
        menu.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // context is set in initialization during onCreateView, which runs before this callback,
        // so the instanceof check sees the host activity.
        super.onActivityCreated(savedInstanceState);
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    private void getIds(View view) {
        rvDeliverplan = view.findViewById(R.id.rv_delivery_plan);
        tvPONumber = view.findViewById(R.id.tvPoNumber);
        tvVendorName = view.findViewById(R.id.txt_vendor_name);
        tvPoDate = view.findViewById(R.id.txt_date);
        tvPoAmount = view.findViewById(R.id.txt_amount);
        tvPoVerify = view.findViewById(R.id.tv_po_verify);
        tvPriceVerify = view.findViewById(R.id.tv_price_verify);
        tvProcess = view.findViewById(R.id.tv_process);
         processGroup = view.findViewById(R.id.groupPoPhase);
        tvCreatedBy = view.findViewById(R.id.txt_created_by);
        tvCancelPO = view.findViewById(R.id.tv_btn_cancel_po);
    }
    /**
     * Reads the order id, attaches the adapter and starts the load; the load runs without forcing
     * a refresh, so a filled list skips the network.
     */
    public void initialization() {
        context =getActivity();
        Bundle args =getArguments();
        if (args !=null){
            poId = args.getString("id");
        }
        setAdapter();
        callApiGetDeliverPlanDetails(false);
    }

    private void setAdapter() {
        deliveryPlanAdapter = new DeliveryPlanAdapter(context,deliveryPlanModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvDeliverplan.setLayoutManager(linearLayoutManager);
        rvDeliverplan.setAdapter(deliveryPlanAdapter);
    }

    private void callApiGetDeliverPlanDetails(boolean isRefresh) {
        // With isRefresh false and items already loaded, for example after returning from another
        // screen, only the header is redrawn from lastPoModel and no request is made; passing true
        // always requests again.
        if (!isRefresh && deliveryPlanModelArrayList.size()>0){
            if (lastPoModel != null) {
                setPoDetailView(lastPoModel);
            }
            return;
        }
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context,getString(R.string.please_wait));
        progressDialog.show();
        JsonObject basicParams = Utils.getBasicParams(context);
        // The request body is the common parameters plus a DELIVERY_PLAN_DETAILS object holding
        // PO_ID.
        JsonObject  deliverPlanDetails = new JsonObject();
        deliverPlanDetails.addProperty("PO_ID",poId);
        basicParams.add("DELIVERY_PLAN_DETAILS",deliverPlanDetails);
        DisposableManager.add(ServiceGenerator.getInstance()
                .services.getDeliveryPlanDetails(basicParams).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<DeliveryPlanModel>>() {
                    @Override
                    public void onSuccess(final ArrayList<DeliveryPlanModel> deliveryPlanModels) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideProgressDialog(progressDialog);
                                // Clearing before the size check means an empty response leaves
                                // the list empty instead of keeping stale items.
                                deliveryPlanModelArrayList.clear();
                                if (deliveryPlanModels.size()>0) {
                                    // Only the first element is used: its item list fills the rows
                                    // and its order fields build the header model.
                                    deliveryPlanModelArrayList.addAll(deliveryPlanModels.get(0).getItemList());
                                    DeliveryPlanModel deliveryPlanModel = deliveryPlanModels.get(0);
                                    POModel poModel = new POModel();
                                    poModel.setPoAmount(deliveryPlanModel.getPoAmount());
                                    poModel.setPoDate(deliveryPlanModel.getPoDate());
                                    poModel.setPoType(deliveryPlanModel.getPoType());
                                    poModel.setIsPoVerify(deliveryPlanModel.getPoVerify());
                                    poModel.setPoID(deliveryPlanModel.getPoId());
                                    poModel.setPoNumber(deliveryPlanModel.getPoNo());
                                    poModel.setIsPriceVerify(deliveryPlanModel.getPriceVerify());
                                    poModel.setProcess(deliveryPlanModel.getProcess());
                                    poModel.setPoAccepted(deliveryPlanModel.getAcceptedStatus());
                                    poModel.setPoAccepted(deliveryPlanModel.getAcceptedStatus());
                                    poModel.setVendorName(deliveryPlanModel.getVendor());
                                    poModel.setCreatedBy(deliveryPlanModel.getCreatedBy());
                                    poModel.setCurrencySymbol(deliveryPlanModel.getCurrencySymbol());
                                    poModel.setPoPercentage(deliveryPlanModel.getPoPercentage());
                                    poModel.setDeliveryPlanStatus(deliveryPlanModel.getDeliverPlanStatus());
                                    // Kept before drawing so a later view recreation can redraw
                                    // the header without a request.
                                    lastPoModel = poModel;
                                    setPoDetailView(poModel);
                                }
                                if (deliveryPlanAdapter!=null){
                                    deliveryPlanAdapter.notifyDataSetChanged();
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
                                // The dialog is dismissed first on error too, so a failed call
                                // never leaves it on screen.
                                Utils.showError(context,e.getMessage());
                            }
                        });
                    }
                })
        );

    }
    /**
     * Fills the header from the model: date and amount are reformatted, the two verification
     * badges are styled from their flags, and the order type picks the number's background and
     * whether the process group shows.
     */
    private void setPoDetailView(POModel poModel) {

        // Turns a "MM/dd/yyyy" string into "dd-MMM-yy" for display.
        String date = Utils.formatDate(poModel.getPoDate(),"MM/dd/yyyy","dd-MMM-yy");
        String formatter = "###.##";
        String value = poModel.getPoAmount();
        String formattedValue = Utils.roundsOffValue(value, formatter);
        String poNo = context.getString(R.string.po_no)+" "+poModel.getPoNumber();
        // The currency symbol follows the number; if the rounding helper returns "1250.5" and the
        // symbol is "$", the view shows "1250.5 $".
        String amount = formattedValue+" "+poModel.getCurrencySymbol();
        tvPONumber.setText(poNo);
        tvVendorName.setText(poModel.getVendorName());
        tvPoDate.setText(date);
        tvPoAmount.setText(amount);
        tvProcess.setText(poModel.getProcess());
        tvCreatedBy.setText(poModel.getCreatedBy());
        // A flag of "1" gives white text on a filled circle; any other value gives black text on a
        // circle with a blue outline.
        if (poModel.getIsPriceVerify().equals("1")){
            tvPriceVerify.setTextColor(Color.WHITE);
            tvPriceVerify.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_filled_circle));
        } else {
            tvPriceVerify.setTextColor(Color.BLACK);
            tvPriceVerify.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_circle_with_blue_stroke));
        }
        if (poModel.getIsPoVerify().equals("1")){
            tvPoVerify.setTextColor(Color.WHITE);
            tvPoVerify.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_filled_circle));
        } else {
            tvPoVerify.setTextColor(Color.BLACK);
            tvPoVerify.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_circle_with_blue_stroke));
        }
        // When both flags are "1" the two badges are hidden altogether.
        if (poModel.getIsPoVerify().equals("1") && poModel.getIsPriceVerify().equals("1")){
            tvPoVerify.setVisibility(View.GONE);
            tvPriceVerify.setVisibility(View.GONE);
        }
        // The type is compared ignoring case, so "j" and "J" both pick the notification background
        // and show the process group.
        if (poModel.getPoType().equalsIgnoreCase("J")){
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotificationBackground));
            processGroup.setVisibility(View.VISIBLE);
        } else {
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            processGroup.setVisibility(View.GONE);
        }

        // The cancel button is hidden whatever the order's state.
        tvCancelPO.setVisibility(View.GONE);
    }
    private void handleListener() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with DisposableManager.add in callApiGetDeliverPlanDetails, so the request's
        // subscription is handed back when the fragment is destroyed.
        DisposableManager.dispose();
    }
}
