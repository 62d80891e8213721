/*
 * Lists the notifications stored for the user id held in shared preferences and opens the screen
 * each one refers to. When the view is created, it builds the adapter and observes the database
 * query for that user. If the launching intent carries a notification id, it cancels that system
 * notification and opens it at once. Mark-as-read deletes the record on an IO thread. Viewing
 * reads the record by id and, depending on its type, either calls the host through
 * FragmentInteraction or swaps a detail fragment into fl_child_container.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO.OngoingPOFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment.GeneralCommentFragment
import com.apps.rdpl_apps_blue_kaktus.ui.poDetail.PODetailFragment
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaDetailsFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import io.reactivex.schedulers.Schedulers

class NotificationFragment : Fragment(), AllNotificationAdapter.Callback {

    private var strUserId: String? = null
    var database: AppDatabase? = null
    /**
     * Set only when the attached context implements FragmentInteraction and cleared on detach;
     * while it is null, the quotation, order-comment, ASN and delivery-plan cases do nothing.
     */
    var fragmentInteraction: FragmentInteraction? = null
    private var notificationAdapter: AllNotificationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passes this fragment's tag to the host's setToolbar; under any other activity the
        // toolbar is left alone.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity must be attached here; the database and user id are loaded before the
        // observer below, which needs both.
        database = AppDatabase.getDatabase(activity!!)
        strUserId = SharedPreference.getStringPreference(activity, "user_id")
        setAdapter()
        // The observation follows this fragment's view lifecycle, and each change to this user's stored
        // notifications replaces the adapter's full list. strUserId must be non-null here or this
        // throws.
        database!!.notificationsDao().notificationList(strUserId!!)
                .observe(viewLifecycleOwner, Observer<List<NotificationDetailsModel>> {
                    notificationAdapter!!.addItems(it)
                })
        val intent = activity!!.intent
        // An id extra on the launching intent opens that notification straight away. Removing the
        // extra afterwards stops a later onViewCreated on the same activity from opening it again.
        // The 0 default is never used, since hasExtra has already confirmed the key.
        if (intent.hasExtra("KEY_NOTIF_ID")) {
            val notificationId = intent.getIntExtra("KEY_NOTIF_ID", 0)
            val notificationManager = NotificationManagerCompat.from(activity!!)
            notificationManager.cancel(notificationId)
            onViewClick(notificationId)
            activity!!.intent.removeExtra("KEY_NOTIF_ID")
        }
    }

    private fun setAdapter() {
        notificationAdapter = AllNotificationAdapter()
        notificationAdapter?.callback = this
        // view!! relies on this running from onViewCreated, after onCreateView has returned the
        // layout.
        view!!.findViewById<RecyclerView>(R.id.rvNotificationList).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rvNotificationList).adapter = notificationAdapter
    }

    override fun onMarkAsReadClick(notificationId: Int) {
        // Nothing waits for the delete; the row leaves the screen only when the observed query
        // delivers a new list.
        Schedulers.io().scheduleDirect {
            database!!.notificationsDao().deleteNotification(notificationId)
        }
    }

    override fun onViewClick(notificationId: Int) {
        // The lookup runs on the calling thread, which is the main thread for both a click and
        // onViewCreated. Destructuring takes the third component as the type and the seventh as
        // the reference number used by every branch.
        val (_, _, notification_type, _, _, _, reference_no) = database!!.notificationsDao().getNotification(notificationId)
        val bundle = Bundle()
        // Types not listed here, including MISC, match no branch and do nothing.
        when (notification_type) {
            "QS" -> fragmentInteraction?.loadQuotationDetails(reference_no)
            "QU" -> fragmentInteraction?.loadQuotationDetails(reference_no)
            "POP", "POG" -> {
                val poDetailsFragment = PODetailFragment()
                bundle.putString("type", "PO Approval")
                bundle.putString("id", reference_no)
                poDetailsFragment.arguments = bundle
                // Each detail screen replaces what fl_child_container holds and goes on the back
                // stack, so Back undoes the swap; the transaction tag matches the "type" argument.
                fragmentManager!!
                        .beginTransaction()
                        .replace(R.id.fl_child_container, poDetailsFragment, "PO Approval")
                        .addToBackStack(null)
                        .commit()
            }

            "TNA" -> {
                val tnaDetailsFragment = TnaDetailsFragment()
                // Besides the reference number, the T&A screen receives a fixed query value of "1"
                // and the user name and id read again from shared preferences.
                bundle.putString("query", "1")
                bundle.putString("user_name", SharedPreference.getStringPreference(activity, "user_name"))
                bundle.putString("user_id", SharedPreference.getStringPreference(activity, "user_id"))
                bundle.putString("type", "T&A Notification")
                bundle.putString("id", reference_no)
                tnaDetailsFragment.arguments = bundle
                fragmentManager!!
                        .beginTransaction()
                        .replace(R.id.fl_child_container, tnaDetailsFragment, "T&A Notification")
                        .addToBackStack(null)
                        .commit()
            }
            "OC" -> fragmentInteraction?.loadOrderComments(reference_no)
            "POA" -> {
                val ongoingOrderFragment = OngoingPOFragment()
                bundle.putString("type", "Ongoing PO")
                bundle.putString("id", reference_no)
                ongoingOrderFragment.arguments = bundle
                fragmentManager!!
                        .beginTransaction()
                        .replace(R.id.fl_child_container, ongoingOrderFragment, "Ongoing PO")
                        .addToBackStack(null)
                        .commit()
            }

            "POCT", "POCI", "POCF" -> {
                val generalCommentFragment = GeneralCommentFragment()
                bundle.putString("type", "Comment")
                bundle.putString("id", reference_no)
                generalCommentFragment.arguments = bundle
                fragmentManager!!.
                        beginTransaction().
                        replace(R.id.fl_child_container, generalCommentFragment, "Comment").
                        addToBackStack(null).
                        commit()
            }

            "POASN" -> fragmentInteraction?.loadPOASN(reference_no)
            "PODP" -> fragmentInteraction?.loadPODeliveryPlan(reference_no)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) fragmentInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    interface FragmentInteraction {
        fun loadOrderComments(refNo: String)
        fun loadQuotationDetails(refId: String)
        fun loadPOASN(refId: String)
        fun loadPODeliveryPlan(refId: String)
    }
}
