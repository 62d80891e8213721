/*
 * Shows a list of rating description and value pairs in a RecyclerView. The owner passes a whole
 * list to addItems, which replaces the adapter's own list and redraws every row. RecyclerView then
 * asks getItemCount for the size, inflates one row layout per holder, and onBindViewHolder fills
 * the row's two text views from the item at that position.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.vendorRatingDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingDescriptionModel;

import java.util.ArrayList;

public class VendorRatingDetailAdapter extends RecyclerView.Adapter<VendorRatingDetailAdapter.ViewHolder> {


    private final Context context;
    private ArrayList<RatingDescriptionModel> ratingDescriptionModelArrayList = new ArrayList<>();

    public VendorRatingDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends: the internal list is emptied and then refilled, so calling
     * this twice with three items leaves three rows, not six. A null list makes addAll throw
     * before the refresh happens.
     */
    public void addItems(ArrayList<RatingDescriptionModel> ratingDescriptionModelArrayList)
    {
        this.ratingDescriptionModelArrayList.clear();
        this.ratingDescriptionModelArrayList.addAll(ratingDescriptionModelArrayList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VendorRatingDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vendor_rating_detail, parent, false);
        return new VendorRatingDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VendorRatingDetailAdapter.ViewHolder holder, int position) {

        RatingDescriptionModel model = ratingDescriptionModelArrayList.get(position);

        holder.tvDescription.setText(model.getRatingDescription());
        holder.tvValue.setText(model.getRatingValue());

    }

    @Override
    public int getItemCount() {
        return ratingDescriptionModelArrayList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvDescription;
        private final TextView tvValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvValue = itemView.findViewById(R.id.tvValue);


        }
    }
}
