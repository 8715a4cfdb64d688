/*
 * Working replacement for cn.finalteam.okhttpfinal.FileDownloadCallback (OkHttpFinal, not served by
 * any registry): the callbacks of one download, run on the main thread by HttpRequest.download:
 * onStart, then onDone when the file is written or onFailure when it is not.
 */
package cn.finalteam.okhttpfinal;

/**
 * Unlike OkHttpFinal's class, which also has onProgress(progress, networkSpeed), this one reports
 * no progress.
 */
public class FileDownloadCallback {

    public void onStart() {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
