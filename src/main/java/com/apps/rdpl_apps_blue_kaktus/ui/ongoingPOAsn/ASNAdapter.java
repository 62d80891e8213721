/*
 * Renders one card per ASN record, showing its challan number, challan date, transport and e-way
 * number, with that record's item list in a nested vertical list. Each bind creates a fresh
 * ASNSubAdapter over the record's own item list, so each card's inner list depends only on its
 * model. The fragment owns the backing list and calls notifyDataSetChanged after replacing its
 * contents.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.ASNModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;

public class ASNAdapter extends RecyclerView.Adapter<ASNAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list is held by reference, not copied, so clear/addAll done by ASNFragment show
     * up here once it calls notifyDataSetChanged.
     */
    private final ArrayList<ASNModel> asnItemArrayList;

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvChallanNo;
        private final TextView tvChallanDate;
        private final TextView tvTransport;
        private final TextView tvEWayNo;
        private final RecyclerView rvDeliveryPlanItemDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTransport = itemView.findViewById(R.id.tv_transport);
            tvChallanNo = itemView.findViewById(R.id.tv_challan_no);
            tvChallanDate = itemView.findViewById(R.id.tv_challan_date);
            tvEWayNo = itemView.findViewById(R.id.tv_eway_no);
            rvDeliveryPlanItemDetails = itemView.findViewById(R.id.rv_delivery_plan_items);
        }
    }

    public ASNAdapter(Context context, ArrayList<ASNModel> asnItemArrayList) {
        this.context = context;
        this.asnItemArrayList = asnItemArrayList;
    }

    @NonNull
    @Override
    public ASNAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_asn, parent, false);
        return new ASNAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ASNAdapter.ViewHolder holder, int position) {
        ASNModel model = asnItemArrayList.get(position);
        // The challan date string is reformatted through Utils.formatDate with the two patterns
        // given, so the card does not show the raw value from the model.
        String challanDate = Utils.formatDate(model.getChallanDate(),"dd MMM yyyy, hh:mm a", "dd-MMM-yyyy");
        holder.tvChallanNo.setText(model.getChallanNo());
        holder.tvChallanDate.setText(challanDate);
        holder.tvTransport.setText(model.getTransport());
        holder.tvEWayNo.setText(model.getEwayNo());

        // A new sub-adapter and layout manager are attached on every bind, so a recycled holder
        // never keeps the previous record's item rows.
        ASNSubAdapter asnSubAdapter = new ASNSubAdapter(context,model.getItemList());
        holder.rvDeliveryPlanItemDetails.setLayoutManager(new LinearLayoutManager(context));
        holder.rvDeliveryPlanItemDetails.setAdapter(asnSubAdapter);
    }

    @Override
    public int getItemCount() {
        return asnItemArrayList.size();
    }

}
