/*
 * Lists status history entries, reusing one row layout for several history kinds. callingFrom,
 * fixed at construction and compared without case, picks which of five labeled sections are
 * visible in each row and what the last section shows: the cc user, the tracked quantity or an
 * iteration response state. Rows alternate background color by position. The list passed in is
 * kept by reference, not copied.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaStatusHistoryModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;

public class TnaStatusHistoryAdapter extends RecyclerView.Adapter<TnaStatusHistoryAdapter.MyViewHolder> {

    /**
     * Same instance the caller passed in, so the caller's later edits show up after a notify call.
     */
    private final ArrayList<TnaStatusHistoryModel> tnaStatusHistoryModelArrayList;
    private final Context context;
    private final String callingFrom;

    public TnaStatusHistoryAdapter(Context context, ArrayList<TnaStatusHistoryModel> historyModel,
                            String callingFrom) {
        this.context = context;
        this.tnaStatusHistoryModelArrayList = historyModel;
        this.callingFrom = callingFrom;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_revision_request, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TnaStatusHistoryModel model = tnaStatusHistoryModelArrayList.get(position);

        // Both dates are converted from MM/dd/yyyy to dd-MMM-yy up front even though not every
        // mode shows them.
        String statusDate = Utils.formatDate(model.getStatusDate(), "MM/dd/yyyy", "dd-MMM-yy");
        String reqDate = Utils.formatDate(model.getRevisionReqDate(), "MM/dd/yyyy", "dd-MMM-yy");

        // Even positions get the grayish blue background and odd ones white, so rows 0, 2 and 4
        // are tinted; both branches set a color so a recycled holder never keeps the other row's
        // shade.
        if (position % 2 == 0) {
            holder.llParent.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.colorGrayishBlue));
        } else {
            holder.llParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        // revision_request is the only mode that shows the revision request date; it shows all
        // five sections.
        if (callingFrom.equalsIgnoreCase("revision_request")) {

            holder.llStatusDate.setVisibility(View.VISIBLE);
            holder.llRevisionRequestDate.setVisibility(View.VISIBLE);
            holder.llRemark.setVisibility(View.VISIBLE);
            holder.llApprovalStatus.setVisibility(View.VISIBLE);
            holder.llCopiedTo.setVisibility(View.VISIBLE);

            holder.tvStatusDate.setText(statusDate);
            holder.tvRevisionDate.setText(reqDate);
            holder.tvRemark.setText(model.getStatusRemarks());
            holder.tvApprovalStatus.setText(model.getApprovalStatus());
            holder.tvCopiedTo.setText(model.getCcUser());

        } else if (callingFrom.equalsIgnoreCase("general_comment")) {
            holder.llStatusDate.setVisibility(View.VISIBLE);
            holder.llRevisionRequestDate.setVisibility(View.GONE);
            holder.llRemark.setVisibility(View.VISIBLE);
            holder.llApprovalStatus.setVisibility(View.VISIBLE);
            holder.llCopiedTo.setVisibility(View.VISIBLE);

            holder.tvStatusDate.setText(statusDate);
            holder.tvRemark.setText(model.getStatusRemarks());
            holder.tvApprovalStatus.setText(model.getApprovalStatus());
            holder.tvCopiedTo.setText(model.getCcUser());

        } else if (callingFrom.equalsIgnoreCase("ic_track_quantity")) {

            holder.llStatusDate.setVisibility(View.VISIBLE);
            holder.llRevisionRequestDate.setVisibility(View.GONE);
            holder.llRemark.setVisibility(View.VISIBLE);
            holder.llApprovalStatus.setVisibility(View.GONE);
            holder.llCopiedTo.setVisibility(View.VISIBLE);

            holder.tvStatusDate.setText(statusDate);
            holder.tvRemark.setText(model.getStatusRemarks());
            holder.tvCopiedTo.setText(model.getTrackQuantity());

        } else if (callingFrom.equalsIgnoreCase("iteration_activity")) {

            holder.llStatusDate.setVisibility(View.VISIBLE);
            holder.llRevisionRequestDate.setVisibility(View.GONE);
            holder.llRemark.setVisibility(View.VISIBLE);
            holder.llApprovalStatus.setVisibility(View.GONE);
            holder.llCopiedTo.setVisibility(View.VISIBLE);

            holder.tvStatusDate.setText(statusDate);
            holder.tvRemark.setText(model.getStatusRemarks());

            if (model.getResponseStatus().equalsIgnoreCase("1"))
                holder.tvCopiedTo.setText(context.getString(R.string.response_submitted));
            else
                holder.tvCopiedTo.setText(context.getString(R.string.response_pending));

        } else if (callingFrom.equalsIgnoreCase("approval_pending")) {
            holder.llStatusDate.setVisibility(View.VISIBLE);
            holder.llRevisionRequestDate.setVisibility(View.GONE);
            holder.llRemark.setVisibility(View.VISIBLE);
            holder.llApprovalStatus.setVisibility(View.VISIBLE);
            holder.llCopiedTo.setVisibility(View.GONE);

            holder.tvRevisionDate.setText(reqDate);
            holder.tvApprovalStatus.setText(model.getApprovalStatus());
            holder.tvStatusDate.setText(statusDate);
            holder.tvRemark.setText(model.getStatusRemarks());
            holder.tvCopiedTo.setText(model.getCcUser());
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the caller must notify the adapter
        // after changing it.
        return tnaStatusHistoryModelArrayList.size();
    }


    /**
     * Caches the five text views and the six layouts wrapping them, including the row root
     * llParent used for the stripe color.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStatusDate, tvRemark, tvApprovalStatus, tvRevisionDate,
                tvCopiedTo;

        private final LinearLayout llParent, llStatusDate, llRevisionRequestDate, llRemark,
                llApprovalStatus, llCopiedTo;

        MyViewHolder(View itemView) {
            super(itemView);

            tvStatusDate = itemView.findViewById(R.id.tv_date);
            tvRemark = itemView.findViewById(R.id.tv_remarks);
            tvApprovalStatus = itemView.findViewById(R.id.tv_approval_status);
            tvRevisionDate = itemView.findViewById(R.id.tv_revision_date);
            tvCopiedTo = itemView.findViewById(R.id.tv_copied_to);

            llParent = itemView.findViewById(R.id.ll_parent);
            llStatusDate = itemView.findViewById(R.id.ll_date);
            llRevisionRequestDate = itemView.findViewById(R.id.ll_revision_date);
            llRemark = itemView.findViewById(R.id.ll_remark);
            llApprovalStatus = itemView.findViewById(R.id.ll_approval_status);
            llCopiedTo = itemView.findViewById(R.id.ll_copied_to);

        }
    }
}
