/*
 * Builds a RecyclerView list of users with one extra summary row at the top. Row 0 shows "All"
 * with the sum of every user's activity count, cached by calculateCount; rows 1 to n map to list
 * index position - 1. The adapter keeps the caller's list by reference, so whoever changes that
 * list must call calculateCount and then notifyDataSetChanged. Tapping a user row replaces the
 * home activity's child container with a TnaDetailsFragment that carries the query, user name and
 * user id.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaUsers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.UserDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TnaUserDetailAdapter extends RecyclerView.Adapter<TnaUserDetailAdapter.ViewHolder>{
    private final Context context;
    private final ArrayList<UserDetailsModel> userDetailsModelArrayList;
    /**
     * Cached total shown on row 0; it goes stale whenever the list changes until calculateCount
     * runs again.
     */
    private int totalCount = 0;
    private final String strQuery;

    public TnaUserDetailAdapter(Context context1, ArrayList<UserDetailsModel> userDetailsModelArrayList, String strQuery) {
        this.context = context1;
        this.userDetailsModelArrayList = userDetailsModelArrayList;
        this.strQuery  = strQuery;
        // Counted at construction so row 0 is correct on the first bind; an empty list leaves it
        // at 0.
        calculateCount();
    }

    void calculateCount(){
        totalCount = 0;
        for (UserDetailsModel userDetails : userDetailsModelArrayList) {
            // Activity counts are held as strings, so a non-integer or null value throws
            // NumberFormatException here; counts "3" and "5" give 8.
            totalCount += Integer.parseInt(userDetails.getActivityCount());
        }
    }

    @NonNull
    @Override
    public TnaUserDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TnaUserDetailAdapter.ViewHolder holder, int position) {
        // Position 0 is the summary row, not a list entry.
        if (position == 0) {
            holder.item.setBackgroundColor(Color.parseColor("#F0C419"));
            holder.tvUserName.setText("All");
            holder.tvUserCount.setText("" + totalCount);
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.ic_team)
                    .into(holder.ivUser);
        } else {
            // Reset to white because a recycled holder may still carry the yellow summary
            // background from row 0.
            holder.item.setBackgroundColor(Color.WHITE);
            // Shift back by one to skip the summary row, so position 1 reads index 0.
            UserDetailsModel userDetailsModel = userDetailsModelArrayList.get(position - 1);
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.vector_user)
                    .into(holder.ivUser);
            holder.tvUserName.setText(userDetailsModel.getResourceName());
            holder.tvUserCount.setText(userDetailsModel.getActivityCount());
        }
    }

    @Override
    public int getItemCount() {
        // The summary row appears only when at least one user exists; 4 users give 5 rows, and 0
        // users give an empty list.
        return userDetailsModelArrayList.size() == 0 ? 0 : userDetailsModelArrayList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivUser;
        private final TextView tvUserName, tvUserCount;
        private final ConstraintLayout item;

        ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.itemView);
            ivUser = view.findViewById(R.id.ivUserIcon);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvUserCount = view.findViewById(R.id.tvUserCount);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemView:
                 break;
            }
            // The header gives -1 here, and NO_POSITION (-1) during a pending layout gives -2, so
            // the check below rejects both.
            int position = getAdapterPosition() - 1;
            if (position >= 0) {
                Fragment fragment = new TnaDetailsFragment();
                // Navigation needs the HomeActivity fragment manager; with any other context the
                // tap does nothing.
                if(context instanceof HomeActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", strQuery);
                    bundle.putString("user_name", userDetailsModelArrayList.get(position).getResourceName());
                    bundle.putString("user_id", userDetailsModelArrayList.get(position).getUserId());
                    fragment.setArguments(bundle);
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, fragment, "T&A Details").addToBackStack(null).commit();
                }
            }
        }
    }
}
