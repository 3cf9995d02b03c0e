/*
 * Sets progress to 0 so the progress view appears, then downloads into a .part file on an io
 * thread, posting each percentage to DownloadProgressFragment.progress. The ETag the downloader
 * returns is compared with the expected md5, ignoring case. The result is true only if they match
 * and the rename then succeeds. done runs on the main thread with that result, or with false on
 * any exception. It sets progress to 100, which hides the progress view, then opens the AR screen
 * or shows a failure toast, and finishes this activity in both cases.
 */
package com.ixvefen.mesumeguide.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.common.DownloadProgressFragment;
import com.ixvefen.mesumeguide.util.FileDownloader;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the chosen museum's resource file (extras "url", "md5Sum", "logoUrl"), checks its md5
 * and keeps it where the AR screen reads it: museum.KARMarker in the folder
 * "/page index/selected index", then opens the AR screen on it. A failed or mismatched download
 * keeps nothing.
 */
public class DownloadActivity extends AppCompatActivity {
    /**
     * The download is written under this name plus ".part" and only takes this name once checked.
     */
    public static final String MARKER_FILE = "museum.KARMarker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Glide.with(this).load(getIntent().getStringExtra("logoUrl")).into((ImageView) findViewById(R.id.download_logo));
        MuseumApplication app = (MuseumApplication) getApplication();
        // The folder is built from both application indices, so they must be set before this
        // screen starts.
        File dir = getExternalFilesDir("/" + app.getPageIndex() + "/" + app.getSelectedIndex());
        File part = new File(dir, MARKER_FILE + ".part");
        String url = getIntent().getStringExtra("url");
        String md5Sum = getIntent().getStringExtra("md5Sum");
        // setValue is used on the main thread here; the worker thread uses postValue instead,
        // because LiveData allows setValue only on the main thread.
        DownloadProgressFragment.progress.setValue(0);
        Single.fromCallable(() -> {
                    String etag = FileDownloader.downloadFileWithProgress(part, url, DownloadProgressFragment.progress::postValue);
                    // The && chain stops early, so the rename is tried only after the etag
                    // matches; a null etag counts as a mismatch.
                    boolean good = etag != null && etag.equalsIgnoreCase(md5Sum)
                            && part.renameTo(new File(dir, MARKER_FILE));
                    if (!good) {
                        part.delete();
                    }
                    return good;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::done, error -> done(false));
    }

    private void done(boolean good) {
        // 100 lies outside 0 to 99, so the progress view hides on success and on failure alike.
        DownloadProgressFragment.progress.setValue(100);
        if (!good) {
            Toast.makeText(this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, ArMainActivity.class).putExtra("no_resource", false));
        }
        finish();
    }
}
