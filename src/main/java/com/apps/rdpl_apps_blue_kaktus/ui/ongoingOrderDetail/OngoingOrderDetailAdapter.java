/*
 * Shows one row per BOM category with its name, a verify marker and a nested list of its items
 * drawn by OABomItemSubAdapter. The marker is a filled circle when the category's status is true
 * and an outlined circle otherwise. A click on the marker toggles the category status, writes the
 * matching verify value into each of its items, and redraws all rows.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel;
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail.OABomItemSubAdapter;

import java.util.ArrayList;

public class OngoingOrderDetailAdapter extends RecyclerView.Adapter<OngoingOrderDetailAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<OAModel.BomCategoryModel> bomDetailArrayList;
    /**
     * Set to false by the only constructor, so binding always hides the verify marker.
     */
    private final Boolean bomModifyRight;

    public OngoingOrderDetailAdapter(Context context, ArrayList<OAModel.BomCategoryModel> bomDetailArrayList) {
        this.context = context;
        this.bomDetailArrayList = bomDetailArrayList;
        this.bomModifyRight = false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_oa_bom_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OAModel.BomCategoryModel bomCategoryModel = bomDetailArrayList.get(position);
        holder.tvCategoryType.setText(bomCategoryModel.getBomName());


        // A true status shows the filled circle and false shows the outlined one; the status is
        // recalculated on every bind after a click changes it.
        if (bomCategoryModel.getBomStatus()) {
            holder.tvVerifyCategory.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.custom_filled_circle));
        } else {
            holder.tvVerifyCategory.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.custom_circle_with_blue_stroke));
        }

        if (bomModifyRight) {
            holder.tvVerifyCategory.setVisibility(View.VISIBLE);
        } else {
            holder.tvVerifyCategory.setVisibility(View.GONE);
        }

        // Each bind builds a new sub-adapter and layout manager for the nested list, so a reused
        // row always shows the items of the category now at its position.
        OABomItemSubAdapter adapter = new OABomItemSubAdapter(false, true);
        adapter.addItems(bomCategoryModel.getBomItemDetails());
        holder.rvBomSubItems.setLayoutManager(new LinearLayoutManager(context));
        holder.rvBomSubItems.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return bomDetailArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvCategoryType, tvVerifyCategory;
        private final RecyclerView rvBomSubItems;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryType = itemView.findViewById(R.id.tv_category_type);
            tvVerifyCategory = itemView.findViewById(R.id.tv_verify_category);
            rvBomSubItems = itemView.findViewById(R.id.rv_sub_items);
            // The listener is set once per holder, and onClick looks up the current position, so
            // it always acts on the category bound at click time.
            tvVerifyCategory.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose row is being removed or not yet laid out has no position; the click
            // is then ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final OAModel.BomCategoryModel bomCategoryModel = bomDetailArrayList.get(getAdapterPosition());
            if (view.getId() == R.id.tv_verify_category) {
                Boolean bomStatus = bomCategoryModel.getBomStatus();
                for (OAModel.BOMItemDetailModel bomItemDetailModel : bomCategoryModel.getBomItemDetails()) {
                    // Example: a category with status false and three items sets all three items
                    // to "1", marks each as changed with "Y", then sets the status to true. A
                    // second click sets them to "0" and the status back to false.
                    if (bomStatus) {
                        bomItemDetailModel.setItemVerifyStatus("0");
                    } else {
                        bomItemDetailModel.setItemVerifyStatus("1");
                    }
                    bomItemDetailModel.setIsItemVerifyStatusChange("Y");
                }
                bomCategoryModel.setBomStatus(!bomStatus);
                // Redraws every row so the marker and the nested item lists show the new status.
                notifyDataSetChanged();
            }
        }
    }
}
