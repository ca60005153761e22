/*
 * Base activity that screens extend to get a shared toolbar, an optional navigation drawer,
 * transition animations, dialogs, a loading indicator and fragment helpers that use one tag.
 * Calling setContentView wires up the toolbar, the drawer when the layout has a drawer_layout
 * view, and the manifest label shown in the custom title view. Every startActivity overload ends
 * in the overridden startActivity(Intent), which adds the enter/exit animation. While started, the
 * activity is registered on the default EventBus. A TokenException posted then wipes the stored
 * user and token settings and, once an error dialog is dismissed, opens the login screen.
 */
package com.mirevan.beerhaunter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrito.dekaservice.busevents.TokenException;
import com.torrito.dekaservice.service.oauth.AppSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevan.beerhaunter.events.ClickHandler;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.dialog.HaunterDialog;
import com.mirevan.beerhaunter.utils.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult, where a RESULT_OK reply for it recreates the
     * activity.
     */
    public static final int MY_ACCOUNT_REQUEST = 12314;

    /**
     * Created lazily by the showLoading overloads and set back to null when dismissed, so the
     * activity holds at most one at a time.
     */
    LoadingDialog loadingDialog;

    /**
     * Set by initializeNavigationDrawer: true only when the layout given to setContentView
     * contains R.id.drawer_layout.
     */
    protected boolean hasDrawerView;
    /**
     * Custom title view inside the toolbar; both setTitle overrides write here instead of the
     * window title, and do nothing while it is null.
     */
    protected TextView titleBar;

    /**
     * Null when the layout has no drawer and after onDestroy, so every use checks for null first.
     */
    DrawerLayout drawer;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned instance is discarded; the call only makes sure the analytics singleton is
        // created.
        FirebaseAnalytics.getInstance(this);

        // Runs inside super.onCreate, so a subclass override runs before that subclass's own
        // setContentView if it calls super first.
        applyStatusBarStyle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        titleBar = findViewById(R.id.action_bar_title);
        setSupportActionBar(toolbar);

        initializeNavigationDrawer(toolbar);

        if (getSupportActionBar() != null) {
            // The built-in title is hidden because titles are shown through titleBar instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // -1 means the lookup failed, and an activity with no label of its own reports 0, so both
        // fail the > 0 test and titleBar keeps its layout text.
        int labelRes = -1;

        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            labelRes = activityInfo.labelRes;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the title is left unchanged.
            Log.e(getClass().getSimpleName(), "Error while getting activity info. " + e.getMessage(), e);
        }

        if (labelRes > 0) {
            setTitle(labelRes);
        }
    }

    public void printBackOption() {
        // -1 selects the default R.drawable.ic_back icon.
        printBackOption(-1);
    }

    public void printBackOption(@DrawableRes int iconRes) {
        if (getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(iconRes == -1 ? R.drawable.ic_back : iconRes);

        // The up arrow goes through onBackPressed, so an open drawer is closed first instead of
        // the screen being left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleBar != null) {
            titleBar.setText(titleId);
        }
    }

    protected void applyStatusBarStyle() {
    }

    protected void onConfigChanged() {
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * Looks up the drawer in the layout just set; without one it only clears hasDrawerView,
     * otherwise it links a toggle to the toolbar.
     */
    private void initializeNavigationDrawer(Toolbar toolbar) {
        drawer = findViewById(R.id.drawer_layout);

        if (drawer == null) {
            hasDrawerView = false;
            return;
        }

        hasDrawerView = true;

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.MENU_OPEN, R.string.MENU_CLOSE);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open start-side drawer rather than leaving the activity.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            // The pop animations play only when the activity really goes back.
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
        }
    }

    public void closeDrawer() {
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    public boolean isActivityAvailable() {
        // isDestroyed exists from API 17 (JELLY_BEAN_MR1), so on older versions the activity is
        // always reported available.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity overload here and launchUrl end in this override, so each launch
        // plays the enter/exit animation.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void startActivity(Class clazz, boolean finishCurrent) {
        // Asking for the class already shown does nothing, and finishCurrent is then ignored too.
        if (clazz.equals(getClass())) {
            return;
        }
        startActivity(new Intent(this, clazz));
        if (finishCurrent) {
            finish();
        }
    }

    public void startActivity(Class clazz, boolean finishCurrent, boolean clearTask) {
        if (clazz.equals(getClass())) {
            return;
        }
        Intent intent = new Intent(this, clazz);
        if (clearTask) {
            // NEW_TASK with CLEAR_TASK empties the current task, so the started activity becomes
            // its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    /**
     * Unlike the Class overloads, this one has no same-class check, and it adds the flags to the
     * caller's own Intent.
     */
    public void startActivity(Intent intent, boolean finishCurrent, boolean clearTask) {
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    public void launchUrl(String url) {
        // Only null is filtered; a URL that no installed app can open makes startActivity throw
        // ActivityNotFoundException.
        if (url == null) {
            return;
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showError(String msg, final ClickHandler listener) {
        final HaunterDialog dialog = HaunterDialog.newInstance(msg,
                getString(R.string.UTILS_ACCEPT),
                null);

        // The listener runs on every dismissal, whatever Boolean the dialog reports.
        dialog.setOnDismissHandler(new SelectionHandler<Boolean>() {
            @Override
            public void onSelect(Boolean aBoolean) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        try {
            // show throws IllegalStateException once state has been saved; catching it drops the
            // message instead of crashing.
            dialog.show(getSupportFragmentManager(), "warndialog");
        } catch (IllegalStateException e) {
        }
    }

    public void showError(String msg) {
        showError(msg, null);
    }


    public Dialog showInfo(String msg, boolean cancelable, final ClickHandler listener) {
        final HaunterDialog dialog = HaunterDialog.newInstance(msg,
                getString(R.string.UTILS_ACCEPT),
                null);

        dialog.setOnDismissHandler(new SelectionHandler<Boolean>() {
            @Override
            public void onSelect(Boolean aBoolean) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // With cancelable false, the dialog can only be closed through its button.
        dialog.setCancelable(cancelable);
        // Shown at once, so the dialog exists when it is returned.
        dialog.showNow(getSupportFragmentManager(), "warndialog");
        // Unlike showError, showNow is not wrapped here, so an IllegalStateException after state
        // saving reaches the caller.
        return dialog.getDialog();
    }

    public Dialog showInfo(String msg) {
        return showInfo(msg, true, null);
    }

    public Dialog showInfo(String msg, final ClickHandler listener) {
        return showInfo(msg, true, listener);
    }

    public Dialog showInfo(int msg, int buttonLabel, DialogInterface.OnClickListener listener) {
        try {
            return new AlertDialog.Builder(this, R.style.dialogTheme)
                    .setCancelable(false)
                    .setTitle(R.string.UTILS_WARN)
                    .setMessage(msg)
                    .setPositiveButton(buttonLabel, listener)
                    .show();
        } catch (WindowManager.BadTokenException e) {
            // Thrown when the activity's window token is gone, for example while it is finishing;
            // callers must accept null.
            return null;
        }

    }

    /**
     * Not cancelable, so only a button closes it; the one listener gets both buttons and tells
     * them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public void showConfirm(int msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this, R.style.dialogTheme)
                .setCancelable(false)
                .setTitle(R.string.UTILS_WARN)
                .setMessage(msg)
                .setPositiveButton(R.string.UTILS_YES, listener)
                .setNegativeButton(R.string.UTILS_NO, listener)
                .show();
    }

    /**
     * Same as above, but with a string title in place of the standard warning title.
     */
    public void showConfirm(String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this, R.style.dialogTheme)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.UTILS_YES, listener)
                .setNegativeButton(R.string.UTILS_NO, listener)
                .show();
    }

    /**
     * Only the button labels differ from the string overload above.
     */
    public void showConfirm(String title, String msg, int positiveLabel, int negativeLabel, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this, R.style.dialogTheme)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveLabel, listener)
                .setNegativeButton(negativeLabel, listener)
                .show();
    }

    public void showConfirm(int msg, int positiveLabel, int negativeLabel, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this, R.style.dialogTheme)
                .setCancelable(false)
                .setTitle(R.string.UTILS_WARN)
                .setMessage(msg)
                .setPositiveButton(positiveLabel, listener)
                .setNegativeButton(negativeLabel, listener)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_ACCOUNT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // For example, a MY_ACCOUNT_REQUEST result of RESULT_CANCELED leaves the screen as
                // it is.
                recreate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Later calls to closeDrawer or onBackPressed see null and skip the drawer.
        drawer = null;
        toolbar = null;
    }

    /**
     * Each showLoading overload reuses the same lazily created dialog and only changes which show
     * variant is called.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();

    }

    public void showLoading(boolean mandatoryFinish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show(mandatoryFinish);
    }

    public void showLoading(int msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show(msg);
    }

    public void showLoading(int msg, boolean mandatoryFinish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show(msg, mandatoryFinish);
    }

    public void showLoading(String msg, boolean mandatoryFinish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show(msg, mandatoryFinish);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // The dialog is closed only when it is showing and finishDialog() returns true;
                // otherwise it stays up and the field is kept.
                if(loadingDialog.finishDialog()){
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                    // Clearing the field makes the next showLoading build a fresh dialog.
                    loadingDialog = null;
                }
            }
        }
    }

    /**
     * Same as dismissLoading, but without asking finishDialog(), so a showing dialog is always
     * closed.
     */
    public void dismissLoadingForcing(){
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    /**
     * Every fragment added through addFragment gets this one tag, so tag lookups find a single
     * fragment among them.
     */
    private static final String FRAGMENTS_TAG = "frg_tag";

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENTS_TAG);
    }

    public void clearBackStack() {
        // Clear all the fragments
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count does not change during the loop, and
        // one pop is queued for each entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /**
     * The fragment is not added to the back stack, so clearBackStack leaves it in place;
     * removeFragments is the way to take it off.
     */
    public void addFragment(Fragment fragment, @IdRes int container) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(container, fragment, FRAGMENTS_TAG)
                .commit();
    }

    public void removeFragments() {
        // Removes at most one fragment per call, the one found by the shared tag.
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    //region Bus Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenNotValidException(TokenException event) {
        // Delivered on the main thread, and only while the activity is between onStart and onStop.
        // The user and the whole token preferences file are cleared before anything is shown.
        PreferencesManager.getInstance().setUser(null);
        AppSettings.clear(BaseActivity.this);
        // Login opens only after the dialog is dismissed, so if showError cannot show the dialog,
        // login never opens.
        showError(getString(R.string.SESSION_EXPIRED_TEXT), () -> {
            Intent i = new Intent(BaseActivity.this, LoginRegisterActivity.class);
            i.putExtra(Constants.EXTRA_CANFINISH, false);
            startActivity(i);
        });
    }

    //endregion

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop alternate, so the activity is registered once for each period it is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks registration before unregistering, so the unregister call only runs for a
        // registered activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
