package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback (see com.lzy.okgo.OkGo): saves the reply body to a file and reports
 * downloadProgress on the main thread while it does. The file given is used as it is when it is an
 * absolute path (a directory gets the URL's file name); a plain name goes into the public Download
 * folder; no name takes the URL's file name.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private final String destFile;

    public FileCallback(String destFile) {
        this.destFile = destFile;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = targetFile(response.request().url().pathSegments());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty reply");
        }
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(file, current, total);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        postProgress(file, current, total < 0 ? current : total);
        return file;
    }

    /**
     * When no file name is given, OkGo's FileCallback takes the name from the reply's
     * Content-Disposition header before falling back to the URL, and saves into a download folder
     * at the root of external storage; this stub reads only the URL's last path segment and uses
     * the public Download folder.
     */
    private File targetFile(List<String> urlPath) {
        String urlName = urlPath.isEmpty() ? "" : urlPath.get(urlPath.size() - 1);
        if (TextUtils.isEmpty(urlName)) {
            urlName = "download";
        }
        if (TextUtils.isEmpty(destFile)) {
            return new File(downloadDir(), urlName);
        }
        File file = new File(destFile);
        if (file.isDirectory()) {
            return new File(file, urlName);
        }
        return file.isAbsolute() ? file : new File(downloadDir(), destFile);
    }

    private static File downloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private void postProgress(File file, long current, long total) {
        final Progress progress = new Progress();
        progress.filePath = file.getAbsolutePath();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : 0;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
