/*
 * Downloads URLs that UrlUtil.isHttpUrl accepts into local files over one shared OkHttp client,
 * blocking the calling thread, and checks the saved bytes against the response's ETag as an MD5
 * checksum. Both download methods return the unquoted ETag only when it equals the file's MD5
 * ignoring case. A rejected URL, an error status, a missing ETag, or any exception gives null. The
 * progress variant also reports a percentage after each chunk. saveResponse writes an already
 * fetched body to a file named by its params and reports success as a boolean.
 */
package com.ixvefen.mesumeguide.util;

import com.ixvefen.mesumeguide.common.ArProgressDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    /**
     * Created on the first download and reused by later calls to either method.
     */
    private static OkHttpClient httpClient;

    /**
     * Downloads into the file; returns the ETag when it matches the file's MD5, else null.
     */
    public static String downloadFile(File file, String downloadUrl) {
        if (UrlUtil.isHttpUrl(downloadUrl)) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            Request request = new Request.Builder().url(downloadUrl).build();
            String etag = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                Response response = httpClient.newCall(request).execute();
                byte[] buffer = new byte[2048];
                if (response.body() == null) return null;
                // The stream is opened before the status check, so the finally block still closes
                // the body when an error status returns early.
                inputStream = response.body().byteStream();
                // An error answer (such as not found) leaves the file as it was.
                if (!response.isSuccessful()) return null;
                // Opening the stream truncates an existing file, so a failure partway through
                // leaves a partial file while the method returns null.
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    fileOutputStream.write(buffer, 0, read);

                }
                fileOutputStream.flush();
                // Surrounding quotes are stripped. A missing header makes requireNonNull throw,
                // the catch below handles it, and etag stays null.
                etag = Objects.requireNonNull(response.headers().get("ETag")).replace("\"", "");
                String md5 = FileMd5Util.getFileMd5(file.getPath()).toLowerCase();
                // A mismatch, such as a weak or non-MD5 ETag, turns the result into null even
                // though the file was written.
                if (!md5.equals(etag.toLowerCase())){
                    etag = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return etag;
        }
        return null;
    }
    public static String downloadFileWithProgress(File file, String downloadUrl, @Nonnull ArProgressDialogFragment.ProgressListener progressListener) {
        if (UrlUtil.isHttpUrl(downloadUrl)) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            Request request = new Request.Builder().url(downloadUrl).build();
            String etag = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                Response response = httpClient.newCall(request).execute();
                byte[] buffer = new byte[2048];
                ResponseBody responseBody = response.body();
                if (responseBody == null) return null;
                // When the server sends no length, contentLength returns -1 and the computed
                // progress comes out negative.
                long fileSize = responseBody.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = responseBody.byteStream();
                if (!response.isSuccessful()) return null;
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    fileSizeDownloaded += read;
                    // This is computed in float and truncated: 1024 of 4096 bytes gives 25. The
                    // listener is called once per chunk read, on the downloading thread.
                    int progress = (int) ((fileSizeDownloaded * 1.0f / fileSize) * 100);
                    progressListener.onProgress(progress);
                }
                fileOutputStream.flush();
                etag = Objects.requireNonNull(response.headers().get("ETag")).replace("\"", "");
                String md5 = FileMd5Util.getFileMd5(file.getPath()).toLowerCase();
                if (!md5.equals(etag.toLowerCase())){
                    etag = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return etag;
        }
        return null;
    }

    /**
     * Saves a downloaded body as the file params[3] in the folder params[1] (the params of
     * HttpClient.downloadFile: URL, folder, expected MD5, file name); false when it can't.
     */
    public boolean saveResponse(ResponseBody body, String... params) {
        // Try-with-resources closes both streams. Fewer than four params throws
        // ArrayIndexOutOfBoundsException, which is not caught here, and an existing file with that
        // name is overwritten.
        try (InputStream inputStream = body.byteStream();
             FileOutputStream fileOutputStream = new FileOutputStream(new File(params[1], params[3]))) {
            byte[] buffer = new byte[2048];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
