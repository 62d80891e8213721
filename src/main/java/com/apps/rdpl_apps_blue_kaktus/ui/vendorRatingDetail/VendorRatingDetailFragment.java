/*
 * Shows one vendor's rating breakdown: three circular indicators for delivery, quality and overall
 * rating, two weightage labels, the vendor name and a list of rating descriptions. onCreateView
 * binds the views, then initialization reads the vendor id from the arguments and starts a network
 * request. The response is passed to the main thread, which creates and fills the list adapter and
 * colours each indicator with setRating, using colour bands from the same response. A failed
 * request, or an exception while applying the response, is shown as an error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.vendorRatingDetail;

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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingDetailModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeColorModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeValueModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class VendorRatingDetailFragment extends Fragment {

    private TextView tvDeliveryWeightage;
    private TextView tvQualityWeightage;
    private Context context;
    private RecyclerView rvUserDetail;
    private TextView tvVendorName;
    private VendorRatingDetailAdapter adapter;
    private CircularProgressIndicator deliveryProgress;
    private CircularProgressIndicator qualityProgress;
    private CircularProgressIndicator overallProgress;
    /**
     * Sent to the server as PARTY_ID; the default "0" remains only when the fragment has no
     * arguments bundle.
     */
    private String vendorId = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, where the menu is cleared.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vendor_rating_details, container, false);
        // Views must be looked up before initialization, because its request callback writes into
        // them.
        getIds(view);
        initialization();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passes this fragment's tag to the hosting activity's toolbar setup; other hosts are
        // ignored. context was already set by initialization during onCreateView.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    void getIds(View view) {
        rvUserDetail = view.findViewById(R.id.rv_userDetail);
        tvVendorName = view.findViewById(R.id.tv_vendor_name);
        deliveryProgress = view.findViewById(R.id.delivery_progress);
        qualityProgress = view.findViewById(R.id.quality_progress);
        overallProgress = view.findViewById(R.id.overall_progress);

        tvDeliveryWeightage = view.findViewById(R.id.tv_delivery_weightage);
        tvQualityWeightage = view.findViewById(R.id.tv_quality_weightage);

    }

    void initialization() {
        // Set before the request starts, because the progress dialog, the request parameters and
        // later error messages all use it.
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            vendorId = bundle.getString("id");
        }

        callApiGetVendorWiseRatingDetails();
    }



    /**
     * Runs from the success callback, so a new adapter is attached each time a response arrives,
     * just before items are added.
     */
    private void setAdapter() {
        adapter = new VendorRatingDetailAdapter(context);
        rvUserDetail.setLayoutManager(new LinearLayoutManager(context));
        rvUserDetail.setAdapter(adapter);
    }

    // API for getting vendor rating details.
    private void callApiGetVendorWiseRatingDetails() {
        // Shown before the request and hidden on both the success and the error path.
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        // Takes the common parameter object under BASICPARAMS, adds PARTY_ID and wraps it again
        // under the same key, giving {"BASICPARAMS": {..., "PARTY_ID": vendorId}}.
        JsonObject basicParams = Utils.getBasicParams(context).getAsJsonObject("BASICPARAMS");
        basicParams.addProperty("PARTY_ID", vendorId);
        jsonObject.add("BASICPARAMS", basicParams);
        // The request runs on the io scheduler and its result arrives on the computation
        // scheduler; the subscription is registered with DisposableManager.
        DisposableManager.add(ServiceGenerator.getInstance()
                .services
                .getVendorRatingDetail(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<RatingDetailModel>() {

                    @Override
                    public void onSuccess(RatingDetailModel model) {

                        // Views may only be changed on the main thread, so the result is posted
                        // there instead of being handled on the computation thread.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // Catches any failure while applying the response, such as a null
                                // vendor details object or a colour string Color.parseColor cannot
                                // read, and shows its message instead of crashing.
                                try {

                                    DialogUtils.hideProgressDialog(progressDialog);
                                    VendorRatingDetailFragment.this.setAdapter();
                                    adapter.addItems(model.getRatingDetails());
                                    // Each value is rounded to the nearest whole number before
                                    // display; for example, 72.5 becomes 73 and 72.4 becomes 72.
                                    long deliveryRating = Math.round(model.getVendorDetails().getDeliveryRating());
                                    long qualityRating = Math.round(model.getVendorDetails().getQualityRating());
                                    long overAllRating = Math.round(model.getVendorDetails().getOverAllRating());
                                    long deliveryWeightage = Math.round(model.getVendorDetails().getDeliveryWeightage());
                                    long qualityWeightage = Math.round(model.getVendorDetails().getQualityWeightage());
                                    setRating((int) deliveryRating, deliveryProgress, deliveryRating, model.getRatingRangeValue(), model.getRatingRangeColor());
                                    setRating((int) qualityRating, qualityProgress, qualityRating, model.getRatingRangeValue(), model.getRatingRangeColor());
                                    setRating((int) overAllRating, overallProgress, overAllRating, model.getRatingRangeValue(), model.getRatingRangeColor());
                                    tvVendorName.setText(model.getVendorDetails().getVendorName());
                                    tvDeliveryWeightage.setText("Weightage : " + (int) deliveryWeightage + "%");
                                    tvQualityWeightage.setText("Weightage : " + (int) qualityWeightage + "%");
                                } catch (Exception ex) {
                                        Utils.showError(context, ex.getMessage());
                                }


                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As on success, the dialog and the error message are handled on the main
                        // thread.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideProgressDialog(progressDialog);

                                Utils.showError(context, e.getMessage());
                            }
                        });

                    }
                }));
    }

    /**
     * ratingRate chooses the colour band and resultRate is the value drawn; the callers pass the
     * same rounded rating as both. Below the minimum average limit is poor, above the maximum poor
     * limit and below the maximum average limit is average, and anything else is good. With limits
     * of 40, 39 and 70, a rating of 25 is poor, 55 is average, and 70 is good because the average
     * test is strictly below 70.
     */
    private void setRating(int ratingRate, CircularProgressIndicator mProgress, long resultRate,
                           RatingRangeValueModel rangeValueModel, RatingRangeColorModel rangeColorModel) {
        // The label text always uses the accent colour; only the arc and the dot take the band
        // colour.
        int textColor = ContextCompat.getColor(context, R.color.colorAccent);
        int progressColor;

        //set progress color
        if (ratingRate < rangeValueModel.getMinAverageRatingRange()) {
            progressColor = Color.parseColor(rangeColorModel.getPoorRatingColor());
        } else if (ratingRate > rangeValueModel.getMaxPoorRatingRange() && ratingRate < rangeValueModel.getMaxAverageRatingRange()) {
            progressColor = Color.parseColor(rangeColorModel.getAverageRatingColor());
        } else {
            progressColor = Color.parseColor(rangeColorModel.getGoodRatingColor());
        }
        mProgress.setProgressColor(progressColor);
        mProgress.setDotColor(progressColor);
        mProgress.setTextColor(textColor);
        mProgress.setCurrentProgress(resultRate);
        // Shows the current value as a whole-number percentage, so 73.0 is drawn as "73%".
        mProgress.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
            @Override
            public String formatText(double currentProgress) {
                return (int) currentProgress + "%";
            }
        });

    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes every menu item while this fragment is shown.
        menu.clear();
    }
}
