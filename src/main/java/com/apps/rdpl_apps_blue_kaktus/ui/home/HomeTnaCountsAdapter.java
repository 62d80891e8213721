/*
 * Shows one square card per TnaModel with its activity count and a header title, and opens a task
 * list when the count is tapped. The constructor reads the group manager flag, user id and user
 * name from shared preferences once, and the view holder passes them on as fragment arguments.
 * Binding sizes each card from the width given at construction and colours it with a DrawDrawables
 * background built from the model's colour string. A tap maps the activity name to a query code,
 * picks a fragment by the group manager flag, and swaps it into the HomeActivity child container.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaModel;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaUsers.TnaUsersFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DrawDrawables;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import java.util.ArrayList;

public class HomeTnaCountsAdapter extends RecyclerView.Adapter<HomeTnaCountsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<TnaModel> tnaModelArrayList;
    private final String strGroupManager;
    private final String strUserId;
    private final String strUserName;
    private int width;

    /**
     * Preferences are read only here, so a later change to them does not reach an adapter that
     * already exists; width is the full available width, not a card size.
     */
    public HomeTnaCountsAdapter(Context context, ArrayList<TnaModel> tnaModelArrayList, int width) {
        this.context = context;
        this.tnaModelArrayList = tnaModelArrayList;
        this.strGroupManager = SharedPreference.getStringPreference(context,"group_manager");
        this.strUserId = SharedPreference.getStringPreference(context,"user_id");
        this.strUserName = SharedPreference.getStringPreference(context,"user_name");
        this.width = width;
    }

    @NonNull
    @Override
    public HomeTnaCountsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tna,null);
        return new HomeTnaCountsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTnaCountsAdapter.ViewHolder holder, int position) {
        TnaModel tnaModel = tnaModelArrayList.get(position);
        holder.tvActivityCount.setText(tnaModel.getActivityCount());


        // This local shadows the field: each card is a fifth of the given width on both sides,
        // e.g. 1080 gives 216 by 216, and integer division means 1083 also gives 216.
        int width = this.width / 5;

        // The colour string must be one Color.parseColor accepts, such as "#RRGGBB", or binding
        // throws IllegalArgumentException.
        @SuppressLint("ResourceAsColor") DrawDrawables drawDrawables = new DrawDrawables(Color.parseColor(tnaModel.getActivityColor()),width);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width,width);


        holder.cardView.setLayoutParams(params);
        holder.cardView.setBackground(drawDrawables);

        // Matching ignores case here, so "approval pending" also shows "Approval"; any other name
        // is shown unchanged.
        if(tnaModel.getActivityName().equalsIgnoreCase("Approval Pending")){
            holder.tvHeaderTitle.setText("Approval");
        }else if(tnaModel.getActivityName().equalsIgnoreCase("Pending")){
            holder.tvHeaderTitle.setText("Overdue");
        }else{
            holder.tvHeaderTitle.setText(tnaModel.getActivityName());
        }
    }

    @Override
    public int getItemCount() {
        return tnaModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final TextView tvActivityCount;
        private final CardView cardView;
        private final TextView tvHeaderTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvActivityCount = itemView.findViewById(R.id.tv_activity_count);
            tvHeaderTitle = itemView.findViewById(R.id.tv_header_title);
            cardView = itemView.findViewById(R.id.countCard);
            // Only the count text gets the listener, so taps elsewhere on the card do nothing.
            tvActivityCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_activity_count) {
                // The position is read at tap time, so the name comes from whatever item the
                // holder shows now.
                checkTnaType(tnaModelArrayList.get(getAdapterPosition()).getActivityName());
            }
        }

        private void checkTnaType(String activityName) {
            // The switch compares exact strings, so a name that differs only in case, or any other
            // name, opens nothing.
            switch (activityName){
                case "Setup":
                    openTNADetailActivity("5");
                    break;
                case "Pending":
                    openTNADetailActivity("1");
                    break;
                case "Ongoing":
                    openTNADetailActivity("2");
                    break;
                case "Upcoming":
                    openTNADetailActivity("3");
                    break;
                case "Approval Pending":
                    openTNADetailActivity("4");
                    break;
            }
        }

        private void openTNADetailActivity(String query) {
            // With any other context the tap is silently ignored.
            if(context instanceof HomeActivity){
                Fragment fragment =null;
                Bundle bundle = new Bundle();
                // "Y" opens the user list for a group manager; any other value opens the detail
                // list directly.
                if(strGroupManager.equals("Y")){
                    fragment = new TnaUsersFragment();
                }else{
                    fragment = new TnaDetailsFragment();
                }
                bundle.putString("query",query);
                bundle.putString("user_name", strUserName);
                bundle.putString("user_id", strUserId);
                // Both fragment types get the same three arguments; the replace is added to the
                // back stack so Back returns to the home list.
                fragment.setArguments(bundle);
                ((HomeActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container,fragment,"Users").addToBackStack(null).commit();
            }
        }
    }
}
