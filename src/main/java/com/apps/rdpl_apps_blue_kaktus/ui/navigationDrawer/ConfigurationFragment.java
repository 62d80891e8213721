/*
 * Lets the user change the server address and the client code. Both fields are prefilled from
 * preferences when the view is created. Save runs validate, which checks that both trimmed fields
 * are filled and then calls checkServer. checkServer builds a full check URL on the typed host, so
 * the check does not use the current base URL. The new values are written only when that check
 * answers true. saveConfiguration then writes both preferences, repoints ServiceGenerator, and
 * either notifies the host or pops the back stack.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Edits the API server address ("port_no", read at start) and the client code
 * ("setting_client_code"). The new pair is saved only when the server at the new address accepts
 * the client code; then the host is told through FragmentInteraction (HomeActivity logs out), or,
 * from the login screen, the fragment closes.
 */
public class ConfigurationFragment extends Fragment {

    private EditText etServerAddress, etClientCode;
    private Button btnSave;
    /**
     * Holds the hosting activity from onCreateView onward. Later network callbacks use it for
     * dialogs, toasts and preferences.
     */
    private Context context;
    /**
     * Non-null only while the fragment is attached to a host that implements FragmentInteraction.
     * Whether it is null decides which path saveConfiguration takes.
     */
    private FragmentInteraction fragmentInteraction;

    public interface FragmentInteraction {
        void configChangedSuccessful();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);
        etServerAddress = view.findViewById(R.id.et_server_address);
        etClientCode = view.findViewById(R.id.et_client_code);
        btnSave = view.findViewById(R.id.btn_save);
        // Must be set before onActivityCreated, which checks whether it is a HomeActivity.
        context = getActivity();
        etServerAddress.setText(SharedPreference.getStringPreference(context, "port_no"));
        etClientCode.setText(SharedPreference.getStringPreference(context, "setting_client_code"));
        btnSave.setOnClickListener(v -> validate());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a HomeActivity host gets its toolbar set, using the tag the fragment was added
        // with.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field null. saveConfiguration
        // then pops the back stack instead.
        if (context instanceof FragmentInteraction) {
            fragmentInteraction = (FragmentInteraction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that no reference to the old host is kept.
        fragmentInteraction = null;
    }

    private void validate() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty.
        String host = etServerAddress.getText().toString().trim();
        String clientCode = etClientCode.getText().toString().trim();
        // The address is checked first, so only one field shows an error at a time.
        if (TextUtils.isEmpty(host)) {
            etServerAddress.requestFocus();
            etServerAddress.setError("FIELD CANNOT BE EMPTY");
        } else if (TextUtils.isEmpty(clientCode)) {
            etClientCode.requestFocus();
            etClientCode.setError("FIELD CANNOT BE EMPTY");
        } else {
            Utils.hideSoftKeyboard(context, etClientCode);
            checkServer(host, clientCode);
        }
    }

    /**
     * Asks the server at the new address, with the same base URL ServiceGenerator builds, whether
     * it knows the client code.
     */
    private void checkServer(String host, String clientCode) {
        ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        // The dialog cannot be dismissed by tapping outside it. It is hidden only in onSuccess or
        // onError.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Every occurrence of the HTTP prefix is stripped from the typed host and then added back
        // once. A host typed with or without the prefix therefore gives the same URL. The client
        // code is passed through Utils.encodeString because it goes into a query parameter.
        String url = Constants.Configuration.HTTP + host.replace(Constants.Configuration.HTTP, "")
                + Constants.Configuration.SERVICE + "IsClientCodeValid?clientCode=" + Utils.encodeString(clientCode);
        DisposableManager.add(ServiceGenerator.getInstance().services.isMobileApiServerValid(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(@NonNull Boolean isValid) {
                        DialogUtils.hideProgressDialog(progressDialog);
                        // Only a true answer saves anything. A false answer leaves both
                        // preferences and the base URL unchanged.
                        if (isValid) {
                            saveConfiguration(host, clientCode);
                        } else {
                            Utils.showToast(context, "Invalid Client Code!!");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogUtils.hideProgressDialog(progressDialog);
                        Utils.showError(context, e.getMessage());
                    }
                }));
    }

    private void saveConfiguration(String host, String clientCode) {
        // Preferences are written before changeApiBaseUrl, so the stored pair and the live base
        // URL match once this method returns.
        SharedPreference.setStringPreference(context, "port_no", host);
        SharedPreference.setStringPreference(context, "setting_client_code", clientCode);
        ServiceGenerator.getInstance().changeApiBaseUrl(host);
        Utils.showToast(context, "Configuration saved");
        if (fragmentInteraction != null) {
            fragmentInteraction.configChangedSuccessful();
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
