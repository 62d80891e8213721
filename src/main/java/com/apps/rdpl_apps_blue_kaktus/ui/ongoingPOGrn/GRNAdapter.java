/*
 * Binds the grouped goods-received list, one card per GRN number. Each card shows that group's
 * number, date, party and party bill number, and holds a nested list of its item rows drawn by
 * GRNSubAdapter. The constructor keeps the list it is given rather than a copy. The owner can
 * therefore refill that same list and call notifyDataSetChanged to redraw the cards.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;

public class GRNAdapter extends RecyclerView.Adapter<GRNAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is shared with the caller, so changes made by the caller show up on the next bind
     * or notify.
     */
    private final ArrayList<GRNModel.GRNCategoryModel> grnCategoryModelArrayList;

    public GRNAdapter(Context context, ArrayList<GRNModel.GRNCategoryModel> grnCategoryModelArrayList) {
        this.context = context;
        this.grnCategoryModelArrayList = grnCategoryModelArrayList;
    }

    @NonNull
    @Override
    public GRNAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grn, parent, false);
        return new GRNAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GRNAdapter.ViewHolder holder, int position) {
        GRNModel.GRNCategoryModel grnCategoryModel = grnCategoryModelArrayList.get(position);
        // The date arrives as month/day/year with a 12-hour time and AM/PM marker, and is shown as
        // day, short month name and four-digit year, dropping the time.
        String grnDate = Utils.formatDate(grnCategoryModel.getGrnDate(), "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yyyy");
        holder.tvGRNNo.setText(grnCategoryModel.getGrnNo());
        holder.tvGRNDate.setText(grnDate);
        holder.tvPartyName.setText(grnCategoryModel.getParty());
        holder.tvPartyBillNo.setText(grnCategoryModel.getPartyBillNo());
        // A new sub-adapter and layout manager are made on every bind, because a recycled holder
        // may now show a different GRN group. Reusing the old ones would leave the previous
        // group's items in the nested list.
        GRNSubAdapter grnSubAdapter = new GRNSubAdapter(context, grnCategoryModel.getGrnDetails());
        holder.rvItemList.setLayoutManager(new LinearLayoutManager(context));
        holder.rvItemList.setAdapter(grnSubAdapter);
    }

    @Override
    public int getItemCount() {
        return grnCategoryModelArrayList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets text and
     * adapters.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvGRNNo, tvGRNDate, tvPartyName, tvPartyBillNo;
        private final RecyclerView rvItemList;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGRNNo = itemView.findViewById(R.id.tvGrnNo);
            tvGRNDate = itemView.findViewById(R.id.tvGrnDate);
            tvPartyName = itemView.findViewById(R.id.tvParty);
            tvPartyBillNo = itemView.findViewById(R.id.tvPartyBillNo);
            rvItemList = itemView.findViewById(R.id.rv_item_list);
        }
    }
}
