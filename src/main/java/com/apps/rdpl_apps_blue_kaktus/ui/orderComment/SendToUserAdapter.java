/*
 * Shows a list of users, each with a name, a role and a checkbox, and keeps the checked state in
 * the SendToUserModel objects rather than in the views. A tap on a checkbox writes its new state
 * into that row's model and redraws. Each bind copies the model state back to the checkbox, so
 * recycled rows show the right tick.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl.bluekaktus_vendor_portal.data.model.SendToUserModel;
import com.apps.rdpl_apps_blue_kaktus.R;

import java.util.ArrayList;
import java.util.List;

public class SendToUserAdapter extends RecyclerView.Adapter<SendToUserAdapter.ViewHolder> {

    /**
     * Owned by the adapter; callers change its contents only through addItems.
     */
    private final ArrayList<SendToUserModel> sendToUserModelArrayList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_send_to_users, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return sendToUserModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvName, tvRole;
        private final CheckBox chkUser;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            tvRole = itemView.findViewById(R.id.role);
            chkUser = itemView.findViewById(R.id.chkUser);

            chkUser.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model is found by the row's adapter position at click time, not the position it
            // was bound at.
            SendToUserModel sendToUserModel = sendToUserModelArrayList.get(getAdapterPosition());

            if (v.getId() == R.id.chkUser) {
                if (chkUser.isChecked()) {
                    sendToUserModel.setChecked(true);
                } else {
                    sendToUserModel.setChecked(false);
                }

                // Redraws every row so that every checkbox is rebound from its model.
                notifyDataSetChanged();
            }
        }

        public void bindView(int position) {
            SendToUserModel sendToUserModel = sendToUserModelArrayList.get(position);

            tvName.setText(sendToUserModel.getUserName());
            chkUser.setText(sendToUserModel.getUser());
            tvRole.setText(sendToUserModel.getRoleName());

            // Set both ways because a recycled CheckBox still carries the previous row's state.
            if (sendToUserModel.isChecked()) {
                chkUser.setChecked(true);
            } else {
                chkUser.setChecked(false);
            }
        }
    }

    public void addItems(List<SendToUserModel> modelArrayList) {
        // Clearing first means the passed list replaces the current rows rather than appending to
        // them; its elements are copied into the adapter's own list.
        sendToUserModelArrayList.clear();
        sendToUserModelArrayList.addAll(modelArrayList);
        notifyDataSetChanged();
    }
}
