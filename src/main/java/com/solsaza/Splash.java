/*
 * Shows a splash layout and, after a two-second delay, opens Home and finishes. When Log.BUILD is
 * Log.Build.Debug, it first checks storage access and requests it if missing; a grant then starts
 * the delayed launch. On Android 11 and up that check is all-files access, and below that it is
 * the write-external-storage permission. A denial while IS_PERMISSION_ASKED is unset stores that
 * flag and shows a dialog that leads to the app's settings page. Returning from settings stores
 * IS_SETTINGS_CLICKED, which onResume reads to post the launch. startHome keeps at most one launch
 * pending, and back cancels it.
 */
package com.solsaza;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solsaza.util.Common;
import com.solsaza.util.Log;

public class Splash extends AppCompatActivity {

    private static final String TAG = "Splash";
    /**
     * Delay in milliseconds before Home opens.
     */
    private static final int SPLASH_TIME = 2000;
    /**
     * Request codes that onRequestPermissionsResult and onActivityResult match to tell the
     * permission prompt from the settings screen.
     */
    private static final int REQUEST_PERMISSION_CODE = 101;
    private static final int REQUEST_APP_SETTINGS = 102;
    /**
     * The pending launch is kept in these two fields so startHome and onBackPressed can remove it.
     */
    Handler moHandler;
    Runnable moRunnable;
    /**
     * Activity-private preferences that persist the two Common flags across launches.
     */
    SharedPreferences moSharedPreferences;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests 32-bit RGBA pixels for the window surface.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Loaded here because onRequestPermissionsResult and onResume read it before any other
        // assignment.
        moSharedPreferences = getPreferences(MODE_PRIVATE);

        Log.i(TAG, "getDeviceUniqueId : " + Common.getDeviceUniqueId(this));

        // Non-debug builds skip storage checks entirely and post the launch at once.
        if (Log.BUILD == Log.Build.Debug) {
            if (!checkPermission()) {
                requestPermission();
            } else {
                startHome();
            }
        } else {
            startHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is stored however the settings screen returns. onResume, which runs when the
        // activity is shown again, then posts the launch from it.
        if (REQUEST_APP_SETTINGS == requestCode) {
            moSharedPreferences = getPreferences(MODE_PRIVATE);
            moSharedPreferences.edit().putBoolean(Common.IS_SETTINGS_CLICKED, true).apply();
            // On RESULT_OK access is checked again, and the system prompt appears only if it is
            // still missing.
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "permissions request 102");
                if (!checkPermission()) {
                    requestPermission();
                }
            }
        }
    }

    /**
     * Each call cancels the launch still pending, then replaces moHandler and moRunnable. The
     * handler is built on the main thread, so run() also runs there.
     */
    private void startHome() {
        if (null != moHandler) {
            moHandler.removeCallbacks(moRunnable);
        }
        moHandler = new Handler();
        moRunnable = new Runnable() {
            @Override
            public void run() {
                Intent loIntent = new Intent(Splash.this, Home.class);
                startActivity(loIntent);
                finish();
            }
        };

        // Run the above code block on the main thread after 2 seconds
        moHandler.postDelayed(moRunnable, SPLASH_TIME);
    }

    @Override
    public void onBackPressed() {
        // Pressing back before the delay cancels the pending launch so Home does not open
        // afterwards. startHome keeps only one runnable pending.
        if (null != moHandler) {
            moHandler.removeCallbacks(moRunnable);
        }
        super.onBackPressed();
    }

    private void requestPermission() {
        // API 30 (Android 11) and up adds MANAGE_EXTERNAL_STORAGE to the request. That matches
        // checkPermission, which tests Environment.isExternalStorageManager on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    private boolean checkPermission() {
        boolean loStoragePermission;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up only all-files access counts; the write permission is not consulted
            // there.
            loStoragePermission = Environment.isExternalStorageManager();
        } else {
            loStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        Log.i("lbpermission", String.valueOf(loStoragePermission));
        return loStoragePermission;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, and it is the write-storage one in both request
        // forms. Outside debug builds, callbacks are ignored.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0 && Log.BUILD == Log.Build.Debug) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Once IS_PERMISSION_ASKED is stored, a denial posts no launch and shows no
                // dialog, so the splash stays on screen.
                if (!moSharedPreferences.getBoolean(Common.IS_PERMISSION_ASKED, false)) {
                    showPermissionDialog();
                }
            } else {
                // A grant posts the delayed launch; startHome drops any launch already pending.
                startHome();
                Log.i(TAG, "getDeviceUniqueId : " + Common.getDeviceUniqueId(this));
            }
        }
    }

    public void showPermissionDialog() {
        // Stored before the dialog shows, so the dialog is offered at most once across all
        // launches, even when the activity is finishing.
        moSharedPreferences.edit().putBoolean(Common.IS_PERMISSION_ASKED, true).apply();
        if (!isFinishing()) {
            // The dialog cannot be cancelled, so the only way out is OK, which opens settings.
            new AlertDialog.Builder(this)
                    .setMessage("This app needs permissions to run. Enable by going to Settings > Apps > My BoOk Tote > Permissions > Enable all.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goToSetting();
                        }
                    }).setCancelable(false).show();
        }
    }

    void goToSetting() {
        // Opens this app's details page in system settings. Its return lands in onActivityResult
        // under REQUEST_APP_SETTINGS.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (String.valueOf(moSharedPreferences.getBoolean(Common.IS_SETTINGS_CLICKED, false)) != null) {
                // IS_SETTINGS_CLICKED is persisted, so once it is true every resume, including
                // later launches, posts the Home timer again in place of a pending one.
                if (moSharedPreferences.getBoolean(Common.IS_SETTINGS_CLICKED, false)) {
                    startHome();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and ignored, so onResume never fails from this block.
            e.printStackTrace();
        }
    }
}
