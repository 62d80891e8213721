/*
 * Binds the item rows of one GRN group inside a GRNAdapter card. Each row shows the item name and
 * its received quantity followed by the unit of measure. The list given to the constructor is used
 * directly, and its size is the row count.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class GRNSubAdapter extends RecyclerView.Adapter<GRNSubAdapter.ViewHolder> {

    private final Context context;
    private final List<GRNModel.GrnDetails> grnDetailsList;

    public GRNSubAdapter(Context context, ArrayList<GRNModel.GrnDetails> grnDetailsList) {
        this.context = context;
        this.grnDetailsList = grnDetailsList;
    }

    @NonNull
    @Override
    public GRNSubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grn_sub_adapter, parent, false);
        return new GRNSubAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GRNSubAdapter.ViewHolder holder, int position) {
        GRNModel.GrnDetails grnDetails = grnDetailsList.get(position);
        // The quantity is formatted with the pattern "###.###". The unit is then appended after a
        // space, so a formatted value of 12.5 with unit KG is shown as "12.5 KG".
        String grnQty = Utils.roundsOffValue(grnDetails.getItemQty(), "###.###");
        holder.tvItemName.setText(grnDetails.getItemName());
        holder.tvItemQuantity.setText(grnQty + " " + grnDetails.getItemUom());
    }

    @Override
    public int getItemCount() {
        return grnDetailsList.size();
    }

    /**
     * Finds the two text views once per inflated row, so each bind only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvItemName, tvItemQuantity;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemQuantity = itemView.findViewById(R.id.totalQuantity);
        }
    }
}
