// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download.DownloadTask): sends the request through OkGo's
// client and streams the body into a file in the folder, reporting progress to the registered listeners.
package com.lzy.okserver.download;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String tag;
    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private Progress progress = new Progress();
    private String folder;
    private volatile Call call;
    private volatile boolean running;
    private volatile boolean removed;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
    }

    /** The folder the file is saved in. */
    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    /** Nothing is stored beyond the running app, so the task is ready as it is. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        return this;
    }

    /** Starts the download, unless it is already running; after a finish or an error it starts over. */
    public synchronized void start() {
        if (running || removed) return;
        running = true;
        // Each start makes a fresh Progress, and the file below is opened for overwrite, so a
        // restart always downloads from byte zero, unlike OkServer, which resumes from the bytes
        // already on disk with a Range request.
        progress = new Progress();
        okhttp3.Request okRequest;
        try {
            okRequest = request.toOkHttpRequest();
        } catch (RuntimeException e) {
            fail(e, null);
            return;
        }
        // The name is fixed from the URL, or from the tag, before any response arrives, whereas
        // OkServer can also take it from the response's Content-Disposition header.
        final File file = new File(folder, fileName(okRequest));
        post(l -> l.onStart(progress));
        call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    save(body, file);
                    running = false;
                    post(l -> l.onFinish(file, progress));
                } catch (IOException e) {
                    fail(e, file);
                }
            }
        });
    }

    private void save(ResponseBody body, File file) throws IOException {
        progress.totalSize = body.contentLength();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (removed) throw new IOException("removed");
                out.write(buffer, 0, n);
                progress.currentSize += n;
                if (progress.totalSize > 0) progress.fraction = (float) progress.currentSize / progress.totalSize;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    post(l -> l.onProgress(progress));
                }
            }
        }
        progress.totalSize = progress.currentSize;
        progress.fraction = 1f;
        post(l -> l.onProgress(progress));
    }

    private void fail(Exception e, File partial) {
        running = false;
        // When the failure comes after the response, the partial file is deleted here, while
        // OkServer keeps it so that a later start can resume.
        if (partial != null) partial.delete();
        if (removed) return;
        Log.w("OkDownload", "download " + tag + " failed", e);
        post(l -> l.onError(progress));
    }

    /** Stops the download and tells the listeners, which are then dropped. */
    public void remove() {
        removed = true;
        Call current = call;
        if (current != null) current.cancel();
        List<DownloadListener> old;
        synchronized (listeners) {
            old = new ArrayList<>(listeners);
            listeners.clear();
        }
        OkGo.getInstance().runOnMain(() -> {
            for (DownloadListener listener : old) listener.onRemove(progress);
        });
    }

    /** The last segment of the URL's path, or the tag's hash when the path has none. */
    private String fileName(okhttp3.Request okRequest) {
        List<String> segments = okRequest.url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? Integer.toHexString(tag.hashCode()) : last;
    }

    private interface Event {
        void fire(DownloadListener listener);
    }

    private void post(Event event) {
        OkGo.getInstance().postToMain(() -> {
            if (removed) return;
            List<DownloadListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners);
            }
            for (DownloadListener listener : current) event.fire(listener);
        });
    }
}
