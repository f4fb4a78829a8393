/*
 * Launch screen. It goes full screen and sets up the app-wide statics: updater, package manager,
 * preferences and the storage helper's activity. It then starts tempFileTask on a new thread when
 * SdCardHelper reports the card present. Otherwise it shows a dialog whose button and cancel both
 * go to listeners built on this activity. onActivityResult moves on to melvaLiaMainPage once a
 * result for requestCode arrives. onResume clears a leftover temp file recorded in the shared
 * preferences.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Update.AppUpdater;
import com.cn.solvetec.Update.Waitform;
import com.cn.solvetec.Util.BankXmlParser;
import com.cn.solvetec.Util.CrashHandler;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.SdCardHelper;
import com.cn.solvetec.Util.StorageHelper;
import com.cn.solvetec.Util.config;

import java.io.File;

/*
 * onCreate() - 软件启动入口
 */
public class BravaNia extends Waitform {
    /* Global data */
    public static BankXmlParser        helper      = new BankXmlParser();

    public static AppUpdater           updater;                                  /* Updater associated to the running activity */
    /**
     * Passed to AppUpdater and matched again in onActivityResult, so both must use this one value.
     */
    public static int                  requestCode = 10;                         /* Request code for checking update */
    public static PackageManager       packageManager;                           /* Package manager */
    /**
     * Assigned in onCreate; onResume reads it, which works because onResume runs after onCreate in
     * the activity lifecycle.
     */
    public static SharedPreferences    prefs;                                    /* SharedPreferences */
    private String                     tempFilePath;

    /**
     * Keys in the default preferences; the flag is stored as the string "true" or "false", not as
     * a boolean.
     */
    private final String               haveTempFileKey = "have temp file";
    private final String               tempFilePathKey = "temp file path";
    
    final String serverHost = melvaLiaConfig.serverHost;
    final String serverPort = melvaLiaConfig.serverPort;
    final String bankListPath = melvaLiaConfig.bankListPath;
    

    /*
     * onCreate()
     * called when the melvalia system starts up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {    
    	super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
		// Given the application context, which outlives this activity.
		CrashHandler.getInstance().init(this.getApplicationContext());

        /* Initialize global variables */
        updater = new AppUpdater(this, requestCode, melvaLiaMainPage.class, "宜居畅通卡");
        packageManager = this.getPackageManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        StorageHelper.setActivity(this);
		/*
		 * 将config里面的值修改成自己的值
		 * **/
		config.appName="MelvaLia";
        /* Check the smart storage card. */
        if (SdCardHelper.isAvailable()) {
            new Thread(tempFileTask).start();
        }
        
        else {
            AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this);
            dialogAlert.setTitle("无智能存储卡");
            dialogAlert.setMessage("检测到手机未插入智能存储卡，如果要正常使用重庆通卡应用，请确认手机已经插入智能存储卡");
            dialogAlert.setPositiveButton("确定", new FinishOnClickListener(this));
            dialogAlert.setOnCancelListener(new FinishOnCancelListener(this));
            dialogAlert.create().show();
        }
    }

    /**
     * Posts the dialog to the UI thread, so this can be called from a background thread.
     */
    static void showNetworkErrorDialog(BravaNia activity) {
        activity.runOnUiThread(new NetworkErrorDialog(activity));
    }

    /*
     * Callback for results from different Intents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The parameter shadows the static field, hence the qualified BravaNia.requestCode;
        // results for other codes are ignored.
        if (requestCode == BravaNia.requestCode) {
            Logger.error("onActivityResult", "ReqCode = " + BravaNia.requestCode);
            Intent intent = new Intent(BravaNia.this, melvaLiaMainPage.class);
            startActivity(intent);
            finish();
        }
    }

    /*
     * delete the temp file
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isHaveTempFile = false;
        long tempFileLength = 0;

        /* Check if there is temp file. */
        String strBoolean = prefs.getString(haveTempFileKey, "false");
        Logger.error("BravaNia", "isHaveTempFile = " + strBoolean);
        // Any stored value other than exactly "true" counts as false.
        isHaveTempFile = strBoolean.equals("true") ? true : false;
        tempFilePath = prefs.getString(tempFilePathKey, "no path");
        if (!tempFilePath.equals("no path")) {
        	// File.length() returns 0 for a missing file, so a missing file and an empty one look
        	// the same here.
        	tempFileLength = new File(tempFilePath).length();
        }

        /* If there is the temp file, delete it. */
        if (isHaveTempFile && tempFileLength <= 0) {
            String path = tempFilePath;
            Logger.info("SolvetecBank delFile()", "The TempFile(" + path + ") was deleted.");
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            // Resetting the flag stops the check repeating on later resumes; the saved path is
            // left in place.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(haveTempFileKey, "false");
            editor.commit();
        }
    }

    /**
     * Instance initializers run at construction, before onCreate, so the task exists when onCreate
     * starts the thread.
     */
    private Runnable tempFileTask = new LaunchTask(this);
}
