/*
 * Downloads an app update APK into the app's root directory, shows a horizontal progress dialog
 * while copying, and then launches the package installer. On an io thread, startDownloading builds
 * the source URL from Config, reads the content length and opens the file and network streams.
 * doOnNext, on the same thread, copies the bytes, updates the dialog and starts the install
 * intent. The observer shows the dialog on subscription and dismisses it on completion or error,
 * and clear disposes the work and closes the dialog.
 */
package com.sellarel.android.driver.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloader {

    private final static String TAG = ApkDownloader.class.getName();

    private Context context;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created in onStart before any download work runs, then read from the io thread in doOnNext
     * to publish progress.
     */
    private ProgressDialog progressDialog;

    public ApkDownloader(Context context){
        this.context = context;
    }

    public void downloadApk(String universalVersionNum) {
        compositeDisposable.add(
                startDownloading(universalVersionNum)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(

                                downloadContentWrapper -> {
                                    try{
                                        OutputStream output = downloadContentWrapper.getOutputStream();
                                        InputStream input = downloadContentWrapper.getInputStream();
                                        long total = 0;
                                        String fileName = downloadContentWrapper.getFileName();

                                        byte[] data = new byte[1024];
                                        int count;
                                        // Copies in 1024-byte chunks until read returns -1 at the
                                        // end of the stream.
                                        while ((count = input.read(data)) != -1) {
                                            total += count;
                                            // publishing the progress....
                                            if (downloadContentWrapper.getLengthOfFile() > 0) {
                                                progressDialog.setProgress((int) (total * 100 / downloadContentWrapper.getLengthOfFile()));
                                            }
                                            output.write(data, 0, count);
                                        }

                                        output.flush();
                                        output.close();
                                        input.close();

                                        // The install starts only after the file is fully written
                                        // and both streams are closed.
                                        File file=new File(fileName);
                                        // From API 24 the installer gets a content URI through
                                        // FileProvider; older versions get a file URI directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                            installApkApiAboveN(fileName);
                                        } else {
                                            installApkLowApi(file);
                                        }

                                    } finally {
                                        closeQuietly(downloadContentWrapper.getOutputStream());
                                        closeQuietly(downloadContentWrapper.getInputStream());
                                    }
                                }
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<DownloadContentWrapper>() {
                                    // onStart runs during subscription on the thread that calls
                                    // downloadApk, before the upstream work starts, so the dialog
                                    // exists before the first progress update; this means
                                    // downloadApk has to be called from the main thread.
                                    @Override
                                    protected void onStart() {
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Downloading Updates...");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setMax(100);
                                        progressDialog.setProgress(0);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        super.onStart();
                                    }

                                    // Any failure, including the connection, opening the file or
                                    // starting the installer, dismisses the dialog and shows a
                                    // toast.
                                    @Override
                                    public void onError(Throwable e) {
                                        if (progressDialog != null){
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(context, "Update download failed", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (progressDialog != null){
                                            progressDialog.dismiss();
                                        }
                                    }

                                    // Nothing to do per item, since the copy and install already
                                    // happened in doOnNext.
                                    @Override
                                    public void onNext(ApkDownloader.DownloadContentWrapper downlaodWrapper) {

                                    }
                                }
                        )
        );
    }

    /**
     * CompositeDisposable.clear disposes the current work but keeps the container usable for later
     * downloadApk calls.
     */
    public void clear(){
        if (compositeDisposable != null){
            compositeDisposable.clear();
        }

        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    private Observable<ApkDownloader.DownloadContentWrapper> startDownloading(String universalVersionNum){
        return Observable.fromCallable(
                () -> {
                    URL url;
                    if (Config.isUniversal()){
                        // In universal mode a non-empty version number selects a versioned path,
                        // otherwise the unversioned APK; other builds use the configured server
                        // APK URL.
                        if (universalVersionNum != null && !"".equals(universalVersionNum)){
                            url = new URL("https://downloads.example/android/" + universalVersionNum+"/jlimo.apk");
                        } else {
                            url = new URL("https://downloads.example/android/jlimo.apk");
                        }
                    } else {
                        url = new URL(Config.getServerUrls().SERVER_APK_URL);
                    }
                    // This first connection only reads the content length and is then
                    // disconnected; the wrapper opens a second stream for the body.
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    int lengthOfFile = conection.getContentLength();
                    if (conection instanceof HttpURLConnection) {
                        ((HttpURLConnection) conection).disconnect();
                    }
                    // The file name is fixed, so each download overwrites the previous APK.
                    File file = new File(Gen.getRootDir(context),"jlimo.apk");

                    return new ApkDownloader.DownloadContentWrapper(file, url, lengthOfFile);
                }
        );
    }

    private void installApkApiAboveN(String fileName){
        File file=new File(fileName);
        // The authority string must match a FileProvider declared for this app, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri apkUri = FileProvider.getUriForFile(context, "com.sellarel.android.driver", file);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(apkUri);
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * ACTION_VIEW with the APK MIME type opens the installer on versions below API 24, where a
     * file URI can be passed directly.
     */
    private void installApkLowApi(File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds the opened streams, the reported length and the target file for one download; the
     * constructor opens both streams, so any failure there surfaces as an error from
     * startDownloading.
     */
    private class DownloadContentWrapper{
        private OutputStream outputStream;

        private InputStream inputStream;

        private int lengthOfFile;

        private File file;

        DownloadContentWrapper(File file, URL url, int lengthOfFile ) throws Exception  {
            this.outputStream = new FileOutputStream(file);
            this.inputStream = new BufferedInputStream(url.openStream());
            this.lengthOfFile = lengthOfFile;
            this.file = file;
        }

        OutputStream getOutputStream(){
            return outputStream;
        }

        InputStream getInputStream() {
            return inputStream;
        }

        int getLengthOfFile(){
            return lengthOfFile;
        }

        String getFileName(){
            return this.file.getAbsolutePath();
        }
    }
}
