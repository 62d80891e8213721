/*
 * Supplies a RecyclerView with rows inflated from adapter_order_delivery. The row count is fixed
 * at three and does not follow the size of the plan list given to the constructor. Binding only
 * hides the two title views in each row, so the date and quantity fields keep whatever the layout
 * itself sets.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval;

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

public class OrderDeliverySubAdapter extends RecyclerView.Adapter<OrderDeliverySubAdapter.ViewHolder> {
    private final Context context;
    private final Fragment fragment;
    private final String uom;

    private final List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList;

    public OrderDeliverySubAdapter(Fragment fragment, Context context, List<DeliveryPlanModel.Plan> deliveryPlanItemModelArrayList, String uom) {
        this.context = context;
        this.fragment = fragment;
        this.deliveryPlanItemModelArrayList = deliveryPlanItemModelArrayList;
        this.uom = uom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_delivery, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both titles are set to GONE on every bind, so a recycled row never shows them.
        holder.tvDeliveryDateTitle.setVisibility(View.GONE);
        holder.tvItemQuantityTitle.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Constant count: three rows are created even when the plan list is empty or longer.
        return 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvDeliveryDate, tvItemQuantity;
        private final TextView tvDeliveryDateTitle, tvItemQuantityTitle;

        /**
         * Looks up the four text views once per inflated row, so binding does no view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvDeliveryDate = itemView.findViewById(R.id.tv_delivery_date);
            tvItemQuantity = itemView.findViewById(R.id.tv_item_quantity);
            tvDeliveryDateTitle = itemView.findViewById(R.id.tvDeliveryTitle);
            tvItemQuantityTitle = itemView.findViewById(R.id.tvQuantityTitle);
        }
    }
}
