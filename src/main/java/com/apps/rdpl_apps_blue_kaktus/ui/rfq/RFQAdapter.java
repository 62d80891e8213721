/*
 * Binds RFQModel entries to rows of adapter_rfq and reports a tapped row's RFQ id through an
 * optional Callback. The list is the caller's own reference, so the caller changes it in place and
 * then calls notifyDataSetChanged for the rows to follow.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;

public class RFQAdapter extends RecyclerView.Adapter<RFQAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<RFQModel> rfqModelArrayList;
    /**
     * Optional; while null, row taps do nothing. It is read on each click, so it can be set or
     * replaced at any time.
     */
    private Callback callback;

    public RFQAdapter(Context context, ArrayList<RFQModel> rfqModelArrayList) {
        this.context = context;
        this.rfqModelArrayList = rfqModelArrayList;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rfq, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RFQModel rfqModel = rfqModelArrayList.get(position);

        // Both dates pass through Utils.formatDate with the same two patterns, so the RFQ date and
        // the valid-till date show in one format.
        String rfqDate = Utils.formatDate(rfqModel.getRfqDate(), "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy");
        String validTill = Utils.formatDate(rfqModel.getValidTill(), "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy");

        holder.tvRFNo.setText(rfqModel.getRfqNo());
        holder.tvRFQDate.setText(rfqDate);
        // Counts go through String.valueOf because setText with an int would be taken as a string
        // resource id.
        holder.tvNoOfVendors.setText(String.valueOf(rfqModel.getNoOfVendors()));
        holder.tvNoOfPendingVendors.setText(String.valueOf(rfqModel.getNoPendingVendors()));
        holder.tvValidTIll.setText(validTill);
        holder.tvRemarks.setText(rfqModel.getRemarks());
    }

    @Override
    public int getItemCount() {
        return rfqModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvRFNo, tvRFQDate, tvNoOfVendors, tvNoOfPendingVendors, tvValidTIll, tvRemarks;

        public ViewHolder(View itemView) {
            super(itemView);

            tvRFNo = itemView.findViewById(R.id.tv_rf_no);
            tvRFQDate = itemView.findViewById(R.id.tv_rfq_date);
            tvNoOfVendors = itemView.findViewById(R.id.tv_no_of_vendors);
            tvNoOfPendingVendors = itemView.findViewById(R.id.tv_no_of_pending_vendors);
            tvValidTIll = itemView.findViewById(R.id.tv_valid_till);
            tvRemarks = itemView.findViewById(R.id.tv_remarks);

            // One listener per holder, set at creation; the model is looked up by the row's
            // position at tap time, so recycling does not mix up rows.
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    // The id is held as text and parsed here; a non-numeric id makes
                    // Integer.parseInt throw NumberFormatException.
                    callback.onRFQClick(Integer.parseInt(rfqModelArrayList.get(getAdapterPosition()).getRfqId()));
                }
            });
        }
    }

    public interface Callback {
        void onRFQClick(int rfqId);
    }
}
