/*
 * Loads the bill of materials for one order, chosen by the "id" argument, together with the screen
 * rights, and shows it in two lists. The top list shows the order header through
 * OngoingOrderAdapter. The bottom list shows the order's items grouped into categories by item
 * group type. Grouping runs on the computation scheduler, and the adapters are attached on the
 * main thread. The subscription is held so onDestroyView can cancel it; cancelling also hides the
 * progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder.OngoingOrderAdapter;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OngoingOrderDetailFragment extends Fragment {

    public static final long DISCONNECT_TIMEOUT = 1000;

    private Context context;
    private Toolbar toolbar;
    private RecyclerView rvOADetail, rvOABomDetail;

    private ArrayList<OrderApprovalModel> orderApprovalModelArrayList = new ArrayList<>();
    private ArrayList<OAModel.BomCategoryModel> bomDetailsArrayList;
    /**
     * Starts at "0" and is replaced by the "id" argument; getString returns null if that key is
     * missing.
     */
    private String soDtId = "0";
    /**
     * Filled from the "position" argument, or -1 when no arguments were given.
     */
    private int position = -1;
    private Handler disconnectHandler = new Handler(message -> {
        return true;
    });
    boolean uploadImageRights = false;
    /**
     * Kept so onDestroyView can cancel a pending load.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_oa_bom_detail, container, false);
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    void getIds(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        rvOADetail = view.findViewById(R.id.rv_oa_detail);
        rvOABomDetail = view.findViewById(R.id.rv_oa_bom_detail);
    }

    void initialization() {
        context = getActivity();
        getDataFromBundle();
    }

    private void getDataFromBundle() {
        Bundle bundle = this.getArguments();
        // Without arguments no request is made and both lists stay empty.
        if (bundle != null) {
            position = bundle.getInt("position");
            soDtId = bundle.getString("id");
            callAPiGetBomItemDetails();
        }
    }

    private void callAPiGetBomItemDetails() {
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        JsonObject rightsParams = Utils.getBasicParams(context);
        rightsParams.addProperty("SCREEN_ID", "222");
        // The order request is built from soDtId, so the argument must be read before this call.
        JsonObject payload = Utils.getOrderBasicParams(context, soDtId);
        // zip emits only after both responses arrive; a failure in either goes to onError with no
        // partial result.
        disposable = Single.zip(ServiceGenerator.getInstance().services.getOrderApprovalBomDetails(payload),
                ServiceGenerator.getInstance().services.getScreenSecurity(rightsParams),
                (oaModel, rightsModels) -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ORDER", oaModel);
                    jsonObject.put("RIGHTS", rightsModels);
                    return jsonObject;
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .doOnDispose(() -> DialogUtils.hideProgressDialog(progressDialog))
                .subscribeWith(new DisposableSingleObserver<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull JSONObject jsonObject) {
                        try {
                            ArrayList<RightsModel> rightsModelArrayList = (ArrayList<RightsModel>) jsonObject.get("RIGHTS");
                            int count = 0;
                            for (RightsModel rightsModel : rightsModelArrayList) {
                                if (rightsModel.getActionType().equalsIgnoreCase("add") || rightsModel.getActionType().equalsIgnoreCase("modify")) {
                                    if (rightsModel.getUserRight()) {
                                        count++;
                                    }
                                }
                            }
                            // Same rule as the order list: at least two granted add or modify
                            // rights. Example: add and modify granted gives 2, so true.
                            uploadImageRights = count >= 2;
                            OAModel oaModel = (OAModel) jsonObject.get("ORDER");
                            // Categories are built and the screen is updated only when the
                            // response holds an order.
                            if (oaModel != null) {
                                // Replaced, so the header list holds only this load's row.
                                orderApprovalModelArrayList.clear();
                                orderApprovalModelArrayList.add(oaModel.getOrder());
                                ArrayList<OAModel.BOMItemDetailModel> bomItemDetails = oaModel.getOrderDetails();
                                ArrayList<OAModel.BOMItemDetailModel> tempItemList;

                                bomDetailsArrayList = new ArrayList<>();
                                // A case-insensitive set gives one category per distinct group
                                // type, ordered by title. Items typed A, B, A give 2 categories.
                                // Matching below also ignores case, so "A" and "a" share one
                                // category.
                                Set<String> bomTitles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                                for (OAModel.BOMItemDetailModel bomItem :
                                        bomItemDetails) {
                                    // TreeSet.add keeps the first spelling when an equal title is
                                    // added again, so items typed "Fabric" then "FABRIC" give one
                                    // category named "Fabric". Each group type must be non-null,
                                    // since the case-insensitive comparator cannot compare null.
                                    bomTitles.add(bomItem.getItemGroupType());
                                }
                                for (String title :
                                        bomTitles) {
                                    OAModel.BomCategoryModel bomCategoryModel = new OAModel.BomCategoryModel();
                                    bomCategoryModel.setBomName(title);
                                    tempItemList = new ArrayList<>();
                                    // A category is marked verified if any one of its items has
                                    // verify status "1". Example: statuses "0" and "1" give true;
                                    // all "0" give false.
                                    boolean isOk = false;
                                    for (OAModel.BOMItemDetailModel bomItemDetailModel : bomItemDetails) {
                                        if (title.equalsIgnoreCase(bomItemDetailModel.getItemGroupType())) {
                                            tempItemList.add(bomItemDetailModel);
                                            if (bomItemDetailModel.getItemVerifyStatus().equalsIgnoreCase("1")) {
                                                isOk = true;
                                            }
                                        }
                                    }
                                    bomCategoryModel.setBomItemDetails(tempItemList);
                                    bomCategoryModel.setBomStatus(isOk);
                                    bomDetailsArrayList.add(bomCategoryModel);
                                }
                                // The grouped categories are also stored back on the model.
                                oaModel.setBomDetail(bomDetailsArrayList);

                                // Posted to the main thread because onSuccess runs on the
                                // computation scheduler.
                                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                    DialogUtils.hideProgressDialog(progressDialog);
                                    OngoingOrderDetailAdapter ongoingOrderDetailAdapter = new OngoingOrderDetailAdapter(context, bomDetailsArrayList);
                                    LinearLayoutManager bomProductListLayoutManager = new LinearLayoutManager(context);
                                    rvOABomDetail.setLayoutManager(bomProductListLayoutManager);
                                    rvOABomDetail.setAdapter(ongoingOrderDetailAdapter);
                                    // Called after uploadImageRights is set above, so the header
                                    // adapter gets this load's rights.
                                    setAdapter();
                                });
                            }
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        handleError(progressDialog, throwable.getMessage());
                    }
                });
    }

    private void handleError(ProgressDialog progressDialog, String message) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // context is null until initialization runs; the dialog and error message are
                // shown only when it is set.
                if (context != null) {
                    DialogUtils.hideProgressDialog(progressDialog);
                    Utils.showError(context, message);
                }
            }
        });
    }

    private void setAdapter() {
        // No fragment is passed, and the header list holds only the single order from this load.
        OngoingOrderAdapter ongoingOrderAdapter = new OngoingOrderAdapter(null, context, orderApprovalModelArrayList);
        ongoingOrderAdapter.uploadImageRights = uploadImageRights;
        rvOADetail.setLayoutManager(new LinearLayoutManager(context));
        rvOADetail.setAdapter(ongoingOrderAdapter);
    }

    void handleListener() {

    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            // Cancelling here stops a pending request from updating views that are being
            // destroyed.
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows none of the host's menu
        // entries.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
