/*
 * Downloads an update APK with the system DownloadManager and opens the package installer once it
 * completes. onStartCommand reads an UpdateModel.DataBean from the "update_version" extra and
 * builds the file name. startDownload then enqueues the request and registers a DownloadReceiver
 * for completion broadcasts. The receiver ignores other download ids, saves the update sign, opens
 * the downloaded file and stops the service. onDestroy unregisters whichever receiver is still
 * stored, so downloadId and receiver are state shared across all these paths.
 */
package com.mirinex.wutongtai.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.UpdateModel;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.UserPrefs;

public class UpdataService extends Service {



    DownloadManager downloadManager;
    DownloadReceiver receiver;
    /**
     * Holds only the id of the most recent enqueue; the receiver matches broadcast ids against it.
     */
    private long downloadId;
    private String apkName;
    private UpdateModel.DataBean updateData;

    public UpdataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no update data, so the service stops without starting a download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        updateData = (UpdateModel.DataBean) intent.getExtras().getSerializable("update_version");

        // An app name "App" and version "2.1" give the file name "App_2.1.apk".
        apkName = getString(R.string.app_name) + "_" + updateData.getVersion() + ".apk";

        startDownload();

        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);

        // A receiver left from an earlier start command is unregistered first, so repeated starts
        // never leave two receivers registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new DownloadReceiver();


        // 创建请求
        try {

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateData.getUrl()));

            //设置可用的网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

            //设置下载时通知栏的表现
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            // 在系统下载管理界面中显示
            request.setVisibleInDownloadsUi(true);

            request.setDescription(getString(R.string.app_name) + this.getString(R.string.update_3));
            // 保存到应用外部存储的下载目录
            request.setDestinationInExternalFilesDir(UpdataService.this, Environment.DIRECTORY_DOWNLOADS, apkName);

            // Registration comes after enqueue, so any exception before this point leaves the new
            // receiver unregistered.
            downloadId = downloadManager.enqueue(request);

            // 注册广播接收者，监听下载状态
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            // 异常
            e.printStackTrace();
            Logger.logError("UpdataService", e.getMessage());
            // Clearing the receiver stops onDestroy from unregistering one that may never have
            // been registered.
            receiver = null;
            stopSelf();
        }
    }


    /**
     * An inner class, so it can read the service's downloadId, updateData and downloadManager.
     */
    class DownloadReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the default when the extra is missing, and it is rejected by the id check
                // below.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads, including earlier ones from this
                // service, are ignored.
                if (downloadId != UpdataService.this.downloadId) {
                    return;
                }

                // The id already matches at this point, so only the null check on updateData can
                // skip saving the sign.
                if (downloadId == UpdataService.this.downloadId && updateData != null) {

                    UserPrefs.saveUpdateSign(context, updateData.getSign());

                }

                // DownloadManager returns null here when the download did not succeed, and then
                // the installer is not opened.
                Uri uri = UpdataService.this.downloadManager.getUriForDownloadedFile(downloadId);

                // 下载完成后，安装
                if (uri != null) {
                    openApk(context, uri);
                }

                // The service is stopped whether or not the installer opened, and that runs
                // onDestroy, which unregisters this receiver.
                UpdataService.this.stopSelf();
            }
        }

        private void openApk(Context context, Uri uri) {
            Intent intent = new Intent();
            // NEW_TASK is required to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content uri returned by DownloadManager.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            UpdataService.this.startActivity(intent);
        }

    }
}
