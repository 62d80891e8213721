/*
 * Renders the item rows inside one ASN card, each showing the HSN code, item name, and shipped
 * quantity with its unit. ASNAdapter builds a new instance per bound card over that record's item
 * list, and no other code changes the list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.ASNModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.List;

public class ASNSubAdapter extends RecyclerView.Adapter<ASNSubAdapter.ViewHolder>
{

    private final Context context;
    /**
     * The list is held as given, and getItemCount reads its size on each call.
     */
    private final List<ASNModel.ItemList> asnItemList;

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHSN;
        private final TextView tvItemName;
        private final TextView tvShippedQunatity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHSN = itemView.findViewById(R.id.tv_hsn);
            tvShippedQunatity = itemView.findViewById(R.id.tv_shipped_quantity);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
        }
    }

    public ASNSubAdapter(Context context, List<ASNModel.ItemList> asnItemList) {
        this.context = context;
        this.asnItemList = asnItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_asn_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ASNModel.ItemList model = asnItemList.get(position);
        // Shipped quantity is turned into a string and rounded with the "###.###" pattern, so up
        // to three decimal places can be shown.
        String qty = Utils.roundsOffValue(String.valueOf(model.getShippedQty()), "###.###");
        holder.tvHSN.setText(model.getHsn());
        // Quantity and unit are joined with a space, e.g. "12.5 KG".
        holder.tvShippedQunatity.setText(qty + " "+model.getUom());
        holder.tvItemName.setText(model.getItemName());

    }

    @Override
    public int getItemCount() {
        return asnItemList.size();
    }

}
