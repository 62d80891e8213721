/*
 * Shows one row per vendor in a RecyclerView. addItems stores a RatingModel and redraws,
 * getItemCount sizes the list from its detail list (zero until a model is set), and
 * onBindViewHolder fills in the vendor name and three circular indicators for delivery, quality
 * and overall rating. setRating takes each indicator's color from the thresholds and color strings
 * in the same model, so the model must carry range values and colors before rows bind. Tapping a
 * row opens a detail fragment for that vendor's id inside the hosting HomeActivity's child
 * container.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.vendorRating;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeColorModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingRangeValueModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.VendorRatingModel;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.vendorRatingDetail.VendorRatingDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

public class VendorRatingAdapter extends RecyclerView.Adapter<VendorRatingAdapter.ViewHolder> {
    private final Context context;
    /**
     * Rows, thresholds and colors all come from this one model. The fragment may swap its detail
     * list for a filtered one, so a row position refers to whatever list the model holds at bind
     * or click time.
     */
    private RatingModel ratingModel;

    public VendorRatingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the model by reference and redraws every row with no diffing, so a changed detail list
     * shows only after another call here.
     */
    public void addItems(RatingModel details) {
        this.ratingModel = details;
        notifyDataSetChanged();
    }

    @Override
    public VendorRatingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_vendor_rating, viewGroup, false);
        return new VendorRatingAdapter.ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(VendorRatingAdapter.ViewHolder holder, int i) {
        VendorRatingModel vendorRatingModel = ratingModel.getRatingDetail().get(i);
        //converting rating to int
        int iDelivery = (int) Math.round(vendorRatingModel.getDeliveryRating());
        int iQuality = (int) Math.round(vendorRatingModel.getQualityRating());
        int iOverAll = (int) Math.round(vendorRatingModel.getOverAllRating());

        holder.tvVendorName.setText(vendorRatingModel.getVendorName());
        setRating(iDelivery, holder.deliveryRatingBar, Math.round(vendorRatingModel.getDeliveryRating()));
        setRating(iQuality, holder.qualityRatingBar, Math.round(vendorRatingModel.getQualityRating()));
        setRating(iOverAll, holder.overAllRatingBar, Math.round(vendorRatingModel.getOverAllRating()));

    }

    /**
     * Colors one indicator by its rounded rating. A value below the average minimum is poor. A
     * value above the poor maximum and below the average maximum is average. Anything else is
     * good, including a value equal to the average maximum. With maxPoor 39, minAverage 40 and
     * maxAverage 70, a rating of 30 is poor, 55 is average and 70 is good. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void setRating(int rating, CircularProgressIndicator
            progressCircularRating, long progress) {
        int pittedRatingColor;
        RatingRangeValueModel ratingRangeValueModel = ratingModel.getRatingRangeValue();
        RatingRangeColorModel ratingRangeColorModel = ratingModel.getRatingRangeColor();
        int textColor = ContextCompat.getColor(context, R.color.colorAccent);
        if (rating < ratingRangeValueModel.getMinAverageRatingRange()) {
            pittedRatingColor = Color.parseColor(ratingRangeColorModel.getPoorRatingColor());
        } else if (rating > ratingRangeValueModel.getMaxPoorRatingRange()
                && rating < ratingRangeValueModel.getMaxAverageRatingRange()) {
            pittedRatingColor = Color.parseColor(ratingRangeColorModel.getAverageRatingColor());

        } else {
            pittedRatingColor = Color.parseColor(ratingRangeColorModel.getGoodRatingColor());
        }

        progressCircularRating.setProgressColor(pittedRatingColor);
        progressCircularRating.setDotColor(pittedRatingColor);
        progressCircularRating.setTextColor(textColor);
        progressCircularRating.setCurrentProgress(progress);
        // Shows the center value as a whole percent; the cast truncates, so 69.9 shows as 69%.
        progressCircularRating.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
            @Override
            public String formatText(double value) {
                return ((int) value) + "%";
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no model yet the list is empty, and binding never runs against a null model.
        if (ratingModel != null) {
            return ratingModel.getRatingDetail().size();
        } else {
            return 0;
        }
    }

    /**
     * Each holder is its own click listener and reads its position when the click happens, not
     * when the row was bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvVendorName;
        private final CircularProgressIndicator deliveryRatingBar;
        private final CircularProgressIndicator qualityRatingBar;
        private final CircularProgressIndicator overAllRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvVendorName = itemView.findViewById(R.id.tv_vendor_name);
            deliveryRatingBar = itemView.findViewById(R.id.deliveryRatingBar);
            qualityRatingBar = itemView.findViewById(R.id.qualityRatingBar);
            overAllRatingBar = itemView.findViewById(R.id.overAllRatingBar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            //hide soft keyboard
            Utils.hideSoftKeyboard(context, v);
            Fragment fragment = new VendorRatingDetailFragment();
            Bundle bundle = new Bundle();
            // getAdapterPosition indexes the detail list the adapter holds now, so after a search
            // the id comes from the filtered list.
            bundle.putString("id", ratingModel.getRatingDetail().get(getAdapterPosition()).getVendorId());
            fragment.setArguments(bundle);
            setChildContainerView(fragment, "Rating Detail");
        }

        /**
         * Replaces the fragment in fl_child_container and adds the change to the back stack, so
         * Back returns to this list. When the context is not a HomeActivity, the click does
         * nothing.
         */
        private void setChildContainerView(Fragment fragment, String tag) {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().
                        replace(R.id.fl_child_container, fragment, tag)
                        .addToBackStack(null).commit();
            }
        }
    }
}
