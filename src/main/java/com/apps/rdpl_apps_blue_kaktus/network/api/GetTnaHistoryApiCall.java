/*
 * Fetches the status history of one TNA activity and writes it into a list the caller already
 * holds, so that an adapter bound to that same list can redraw. The request runs on the IO
 * scheduler and results arrive on the main thread, where the list is refilled and the adapter, if
 * there is one, is notified; errors go to Utils.showError.
 */
package com.apps.rdpl_apps_blue_kaktus.network.api;

import android.content.Context;

import com.apps.rdpl_apps_blue_kaktus.data.model.TnaStatusHistoryModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.TnaStatusHistoryAdapter;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GetTnaHistoryApiCall {

    public void callApiGetTnaHistoryStatusData(Context context, String tnaActivityId, String deviceType, TnaStatusHistoryAdapter revisionRequestAdapter, ArrayList<TnaStatusHistoryModel> tnaStatusHistoryModelArrayList){
        // Both values are read from shared preferences at call time; the user id is encoded like
        // the activity id, while the client code is sent unchanged.
        final String userId = SharedPreference.getStringPreference(context,"user_id");
        final String clientCode = SharedPreference.getStringPreference(context,"setting_client_code");
       DisposableManager.add(ServiceGenerator.getInstance().services.getTnaStatusHistory(Utils.encodeString(tnaActivityId),deviceType,
               Utils.encodeString(userId),clientCode)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeWith(new DisposableSingleObserver<ArrayList<TnaStatusHistoryModel>>() {
           @Override
           public void onSuccess(ArrayList<TnaStatusHistoryModel> tnaStatusHistoryModels) {
               // Clearing before adding replaces the contents in place: a list holding 3 old rows
               // that receives 5 new ones ends with exactly 5, and the caller's reference stays
               // valid.
               tnaStatusHistoryModelArrayList.clear();
               tnaStatusHistoryModelArrayList.addAll(tnaStatusHistoryModels);
               if(revisionRequestAdapter !=null){
                   revisionRequestAdapter.notifyDataSetChanged();
               }
           }

           @Override
           public void onError(Throwable e) {
               Utils.showError(context,e.getMessage());
           }
       }));
    }
}
