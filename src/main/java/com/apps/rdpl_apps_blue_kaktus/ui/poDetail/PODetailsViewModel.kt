/*
 * Backs a purchase-order detail screen. It loads one order and its item lines from the remote
 * service, and sends PO-verify, price-verify and cancel requests. Each request reads settings from
 * shared preferences, runs on the IO scheduler and is handled on the computation scheduler.
 * Results reach LiveData through postValue, while navigator calls (loading indicator, dialogs,
 * toasts) are moved to the main thread. All subscriptions share one CompositeDisposable that is
 * disposed in onCleared, and initialize should run before loadPoDetails, otherwise a null poId is
 * sent.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poDetail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POBomItemDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PODetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds every request subscription so onCleared can stop any still running.
     */
    private val compositeDisposable = CompositeDisposable()
    var poId: String? = null
    val poModel = MutableLiveData<POModel>()
    /**
     * Order detail rows from the detail response, posted from a background thread.
     */
    val poBomItemDetailList = MutableLiveData<ArrayList<POBomItemDetailModel.OrderDetails>>()
    /**
     * Set by the screen; every use goes through a safe call, so nothing happens while it is unset.
     */
    var navigator: PODetailsNavigator? = null

    fun initialize(poId: String) {
        this.poId = poId
    }

    /**
     * Shows loading, fetches details for poId with the stored client code, then publishes the
     * order and its rows; on error it logs and shows the error text.
     */
    fun loadPoDetails() {
        navigator?.setLoading(true)
        val application: Application = getApplication()
        val setting_client_code =
            SharedPreference.getStringPreference(application, "setting_client_code")
        val observable =
            ServiceGenerator.getInstance().services
                .getPODetails(
                    poId,
                    setting_client_code
                )
        // Callbacks run on the computation scheduler, so LiveData is updated with postValue and
        // navigator work is wrapped in scheduleDirect on the main thread.
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<POBomItemDetailModel>() {
                    override fun onSuccess(poBomItemDetailModels: POBomItemDetailModel) {
                        poModel.postValue(poBomItemDetailModels.order)
                        poBomItemDetailList.postValue(poBomItemDetailModels.poBomDetails)
                        // Loading is hidden only after both LiveData values have been posted.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            navigator?.setLoading(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("Error $e")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Utils.showError(application, e.toString())
                            navigator?.setLoading(false)
                        }
                    }
                })
        )
    }

    /**
     * Asks for the opposite flag: "0" becomes a request for "1", and any other value, including
     * "1" or null, becomes "0". Orders with a positive grnCount are refused with a dialog and no
     * request.
     */
    fun verifyPO(poModel: POModel, position: Int) {
        // Request the opposite of the current flag
        val verify = if (poModel.isPoVerify.equals("0")) "1" else "0"
        if (poModel.grnCount <= 0) {
            callApiVerify(verify, true, poModel, position)
        } else {
            val application: Application = getApplication()
            navigator?.showDialog(application.getString(R.string.grn_done_not_verify_po))
        }
    }

    /**
     * Same toggle as verifyPO, but for the price flag; a refusal shows the same dialog text as the
     * PO case.
     */
    fun verifyPrice(poModel: POModel, position: Int) {
        val verify = if (poModel.isPriceVerify.equals("0")) "1" else "0"
        if (poModel.grnCount <= 0) {
            callApiVerify(verify, false, poModel, position)
        } else {
            val application: Application = getApplication()
            navigator?.showDialog(application.getString(R.string.grn_done_not_verify_po))
        }
    }

    /**
     * Chooses the PO or price endpoint by isPOVerify, sends the requested flag with the stored
     * user id and client code, and updates the passed model in place from the reply.
     */
    private fun callApiVerify(
        isVerify: String,
        isPOVerify: Boolean,
        purchaseOrderModel: POModel,
        adapterPosition: Int
    ) {
        val application: Application = getApplication()
        val user_id: String =
            SharedPreference.getStringPreference(application, "user_id")
        val setting_client_code: String =
            SharedPreference.getStringPreference(application, "setting_client_code")
        val observable: Single<ArrayList<ResponseModel>>
        if (isPOVerify) {
            observable = ServiceGenerator.getInstance().services.updatePOVerify(
                purchaseOrderModel.poID,
                user_id,
                isVerify,
                setting_client_code
            )
        } else {
            observable = ServiceGenerator.getInstance().services.UpdatePriceVerify(
                purchaseOrderModel.poID,
                user_id,
                isVerify,
                setting_client_code
            )
        }
        navigator?.setLoading(true)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ResponseModel>>() {
                    override fun onSuccess(responseModelArrayList: ArrayList<ResponseModel>) {
                        // Only the first element's message is read; an empty list hides loading
                        // without changing the model or showing a toast.
                        if (responseModelArrayList.size > 0) {
                            val message = responseModelArrayList.get(0).message
                            // The match ignores case and accepts either success text for both
                            // endpoints. Any other message sets the flag to "0". For example, an
                            // unverify request answered with a message that is neither success
                            // text leaves the flag at "0".
                            if (message.equals(application.getString(R.string.po_verified), true) ||
                                message.equals(application.getString(R.string.price_verified), true)
                            ) {
                                if (isPOVerify) {
                                    purchaseOrderModel.setIsPoVerify("1")
                                } else {
                                    purchaseOrderModel.setIsPriceVerify("1")
                                }
                            } else {
                                if (isPOVerify) {
                                    purchaseOrderModel.setIsPoVerify("0")
                                } else {
                                    purchaseOrderModel.setIsPriceVerify("0")
                                }
                            }
                            // Posts the same mutated instance, so observers see the new flag even
                            // though the object itself was already changed.
                            poModel.postValue(purchaseOrderModel)
                            AndroidSchedulers.mainThread().scheduleDirect {
                                navigator?.setLoading(false)
                                Utils.showToast(application, message)
                            }
                        } else {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                navigator?.setLoading(false)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            navigator?.setLoading(false)
                            Utils.showError(application, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Cancelling is allowed only when grnCount is zero or less; otherwise a dialog explains the
     * refusal.
     */
    fun cancelPO(model: POModel) {
        if (model.grnCount <= 0) {
            callApiCancelPO(model)
        } else {
            val application: Application = getApplication()
            navigator?.showDialog(application.getString(R.string.grn_done_not_cancel_po))
        }
    }

    /**
     * Request body is the shared basic params plus a PO_DETAILS object carrying the order id,
     * status "N" and empty remarks.
     */
    private fun callApiCancelPO(model: POModel) {
        val application: Application = getApplication()
        val jsonObject = Utils.getBasicParams(application)
        val poDetails = JsonObject()
        poDetails.addProperty("PO_ID", model.poID)
        poDetails.addProperty("PO_STATUS", "N")
        poDetails.addProperty("REMARKS", "")
        jsonObject.add("PO_DETAILS", poDetails)
        val observable = ServiceGenerator.getInstance().services.cancelStopPO(jsonObject)
        navigator?.setLoading(true)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ResponseModel>() {
                    override fun onSuccess(responseModel: ResponseModel) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Any successful reply counts as cancelled: the navigator gets the
                            // original model and the server message is shown as a toast, whatever
                            // it says.
                            navigator?.poCancelled(model)
                            Utils.showToast(application, responseModel.message)
                            navigator?.setLoading(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Utils.showError(application, e.message)
                            navigator?.setLoading(false)
                        }
                    }
                })
        )
    }

    /**
     * Disposing stops pending requests from posting values or touching the navigator after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
