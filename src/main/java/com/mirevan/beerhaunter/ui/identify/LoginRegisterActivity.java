/*
 * Every way in ends on the same path: a Firebase result reaches onFirebaseSignIn, a fresh ID token
 * goes to loginOnServer, a registration then runs saveProfile, and onLoggedIn leaves the screen.
 * Google and Facebook come back through onActivityResult, while email and password call Firebase
 * directly. The loading indicator is shown when a flow starts and is kept through each hop. It is
 * dismissed on every error branch and in the server callbacks' onFinish. Whether the server step
 * is a plain login or a login plus profile save depends only on whether the name passed along is
 * null.
 */
package com.mirevan.beerhaunter.ui.identify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.ui.views.LoginLayout;
import com.mirevan.beerhaunter.ui.views.NonSwipeableViewPager;
import com.mirevan.beerhaunter.ui.views.RegisterLayout;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.DateUtils;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;

import java.util.Arrays;

/**
 * Login and registration, as two pages the user switches with the tabs on top. Every way in (email
 * and password, Google, Facebook) signs in to Firebase first and then logs in on the server with
 * the account's ID token; the server's user is then stored. With "extra.finish" true the screen
 * returns to its caller afterwards, else the map opens as a new task.
 */
public class LoginRegisterActivity extends BaseActivity {

    /**
     * Tells the Google account picker's result apart in onActivityResult, where every other
     * request code is handed to Facebook's callbackManager.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 4411;
    /**
     * Page indices are the pager's adapter positions, so login is position 0 and register is
     * position 1.
     */
    private static final int PAGE_LOGIN = 0;
    private static final int PAGE_REGISTER = 1;

    @BindView(R.id.login_pager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.tab_login)
    TextView tabLogin;
    @BindView(R.id.tab_register)
    TextView tabRegister;

    /**
     * Both pages are built once and kept, and the adapter hands out these same view objects every
     * time.
     */
    LoginLayout loginLayout;
    RegisterLayout registerLayout;

    FirebaseAuth firebaseAuth;
    /**
     * Receives the Facebook login results that onActivityResult forwards to it, and passes them to
     * the callback registered in onCreate.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        ButterKnife.bind(this);

        // Only a screen opened from inside the app has somewhere to go back to.
        if (getIntent().getBooleanExtra(Constants.EXTRA_CANFINISH, false)) {
            printBackOption();
        }

        firebaseAuth = FirebaseAuth.getInstance();
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered before any login can start, so a result that comes back
        // always finds it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Loading starts here and not at the login button, because onFirebaseSignIn
                // expects it to be shown already and the Facebook dialog itself needs no
                // indicator.
                showLoading();
                signInWithCredential(FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
                // The user closed the Facebook login, so there is nothing to report.
            }

            @Override
            public void onError(FacebookException error) {
                // No loading is shown yet at this point, so there is nothing to dismiss.
                showError(getErrorText(error));
            }
        });

        configurePages();
    }

    private void configurePages() {
        loginLayout = new LoginLayout(this);
        registerLayout = new RegisterLayout(this);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own view, so identity is enough to match a view with its
                // object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Any position other than PAGE_LOGIN gives the register page.
                View page = position == PAGE_LOGIN ? loginLayout : registerLayout;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The kept layouts survive removal and are added again when the pager instantiates
                // the position anew.
                container.removeView((View) object);
            }
        });

        // Once the pager has its size, both pages and their background images take its height.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs only once, which keeps later layout
                // passes from setting the heights again.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loginLayout.applyHeight(viewPager.getHeight());
                registerLayout.applyHeight(viewPager.getHeight());
            }
        });

        tabLogin.setOnClickListener(v -> showPage(PAGE_LOGIN));
        tabRegister.setOnClickListener(v -> showPage(PAGE_REGISTER));
        // Starting through showPage also sets the tabs' alpha to match the first page.
        showPage(PAGE_LOGIN);
    }

    /**
     * The pager takes no swipes, so the tabs are the only way between the two forms.
     */
    private void showPage(int page) {
        viewPager.setCurrentItem(page);
        // The active tab is fully opaque and the other one is at half, so the two values always
        // differ.
        tabLogin.setAlpha(page == PAGE_LOGIN ? 1f : 0.5f);
        tabRegister.setAlpha(page == PAGE_REGISTER ? 1f : 0.5f);
    }

    //region Firebase

    public void doFirebaseRegularLogin(String email, String password) {
        // A null name marks this as a login, and the 0 gender is then never read.
        showLoading();
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> onFirebaseSignIn(task, null, 0));
    }

    /**
     * gender is the RegisterLayout index: 0 man, 1 woman, 2 unspecified.
     */
    public void doRegisterFirebase(String email, String password, String name, int gender) {
        showLoading();
        // Firebase creates the account and signs it in at once, and name and gender ride along to
        // be saved once the server login succeeds.
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> onFirebaseSignIn(task, name, gender));
    }

    public void recoverPasswordFirebase(String email) {
        showLoading();
        // Nothing follows on the server, so loading is dismissed here on both outcomes.
        firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(this, task -> {
            dismissLoading();
            if (task.isSuccessful()) {
                showInfo(getString(R.string.ACCOUNT_RESET_PASSWORD_SENT));
            } else {
                showError(getErrorText(task.getException()));
            }
        });
    }

    public void doFirebaseGoogleLogin() {
        // Asking for an ID token under the web client id is what gives the account a token that
        // GoogleAuthProvider can turn into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
    }

    public void doFirebaseFacebookLogin() {
        // The result comes back through onActivityResult to callbackManager and on to the callback
        // registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            // Closing the account picker is no error.
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                // getResult throws ApiException when the sign-in failed, which the catch below
                // turns into an error message.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                showLoading();
                // Only the ID token is passed, with no access token.
                signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
            } catch (ApiException e) {
                showError(getErrorText(e));
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void signInWithCredential(AuthCredential credential) {
        // Google and Facebook both land here with a null name, so they always count as a login and
        // never save a profile.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> onFirebaseSignIn(task, null, 0));
    }

    /**
     * Runs with the loading shown. A null name is a login; a name is a registration, whose profile
     * is saved after the server login.
     */
    private void onFirebaseSignIn(Task<AuthResult> task, String name, int gender) {
        if (!task.isSuccessful()) {
            dismissLoading();
            showError(getErrorText(task.getException()));
            return;
        }
        // Passing true forces a refreshed token, so the server always gets a current one rather
        // than a cached one.
        task.getResult().getUser().getIdToken(true).addOnCompleteListener(this, tokenTask -> {
            if (tokenTask.isSuccessful()) {
                loginOnServer(tokenTask.getResult().getToken(), name, gender);
            } else {
                dismissLoading();
                showError(getErrorText(tokenTask.getException()));
            }
        });
    }

    //endregion

    //region Server

    private void loginOnServer(String idToken, String name, int gender) {
        new RestService(this).login(idToken, new ServiceCallback<User>() {
            @Override
            public void onResults(User user) {
                // The server's user is stored before branching, so it is in the preferences even
                // if the profile save that follows fails.
                PreferencesManager.getInstance().setUser(user);
                if (name == null) {
                    onLoggedIn();
                } else {
                    saveProfile(user, name, gender);
                }
            }

            @Override
            public void onError(String error) {
                // The loading is dismissed afterwards by onFinish, so it is not dismissed here.
                showError(error);
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * Needs a new RestService: the one that logged in was built before the session existed, so its
     * requests carry no session headers.
     */
    private void saveProfile(User user, String name, int gender) {
        showLoading();
        // The user object is the one the server returned, with the form's name and gender and the
        // birthdate from the preferences put on top of it.
        user.setName(name);
        user.setGender(gender);
        user.setBirthdate(DateUtils.getServerDateFormat(PreferencesManager.getInstance().getBirthdate()));
        new RestService(this).editProfile(user, new ServiceCallback<BaseDto>() {
            @Override
            public void onResults(BaseDto result) {
                // A null result counts as success, and only an answer that has errors set turns
                // into an error.
                if (result != null && result.isErrors()) {
                    // The server's reason goes through the same error path as a failed request, so
                    // both cases end in onLoggedIn after the message.
                    onError(result.getReason());
                } else {
                    // The user is stored again only after the server accepted the edit, so on
                    // failure the preferences keep the server's version.
                    PreferencesManager.getInstance().setUser(user);
                    onLoggedIn();
                }
            }

            /**
             * The account exists and is logged in by now, so after the error the user goes on
             * with the profile the server gave.
             */
            @Override
            public void onError(String error) {
                showError(error, () -> onLoggedIn());
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }

    private void onLoggedIn() {
        if (getIntent().getBooleanExtra(Constants.EXTRA_CANFINISH, false)) {
            setResult(RESULT_OK);
            finish();
        } else {
            startActivity(MapActivity.class, true, true);
        }
    }

    //endregion

    private String getErrorText(Exception e) {
        // This falls back to the generic login text when there is no exception or it has no
        // message.
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        return getString(R.string.LOGIN_ERROR);
    }
}
