/*
 * Adapter for the delivery-plan rows of an ongoing order, inflating the order-delivery layout for
 * each row. It reports a fixed count of three rows, whatever the size of the plan list. Binding
 * makes the delivery-date and quantity titles visible but writes nothing to the value views.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryPlanModel;

import java.util.List;

public class OngoingOrderDeliverySubAdapter extends RecyclerView.Adapter<OngoingOrderDeliverySubAdapter.ViewHolder> {

    private final Context context;
    private final String uom;
    private final List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList;
    private final Fragment fragment;

    /**
     * Keeps the given list reference and unit as they are passed in.
     */
    public OngoingOrderDeliverySubAdapter(Fragment fragment, Context context, List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList, String uom) {
        this.context = context;
        this.fragment = fragment;
        this.deliveryPlanItemModelArrayList = deliveryPlanItemModelArrayList;
        this.uom = uom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_delivery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both titles are set visible on every bind, so a reused row shows them whatever state it
        // held before.
        holder.tvDeliveryDateTitle.setVisibility(View.VISIBLE);
        holder.tvItemQuantityTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count is constant, so the plan list's length has no effect on how many rows appear.
        return 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDeliveryDate, tvItemQuantityTitle, tvDeliveryDateTitle, tvItemQuantity;

        public ViewHolder(View view) {
            super(view);
            tvDeliveryDate = view.findViewById(R.id.tv_delivery_date);
            tvItemQuantity = view.findViewById(R.id.tv_item_quantity);
            tvDeliveryDateTitle = view.findViewById(R.id.tvDeliveryTitle);
            tvItemQuantityTitle = view.findViewById(R.id.tvQuantityTitle);
        }

    }
}
