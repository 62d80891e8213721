/*
 * Shows the header of one purchase order and the ASN records filed against it, loaded from a
 * single service call keyed by the PO id passed in the fragment arguments. onCreateView finds the
 * views, reads the id, attaches the list adapter and starts the request. The reply fills the
 * shared ASN list and builds a POModel from the first record, and setPoDetailView draws the header
 * from it. Both the list and the last header model are kept in fields, so a recreated view can be
 * redrawn without another request. Pending requests are registered with DisposableManager and
 * disposed in onDestroy.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn;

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
import com.apps.rdpl_apps_blue_kaktus.data.model.ASNModel;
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

public class ASNFragment extends Fragment {
    private Context context;
    private TextView tvCancelPO;
    /**
     * Sent as PO_ID in the request, and stays "0" when the fragment has no arguments.
     */
    private String poId = "0";
    private TextView tvCreatedBy;
    private TextView tvPONumber;
    private TextView tvVendorName;
    private TextView tvPoDate;
    private TextView tvPoAmount;
    private TextView tvProcess;
    private TextView tvPriceVerify;
    private TextView tvPoVerify;
    private Group processGroup;
    /**
     * Last header drawn by setPoDetailView, reused when the view is rebuilt while ASN data is
     * already loaded.
     */
    private POModel lastPoModel;

    private ASNAdapter asnAdapter;
    /**
     * Created with the fragment and shared by reference with ASNAdapter, so it outlives view
     * recreation.
     */
    private ArrayList<ASNModel> asnItemArrayList = new ArrayList<>();
    private RecyclerView rvASN;

    public ASNFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be looked up before initialization, since setAdapter and the request
        // callbacks write to them.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_asn_form, container, false);
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu leaves this screen without options-menu items, even though it asks for
        // an options menu.
        menu.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set only when the host is HomeActivity, with the fragment tag passed in.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }

    }

    private void getIds(View view){
        rvASN = view.findViewById(R.id.rv_asn);
        tvPONumber = view.findViewById(R.id.tv_pno);
        tvVendorName = view.findViewById(R.id.tv_vn);
        tvPoDate = view.findViewById(R.id.tv_pd);
        tvPoAmount = view.findViewById(R.id.tv_pa);
        tvPoVerify = view.findViewById(R.id.tv_PoVerify);
        tvPriceVerify = view.findViewById(R.id.tv_PriceVerify);
        tvProcess = view.findViewById(R.id.tv_process);
        processGroup = view.findViewById(R.id.process_group);
        tvCreatedBy = view.findViewById(R.id.tv_created_by);
        tvCancelPO = view.findViewById(R.id.tv_cancel_po);
    }

    public void initialization() {
        // context is set here and not earlier, so every helper that uses it must run after
        // initialization.
        context = getActivity();

        Bundle bundle = getArguments();
        if(bundle!=null){
            poId = bundle.getString("id");
        }
        setAdapter();
        callApiGetASNDetails(false);
    }

    private void setAdapter() {
        // The adapter gets the same list instance the network callback later clears and refills.
        asnAdapter = new ASNAdapter(context, asnItemArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvASN.setLayoutManager(layoutManager);
        rvASN.setAdapter(asnAdapter);
    }

    /**
     * Passing false skips the request when ASN rows are already in memory and just redraws the
     * cached header. Passing true always fetches again.
     */
    private void callApiGetASNDetails(boolean isRefresh) {
        if (!isRefresh && asnItemArrayList.size() > 0) {
            if (lastPoModel != null) {
                setPoDetailView(lastPoModel);
            }
            return;
        }
        // The progress dialog is hidden in both onSuccess and onError, so each request path closes
        // it.
        ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        // The request body is the basic params object with an ASN_DETAILS object added, holding
        // only PO_ID, e.g. {..., "ASN_DETAILS": {"PO_ID": "0"}} when no id was passed.
        JsonObject param = Utils.getBasicParams(context);
        JsonObject paramRequest = new JsonObject();
        paramRequest.addProperty("PO_ID",poId);
        param.add("ASN_DETAILS",paramRequest);

        // The request runs on the io scheduler and is observed on computation, then each callback
        // posts its work to the main thread because it touches the dialog, views and adapter.
        // Adding it to DisposableManager lets onDestroy cancel it.
        DisposableManager.add(
                ServiceGenerator.getInstance().services.getASNDetails(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(new DisposableSingleObserver<ArrayList<ASNModel>>() {
                            @Override
                            public void onSuccess(ArrayList<ASNModel> modelArrayList) {
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.hideProgressDialog(progressDialog);
                                        // The list is cleared before the size check, so an empty
                                        // reply leaves the list empty and the header unchanged.
                                        asnItemArrayList.clear();
                                        if(modelArrayList.size()>0){
                                            ArrayList<ASNModel> asnModel = new ArrayList<>();
                                            // Header fields are taken from the first record only.
                                            // The response repeats the PO data on each ASN row,
                                            // and the whole array becomes list rows.
                                            ASNModel model = modelArrayList.get(0);
                                            asnItemArrayList.addAll(modelArrayList);

                                            // The POModel is assembled here because the header
                                            // view reads POModel, not ASNModel. setPoDetailView
                                            // also stores it in lastPoModel.
                                            POModel poModel = new POModel();
                                            poModel.setPoAmount(model.getPoAmount());
                                            poModel.setPoDate(model.getPoDate());
                                            poModel.setPoType(model.getPoType());
                                            poModel.setIsPoVerify(model.getPoVerify());
                                            poModel.setPoID(model.getPoId());
                                            poModel.setPoNumber(model.getPoNo());
                                            poModel.setIsPriceVerify(model.getPriceVerify());
                                            poModel.setProcess(model.getProcess());
                                            poModel.setPoAccepted(model.getAcceptedStatus());
                                            poModel.setVendorName(model.getVendor());
                                            poModel.setCreatedBy(model.getCreatedBy());
                                            poModel.setCurrencySymbol(model.getCurrencySymbol());
                                            poModel.setPoPercentage(model.getPoPercentage());
                                            setPoDetailView(poModel);
                                        }
                                        if (asnAdapter != null)
                                            asnAdapter.notifyDataSetChanged();

                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the list and header keep whatever they held
                                        // before, and only the error message is shown.
                                        DialogUtils.hideProgressDialog(progressDialog);
                                        Utils.showError(context, e.getMessage());
                                    }
                                });
                            }
                        }));
    }

    /**
     * The header is drawn from poModel, and the model is cached first so a later redraw from
     * callApiGetASNDetails uses the same data.
     */
    private void setPoDetailView(POModel poModel) {
        lastPoModel = poModel;
        String poDate = Utils.formatDate(poModel.getPoDate(), "MM/dd/yyyy","dd-MMM-yy");
        String poAmount = Utils.roundsOffValue(poModel.getPoAmount(), "###.##");
        String poNumberString = context.getString(R.string.po_no)+" "+poModel.getPoNumber();
        // Amount and currency are joined with a space, e.g. the rounded amount followed by the
        // symbol, such as "1250.5 $".
        String poAmountStr = poAmount+" "+poModel.getCurrencySymbol();
        tvPONumber.setText(poNumberString);
        tvVendorName.setText(poModel.getVendorName());
        tvPoDate.setText(poDate);
        tvPoAmount.setText(poAmountStr);
        tvProcess.setText(poModel.getProcess());
        tvCreatedBy.setText(poModel.getCreatedBy());
        // The flag counts as verified only for the exact string "1". A verified badge is white on
        // a filled circle, and any other value gives black on a blue-stroked circle.
        if (poModel.getIsPriceVerify().equals("1")) {
            tvPriceVerify.setTextColor(Color.WHITE);
            tvPriceVerify.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_filled_circle));
        } else {
            tvPriceVerify.setTextColor(Color.BLACK);
            tvPriceVerify.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_circle_with_blue_stroke));
        }
        if (poModel.getIsPoVerify().equals("1")) {
            tvPoVerify.setTextColor(Color.WHITE);
            tvPoVerify.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_filled_circle));
        } else {
            tvPoVerify.setTextColor(Color.BLACK);
            tvPoVerify.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_circle_with_blue_stroke));
        }

        // When both PO and price are verified both badges are hidden. Nothing here sets them
        // visible again.
        if(poModel.getIsPoVerify().equals("1") && poModel.getIsPriceVerify().equals("1")){
            tvPoVerify.setVisibility(View.GONE);
            tvPriceVerify.setVisibility(View.GONE);
        }
        // PO type "J", in any letter case, gets the notification background and shows the process
        // group. Every other type gets the accent color and hides it.
        if (poModel.getPoType().equalsIgnoreCase("J")) {
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotificationBackground));
            processGroup.setVisibility(View.VISIBLE);
        } else {
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            processGroup.setVisibility(View.GONE);
        }

        // The cancel action is hidden whatever the PO state.
        tvCancelPO.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This disposes through the shared DisposableManager, so any request still running stops
        // before its callbacks touch this fragment's views.
        DisposableManager.dispose();
    }

    private void handleListener() {

    }
}
