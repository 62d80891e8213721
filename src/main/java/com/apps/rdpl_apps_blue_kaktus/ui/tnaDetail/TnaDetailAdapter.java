/*
 * Shows TNA detail rows in a RecyclerView, each with style number, job code, activity name and a
 * target date reformatted for display, and addItems replaces the whole list. Tapping a row opens a
 * popup menu whose item visibility depends on the query type and the row's model. Each menu choice
 * opens a dialog from TnaPopUpDialogUtils or starts UploadImageActivity for the tapped row's TNA
 * activity id. Ticking the row checkbox opens the completion dialog instead. Every dialog receives
 * the same callback and the date captured when the adapter was built.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.UploadImageActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.TnaPopUpDialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class TnaDetailAdapter extends RecyclerView.Adapter<TnaDetailAdapter.ViewHolder> {

    /**
     * Owned by the adapter; only addItems changes it, and it copies the caller's items rather than
     * sharing the caller's list.
     */
    private final ArrayList<TnaDetailsModel> tnaDetailsModelArrayList = new ArrayList<>();
    private final Context context;
    private final String strQuery;
    /**
     * Computed once at construction in dd-MMM-yy form and passed to every dialog, so a long-lived
     * adapter keeps the date from when it was created.
     */
    private final String currentDate;
    /**
     * Handed unchanged to each dialog opened from this list.
     */
    private TnaDetailsFragment.TnaStatusUpdateCallBack callback;
    private String isGroupManager;

    public TnaDetailAdapter(Context context, String strQuery, String isGroupManager, TnaDetailsFragment.TnaStatusUpdateCallBack callback) {
        this.context = context;
        this.strQuery = strQuery;
        this.currentDate = Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd-MMM-yy");
        this.isGroupManager = isGroupManager;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tna_detail, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final TnaDetailsModel model = tnaDetailsModelArrayList.get(position);

        // The commit date arrives as MM/dd/yyyy and is shown as dd-MMM-yy.
        String targetDate = Utils.formatDate( model.getCommitDate(), "MM/dd/yyyy",
                "dd-MMM-yy");
        holder.tvStyleNo.setText(model.getStyleNumber());
        holder.tvJob.setText(model.getFgCode());
        holder.tvActivityName.setText(model.getActivityName());
        holder.tvTargetDate.setText(targetDate);


    }

    void addItems(List<TnaDetailsModel> tnaDetailLists) {
        // Clearing before adding makes this a full replacement, and notifyDataSetChanged redraws
        // every row.
        tnaDetailsModelArrayList.clear();
        tnaDetailsModelArrayList.addAll(tnaDetailLists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tnaDetailsModelArrayList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvStyleNo, tvJob, tvActivityName, tvTargetDate;
        private final CheckBox chkItem;

        public ViewHolder(View itemView) {
            super(itemView);
            chkItem = itemView.findViewById(R.id.chkItem);
            tvStyleNo = itemView.findViewById(R.id.tv_style_no);
            tvJob = itemView.findViewById(R.id.tvJob);
            tvActivityName = itemView.findViewById(R.id.tvActivityName);
            tvTargetDate = itemView.findViewById(R.id.tvTargetDate);
            chkItem.setOnClickListener(this);
            // The checkbox and the whole row share this listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() != R.id.chkItem)
                showPopUpOptionMenu(view);
            else {
                // Only a tick opens the completion dialog; unticking does nothing here. The
                // checkbox itself is passed along with the row model.
                if (chkItem.isChecked()) {
                    // getAdapterPosition is read at click time, so the model matches the row's
                    // current place even after the list changed.
                    TnaDetailsModel model = tnaDetailsModelArrayList.get(getAdapterPosition());
                    TnaPopUpDialogUtils completeTnaUtils = new TnaPopUpDialogUtils();
                    completeTnaUtils.showCompleteTnaUpdatePopUpMenu(model, context, currentDate,
                            chkItem, callback);
                }
            }
        }

        private void showPopUpOptionMenu(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Gravity.END anchors the menu to the end edge of the tapped row.
                PopupMenu popupMenu = new PopupMenu(context, view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());

                // Menu items are addressed by index 0 to 6, so R.menu.popup must keep that order
                // and hold at least seven items or getItem throws. With strQuery "4" item 2 is
                // shown and item 3 hidden; for any other query item 2 is hidden and item 3 keeps
                // its default.
                if (strQuery.equals("4")) {
                    popupMenu.getMenu().getItem(2).setVisible(true);
                    popupMenu.getMenu().getItem(3).setVisible(false);
                } else {
                    popupMenu.getMenu().getItem(2).setVisible(false);
                }

                // Item 2 is enabled only when the row allows approval, and item 0 is visible only
                // when the row's status type is "1"; item 1 is always disabled.
                popupMenu.getMenu().getItem(2).setEnabled((tnaDetailsModelArrayList.get(getAdapterPosition())).isShowApproval());
                popupMenu.getMenu().getItem(0).setVisible((tnaDetailsModelArrayList.get(getAdapterPosition())).getStatusType().equals("1"));
                popupMenu.getMenu().getItem(1).setEnabled(false);
                popupMenu.getMenu().getItem(3).setEnabled(true);
                popupMenu.getMenu().getItem(4).setEnabled(true);

                popupMenu.getMenu().getItem(5).setVisible(true);
                popupMenu.getMenu().getItem(6).setVisible(true);

                popupMenu.show();

                // Attaching the listener after show() still catches every choice, because menu
                // clicks only arrive once the user taps an item.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The row is looked up again here, when the item is chosen.
                        final TnaDetailsModel model = tnaDetailsModelArrayList.get(getAdapterPosition());
                        Intent intent;
                        switch (item.getItemId()) {
                            case R.id.menu_track_quantity:

                                new TnaPopUpDialogUtils().showTrackQuantityPopUpDialog(
                                        context, currentDate, model.getTnaActivityId(), callback);

                                break;

                            case R.id.menu_iteration:

                                new TnaPopUpDialogUtils().showIterationPopUpDialog(
                                        context, currentDate, model.getTnaActivityId(), callback);
                                break;

                            case R.id.menu_general:
                                new TnaPopUpDialogUtils().showGeneralCommentPopUpDialog(
                                        context, currentDate, model.getTnaActivityId(),
                                        model.getCommitDate(),callback);

                                break;

                            case R.id.menu_revision_request:
                                new TnaPopUpDialogUtils().showRevisionRequestPopUpDialog(
                                        context, currentDate, model.getTnaActivityId(),
                                        model.getCommitDate(), callback);

                                break;

                            case R.id.menu_approval_pending:
                                new TnaPopUpDialogUtils().showApprovalPopUpDialog(
                                        context, currentDate, model.getTnaActivityId(),callback);

                                break;

                            // Both upload entries open the same screen with the activity id; the
                            // "type" extra, "image" or "view_image", selects the mode.
                            case R.id.menu_upload_image:
                                intent = new Intent(context, UploadImageActivity.class);
                                intent.putExtra("id", tnaDetailsModelArrayList.get(getAdapterPosition()).getTnaActivityId());
                                intent.putExtra("type", "image");
                                context.startActivity(intent);
                                break;

                            case R.id.menu_view_uploaded_files:
                                intent = new Intent(context, UploadImageActivity.class);
                                intent.putExtra("id", tnaDetailsModelArrayList.get(getAdapterPosition()).getTnaActivityId());
                                intent.putExtra("type", "view_image");
                                context.startActivity(intent);
                                break;
                        }
                        // Returning false reports the click as not consumed; the case branches
                        // above already did the work.
                        return false;
                    }
                });
            }
        }
    }
}
