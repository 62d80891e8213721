/*
 * Lists the scheduled deliveries of one purchase order item inside its row of the outer delivery
 * plan list. Each row shows a reformatted delivery date, the planned quantity with the unit given
 * by the parent row, and that delivery's share of the item as a percentage. The adapter reads the
 * list it was given directly, so its row count follows that list's current size.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryPlanModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.List;

public class DeliveryPlanSubAdapter extends RecyclerView.Adapter<DeliveryPlanSubAdapter.ViewHolder> {
    private final List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList;
    private final Context context;
    /**
     * Supplied by the parent row because the plan entries are shown with the item's unit, which
     * the entries themselves do not provide here.
     */
    private final String uom;

    public DeliveryPlanSubAdapter(Context context, List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList ,String uom){
        this.context = context;
        this.deliveryPlanItemModelArrayList = deliveryPlanItemModelArrayList;
        this.uom =  uom;
    }

    @NonNull
    @Override
    public DeliveryPlanSubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_delivery_plan_item_details, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryPlanSubAdapter.ViewHolder viewHolder, int position) {
        DeliveryPlanModel.Plan planModel = deliveryPlanItemModelArrayList.get(position);
        // Converts a "dd MMM yyyy, hh:mm a" timestamp into "dd-MMM-yyyy", so the time of day is
        // not shown.
        String date = Utils.formatDate(planModel.getDeliveryDate(), "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy");
        // The quantity gets a three-place pattern, one more than the two-place pattern the header
        // amount uses.
        String formatter = "###.###";
        String value = planModel.getQuantity();
        String formattedValue = Utils.roundsOffValue(value, formatter);
        viewHolder.tvDeliveryDate.setText(date);
        // The unit follows the quantity after a space; if the formatted value is "12.5" and the
        // unit is "KG", the row shows "12.5 KG".
        String quantity = formattedValue+ " "+uom;
        viewHolder.tvItemQuantity.setText(quantity);
        // The percentage is shown as it comes with a percent sign added, so "40" becomes "40%".
        String percent = planModel.getPlanQtyPercent()+"%";
        viewHolder.tvItemPercent.setText(percent);
    }

    @Override
    public int getItemCount() {
        return deliveryPlanItemModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDeliveryDate;
        private final TextView tvItemQuantity;
        private final TextView tvItemPercent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeliveryDate = itemView.findViewById(R.id.tvDate);
            tvItemQuantity =itemView.findViewById(R.id.tv_item_quantity);
            tvItemPercent =itemView.findViewById(R.id.tvItemPercent);
        }
    }
}
