/*
 * Opens the comment thread of the only ongoing PO from its card's comment icon and waits for the
 * thread's two existing comments. It then types a message and presses send, and waits for the
 * thread to grow to three. Finally it reads the stub server's po_comments table to check that the
 * new record carries the PO id, the typed text and the sender id.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Records;

/** The comment thread of an ongoing PO, and a text comment sent to it. */
@RunWith(RobolectricTestRunner.class)
public class GeneralCommentFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTextCommentJoinsThePosThread() throws InterruptedException {
        View list = tapCard(server, "Ongoing PO");
        HomeActivity activity = (HomeActivity) list.getContext();
        ServerRule.waitFor(() -> row(list, R.id.rv_purchase_order_approval, 0) != null);
        // The comment icon sits on the PO card itself, so the thread opens for that row's PO.
        click(row(list, R.id.rv_purchase_order_approval, 0), R.id.iv_comment);

        View thread = screen(activity, GeneralCommentFragment.class);
        RecyclerView comments = thread.findViewById(R.id.rvComment);
        // Waiting for the two loaded comments first means the later count of three can only come
        // from the sent comment.
        ServerRule.waitFor(() -> comments.getAdapter().getItemCount() == 2);

        ((EditText) thread.findViewById(R.id.etComment)).setText("Second lot by Friday, please");
        click(thread, R.id.ivSend);
        // Reaching three items shows that the sent comment joined the thread without the screen
        // being reopened.
        ServerRule.waitFor(() -> comments.getAdapter().getItemCount() == 3);

        // The record is looked up by COMMENT_ID "3", the id expected after the thread's two
        // existing comments.
        JsonObject sent = server.server.records.first("po_comments", "COMMENT_ID", "3");
        // PO_ID "1" ties the comment to the PO whose card was tapped.
        assertEquals("1", Records.text(sent, "PO_ID"));
        assertEquals("Second lot by Friday, please", Records.text(sent, "COMMENT"));
        assertEquals("1", Records.text(sent, "SENDER_ID"));
    }
}
