/*
 * Shows a purchase order's delivery plan as one row per item, each holding its own nested list of
 * scheduled deliveries. The owning screen passes in its item list, and this adapter reads it on
 * every bind without copying it, so the owner must call a notify method after changing it. Each
 * bound row builds a DeliveryPlanSubAdapter over that item's plan entries and hands it the item's
 * unit of measure, which the nested rows append to their quantities.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryPlanModel;

import java.util.ArrayList;

public class DeliveryPlanAdapter extends RecyclerView.Adapter<DeliveryPlanAdapter.ViewHolder> {
    private final ArrayList<DeliveryPlanModel.ItemList> deliveryPlanModelArrayList;
    private final Context context;

    /**
     * Keeps the caller's list reference, so clearing or refilling it outside is what changes the
     * rows shown here.
     */
    public DeliveryPlanAdapter(Context context, ArrayList<DeliveryPlanModel.ItemList> deliveryPlanModelArrayList){
        this.context = context;
        this.deliveryPlanModelArrayList = deliveryPlanModelArrayList;
    }

    @NonNull
    @Override
    public DeliveryPlanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_delivery_plan, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryPlanAdapter.ViewHolder viewHolder, int position) {
        // Every bind replaces the nested list's layout manager and adapter, so a recycled row
        // never keeps the previous item's plan entries.
        final DeliveryPlanModel.ItemList deliveryPlanModel = deliveryPlanModelArrayList.get(position);
        viewHolder.tvItemName.setText(deliveryPlanModel.getItemName());
        viewHolder.tvItemQuantity.setText(deliveryPlanModel.getItemQuantity());
        viewHolder.tvItemUOM.setText(deliveryPlanModel.getUom());
        viewHolder.tvItemName.setText(deliveryPlanModel.getItemName());
        // The item's unit is passed down so each delivery line reads as quantity plus unit without
        // its own lookup.
        DeliveryPlanSubAdapter  deliveryPlanSubAdapter= new DeliveryPlanSubAdapter(context,deliveryPlanModel.getPlan(),deliveryPlanModel.getUom());
        viewHolder.rvDeliveryPlanItemDetails.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.rvDeliveryPlanItemDetails.setAdapter(deliveryPlanSubAdapter);
    }

    @Override
    public int getItemCount() {
        return deliveryPlanModelArrayList.size();
    }

    /**
     * Caches the row's views once per inflation so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItemName;
        private final TextView tvItemQuantity;
        private final TextView tvItemUOM;
        private final RecyclerView rvDeliveryPlanItemDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvItemQuantity = itemView.findViewById(R.id.tvItemQty);
            tvItemUOM = itemView.findViewById(R.id.tvItemUOM);
            rvDeliveryPlanItemDetails = itemView.findViewById(R.id.rv_delivery_plan_items);
        }
    }
}
