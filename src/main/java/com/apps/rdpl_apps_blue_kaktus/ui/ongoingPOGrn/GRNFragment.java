/*
 * Shows one purchase order's header and the goods-received notes posted against it. onCreateView
 * finds the views, reads the PO id from the arguments, attaches GRNAdapter to the fragment's list
 * field and asks for data. The request runs on the io scheduler and is observed on the computation
 * scheduler. Each result is handed to the main thread, which fills the header and regroups the
 * flat GRN rows by GRN number into that list before notifying the adapter. Because the list and
 * lastPoModel live on the fragment instance, a view rebuilt after the data is loaded redraws from
 * them without a new request.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn;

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
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class GRNFragment extends Fragment {

    private RecyclerView rvGRN;
    /**
     * Made once per fragment instance, and the adapter holds this same object. Code that rebuilds
     * it must clear and refill it rather than assign a new list, or the adapter keeps showing the
     * old one.
     */
    private ArrayList<GRNModel.GRNCategoryModel> grnCategoryModelArrayList = new ArrayList<>();
    private GRNAdapter grnAdapter;
    private Context context;
    /**
     * Stays "0" when the fragment has no arguments. Bundle.getString returns null if the arguments
     * lack an "id" key, which replaces this default.
     */
    private String poId = "0";
    private TextView tvPONumber, tvVendorName, tvPoDate, tvPoAmount, tvPoVerify, tvPriceVerify, tvProcess, tvCreatedBy,tvCancelPO;
    private Group processGroup;
    /**
     * The header model from the last successful load, used to repaint the header when the network
     * call is skipped.
     */
    private POModel lastPoModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grn, container, false);
        setHasOptionsMenu(true);
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is assigned in initialization during onCreateView, which runs before this
        // callback, so the HomeActivity check sees the host activity. The fragment tag is what the
        // toolbar receives.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(this.getTag());
        }
    }

    private void getIds(View view) {
        rvGRN = view.findViewById(R.id.rv_grn);
        tvPONumber = view.findViewById(R.id.tv_po_number);
        tvVendorName = view.findViewById(R.id.tv_v_name);
        tvPoDate = view.findViewById(R.id.tv_date);
        tvPoAmount = view.findViewById(R.id.tv_po_amount);
        tvPoVerify = view.findViewById(R.id.tv_po_verify);
        tvPriceVerify = view.findViewById(R.id.tv_price_verify);
        tvProcess = view.findViewById(R.id.tv_login_process);
        processGroup = view.findViewById(R.id.process_group);
        tvCreatedBy = view.findViewById(R.id.tv_created_by);
        tvCancelPO = view.findViewById(R.id.tv_cancel_po);
    }

    /**
     * Order matters here. context must be set before setAdapter and the request use it, and the
     * adapter must be attached before the response can notify it.
     */
    public void initialization() {
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            poId = bundle.getString("id");
        }
        setAdapter();
        callApiGetGRN(false);
    }

    private void setAdapter() {
        grnAdapter = new GRNAdapter(context, grnCategoryModelArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGRN.setLayoutManager(layoutManager);
        rvGRN.setAdapter(grnAdapter);
    }

    /**
     * When isForceLoad is false and groups are already loaded, no request is sent. Only the header
     * is repainted, from lastPoModel, since the rebuilt view has empty text fields.
     */
    private void callApiGetGRN(boolean isForceLoad) {
        if (!isForceLoad && grnCategoryModelArrayList.size() > 0) {
            if (lastPoModel != null) {
                setPoDetailView(lastPoModel);
            }
            return;
        }
        // The dialog is shown before the request and hidden on both the success and the error
        // path.
        ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        // BASIC PARAMS
        JsonObject basicParams = new JsonObject();
        // USER_ID and CLIENT_CODE are both filled from the same "client_code" preference.
        basicParams.addProperty("USER_ID", SharedPreference.getStringPreference(context, "client_code"));
        basicParams.addProperty("CLIENT_CODE", SharedPreference.getStringPreference(context, "client_code"));
        // The version sent is the app version with an "A_" prefix.
        basicParams.addProperty("APP_VERSION", "A_" + Utils.getAppVersion(context));
        jsonObject.add("BASICPARAMS", basicParams);
        // PO DETAILS
        JsonObject poDetailsObj = new JsonObject();
        poDetailsObj.addProperty("PO_ID", poId);
        jsonObject.add("PO_DETAILS", poDetailsObj);
        // The subscription is registered with DisposableManager so that onDestroy can dispose it.
        // Results arrive on a computation thread, which is why each callback posts its UI work to
        // the main thread with scheduleDirect.
        DisposableManager.add(
                ServiceGenerator.getInstance().services.getGRN(jsonObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(new DisposableSingleObserver<GRNModel>() {
                            @Override
                            public void onSuccess(@NonNull GRNModel grnModel) {
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.hideProgressDialog(progressDialog);
                                        // The list is emptied before regrouping so that a repeated
                                        // load replaces the groups instead of appending
                                        // duplicates.
                                        grnCategoryModelArrayList.clear();
                                        // The header is filled only when the response carries at
                                        // least one PO detail, and only the first is used.
                                        if (grnModel != null && grnModel.getPoDetails().size() > 0)
                                            setPoDetailView(grnModel.getPoDetails().get(0));
                                        ArrayList<GRNModel.GrnDetails> grnDetails = (ArrayList<GRNModel.GrnDetails>) grnModel.getGrnDetails();
                                        // A LinkedHashSet keeps each GRN number once, in
                                        // first-seen order. For example, rows numbered A, B, A
                                        // give the set {A, B}, so group A is shown first with two
                                        // rows and group B second with one.
                                        Set<String> categorySet = new LinkedHashSet<>(); // Create a Set to store unique categories
                                        for (int i = 0; i < grnDetails.size(); i++) {
                                            categorySet.add(grnDetails.get(i).getGrnNo());
                                        }
                                        for (String category : categorySet) {
                                            ArrayList<GRNModel.GrnDetails> grnDetailsList = new ArrayList<>();
                                            GRNModel.GRNCategoryModel grnCategoryModel = new GRNModel.GRNCategoryModel();
                                            grnCategoryModel.setGrnNo(category);
                                            // Every row is scanned for every GRN number, so the
                                            // work grows with groups times rows. Matched rows keep
                                            // their order from the response.
                                            for (GRNModel.GrnDetails grnDetails1 : grnDetails) {
                                                if (category.equalsIgnoreCase(grnDetails1.getGrnNo())) {
                                                    grnDetailsList.add(grnDetails1);
                                                    // The date, party and bill number are overwritten
                                                    // for each matching row, so the group header shows
                                                    // the values of the last matching row.
                                                    grnCategoryModel.setGrnDate(grnDetails1.getGrnDate());
                                                    grnCategoryModel.setParty(grnDetails1.getParty());
                                                    grnCategoryModel.setPartyBillNo(grnDetails1.getPartyBillNo());
                                                }
                                            }
                                            grnCategoryModel.setGrnDetails(grnDetailsList);
                                            grnCategoryModelArrayList.add(grnCategoryModel);
                                        }
                                        // The whole list is redrawn, because the groups are
                                        // rebuilt from scratch on each load.
                                        if (grnAdapter != null) {
                                            grnAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.hideProgressDialog(progressDialog);
                                        // On failure the list and header are left as they were,
                                        // and only the exception message is shown.
                                        Utils.showError(context, e.getMessage());
                                    }
                                });
                            }
                        })
        );
    }

    /**
     * Remembers the model first so that a later cached redraw can repaint this same header.
     */
    private void setPoDetailView(POModel poModel) {
        lastPoModel = poModel;
        // The PO date is read as month/day/year and shown as day, short month name and two-digit
        // year.
        String poDate = Utils.formatDate(poModel.getPoDate(),
                "MM/dd/yyyy",
                "dd-MMM-yy");
        // The amount is formatted with the pattern "###.##", then the currency symbol is appended
        // after a space.
        String poAmount = Utils.roundsOffValue(poModel.getPoAmount(), "###.##");
        String poNumber = context.getString(R.string.po_no) + " " + poModel.getPoNumber();
        String poAmountCurrency = poAmount + " " + poModel.getCurrencySymbol();
        tvPONumber.setText(poNumber);
        tvVendorName.setText(poModel.getVendorName());
        tvPoDate.setText(poDate);
        tvPoAmount.setText(poAmountCurrency);
        tvProcess.setText(poModel.getProcess());
        tvCreatedBy.setText(poModel.getCreatedBy());

        // A flag equal to "1" draws the badge as a filled circle with white text. Any other value
        // draws an outlined circle with black text. The PO-verify badge below follows the same
        // rule.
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

        // When both flags are "1", both badges are removed from the layout entirely rather than
        // shown as filled.
        if (poModel.getIsPoVerify().equals("1") && poModel.getIsPriceVerify().equals("1")) {
            tvPoVerify.setVisibility(View.GONE);
            tvPriceVerify.setVisibility(View.GONE);
        }

        // A PO type of "J", in either case, gets the notification background colour and shows the
        // process group. Every other type gets the accent colour and hides the group.
        if (poModel.getPoType().equalsIgnoreCase("J")) {
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotificationBackground));
            processGroup.setVisibility(View.VISIBLE);
        } else {
            tvPONumber.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            processGroup.setVisibility(View.GONE);
        }
        // The cancel option is hidden whatever the PO data says.
        tvCancelPO.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the subscriptions registered through DisposableManager, so a response arriving
        // after destruction is not delivered.
        DisposableManager.dispose();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every menu item, including any the host activity added, so this screen shows no
        // options menu entries.
        menu.clear();
    }

    private void handleListener() {

    }
}
