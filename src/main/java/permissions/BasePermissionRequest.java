package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.billing.MultiCallbackAdapter;
import app.billing.TaggedCallbackDispatcher;

/**
 * Asks the user for one permission or a group, for an activity or a fragment. While the permission
 * is not held, an explanation dialog comes first (title, message); its allow button starts the
 * system prompt. A permission denied for good offers the app's settings page instead. The results
 * come back through singleCallback or multiCallback.
 */
public abstract class BasePermissionRequest {
    public final AppCompatActivity activity;
    public final Fragment fragment;
    public final ActivityResultLauncher<String> singleLauncher;
    public final ActivityResultLauncher<String[]> multiLauncher;
    /** True once the system prompt may be shown: the permission is held or the user agreed. */
    public boolean granted;
    /** Set while the explanation of this request has been shown. */
    public boolean rationaleShown;
    public String singlePermission;
    public PermissionListeners.SinglePermissionCallback singleCallback;
    public String[] multiplePermissions;
    public PermissionListeners.MultiPermissionCallback multiCallback;
    /** Names of the permission groups, for the dialog title. */
    public String[] permissionLabels;
    public String rationale;
    public String title;
    public String message;
    public String allowButtonText = "Allow";
    public String denyButtonText = "Deny";
    public String notNowButtonText = "Not now";
    public String appSettingsButtonText = "Settings";
    public String appSettingsIndicationText = "Allow the permission in the app settings.";

    /** One of the two is null; a fragment must be created before its view, an activity not started. */
    public BasePermissionRequest(AppCompatActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        ActivityResultCaller caller = fragment != null ? fragment : activity;
        singleLauncher = caller.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new MultiCallbackAdapter(this, 0));
        multiLauncher = caller.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (ActivityResultCallback) new TaggedCallbackDispatcher(this, 0));
    }

    public Activity getActivity() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public void setPermissionLabels(String[] labels) {
        this.permissionLabels = labels;
    }

    public void setDialogTitle(String text) {
        this.title = text;
    }

    public void setDialogDescription(String text) {
        this.message = text;
    }

    public void setAllowButtonText(String text) {
        this.allowButtonText = text;
    }

    public void setDenyButtonText(String text) {
        this.denyButtonText = text;
    }

    public void setNotNowButtonText(String text) {
        this.notNowButtonText = text;
    }

    public void setAppSettingsButtonText(String text) {
        this.appSettingsButtonText = text;
    }

    public void setAppSettingsIndicationText(String text) {
        this.appSettingsIndicationText = text;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
    }

    /** Forgets that the explanation was shown, so it may be offered again. */
    public void reset() {
        rationaleShown = false;
    }

    public void complete(boolean rationaleShown) {
        this.rationaleShown = rationaleShown;
    }

    /** Reads again whether the requested permissions are held. */
    public void refreshState() {
        granted = singlePermission != null ? hasPermission(singlePermission)
                : multiplePermissions != null && hasPermissions(multiplePermissions);
    }

    /** Shows the system prompt once granted is set; before that, the explanation dialog. */
    public void launchRequest() {
        if (!granted) {
            showRationale(true);
        } else if (singlePermission != null) {
            singleLauncher.launch(singlePermission);
        } else if (multiplePermissions != null) {
            multiLauncher.launch(multiplePermissions);
        }
    }

    /**
     * With retry, explains the request and offers the system prompt; without, says the permission
     * was denied for good and offers the app's settings page.
     */
    public void showRationale(boolean retry) {
        String dialogTitle = title;
        if (dialogTitle == null && permissionLabels != null) {
            dialogTitle = String.join(", ", permissionLabels);
        }
        String text = message != null ? message : rationale;
        new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitle)
                .setMessage(retry ? text : appSettingsIndicationText)
                .setPositiveButton(retry ? allowButtonText : appSettingsButtonText, new SettingsClickListener(retry, this))
                .setNegativeButton(retry ? denyButtonText : notNowButtonText, new DismissClickListener(this))
                .setCancelable(false)
                .show();
    }
}
