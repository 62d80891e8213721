/*
 * Hosts the home screen, which has a horizontal strip of time-and-action counts and a two-column
 * grid of feature cards built from the user's rights, and acts as the navigator that swaps child
 * screens into the activity's child container. When the view is built it shows placeholder count
 * tiles and requests the counts and the rights list. The rights become cards, and a second request
 * then writes per-card counts into those same card objects. A tapped card's screen opens either
 * directly or after a location check, which runs in order through location settings, runtime
 * permission, a current position fix and a server geofence verdict. Child screens call back
 * through the implemented interaction interfaces, and most callbacks build a fragment with a
 * Bundle and push it onto the shared back stack.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.FeatureRightModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryNoModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateOutEntryItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeofenceModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent;
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData;
import com.apps.rdpl_apps_blue_kaktus.data.model.SaveGateEntryModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve.GeneralRecieveInfoFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.PendingInspectionList.PendingInspectionListFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation.ProductionTransactionCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.BaseActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.catalogue.CatalogueFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails.CatalogueOrderDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.dashboard.DashBoardFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateEntry.GateEntryFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateOut.GateOutFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateOut.PendingGrnFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateOuttoGateentry.GateOuttoGateEntryFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.GateEntryCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.GateOutCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.PendingGRNCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.generalIssue.GeneralIssueFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indent.IndentListFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentApproval.IndentApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalDetails.NewIndentApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.NewIndentFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems.NewIndentItemFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.materialIssue.MaterialIssueFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction.MaterialIssueProductionFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder.OngoingOrderFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO.OngoingPOFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderApproval.OrderApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderCostingDiff.OrderCostingDifferenceFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orm.ORMFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO.GRNtype;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO.PendingGRNAgainstPOFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment2;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingInspectionCreation.PendingInspectionCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.poApproval.POApprovalFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.actions.ProdTransactionActionFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail.PTrecordDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordList.PTRecordlistFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.returnFeature.ReturnFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.rfq.RFQFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail.RFQDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList.CatalogueOrderListFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer.StockTransferFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.vendorRating.VendorRatingFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Implements the interaction callbacks of many child screens so each child can ask this fragment
 * to open the next screen. Where a child accepts a callback, this fragment passes itself through
 * setFragmentInteraction before the child is shown. All navigation here goes through the
 * activity's fragment manager rather than this fragment's child manager, so every pushed screen
 * lives on the activity's back stack.
 */
public class HomeFragment extends Fragment implements RFQFragment.FragmentInteraction,
        IndentListFragment.FragmentInteraction
        , IndentApprovalFragment.FragmentInteraction
        , NewIndentApprovalFragment.FragmentInteraction
        , NewIndentFragment.FragmentInteraction
        , HomeAppFeatureAdapter.OnItemClickListener,
        CatalogueFragment.FragmentInteraction,
        CatalogueOrderListFragment.FragmentInteraction,
        GateEntryFragment.FragmentInteraction,
        GateOutFragment.FragmentInteraction,
        GateOuttoGateEntryFragment.FragmentInteraction,
        PendingGrnFragment.FragmentInteraction,
        GateEntryCreationFragment.FragmentInteraction,
        GateOutCreationFragment.FragmentInteraction,
        PendingGRNDetailsFragment.FragmentInteraction,
        PendingGRNDetailsFragment2.FragmentInteraction,
        PendingGRNCreationFragment.FragmentInteraction,
        PendingGRNAgainstPOFragment.FragmentInteraction,
        PendingInspectionListFragment.FragmentInteraction,
        PendingInspectionCreationFragment.FragmentInteraction,
        ProdTransactionActionFragment.FragmentInteraction,
        PTRecordlistFragment.FragmentInteraction,
        ProductionTransactionCreationFragment.FragmentInteraction,
        PTrecordDetailFragment.FragmentInteraction {

    /**
     * Backing list of the count tiles. The tile adapter is constructed with this very list object,
     * so the list is refilled in place and never reassigned. The field lives as long as the
     * fragment instance, so a recreated view finds it non-empty and skips both the placeholders
     * and the count request.
     */
    private ArrayList<TnaModel> tnaModelArrayList = new ArrayList<>();
    /**
     * Raw rights list from the last non-empty rights response. setAppFeatures reads it to build
     * the cards.
     */
    private ArrayList<FeatureRightModel> modelArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout tnaRefreshLayout;
    private HomeTnaCountsAdapter tnaAdapter;
    private RecyclerView rvTna, rvAppFeature;
    private HomeAppFeatureAdapter homeAdapter;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Cards shown in the grid, rebuilt by setAppFeatures. callApiGetDashboardCount also updates
     * the card objects in this list in place with their counts. If the list is non-empty when the
     * view is recreated, initialization does not fetch the rights again.
     */
    private ArrayList<FeatureRightModel> featureRightModelArrayList = new ArrayList<>();
    /**
     * Request code shared by requestPermissions in checkForPermission and the check in
     * onRequestPermissionsResult. The two must stay equal, or the geofence flow will not resume
     * after the user grants location permission.
     */
    private static final int LOCATION_REQUEST_CODE = 101;
    /**
     * Set to the host activity in initialization. Every later cast to HomeActivity or Activity
     * relies on it, so nothing that uses it may run before onCreateView.
     */
    private Context context;
    /**
     * The activity's support fragment manager, not the child manager, so child screens replace the
     * activity's fl_child_container and share its back stack with the rest of the app.
     */
    public FragmentManager fragmentManager;

    /**
     * The order of steps matters. Views are looked up first because initialization attaches
     * adapters to the two RecyclerViews, and handleListener needs the swipe layout that getIds
     * found. The location client is created here so it already exists when a location-gated card
     * is tapped.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        getIds(root);
        initialization();
        handleListener();

        return root;

    }

    /**
     * This runs after onCreateView, so context is already set. The tag given to this fragment when
     * it was added becomes the activity title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) context).setTitle(getTag());
    }

    /**
     * Returns true only when every permission in the array is already granted. On the first
     * missing permission it requests the whole array with the given code and returns false at
     * once, leaving the outcome to onRequestPermissionsResult. An empty array also returns false.
     * Example: with fine location denied, the loop stops on its first pass, issues
     * requestPermissions(permission, 101) and returns false.
     */
    private boolean checkForPermission(String[] permission, int id) {
        boolean flag = false;
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, id);
                return flag;
            } else {
                flag = true;
            }

        }

        return flag;

    }


    /**
     * Must run before initialization and handleListener, which both use the views found here.
     */
    void getIds(View root) {

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        tnaRefreshLayout = root.findViewById(R.id.tnaRefreshLayout);
        rvTna = root.findViewById(R.id.rv_tna);
        rvAppFeature = root.findViewById(R.id.rv_app_features);
    }

    /**
     * Fetches the user's rights and turns them into feature cards. The progress dialog cannot be
     * dismissed by an outside touch. It stays up until setAppFeatures, the empty-list branch or
     * the error branch hides it. Results are delivered on a computation thread, so every UI step
     * is posted to the main thread, and the subscription is registered with DisposableManager.
     */
    public void callApiGetFeatureRightBk() {
        ProgressDialog dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        JsonObject basicParams = Utils.getBasicParams(context);
        Single<ArrayList<FeatureRightModel>> observable = ServiceGenerator.getInstance().services.getBKDashboardCount(basicParams);
        DisposableManager.add(observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<FeatureRightModel>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<FeatureRightModel> baseResponse) {
                // An empty list is treated as a failure. No cards are rebuilt, so the previous
                // cards and modelArrayList stay as they were, and only a non-empty list replaces
                // them.
                if (baseResponse.size() > 0) {
                    modelArrayList = baseResponse;
                    setAppFeatures(dialog);
                } else {
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        DialogUtils.hideProgressDialog(dialog);
                        Utils.showError(context, getString(R.string.unable_to_get_feature_rights));
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Posted to the main thread because observeOn delivers this callback on a
                // computation thread, and the dialog and error view must be touched from the main
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideProgressDialog(dialog);
                        Utils.showError(context, e.getMessage());
                    }
                });

            }
        }));


    }

    /**
     * Resets the stored list filters of several screens each time the view is built, then wires
     * both adapters before any data is added. The whole body is inside one try block. An
     * exception, such as a context that is not a HomeActivity, is only printed and leaves every
     * later step undone.
     */
    void initialization() {

        try {
            context = getActivity();
            fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
            Utils.resetRFQFilter(context);
            Utils.resetOrderFilter(context);
            Utils.resetOngoingPOFilter(context);
            Utils.resetIndentFilter(context);
            Utils.resetPOFilter(context);


            // Adapters are attached before the placeholders are added, so the notifyDataSetChanged
            // call below reaches an adapter that is already bound to its RecyclerView.
            setTnaAdapter();
            setAppFeatureAdapter();
            // Four placeholder tiles with empty counts and fixed colours stay visible until
            // handleResults replaces them with the server's list.
            if (tnaModelArrayList.isEmpty()) {
                tnaModelArrayList.add(new TnaModel("Overdue", "", "#FF4444"));
                tnaModelArrayList.add(new TnaModel("Upcoming", "", "#669900"));
                tnaModelArrayList.add(new TnaModel("Ongoing", "", "#FADD39"));
                tnaModelArrayList.add(new TnaModel("Approval Pending", "", "#6D9BD8"));
                tnaAdapter.notifyDataSetChanged();
                callApiGetTNACounts();
            }

            // Rights are fetched here only when no cards exist yet. A pull to refresh calls
            // callApiGetFeatureRightBk directly instead.
            if (featureRightModelArrayList.size() == 0) {
                callApiGetFeatureRightBk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-step guided tour, first over the count strip and then over the grid card at
     * adapter position 2. findViewByPosition returns null when that item is not laid out, so at
     * least three cards must be on screen before this runs. The listener callbacks do nothing.
     */
    void showIntro() {
        new TapTargetSequence(getActivity())
                .targets(
                        TapTarget.forView(rvTna, "Time & Action", "All the activities will be listed here"),
                        TapTarget.forView(rvAppFeature.getLayoutManager().findViewByPosition(2), "Feature", "These are for approval")

                ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }
        }).start();
    }

    /**
     * Reads the display width in pixels and hands it to the tile adapter, then lays the tiles out
     * in a single horizontal row. The context is cast to BaseActivity only to reach the window
     * manager.
     */
    private void setTnaAdapter() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((BaseActivity) getContext()).getWindowManager()
                .getDefaultDisplay().getMetrics(displayMetrics);

        tnaAdapter = new HomeTnaCountsAdapter(context, tnaModelArrayList, displayMetrics.widthPixels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTna.setLayoutManager(linearLayoutManager);
        rvTna.setAdapter(tnaAdapter);
    }

    /**
     * Runs on the computation thread that delivered the rights. Each known rights type maps to at
     * most one card, and the card's feature name must equal a case label in onItemClick or
     * openFeature, or tapping it does nothing. Most types add a card only when isUserRights is
     * true, and unknown types are skipped. The list is cleared first, so a refresh rebuilds the
     * cards instead of appending duplicates.
     */
    private void setAppFeatures(ProgressDialog dialog) {
        featureRightModelArrayList.clear();
        for (int i = 0; i < modelArrayList.size(); i++) {
            FeatureRightModel model = modelArrayList.get(i);
            FeatureRightModel featureRightModel;
            Log.d("param", model.getRightsType());
            switch (model.getRightsType()) {
                case "MATERIAL_ISSUE_FOR_PRODUCTION_RIGHTS":

                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Material Issue Production");
                        featureRightModel.icon = R.drawable.ic_trolley;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);
                    }
                    break;

                // Indent Approval always gets a card whatever the right's value. The right itself
                // is only stored in a boolean preference.
                case "INDENT_APPROVAL_RIGHTS":
                    featureRightModel = new FeatureRightModel();
                    featureRightModel.setRightsType(model.getRightsType());
                    featureRightModel.setFeatureName("Indent Approval");
                    featureRightModel.setShowProgress(false);
                    SharedPreference.setBooleanPreference(context, "FEATURE_INDENT_APPROVAL_right", model.isUserRights());
                    featureRightModelArrayList.add(featureRightModel);
                    break;
                case "INDENT_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Indent");
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);
                    }
                    break;

                case "ORM_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("ORM");
                        featureRightModel.icon = R.drawable.ic_pie_chart;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);
                    }
                    break;

                case "RFQ_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("RFQ");
                        // A showProgress value of true marks cards whose count is expected from
                        // callApiGetDashboardCount. That call clears the flag when it finds an
                        // entry with the same rights type.
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);
                        Log.d("added", "RFQ");
                    }
                    break;
                case "ONGOING_ORDER_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Ongoing Order");
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);
                        Log.d("added", "Ongoing Order added");
                    }
                    break;

                // These two rights produce no card. They only store a preference flag under their
                // own key.
                case "ORDER_BOMPLAN_APPROVAL_RIGHTS":
                    SharedPreference.setBooleanPreference(context, "plan_verify_right", model.isUserRights());

                    break;
                case "ORDER_QUANTITY_APPROVAL_RIGHTS":
                    SharedPreference.setBooleanPreference(context, "qty_verify_right", model.isUserRights());
                    break;

                case "PO_APPROVAL_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("PO Approval");
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);
                        Log.d("added", "PO Added");
                    }
                    break;

                case "ONGOING_PO_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Ongoing PO");
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);
                    }
                    break;
                case "ORDER_APPROVAL_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Order Approval");
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);
                        Log.d("added", "Order approval added");
                    }
                    break;

                // Stores the BOM approval flag and always adds the Vendor Rating card, whatever
                // the right's value.
                case "ORDER_BOM_APPROVAL_RIGHTS":
                    SharedPreference.setBooleanPreference(context, "bom_verify_right", model.isUserRights());

                    featureRightModel = new FeatureRightModel();
                    featureRightModel.setRightsType(model.getRightsType());
                    featureRightModel.setFeatureName("Vendor Rating");
                    featureRightModel.icon = R.drawable.rating;
                    featureRightModel.setShowProgress(false);
                    featureRightModelArrayList.add(featureRightModel);

                    break;

                case "GATE_IN_ENTRY_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.icon = R.drawable.gate_entry_icon;

                        featureRightModel.setFeatureName("Gate In Entry");
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "GATE_OUT_ENTRY_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Gate Out Entry");
                        featureRightModel.icon = R.drawable.gate_out_icon;
                        featureRightModel.setShowProgress(true);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "DASHBOARD_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.icon = R.drawable.ic_graphs;
                        featureRightModel.setFeatureName("Dashboard");

                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "ALLOCATION_TRANSFER_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Allocation");
                        featureRightModel.icon = R.drawable.ic_transfer;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                // The rights type is set from a literal equal to the case label. Count matching in
                // callApiGetDashboardCount compares against this value, as it does for the other
                // cards.
                case "GRN_RIGHTS_PO":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType("GRN_RIGHTS_PO");
                        featureRightModel.setFeatureName("Pending GRN PO");
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "GRN_RIGHTS_GATE":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType("GRN_RIGHTS_GATE");
                        featureRightModel.setFeatureName("Pending GRN Gate Entry");
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;

                case "PENDING_INSPECTION_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Pending Inspection");
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "MATERIAL_ISSUE_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Material Issue");
                        featureRightModel.icon = R.drawable.ic_material_issue;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;
                case "GENERAL_RECIEVE_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("General Recieve");
                        featureRightModel.icon = R.drawable.ic_recieve;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;

                case "PRODUCTION_TRANSACTIONS_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("Production Transaction");
                        featureRightModel.icon = R.drawable.ic_sewing_machine1;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);
                    }
                    break;

                case "RETURN_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());

                        featureRightModel.setFeatureName("Return");
                        featureRightModel.icon = R.drawable.ic_return;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;

                case "GENERAL_ISSUE_RIGHTS":
                    if (model.isUserRights()) {
                        featureRightModel = new FeatureRightModel();
                        featureRightModel.setRightsType(model.getRightsType());
                        featureRightModel.setFeatureName("General Issue");
                        featureRightModel.icon = R.drawable.ic_baseline_list_alt_24;
                        featureRightModel.setShowProgress(false);
                        featureRightModelArrayList.add(featureRightModel);

                    }
                    break;

                default:
            }
        }

        // On the main thread this hides the dialog, starts the count request and hands the rebuilt
        // list to the grid. The count request starts only after the cards exist, because counts
        // are matched against this list.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgressDialog(dialog);

                callApiGetDashboardCount();
                if (homeAdapter != null) {
                    homeAdapter.addItems(featureRightModelArrayList);
                }
            }
        });

    }

    /**
     * Sends the basic parameters to the dashboard-count endpoint and copies each returned count
     * onto the card with the same rights type. The inner loop stops at the first matching card,
     * and cards with no match keep their showProgress flag. Example: a response entry RFQ_RIGHTS
     * with count 5 sets the RFQ card's count to 5, clears its flag, and then the grid is redrawn.
     */
    private void callApiGetDashboardCount() {

        JsonObject basicParams = Utils.getBasicParams(context);
        Single<ArrayList<FeatureRightModel>> observable = ServiceGenerator.getInstance().services.getBKDashboardCount(basicParams);
        DisposableManager.add(observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<FeatureRightModel>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<FeatureRightModel> baseResponse) {
                for (FeatureRightModel m : baseResponse) {
                    for (FeatureRightModel m1 : featureRightModelArrayList) {
                        if (m.getRightsType().equals(m1.getRightsType())) {
                            m1.setShowProgress(false);
                            m1.setCount(m.count);
                            break;
                        }
                    }
                }
                // The card objects were changed in place, so only a redraw is needed, and it must
                // happen on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        homeAdapter.notifyDataSetChanged();
                    }
                });


            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error only shows its message. The cards keep their earlier counts and
                // progress flags.
                AndroidSchedulers.mainThread().scheduleDirect(() -> Utils.showError(context, e.getMessage()));

            }
        }));

    }

    /**
     * Registers this fragment as the click listener, so card taps arrive in onItemClick carrying
     * the card's feature name.
     */
    private void setAppFeatureAdapter() {
        homeAdapter = new HomeAppFeatureAdapter();
        homeAdapter.setOnItemClickListener(this);
        homeAdapter.addItems(featureRightModelArrayList);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        rvAppFeature.setLayoutManager(linearLayoutManager);
        rvAppFeature.setAdapter(homeAdapter);
    }

    /**
     * A pull to refresh requests both the counts and the rights again.
     */
    void handleListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> HomeFragment.this.onRefresh());
    }

    /**
     * Both requests are asynchronous, so this method returns before either finishes.
     * callApiGetTNACounts does nothing while the shimmer from an earlier count request is still
     * running.
     */
    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        callApiGetTNACounts();
        callApiGetFeatureRightBk();
        swipeRefreshLayout.setRefreshing(false);

    }

    // Replaces the child container with the given fragment.
    private void setChildContainerView(Fragment fragment, String fragmentTag) {
        // addToBackStack(null) creates an unnamed entry, so one back press returns to the screen
        // below. NoPressed can still pop every entry above the one named home.
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_child_container, fragment, fragmentTag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same as the two-argument form, but it names the back stack entry so the entry can be found
     * by name. The Indent list uses the name indents.
     */
    private void setChildContainerView(Fragment fragment, String fragmentTag, String BackStack) {
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_child_container, fragment, fragmentTag)
                .addToBackStack(BackStack)
                .commit();
    }

    /**
     * Requests the time-and-action counts. A running shimmer serves as the in-flight flag: while
     * it runs, further calls return at once, and both success and error stop it. The group-manager
     * flag is Y for a stored Y, n for any other stored value, and stays empty when no value is
     * stored.
     */
    public void callApiGetTNACounts() {
        if (tnaRefreshLayout.isShimmerStarted()) return;
        //Show Shimmer Effect
        tnaRefreshLayout.startShimmer();

        String groupManagerFlag = "";
        String groupManager = SharedPreference.getStringPreference(context, "group_manager");
        String user_id = SharedPreference.getStringPreference(context, "user_id");
        String user_name = SharedPreference.getStringPreference(context, "user_name");
        String client_code = SharedPreference.getStringPreference(context, "setting_client_code");
        String company_id = SharedPreference.getStringPreference(context, "company_id");
        user_name = user_name.replace(" ", "");

        // Example: a stored lowercase y yields n, because equals is case-sensitive.
        if (groupManager != null) {
            if (groupManager.equals("Y")) {
                groupManagerFlag = "Y";
            } else {
                groupManagerFlag = "n";
            }
        }

        // Company and user ids are encoded with Utils.encodeString before they are sent. The flag
        // and the client code are sent as they are.
        Single<ArrayList<TnaModel>> observable = ServiceGenerator.getInstance().services.
                getTADetails(Utils.encodeString(company_id), Utils.encodeString(user_id), Utils.encodeString("DummyUserName"), groupManagerFlag, client_code);

        DisposableManager.add(observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<TnaModel>>() {
                    @Override
                    public void onSuccess(ArrayList<TnaModel> response) {
                        // handleResults does its own hop to the main thread.
                        handleResults(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Stopping the shimmer clears the in-flight guard, so a later refresh can
                        // request the counts again.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> tnaRefreshLayout.stopShimmer());
                        handleError(e);
                    }
                }));
    }

    /**
     * Replaces the tiles with the server's list on the main thread. An empty response leaves the
     * strip with no tiles instead of restoring the placeholders.
     */
    private void handleResults(ArrayList<TnaModel> list) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            tnaRefreshLayout.stopShimmer();
            tnaModelArrayList.clear();
            tnaModelArrayList.addAll(list);
            if (tnaAdapter != null) {
                tnaAdapter.notifyDataSetChanged();
            }

        });


    }

    /**
     * Shows the exception's message through Utils.showError.
     */
    private void handleError(Throwable t) {
        Utils.showError(context, t.getMessage());
    }


    /**
     * Pops the top back stack entry synchronously, returning to the previous screen.
     */
    public void onBackPressed() {

        fragmentManager.popBackStackImmediate();
    }

    /**
     * Pops every entry above the one named home and keeps that entry itself, because the flag is
     * 0. If no entry has that name, nothing is popped. The entry count is logged before popping.
     */
    public void NoPressed() {
        Log.d("rrrr", String.valueOf(fragmentManager.getBackStackEntryCount()));
        fragmentManager.popBackStackImmediate("home", 0);
    }

    /**
     * Returns to the home entry first, then pushes a fresh pending inspection list. Without the
     * pop, the new list would stack on top of the screens the user just left.
     */
    @Override
    public void NoPressed2() {
        NoPressed();
        Fragment fragment = new PendingInspectionListFragment();
        ((PendingInspectionListFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending Inspection");

    }

    /**
     * Same return-then-push pattern for the gate-in list.
     */
    @Override
    public void NoPressed2x() {
        NoPressed();
        Fragment fragment = new GateEntryFragment();
        ((GateEntryFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Gate In Entry");

    }

    /**
     * Same return-then-push pattern for the gate-out list.
     */
    @Override
    public void NoPressed3() {
        NoPressed();
        Fragment fragment = new GateOutFragment();
        ((GateOutFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Gate Out Entry");

    }

    /**
     * Same pattern for the pending GRN screen, pushed without a GRN_TYPE argument, unlike the card
     * taps.
     */
    @Override
    public void NoPressed4() {
        NoPressed();
        Fragment fragment = new PendingGRNAgainstPOFragment();
        ((PendingGRNAgainstPOFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending GRN PO");

    }

    /**
     * Same pattern for the production transaction actions screen. The log text is the one also
     * used by the gate entry callbacks.
     */
    @Override
    public void NoPressedPT() {
        Log.d("flow", "create new gate entry executed");
        NoPressed();
        Fragment fragment = new ProdTransactionActionFragment();
        ((ProdTransactionActionFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Production Transaction");

    }

    /**
     * Same pattern for the pending GRN gate entry list.
     */
    @Override
    public void NoPressed5() {
        NoPressed();
        Fragment fragment = new PendingGrnFragment();
        ((PendingGrnFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending GRN Gate Entry");

    }

    /**
     * The RFQ id is passed under the key id. The detail screen is given no callback.
     */
    @Override
    public void loadRFQDetails(int id) {
        RFQDetailsFragment fragment = new RFQDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "RFQ Details");

    }

    /**
     * Opens an existing indent, passing its id together with both rights flags under KEY_ADD_RIGHT
     * and KEY_MODIFY_RIGHT, and registers this fragment for the indent screen's own callbacks.
     */
    @Override
    public void loadIndentDetails(int id, boolean addRights, boolean modifyRights) {
        NewIndentFragment fragment = new NewIndentFragment();
        fragment.setFragmentInteraction(this);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("KEY_ADD_RIGHT", addRights);
        bundle.putBoolean("KEY_MODIFY_RIGHT", modifyRights);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Indent Details");

    }


    /**
     * Both rights flags are written as false regardless of the arguments passed in, while the id
     * is passed through as given.
     */
    @Override
    public void loadIndentApprovalDetails(int id, boolean addRights, boolean modifyRights) {
        NewIndentApprovalFragment fragment = new NewIndentApprovalFragment();
        fragment.setFragmentInteraction(this);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("KEY_ADD_RIGHT", false);
        bundle.putBoolean("KEY_MODIFY_RIGHT", false);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Indent Details");

    }



    /**
     * Opens the same indent screen as loadIndentDetails, but no id key is put in the Bundle, only
     * the two rights flags.
     */
    @Override
    public void createNewIndent(boolean addRights, boolean modifyRights) {
        NewIndentFragment fragment = new NewIndentFragment();
        fragment.setFragmentInteraction(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADD_RIGHT", addRights);
        bundle.putBoolean("KEY_MODIFY_RIGHT", modifyRights);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Indent Details");
    }

    /**
     * The model is optional and is stored only when non-null. The value-code list and the caller's
     * name are always stored, and the item screen is given no callback.
     */
    @Override
    public void openNewIndentItem(IndentItemModel model, ArrayList<Integer> listValueCodes, String calling) {
        NewIndentItemFragment fragment = new NewIndentItemFragment();
        Bundle bundle = new Bundle();
        if (model != null) bundle.putParcelable("model", model);
        bundle.putIntegerArrayList("KEY_MODEL_LIST", listValueCodes);
        bundle.putString("calling_from", calling);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Item Details");

    }

    /**
     * Only the style id of the catalogue model is passed on, under the key id.
     */
    @Override
    public void openCatalogueOrderList(CatalogueModel model) {
        CatalogueOrderListFragment fragment = new CatalogueOrderListFragment();
        fragment.setFragmentInteraction(this);
        Bundle bundle = new Bundle();
        bundle.putInt("id", model.getStyleId());
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Order List");

    }


    /**
     * Opens the gate-out-to-gate-in screen with the selected gate-out item parcelled under model.
     * The screen is pushed with the Gate Out Entry tag.
     */
    @Override
    public void loadGateEntry(GateOutEntryItemModel model) {
        Log.d("flow", "create new gate entry executed");
        Fragment fragment = new GateOuttoGateEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        ((GateOuttoGateEntryFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Gate Out Entry");

    }

    /**
     * Opens the gate-in creation form with the draft model parcelled under model, and registers
     * this fragment so the form can navigate onward.
     */
    @Override
    public void createNewGateEntry(SaveGateEntryModel model) {
        Log.d("flow", "create new gate entry executed");
        Fragment fragment = new GateEntryCreationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        ((GateEntryCreationFragment) fragment).setFragmentInteraction(this);


        setChildContainerView(fragment, "Gate In Entry");


    }

    /**
     * Opens the gate-out creation form with the same model key and callback as the gate-in form.
     */
    @Override
    public void createNewGateOutEntry(SaveGateEntryModel model) {
        Log.d("flow", "create new gate entry executed");
        Fragment fragment = new GateOutCreationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        ((GateOutCreationFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Gate Out Entry");

    }

    /**
     * The order type and id are passed under the keys type and id. The details screen is given no
     * callback.
     */
    @Override
    public void openCatalogueOrderDetails(String type, int id) {
        CatalogueOrderDetailsFragment fragment = new CatalogueOrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);

        setChildContainerView(fragment, "Order Details");

    }

    /**
     * Opens the costing difference screen with no arguments and no callback.
     */
    @Override
    public void openCostingDifference() {
        setChildContainerView(new OrderCostingDifferenceFragment(), "Costing Difference");
    }


    /**
     * Remembers the last tapped card so onRequestPermissionsResult can restart the geofence flow
     * for it after a permission grant. The field is null until the first tap.
     */
    private String mScreenCardClicked = null;

    /**
     * Routes a card tap by its feature name. Cards whose case leads to openScreenWtihGeofence open
     * only after the location and geofence checks, while the others are pushed at once. An unknown
     * name does nothing, and the name is remembered before routing.
     */
    @Override
    public void onItemClick(String cardName) {
        mScreenCardClicked = cardName;
        Fragment fragment;
        switch (cardName) {
            // The Indent list is pushed under the named back stack entry indents.
            case "Indent":
                fragment = new IndentListFragment();
                ((IndentListFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Indent", "indents");
                break;

            // PO Approval and Ongoing PO each pass their own card name under the key type.
            case "PO Approval":
                fragment = new POApprovalFragment();
                Bundle bundlePO = new Bundle();
                bundlePO.putString("type", "PO Approval");
                fragment.setArguments(bundlePO);
                setChildContainerView(fragment, "PO Approval");


                break;
            case "Ongoing PO":
                fragment = new OngoingPOFragment();
                Bundle bundlePO1 = new Bundle();
                bundlePO1.putString("type", "Ongoing PO");
                fragment.setArguments(bundlePO1);
                setChildContainerView(fragment, "Ongoing PO");


                break;
            case "Ongoing Order":
                setChildContainerView(new OngoingOrderFragment(), "Ongoing Order");
                break;
            case "Order Approval":
                setChildContainerView(new OrderApprovalFragment(), "Order Approval");
                break;

            case "Vendor Rating":
                setChildContainerView(new VendorRatingFragment(), "Vendor Rating");
                break;

            case "RFQ":
                fragment = new RFQFragment();
                ((RFQFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "RFQ");
                break;

            case "Order Progress":
                fragment = new CatalogueFragment();
                ((CatalogueFragment) fragment).setFragmentInteraction(this);

                setChildContainerView(fragment, "Order Progress");

                break;


            // These four cases fall through to the location-gated path.
            case "Material Issue":
            case "Material Issue Production":
            case "Gate In Entry":

            case "Gate Out Entry":
                openScreenWtihGeofence(cardName);
                break;
            case "Indent Approval":
                fragment = new IndentApprovalFragment();
                ((IndentApprovalFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Indent Approval");


                break;
            // Both pending GRN cards open the same fragment and are told apart only by the
            // GRN_TYPE argument. Both are pushed with the Pending GRN Gate Entry tag.
            case "Pending GRN PO":
                fragment = new PendingGRNAgainstPOFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_PO);
                fragment.setArguments(bundle2);
                ((PendingGRNAgainstPOFragment) fragment).setFragmentInteraction(this);

                setChildContainerView(fragment, "Pending GRN Gate Entry");

                break;


            case "Pending GRN Gate Entry":

                fragment = new PendingGRNAgainstPOFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_GATE_ENTRY);
                fragment.setArguments(bundle);
                ((PendingGRNAgainstPOFragment) fragment).setFragmentInteraction(this);

                setChildContainerView(fragment, "Pending GRN Gate Entry");

                break;

            // These cases also fall through to the location-gated path, as do General Issue and
            // Production Transaction below.
            case "Pending Inspection":

            case "Allocation":

            case "Return":
            case "General Recieve":
                openScreenWtihGeofence(cardName);
                break;
            case "ORM":
                setChildContainerView(new ORMFragment(), "ORM");
                break;
            case "General Issue":
                openScreenWtihGeofence(cardName);
                break;

            case "Production Transaction":
                openScreenWtihGeofence(cardName);
                break;
            case "Dashboard":
                setChildContainerView(new DashBoardFragment(), "Dashboard");
                break;

            default:
        }
    }

    /**
     * Resumes the geofence flow for the remembered card only when the location request code
     * returns with its first permission granted. A denial, or an empty result array, does nothing
     * further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScreenWtihGeofence(mScreenCardClicked);

            }
        }

    }

    /**
     * Only delegates to super, so nothing here acts on the result of the location settings dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Supplies the token for getCurrentLocation. It is cancelled in onStop and replaced in
     * onStart, because a cancelled source stays cancelled and cannot be reused.
     */
    private CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

    /**
     * Cancelling here ends a pending location fix once the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        //Cancel fetching location
        cancellationTokenSource.cancel();
    }

    /**
     * Maps a feature name to the numeric screen code sent with the geofence request. Any name not
     * listed, such as Production Transaction, yields -1. Example: Gate In Entry gives 4705, which
     * is sent as SCREEN_CODE.
     */
    private int getScreenCode(String featureName) {
        switch (featureName) {
            case "Material Issue":
                return 79;
            case "Gate In Entry":
                return 4705;
            case "Gate Out Entry":
                return 4749;
            case "PD":
                return 406;
            case "General Recieve":
                return 3670;
            case "Pending Inspection":
                return 64;
            case "General Issue":
                return 1516;
            case "Material Issue Production":
                return 362;
            case "GRN":
                return 63;
            case "Return":
                return 70;
            case "Allocation":
                return 4710;
            default:
                return -1;
        }
    }

    /**
     * Opens a feature only after a chain of asynchronous checks: location settings, fine-location
     * permission, a current high-accuracy fix, and then the server's geofence verdict. One
     * progress dialog is shown at the start. It is hidden during the permission check, shown again
     * for the fix and the server call, and hidden on each branch below.
     */
    private void openScreenWtihGeofence(String featureName) {

        //Settings for getting the location request
        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy is requested both in this settings check and in the location fix itself.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest);

        //Verify if location is enabled
        Task<LocationSettingsResponse> locationSettingsResponseTask = LocationServices.getSettingsClient(context)
                .checkLocationSettings(builder.build());
        // The screen code is resolved once, before any callback runs, and captured by the
        // callbacks. Example: Return gives 70.
        int screenCode = getScreenCode(featureName);

        ProgressDialog dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        // Listeners are bound to the activity, so the Tasks API removes them when the activity
        // stops.
        locationSettingsResponseTask.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // The dialog is hidden before the permission check because checkForPermission may
                // open the system permission prompt.
                DialogUtils.hideProgressDialog(dialog);
                //Location enabled, Check for permissions
                if (checkForPermission(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, LOCATION_REQUEST_CODE)) {
                    // The dialog is shown again for the location fix and the geofence call that
                    // follow.
                    dialog.show();
                    //Permissions received, get Current location
                    @SuppressLint("MissingPermission") Task<Location> getCurrentLocationTask =
                            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken());

                    // A successful task can still carry a null location. That case takes the error
                    // toast in the else branch.
                    getCurrentLocationTask.addOnCompleteListener(requireActivity(), new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {

                            if (task.isSuccessful() && task.getResult() != null) {
                                Location result = task.getResult();
                                // Builds a body with BASICPARAMS, which holds the basic parameters
                                // plus DEVICE_LATITUDE, DEVICE_LONGITUDE and SCREEN_CODE,
                                // alongside a SCREEN_ID field. For Gate Out Entry, SCREEN_CODE is
                                // 4749.
                                JsonObject basicParams = Utils.getJsonObjectBasicParams(context);
                                basicParams.addProperty("DEVICE_LATITUDE", result.getLatitude());
                                basicParams.addProperty("DEVICE_LONGITUDE", result.getLongitude());
                                basicParams.addProperty("SCREEN_CODE", screenCode);

                                JsonObject requestBody = new JsonObject();
                                requestBody.add("BASICPARAMS", basicParams);
                                requestBody.addProperty("SCREEN_ID", "");

                                Single<GeofenceModel> observable = ServiceGenerator.getInstance()
                                        .services.isDeviceInsideGeofence(requestBody);


                                // Results are observed on the main thread, so both callbacks can
                                // touch the dialog and show messages directly.
                                DisposableManager.add(observable.subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new DisposableSingleObserver<GeofenceModel>() {
                                            @Override
                                            public void onSuccess(@NonNull GeofenceModel geofenceModel) {
                                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DialogUtils.hideProgressDialog(dialog);
                                                        // The feature opens when the geofence is disabled,
                                                        // or when it is enabled and the device is inside.
                                                        // When it is enabled and the device is outside, the
                                                        // server message, or N/A when the message is null,
                                                        // is shown as a toast and nothing opens.
                                                        if (geofenceModel.isGeofenceEnabled()) {
                                                            if (!geofenceModel.isDeviceInside()) {
                                                                Utils.showToast(context, geofenceModel.getMessage() == null ? "N/A" : geofenceModel.getMessage());
                                                                Timber.d("Outside Geofence");
                                                                return;
                                                            }
                                                        }

                                                        openFeature(featureName);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                DialogUtils.hideProgressDialog(dialog);
                                                Utils.showError(context, e.getMessage());
                                            }
                                        }));

                            } else {
                                // Covers a failed task, including a cancelled one, and a
                                // successful task that has no location. The exception is appended
                                // as text, which reads null when there is no exception.
                                DialogUtils.hideProgressDialog(dialog);
                                Utils.showToast(context, "Error retrieving location : " + String.valueOf(task.getException()));
                            }


                        }
                    });
                } else {
                    // The permission request was already issued by checkForPermission. A later
                    // grant reaches onRequestPermissionsResult, which restarts this flow for
                    // mScreenCardClicked.
                    Utils.showToast(context, "Please provide required Permissions");
                }
            }
        });


        // A ResolvableApiException means the settings can be fixed from a system dialog, which is
        // started with request code 201. Any other failure ends with only the dialog hidden, and a
        // failure to send the resolution intent is ignored.
        locationSettingsResponseTask.addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                DialogUtils.hideProgressDialog(dialog);
                if (e instanceof ResolvableApiException) {

                    // Location is not enabled
                    try {
                        // Ask the user to enable location
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        resolvableApiException.startResolutionForResult((Activity) context, 201);
                    } catch (IntentSender.SendIntentException sendEx) {
                    }
                }

            }
        });
    }

    /**
     * A new source on each start replaces the one cancelled in onStop, so location fixes work
     * again when the screen returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        cancellationTokenSource = new CancellationTokenSource();
    }

    /**
     * Pushes the screen for a feature that passed the location check. The name must match one
     * passed to openScreenWtihGeofence, and an unlisted name does nothing. The two pending GRN
     * cases mirror those in onItemClick and differ only in GRN_TYPE.
     */
    private void openFeature(String featureName) {
        Fragment fragment;
        switch (featureName) {
            case "Pending GRN PO":
                fragment = new PendingGRNAgainstPOFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_PO);
                fragment.setArguments(bundle2);
                ((PendingGRNAgainstPOFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Pending GRN Gate Entry");

                break;


            case "Pending GRN Gate Entry":
                fragment = new PendingGRNAgainstPOFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_GATE_ENTRY);
                fragment.setArguments(bundle);
                ((PendingGRNAgainstPOFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Pending GRN Gate Entry");

                break;

            case "Pending Inspection":
                fragment = new PendingInspectionListFragment();
                ((PendingInspectionListFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Pending Inspection");
                break;

            case "Allocation":
                setChildContainerView(new StockTransferFragment(), "Allocation");
                break;
            case "Gate In Entry":
                fragment = new GateEntryFragment();
                ((GateEntryFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Gate In Entry");
                Log.d("selected", "gate entry");
                break;
            case "Gate Out Entry":
                fragment = new GateOutFragment();
                ((GateOutFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Gate Out Entry");

                break;
            case "General Recieve":
                setChildContainerView(new GeneralRecieveInfoFragment(), "General Recieve");
                break;
            case "General Issue":
                setChildContainerView(new GeneralIssueFragment(), "General Issue");
                break;
            case "Material Issue":
                // Both material issue screens are created through their newInstance factories
                // rather than a constructor.
                setChildContainerView(MaterialIssueFragment.newInstance(), "Material Issue");
                break;
            case "Material Issue Production":

                setChildContainerView(MaterialIssueProductionFragment.newInstance(), "Material Issue Production");
                break;

            case "Return":
                setChildContainerView(new ReturnFragment(), "Return");
                break;

            case "Production Transaction":

                fragment = new ProdTransactionActionFragment();
                ((ProdTransactionActionFragment) fragment).setFragmentInteraction(this);
                setChildContainerView(fragment, "Production Transaction");


            default:
        }
    }

    /**
     * Like openNewIndentItem, but it also parcels the dependent type list under Sending_array and
     * the indent id under indentId.
     */
    @Override
    public void openNewIndentItemsampling(IndentItemModel model, ArrayList<Integer> listValueCodes, String calling, ArrayList<IndentTypeDependent> list, int IndentId) {
        NewIndentItemFragment fragment = new NewIndentItemFragment();
        Bundle bundle = new Bundle();
        if (model != null) bundle.putParcelable("model", model);

        bundle.putParcelableArrayList("Sending_array",list);
        bundle.putIntegerArrayList("KEY_MODEL_LIST", listValueCodes);
        bundle.putString("calling_from", calling);
        bundle.putInt("indentId",IndentId);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Item Details");
    }

    /**
     * Puts the same arguments as openNewIndentItem, with no dependent list and no indent id.
     */
    @Override
    public void openNewIndentItemsamplingOpen(IndentItemModel model, ArrayList<Integer> listValueCodes, String calling) {
        NewIndentItemFragment fragment = new NewIndentItemFragment();
        Bundle bundle = new Bundle();
        if (model != null) bundle.putParcelable("model", model);
        bundle.putIntegerArrayList("KEY_MODEL_LIST", listValueCodes);


        bundle.putString("calling_from", calling);
        fragment.setArguments(bundle);
        setChildContainerView(fragment, "Item Details");
    }

    /**
     * Opens the pending GRN detail screen for the chosen gate entry and registers this fragment
     * for that screen's next step.
     */
    @Override
    public void loadpendingGRN(GateEntryNoModel model) {
        PendingGRNDetailsFragment fragment = new PendingGRNDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        fragment.setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending GRN Gate Entry");

    }

    /**
     * Opens the GRN creation form with the prepared model. Like the other GRN steps, it uses the
     * Pending GRN Gate Entry tag.
     */
    @Override
    public void createMOD(GRNCreationModel model) {
        Fragment fragment = new PendingGRNCreationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        ((PendingGRNCreationFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending GRN Gate Entry");

    }

    /**
     * Opens the inspection creation form for the chosen pending item. The model's toString is
     * logged first.
     */
    @Override
    public void LoadPIDetails(PendingInspectionListModel model) {
        Fragment fragment = new PendingInspectionCreationFragment();
        Log.d("click", model.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        ((PendingInspectionCreationFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending Inspection");

    }

    /**
     * Unlike loadpendingGRN, this first returns to the home entry, so the detail screen sits
     * directly above home.
     */
    @Override
    public void loadpendingGRN2(GateEntryNoModel model) {
        NoPressed();
        PendingGRNDetailsFragment2 fragment = new PendingGRNDetailsFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        fragment.setFragmentInteraction(this);
        setChildContainerView(fragment, "Pending GRN Gate Entry");

    }

    /**
     * The fragment tag is the name of the action selected in the model, so getSelectedAction must
     * not return null here.
     */
    @Override
    public void loadPTAdetails(ProdTransactionData model) {
        Timber.d("Loading detail Fragment");
        PTRecordlistFragment fragment = new PTRecordlistFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        fragment.setFragmentInteraction(this);
        setChildContainerView(fragment, model.getSelectedAction().getAction());

    }

    /**
     * Uses the same tag rule as loadPTAdetails, with the record parcelled under model.
     */
    @Override
    public void loadPTRecordDetails(ProdTransactionData data) {
        Timber.d("Looading PT Record Detail Fragment with item " + data.toString());
        PTrecordDetailFragment fragment = new PTrecordDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", data);
        fragment.setArguments(bundle);
        fragment.setFragmentInteraction(this);
        setChildContainerView(fragment, data.getSelectedAction().getAction());
    }

    /**
     * Opens the quantity entry form for the selected record, tagged with the same action name, and
     * registers this fragment as its callback.
     */
    @Override
    public void loadPTquanitityDetails(ProdTransactionData data) {

        Fragment fragment = new ProductionTransactionCreationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", data);
        fragment.setArguments(bundle);
        ((ProductionTransactionCreationFragment) fragment).setFragmentInteraction(this);
        setChildContainerView(fragment, data.getSelectedAction().getAction());
    }


}
