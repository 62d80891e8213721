/*
 * Lists vendor ratings with a text search and three range bars that filter by delivery, quality
 * and overall rating. onCreateView finds the views, creates the adapter and starts the load, then
 * attaches listeners. On the main thread, the load builds the range bars from the returned
 * thresholds and colors, keeps the full vendor list in backupArrayList and hands the model to the
 * adapter. Each text or pin change reruns performSearch, which filters backupArrayList off the
 * main thread and replaces the model's detail list with the result. searchGeneration drops results
 * that are out of date, and swipe refresh reloads and resets the filters.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.vendorRating;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.TransitionManager;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeColorModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeValueModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.VendorRatingModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.appyvet.materialrangebar.RangeBar;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VendorRatingFragment extends Fragment {
    private VendorRatingAdapter adapter;
    private RecyclerView rvUserDetail;
    private Context context;
    private RatingModel ratingModel;
    private EditText etSearch;
    private SwipeRefreshLayout.OnRefreshListener swipeRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView cardViewRangeBar;
    private RangeBar deliveryRangeBar, qualityRangeBar, overAllRangeBar;
    /**
     * Per-tick connecting-line colors and bottom labels for the values 0 to 100. They are rebuilt
     * on each load and shared by all three bars.
     */
    private ArrayList<Integer> rangeBarColor;
    private CharSequence[] rangeBarValue;
    private TextView tvDeliveryRange, tvQualityRange, tvOverAllRange, tvDeliveryWeightage, tvQualityWeightage;
    private View poorRatingView, avgRatingView, goodRatingView;
    /**
     * Full detail list from the last load. Searches filter from it rather than from the model's
     * current list, which may already be filtered.
     */
    private ArrayList<VendorRatingModel> backupArrayList = new ArrayList<>();
    /**
     * Incremented by each search and each load; a search result is applied only if no other search
     * or load started after it.
     */
    private int searchGeneration;
    /**
     * Pins start at the whole 0–100 span, so nothing is filtered out before a bar moves. They are
     * read on the computation thread during a search.
     */
    private int overAllLeftPinValue = 0, overAllRightPinValue = 100;
    private int deliveryLeftPinValue = 0, deliveryRightPinValue = 100;
    private int qualityLeftPinValue = 0, qualityRightPinValue = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the filter toggle never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vendor_rating, container, false);
        // Views must be found before initialization builds the adapter on rvUserDetail, and
        // initialization sets context before any listener can use it.
        getIds(view);
        initialization();
        handleListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context was set during onCreateView, which runs first; the fragment's tag is passed to
        // the activity's toolbar setup.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    void getIds(View view) {
        rvUserDetail = view.findViewById(R.id.rv_user_detail);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        cardViewRangeBar = view.findViewById(R.id.cardView);
        etSearch = view.findViewById(R.id.etSearch);
        deliveryRangeBar = view.findViewById(R.id.rangebarDelivery);
        qualityRangeBar = view.findViewById(R.id.rangebarQuality);
        overAllRangeBar = view.findViewById(R.id.rangebarOverall);

        tvDeliveryRange = view.findViewById(R.id.tv_delivery_range);
        tvQualityRange = view.findViewById(R.id.tv_quality_range);
        tvOverAllRange = view.findViewById(R.id.tv_overall_range);

        tvDeliveryWeightage = view.findViewById(R.id.tv_delivery_weightage);
        tvQualityWeightage = view.findViewById(R.id.tv_quality_weightage);

        poorRatingView = view.findViewById(R.id.view_poor_color);
        avgRatingView = view.findViewById(R.id.view_avg_color);
        goodRatingView = view.findViewById(R.id.view_good_color);
    }

    void initialization() {
        // The adapter, the progress dialog and the error messages all use this activity reference.
        context = getActivity();
        setAdapter();
        callApiGetVendorWiseRating(false);
    }

    private void setAdapter() {
        adapter = new VendorRatingAdapter(context);
        rvUserDetail.setLayoutManager(new LinearLayoutManager(context));
        rvUserDetail.setAdapter(adapter);
    }


    /**
     * Without isRefresh, a request is made only while no model has been loaded; otherwise the
     * loaded model is shown. A refresh always requests.
     */
    private void callApiGetVendorWiseRating(boolean isRefresh) {
        if (!isRefresh) {
            // ratingModel lives as long as the fragment instance, so a recreated view, for example
            // after Back from the detail screen, shows it without a new request.
            if (ratingModel != null) {
                adapter.addItems(ratingModel);
                return;
            }
        }
        final ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        JsonObject jsonObject = Utils.getBasicParams(context);
        // The request runs on the io scheduler and its result arrives on the computation
        // scheduler, so both callbacks post their work to the main thread before touching views.
        DisposableManager.add(ServiceGenerator.getInstance().services.getVendorWiseRating(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<RatingModel>() {
                    @Override
                    public void onSuccess(final RatingModel model) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The range bars are built first. If that throws, for example
                                    // on an unparsable color string, the model is not stored and
                                    // the error is shown instead.
                                    setRangBar(model);
                                    backupArrayList.clear();
                                    DialogUtils.hideProgressDialog(progressDialog);
                                    ratingModel = model;
                                    // Bumping the generation drops any search still running
                                    // against the previous list.
                                    searchGeneration++;
                                    // backupArrayList now references the loaded detail list. Later
                                    // searches hand the model filtered lists built from copies of
                                    // it.
                                    backupArrayList = model.getRatingDetail();
                                    adapter.addItems(model);
                                } catch (Exception ex) {
                                    DialogUtils.hideProgressDialog(progressDialog);
                                    Utils.showError(context, ex.getMessage());
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(final Throwable e) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // Only the error path stops the spinner here; onRefresh already
                                // stopped it right after starting the load.
                                swipeRefreshLayout.setRefreshing(false);
                                DialogUtils.hideProgressDialog(progressDialog);
                                Utils.showError(context, e.getMessage());
                            }
                        });

                    }
                }));
    }

    /**
     * Builds one color and one label per value from 0 to 100. Bands are checked in the order poor,
     * average, good, so a value inside two bands takes the first. Only each band's start and the
     * good band's end get a number; other ticks in a band get an empty label. With bands 0–39,
     * 40–69 and 70–100, the labels are 0, 40, 70 and 100. A value in no band adds no color and
     * leaves its label null.
     */
    private void setRangBar(RatingModel models) {
        RatingRangeValueModel ratingRangeValueModel = models.getRatingRangeValue();
        RatingRangeColorModel ratingRangeColorModel = models.getRatingRangeColor();
        rangeBarColor = new ArrayList<>(101);
        rangeBarValue = new CharSequence[101];

        int minPoor = ratingRangeValueModel.getMinPoorRatingRange();
        int maxPoor = ratingRangeValueModel.getMaxPoorRatingRange();

        int minAvg = ratingRangeValueModel.getMinAverageRatingRange();
        int maxAvg = ratingRangeValueModel.getMaxAverageRatingRange();

        int minGood = ratingRangeValueModel.getMinGoodRatingRange();
        int maxGood = ratingRangeValueModel.getMaxGoodRatingRange();

        // Weightages are read from the first vendor only, and are left unchanged when the list is
        // empty.
        if (models.getRatingDetail().size() > 0) {
            String deliveryWeightage = String.valueOf(Math.round(models.getRatingDetail().get(0).getDeliveryWeightage()));
            String qualityWeightage = String.valueOf(Math.round(models.getRatingDetail().get(0).getQualityWeightage()));
            tvDeliveryWeightage.setText(deliveryWeightage + "%");
            tvQualityWeightage.setText(qualityWeightage + "%");
        }

        for (int i = 0; i <= 100; i++) {
            if (i >= minPoor && i <= maxPoor) {
                rangeBarColor.add(Color.parseColor(ratingRangeColorModel.getPoorRatingColor()));
                if (i == minPoor) {
                    rangeBarValue[i] = String.valueOf(i);
                } else {
                    rangeBarValue[i] = "";
                }
            } else if (i >= minAvg && i <= maxAvg) {
                rangeBarColor.add(Color.parseColor(ratingRangeColorModel.getAverageRatingColor()));
                if (i == minAvg) {
                    rangeBarValue[i] = String.valueOf(i);
                } else {
                    rangeBarValue[i] = "";
                }

            } else if (i >= minGood && i <= maxGood) {
                rangeBarColor.add(Color.parseColor(ratingRangeColorModel.getGoodRatingColor()));
                if (i == minGood || i == maxGood) {
                    rangeBarValue[i] = String.valueOf(i);
                } else {
                    rangeBarValue[i] = "";
                }
            }
        }

        // All three bars get the same color list and label array, so they share one scale.
        deliveryRangeBar.setConnectingLineColors(rangeBarColor);
        deliveryRangeBar.setTickBottomLabels(rangeBarValue);

        qualityRangeBar.setConnectingLineColors(rangeBarColor);
        qualityRangeBar.setTickBottomLabels(rangeBarValue);

        overAllRangeBar.setConnectingLineColors(rangeBarColor);
        overAllRangeBar.setTickBottomLabels(rangeBarValue);

        // The legend swatches use the same three colors as the bars and the row indicators.
        poorRatingView.setBackgroundColor(Color.parseColor(ratingRangeColorModel.getPoorRatingColor()));
        avgRatingView.setBackgroundColor(Color.parseColor(ratingRangeColorModel.getAverageRatingColor()));
        goodRatingView.setBackgroundColor(Color.parseColor(ratingRangeColorModel.getGoodRatingColor()));
    }

    /**
     * Each range bar stores its pins, shows them as text and reruns the search with the current
     * text, so text and pins are always applied together.
     */
    void handleListener() {

        swipeRefresh = () -> onRefresh();
        swipeRefreshLayout.setOnRefreshListener(swipeRefresh);

        deliveryRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Pin values arrive as strings and are parsed to ints for the comparisons in
                // performSearch.
                deliveryLeftPinValue = Integer.parseInt(leftPinValue);
                deliveryRightPinValue = Integer.parseInt(rightPinValue);
                tvDeliveryRange.setText(leftPinValue + " - " + rightPinValue);
                performSearch(etSearch.getText().toString().trim());
            }
        });

        qualityRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                qualityLeftPinValue = Integer.parseInt(leftPinValue);
                qualityRightPinValue = Integer.parseInt(rightPinValue);
                tvQualityRange.setText(leftPinValue + " - " + rightPinValue);
                performSearch(etSearch.getText().toString().trim());
            }
        });

        overAllRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                overAllLeftPinValue = Integer.parseInt(leftPinValue);
                overAllRightPinValue = Integer.parseInt(rightPinValue);
                tvOverAllRange.setText(leftPinValue + " - " + rightPinValue);
                performSearch(etSearch.getText().toString().trim());
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change; trimming stops leading or trailing spaces from narrowing
                // the match.
                String strSearch = s.toString().trim();
                // Empty text matches every name, so the range pins still apply on this path.
                performSearch(strSearch);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Runs the filter on a computation thread over a copy of the backup list. A vendor is kept only if its
     * name contains the text, ignoring case, and each rounded rating lies within its bar's pins,
     * both ends inclusive. For example, delivery 69.5 rounds to 70 and passes pins 70–100. An
     * empty text matches every name. The result is set on ratingModel and the adapter is told, both
     * on the main thread; a result older than the latest search or load is dropped.
     */
    private void performSearch(final String strSearch) {
        // Copying on the main thread keeps the background loop from seeing a later load clear or
        // reassign backupArrayList.
        final ArrayList<VendorRatingModel> sourceList = new ArrayList<>(backupArrayList);
        // The generation is taken on the main thread, where every other change to searchGeneration
        // also happens.
        final int generation = ++searchGeneration;
        Schedulers.computation().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                VendorRatingModel vendorRatingModel;
                final ArrayList<VendorRatingModel> arrayList = new ArrayList<>();
                for (int i = 0; i < sourceList.size(); i++) {
                    vendorRatingModel = sourceList.get(i);
                    if (vendorRatingModel.getVendorName().toLowerCase().contains(strSearch.toLowerCase())
                            && (int) Math.round(vendorRatingModel.getDeliveryRating()) >= deliveryLeftPinValue
                            && (int) Math.round(vendorRatingModel.getDeliveryRating()) <= deliveryRightPinValue &&
                            (int) Math.round(vendorRatingModel.getQualityRating()) >= qualityLeftPinValue
                            && (int) Math.round(vendorRatingModel.getQualityRating()) <= qualityRightPinValue &&
                            (int) Math.round(vendorRatingModel.getOverAllRating()) >= overAllLeftPinValue
                            && (int) Math.round(vendorRatingModel.getOverAllRating()) <= overAllRightPinValue
                    ) {
                        arrayList.add(vendorRatingModel);

                    }
                }
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // A newer search or load has started, or no model is loaded yet, so this
                        // result is discarded.
                        if (generation != searchGeneration || ratingModel == null) {
                            return;
                        }
                        // The adapter's rows and its click lookups then index this filtered list.
                        ratingModel.setRatingDetail(arrayList);
                        adapter.addItems(ratingModel);
                    }
                });
            }
        });
    }

    /**
     * Starts a new request, then clears the search text and resets all pins to 0 and 100. Any
     * searches these resets trigger run on the old list. The load bumps searchGeneration when it
     * lands, so any of their results still pending are dropped. The spinner stops at once because
     * the progress dialog shows the load.
     */
    private void onRefresh() {
        callApiGetVendorWiseRating(true);
        etSearch.setText("");
        deliveryRangeBar.setRangePinsByValue(0, 100);
        qualityRangeBar.setRangePinsByValue(0, 100);
        overAllRangeBar.setRangePinsByValue(0, 100);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, leaving only those from the filter
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter) {
            // The filter item shows or hides the range bar card with an animated transition; the
            // call still falls through to super.
            TransitionManager.beginDelayedTransition(cardViewRangeBar);
            if (cardViewRangeBar.getVisibility() == View.VISIBLE) {
                cardViewRangeBar.setVisibility(View.GONE);
            } else {
                cardViewRangeBar.setVisibility(View.VISIBLE);
            }
        }

        return super.onOptionsItemSelected(item);

    }

}
