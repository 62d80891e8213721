/*
 * Runs the login screen. It prefills saved credentials and checks that both fields are filled. It
 * then fetches a Firebase messaging token and sends it with the credentials and the stored client
 * code to the login service. A valid, active user has its profile saved to shared preferences, and
 * the company list is fetched next. If there is exactly one company with one location, that choice
 * is stored as well; then the remembered credentials are saved or cleared and HomeActivity is
 * started. Network results arrive on the computation scheduler, so all UI work is posted back to
 * the main thread, and each outcome path hides the progress dialog shown when the request started.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.login;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.UserModel;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer.ConfigurationFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText etName, etPassword;
    private Button btnLogin;
    private CheckBox chkPasswordRemember;
    private Toolbar toolbar;
    private ImageView icPasswordEye, ivSettings;
    private Context context;
    private ProgressDialog progressDialog;
    private TextView tvVersionName;
    private String mSettingClientCode, tokenNo;
    private boolean flagShowPassword = false;
    private UserModel userModel;

    public LoginFragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getIds must run first: initialization and handleListener use the views it looks up, and
        // initialization sets the context used by every later step.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        getIds(view);
        initialization();
        handleListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the label shown on the version text view.
        tvVersionName.setText("Version 5.8");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar title comes from the fragment's tag and is only set when the host is
        // HomeActivity.
        if (context instanceof HomeActivity) {
            String tagTitle = getTag();
            ((HomeActivity) context).setToolbar(tagTitle);
        }
    }

    void getIds(View view) {
        chkPasswordRemember = view.findViewById(R.id.rememberPassword);
        tvVersionName = view.findViewById(R.id.tvVersionName);
        btnLogin = view.findViewById(R.id.btnLogin);
        etName = view.findViewById(R.id.etUser);
        etPassword = view.findViewById(R.id.et_pwd);
        toolbar = view.findViewById(R.id.toolbar);
        icPasswordEye = view.findViewById(R.id.ic_password_eye);
        ivSettings = view.findViewById(R.id.iv_settings);
    }

    void initialization() {
        // Later code casts this context to LoginActivity or HomeActivity, so it must stay the
        // hosting activity.
        context = getActivity();
        tokenNo = SharedPreference.getStringPreference(context, "token");
        String strLoginEmail = SharedPreference.getStringPreference(context, "login_email");
        String strPassword = SharedPreference.getStringPreference(context, "password");
        // Fills the fields from whatever the remember-password option last saved; empty strings
        // are stored when it was off.
        etName.setText(strLoginEmail);
        etPassword.setText(strPassword);
    }

    void handleListener() {
        btnLogin.setOnClickListener(this);
        icPasswordEye.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action does the same as the login button; returning true marks
            // the event handled.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(context, v);
                validateLogin(v);
                return true;
            }
            return false;
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLogin) {
            Utils.hideSoftKeyboard(context, view);
            validateLogin(view);
        } else if (id == R.id.ic_password_eye) {
            // The flag tracks which transformation is active, and the icon is swapped to match it.
            if (!flagShowPassword) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                icPasswordEye.setImageResource(R.drawable.show_password);
                flagShowPassword = true;
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                icPasswordEye.setImageResource(R.drawable.hide_password);
                flagShowPassword = false;
            }
            // Moves the cursor back to the end of the text after the transformation is swapped.
            etPassword.setSelection(etPassword.length());
        } else if (id == R.id.iv_settings) {
            if (context instanceof LoginActivity) {
                ((LoginActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_child_container, new ConfigurationFragment(), "Configuration")
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    public void validateLogin(View view) {
        // Read on each attempt, so a client code changed on the configuration screen applies to
        // the next login.
        mSettingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");
        String mStrName = etName.getText().toString();
        String mStrPwd = etPassword.getText().toString();
        // The name is checked before the password, so at most one field shows an error at a time.
        if (TextUtils.isEmpty(mStrName)) {
            etName.requestFocus();
            etName.setError("FIELD CANNOT BE EMPTY");
        } else if (TextUtils.isEmpty(mStrPwd)) {
            etPassword.requestFocus();
            etPassword.setError("FIELD CANNOT BE EMPTY");
        } else {
            loginApiCalling(mStrName, mStrPwd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     **
     * Enter Username and password and go
     * @param mStrName UserName
     * @param mStrPwd  User password
     */
    public void loginApiCalling(final String mStrName, final String mStrPwd) {
        // The dialog is hidden by funResponse, handleError or the success path, whichever ends the
        // attempt.
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
        progressDialog.show();
        tokenNo = SharedPreference.getStringPreference(context, "token");
        if (TextUtils.isEmpty(tokenNo)) {
            tokenNo = "xyz";
        }

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // If fetching the token fails, login still proceeds with a fixed fallback
                        // string as the token.
                        if (!task.isSuccessful()) {
                            Timber.d("Fetching FCM registration token failed" + task.getException());
                            tokenNo = "xyz";
                        } else {
                            tokenNo = task.getResult();
                        }
                        Timber.d("Current token fetched");

                        // The login call runs on the io scheduler, and its result is delivered on
                        // the computation scheduler, not the main thread.
                        DisposableManager.add(ServiceGenerator.getInstance().services.doLogin(mStrName, mStrPwd, tokenNo, mSettingClientCode)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.computation())
                                .subscribeWith(new DisposableSingleObserver<UserModel>() {
                                    @Override
                                    public void onSuccess(@NonNull UserModel userModel) {
                                        handleResults(userModel);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        LoginFragment.this.handleError(e.getMessage());
                                    }
                                }));
                    }
                });
    }

    private void handleResults(UserModel userModelObject) {
        userModel = userModelObject;

        // A null user means wrong credentials; otherwise a non-empty server error takes
        // precedence, then the user must be active ("Y", any case). Only then are preferences
        // written and the company list requested.
        if (userModel != null) {
            String errorMsg = userModel.getError();
            if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                funResponse(errorMsg);
            } else {
                String strIsActive = userModel.getIsActive();
                if (!strIsActive.equalsIgnoreCase("Y")) {
                    funResponse(getString(R.string.user_not_active));
                } else {
                    setValuesIntoPreference(userModel);  // set value into shared preference//
                    CheckCompanyDetails();
                }
            }
        } else {
            funResponse(getString(R.string.wrong_credentials));
        }
    }

    private void setValuesIntoPreference(UserModel userModel) {
        // Each user field is saved under its own preference key, replacing the value from any
        // earlier login.
        SharedPreference.setStringPreference(context, "client_code", userModel.getClientCode());
        SharedPreference.setStringPreference(context, "client_company_id", userModel.getClientCompanyId());
        SharedPreference.setStringPreference(context, "client_id", userModel.getClientId());
        SharedPreference.setStringPreference(context, "group_code", userModel.getGroupCode());
        SharedPreference.setStringPreference(context, "group_manager", userModel.getGroupManager());
        SharedPreference.setStringPreference(context, "host_address", userModel.getHostAddress());
        SharedPreference.setStringPreference(context, "login_email", userModel.getLoginEmail());
        SharedPreference.setStringPreference(context, "user_id", userModel.getUserId());
        SharedPreference.setStringPreference(context, "user_image_url", userModel.getUserImageUrl());
        SharedPreference.setStringPreference(context, "orm_url", userModel.getOrmUrl());
        SharedPreference.setStringPreference(context, "dashboard_url", userModel.getDashboardUrl());
        SharedPreference.setStringPreference(context, "user_name", userModel.getUserName());
        SharedPreference.setStringPreference(context, "BK_API_HOST", userModel.getBK_API_HOST());
    }

    private void CheckCompanyDetails() {
        // The request body comes from Utils.getBasicParams, built after the profile values have
        // been saved.
        JsonObject mJsonBasicParams = Utils.getBasicParams(context);
        DisposableManager.add(ServiceGenerator.getInstance().services.getCompanyList(mJsonBasicParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<CompanyListModel>>() {
                    @Override
                    public void onSuccess(@NonNull ArrayList<CompanyListModel> companyListModels) {
                        handleCompanyDetailsResult(companyListModels);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoginFragment.this.handleError(e.getMessage());
                    }
                }));
    }

    private void handleCompanyDetailsResult(ArrayList<CompanyListModel> companyListModels) {
        // A company and location are stored automatically only when there is exactly one company
        // with exactly one location; any other count leaves those preferences unchanged. The
        // location id is parsed from a string into an integer preference.
        if (companyListModels.size() == 1) {
            if (companyListModels.get(0).getComapanyLocations().size() == 1) {
                CompanyListModel model = companyListModels.get(0);
                CompanyListModel.CompanyLocations locations = (CompanyListModel.CompanyLocations) companyListModels.get(0).getComapanyLocations().get(0);
                SharedPreference.setStringPreference(context, "company_id", model.getCompanyId());
                SharedPreference.setIntegerPreference(context, "location_id", Integer.parseInt(locations.getLocationId()));
                SharedPreference.setStringPreference(context, "company_name", model.getCompanyName());
                SharedPreference.setStringPreference(context, "location_name", locations.getLocationName());
            }
        }

        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // If remember is unchecked, both saved credentials are set to empty strings, so
                // the next screen opens with blank fields.
                if (chkPasswordRemember.isChecked()) {
                    SharedPreference.setStringPreference(context, "login_email", etName.getText().toString());
                    SharedPreference.setStringPreference(context, "password", etPassword.getText().toString());
                } else {
                    SharedPreference.setStringPreference(context, "login_email", "");
                    SharedPreference.setStringPreference(context, "password", "");
                }

                Intent intent = new Intent(context, HomeActivity.class);
                // HomeActivity is started and the login activity finished only inside this branch;
                // the toast and dialog hiding after it run either way.
                if (Build.VERSION.SDK_INT >= 16) {
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                    R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                    ((LoginActivity) context).finish();
                }
                funResponse("Login Successful!");
                DialogUtils.hideProgressDialog(progressDialog);
            }
        });
    }

    private void handleError(String errorMsg) {
        // Errors arrive on background schedulers, so the dialog and message are handled on the
        // main thread.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgressDialog(progressDialog);
                Utils.showError(context, errorMsg);
            }
        });
    }

    /**
     * Purpose... To show different status message like successes, fail, network problems
     *
     * @param msg Response Message
     */
    public void funResponse(final String msg) {
        // Called from computation-thread callbacks, so the toast and dialog change are posted to
        // the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgressDialog(progressDialog);
                Utils.showToast(context, msg);
            }
        });
    }
}
