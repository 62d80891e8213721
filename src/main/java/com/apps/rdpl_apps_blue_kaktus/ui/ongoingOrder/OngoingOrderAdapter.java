/*
 * Shows each ongoing order as a card with its dates, quantity, style, buyer, merchandiser, order
 * number and a Glide-loaded image, and routes taps on the card's parts to other screens. The
 * fragment passed to the constructor acts as a switch. When it is non-null, the comment and
 * history icons are shown and a card tap opens the order detail. When it is null, those icons are
 * hidden and a card tap does nothing. Tapping the image opens a zoom dialog whose upload option
 * follows the public uploadImageRights flag. Screens open in the child container only when the
 * context is HomeActivity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.BaseActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderDetail.OngoingOrderDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderComment.OrderCommentFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.orderHistory.OrderHistoryFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut.ImageDialogFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class OngoingOrderAdapter extends RecyclerView.Adapter<OngoingOrderAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<OrderApprovalModel> orderApprovalModelArrayList;
    /**
     * Only tested against null, both when binding and in the default click branch.
     */
    private final Fragment orderApprovalFragment;
    /**
     * Read once in the constructor from the "qty_verify_right" and "plan_verify_right"
     * preferences, so later changes to those preferences are not seen by this adapter.
     */
    private final Boolean qtyVerifyRight, planModifyRight;
    /**
     * Public and false by default. It is read at tap time, so setting it after binding still
     * affects the next image tap.
     */
    public boolean uploadImageRights = false;

    public OngoingOrderAdapter(Fragment orderApprovalFragment, Context context, ArrayList<OrderApprovalModel> orderApprovalModelArrayList) {
        this.context = context;
        this.orderApprovalModelArrayList = orderApprovalModelArrayList;
        this.orderApprovalFragment = orderApprovalFragment;
        qtyVerifyRight = SharedPreference.getBooleanPreference(context, "qty_verify_right");
        planModifyRight = SharedPreference.getBooleanPreference(context, "plan_verify_right");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ongoing_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderApprovalModel orderApprovalModel = orderApprovalModelArrayList.get(position);
        // Both dates are parsed with "dd MMM yyyy" and shown as "dd-MMM-yy", which keeps the day
        // and month and cuts the year to two digits.
        String orderDate = Utils.formatDate(orderApprovalModel.getOrderDate(), "dd MMM yyyy", "dd-MMM-yy");
        String deliveryDate = Utils.formatDate(orderApprovalModel.getDeliveryDate(), "dd MMM yyyy", "dd-MMM-yy");

        holder.tvOrderDate.setText(orderDate);
        holder.tvDeliveryDate.setText(deliveryDate);

        // Quantity text is cleared when no total exists. Otherwise it is formatted with "###.##" and
        // followed by a space and the unit of measurement.
        if (orderApprovalModel.getTotalQuantity() != null) {
            String totalQuantity = Utils.roundsOffValue(orderApprovalModel.getTotalQuantity(), "###.##") + " " + orderApprovalModel.getQuantityUnitOfMeasurement();
            holder.tvTotalQuantity.setText(totalQuantity);
        } else {
            holder.tvTotalQuantity.setText("");
        }
        holder.tvStyleNo.setText(orderApprovalModel.getStyleNo());
        holder.tvBuyerName.setText(orderApprovalModel.getBuyerName());
        holder.tvMerchandiser.setText(orderApprovalModel.getMerchandiser());
        holder.tvOrderNumber.setText(orderApprovalModel.getOrderNo());

        // Visibility is set in both branches because holders are reused; setting it only one way
        // would leave a reused row's icons in a stale state.
        if (orderApprovalFragment != null) {
            holder.ivComment.setVisibility(View.VISIBLE);
            holder.ivHistory.setVisibility(View.VISIBLE);
        } else {
            holder.ivComment.setVisibility(View.GONE);
            holder.ivHistory.setVisibility(View.GONE);
        }

        // Only a URL whose MIME type Utils can work out is loaded, with automatic disk caching.
        // Otherwise an empty load is still issued to the same ImageView, so the row shows the logo
        // placeholder instead of keeping another order's picture from a reused holder.
        if (Utils.getMimeType(orderApprovalModel.getOrderImageUrl()) != null) {
            Glide.with(context).load(orderApprovalModel.getOrderImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.bk_final_logo)
                    .into(holder.ivOrderImage);
        } else {
            Glide.with(context).load("")
                    .placeholder(R.drawable.bk_final_logo)
                    .into(holder.ivOrderImage);
        }
    }

    @Override
    public int getItemCount() {
        return orderApprovalModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvStyleNo;
        private final TextView tvBuyerName;
        private final TextView tvMerchandiser;
        private final TextView tvTotalQuantity;
        private final TextView tvOrderNumber;
        private final ImageView ivOrderImage;
        private final ImageView ivComment;
        private final ImageView ivHistory;
        private final TextView tvDeliveryDate;
        private final TextView tvOrderDate;

        public ViewHolder(View view) {
            super(view);

            tvStyleNo = view.findViewById(R.id.tv_style_no);
            tvBuyerName = view.findViewById(R.id.tv_buyer_name);
            tvMerchandiser = view.findViewById(R.id.tv_merchandiser);
            tvTotalQuantity = view.findViewById(R.id.tv_total_quantity);
            tvOrderNumber = view.findViewById(R.id.tv_order_number);
            ivOrderImage = view.findViewById(R.id.iv_order_image);
            ivComment = view.findViewById(R.id.ivComment);
            ivHistory = view.findViewById(R.id.ivHistory);
            tvDeliveryDate = view.findViewById(R.id.tv_delivery_date);
            tvOrderDate = view.findViewById(R.id.tv_order_date);

            // All four listeners share onClick, which dispatches on the view id. A tap on the card
            // itself falls through to the default branch.
            ivOrderImage.setOnClickListener(this);
            ivHistory.setOnClickListener(this);
            ivComment.setOnClickListener(this);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // NO_POSITION (-1) is returned while the item is being removed or the list is awaiting
            // layout. Reading get(-1) would throw, so such taps are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            OrderApprovalModel orderApprovalModel = orderApprovalModelArrayList.get(getAdapterPosition());
            switch (view.getId()) {
                // The comment and history screens each get a new fragment with the order's SoDtId
                // under the key "id".
                case R.id.ivComment:
                    OrderCommentFragment orderCommentFragment = new OrderCommentFragment();
                    Bundle CommentBundle = new Bundle();
                    CommentBundle.putString("id", orderApprovalModel.getSoDtId());
                    orderCommentFragment.setArguments(CommentBundle);
                    openFragment(orderCommentFragment, "Comment");
                    break;
                case R.id.ivHistory:
                    Fragment orderHistoryFragment = new OrderHistoryFragment();
                    Bundle historyBundle = new Bundle();
                    historyBundle.putString("id", orderApprovalModel.getSoDtId());
                    orderHistoryFragment.setArguments(historyBundle);
                    openFragment(orderHistoryFragment, "History");
                    break;
                case R.id.iv_order_image:
                    // The cast requires the context to be a BaseActivity; any other context throws
                    // ClassCastException here.
                    FragmentManager fm = ((BaseActivity) context).getSupportFragmentManager();
                    ImageDialogFragment zoomInZoomOutFragmentDialog = new ImageDialogFragment();

                    Bundle bundle = new Bundle();
                    // The dialog receives the image URL, the product category id under "id", and
                    // the upload flag as it stands at tap time.
                    bundle.putString("image", orderApprovalModel.getOrderImageUrl());
                    bundle.putString("id", orderApprovalModel.getProdCatId());
                    bundle.putBoolean("KEY_UPLOAD_ENABLE", uploadImageRights);

                    zoomInZoomOutFragmentDialog.setArguments(bundle);
                    zoomInZoomOutFragmentDialog.show(fm, "Zoom Image");
                    break;
                default:
                    // The detail screen opens only when a fragment was supplied, matching the bind
                    // step that hides the icons otherwise.
                    if (orderApprovalFragment != null) {
                        Fragment ordersDeliveryTransitFragment = new OngoingOrderDetailFragment();
                        Bundle detailBundle = new Bundle();
                        detailBundle.putString("id", orderApprovalModel.getSoDtId());
                        ordersDeliveryTransitFragment.setArguments(detailBundle);
                        openFragment(ordersDeliveryTransitFragment, "Order Detail");
                    }
            }
        }

        /**
         * Does nothing when the context is not HomeActivity. Otherwise it replaces the child
         * container under the given tag and adds a back-stack entry, so Back returns to the list.
         */
        private void openFragment(Fragment fragment, String tag) {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, fragment, tag).addToBackStack(null).commit();
            }
        }
    }
}
