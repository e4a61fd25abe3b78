/*
 * Implements IDownload with one ZGDownloadInfo per url, kept in an insertion-ordered map, and a
 * pool of three threads. start() puts a task in WAITING and the worker moves it to DOWNLOADING. A
 * download ends in FINISH or ERROR, or in PAUSE when paused, or NONE when deleted. Public methods
 * and state helpers share the object's monitor, while the worker's network and file I/O run
 * outside it and check the state after each buffer. Saves do nothing until initApp has set the
 * preferences.
 */
package com.lannoria.zgdownload;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melrevo.download.IDownload;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.utils.AndroidUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download module ZGDownloadHelper loads by reflection. Each task is keyed by its url and
 * downloads over HTTP on a worker thread; a resumed task asks with a Range header for the bytes
 * after those already in its file. The task list is kept in preferences, so a finished download
 * is found again after a restart. Listeners are called on the main thread.
 */
public class ZGDownload implements IDownload {

    /**
     * Task states are stored in ZGDownloadInfo and saved with it, so changing these numbers would
     * misread tasks already saved in preferences.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static final String PREFS_NAME = "zgdownload";
    private static final String KEY_TASKS = "tasks";
    private static final int TIMEOUT = 15000;
    /**
     * 200,000,000 ns is 0.2 s, the shortest gap between two running-progress events.
     */
    private static final long RUNNING_INTERVAL_NANOS = 200000000L;

    /**
     * Event kinds used only inside post() to pick the listener method.
     */
    private static final int EVENT_ADD = 0;
    private static final int EVENT_PENDING = 1;
    private static final int EVENT_RUNNING = 2;
    private static final int EVENT_PAUSED = 3;
    private static final int EVENT_SUCCESSFUL = 4;
    private static final int EVENT_FAILED = 5;
    private static final int EVENT_REMOVE = 6;

    private final Map<String, ZGDownloadInfo> mInfos = new LinkedHashMap<>();
    private final Map<String, IDownloadListener> mListeners = new HashMap<>();
    /**
     * At most three downloads transfer at once; further tasks stay WAITING in the executor queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private SharedPreferences mPrefs;

    @Override
    public synchronized void initApp(Application application) {
        mPrefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An empty preference reads as "[]" and so gives no tasks.
        ZGDownloadInfo[] saved = new Gson().fromJson(mPrefs.getString(KEY_TASKS, "[]"), ZGDownloadInfo[].class);
        for (ZGDownloadInfo info : saved) {
            // A task the end of the process cut off goes on as paused.
            if (info.getState() == WAITING || info.getState() == DOWNLOADING) {
                info.setState(PAUSE);
            }
            // The key is getTaskKey, which startDownload sets to the url.
            mInfos.put(info.getTaskKey(), info);
        }
    }

    /**
     * Adds the task, or takes over the one of the same url: a finished one whose file is still
     * there reports success at once, one that is not running goes on from its file.
     */
    @Override
    public synchronized String startDownload(String url, String saveFileName, String pathName, IDownloadListener listener) {
        ZGDownloadInfo info = mInfos.get(url);
        boolean added = info == null;
        if (added) {
            info = new ZGDownloadInfo();
            info.setTaskKey(url);
            info.setUrl(url);
            mInfos.put(url, info);
        }
        // File name and folder are replaced on every call; a worker already running keeps the File
        // it opened, so a new path takes effect at the next start.
        info.setFileName(saveFileName);
        info.setTargetFolder(pathName);
        info.setTargetPath(new File(pathName, saveFileName).getAbsolutePath());
        // Each url keeps one listener. A new call replaces the previous one, which gets no further
        // events.
        mListeners.put(url, listener);
        if (added) {
            save();
            post(EVENT_ADD, info, 0, null, null);
        }
        // A finished task whose file is gone is started again. A waiting or running task is left
        // alone, and only its new listener starts getting events.
        if (info.getState() == FINISH && new File(info.getTargetPath()).exists()) {
            post(EVENT_SUCCESSFUL, info, 0, null, null);
        } else if (info.getState() != WAITING && info.getState() != DOWNLOADING) {
            start(info);
        }
        // The url is returned as the task key for later pause, resume and delete calls.
        return url;
    }

    /**
     * Like startDownload, but a finished download is fetched again.
     */
    public synchronized String startDownload2(String url, String saveFileName, String pathName, IDownloadListener listener) {
        ZGDownloadInfo info = mInfos.get(url);
        if (info != null && info.getState() == FINISH) {
            // Deleting the file and resetting to NONE makes startDownload below fetch from byte 0
            // instead of reporting success.
            new File(info.getTargetPath()).delete();
            info.setState(NONE);
        }
        return startDownload(url, saveFileName, pathName, listener);
    }

    @Override
    public synchronized void resumeDownload(String taskKey) {
        ZGDownloadInfo info = mInfos.get(taskKey);
        // Only idle states restart; FINISH is excluded, so a finished task is not fetched again
        // here.
        if (info != null && (info.getState() == NONE || info.getState() == PAUSE || info.getState() == ERROR)) {
            start(info);
        }
    }

    @Override
    public synchronized void resumeDownload(IDownloadListener listener) {
        // Every url registered with this listener object resumes, since one listener may serve
        // several tasks.
        for (Map.Entry<String, IDownloadListener> entry : mListeners.entrySet()) {
            if (entry.getValue() == listener) {
                resumeDownload(entry.getKey());
            }
        }
    }

    /**
     * A waiting task pauses at once; a running one when its worker sees the state.
     */
    @Override
    public synchronized void pauseDownload(String taskKey) {
        ZGDownloadInfo info = mInfos.get(taskKey);
        if (info == null) {
            return;
        }
        if (info.getState() == WAITING) {
            info.setState(PAUSE);
            save();
            post(EVENT_PAUSED, info, 0, null, null);
        } else if (info.getState() == DOWNLOADING) {
            // Only the state changes here; after its next buffer the worker sees PAUSE in
            // stopped(), which saves and posts the pause event.
            info.setState(PAUSE);
        }
    }

    @Override
    public synchronized void deleteDownload(String taskKey) {
        ZGDownloadInfo info = mInfos.get(taskKey);
        if (info == null) {
            return;
        }
        // The remove event is posted before the listener is dropped, because post() looks the
        // listener up and would find none afterwards.
        post(EVENT_REMOVE, info, 0, null, null);
        mInfos.remove(taskKey);
        mListeners.remove(taskKey);
        boolean running = info.getState() == DOWNLOADING;
        // NONE on the detached info is what makes a running worker's stopped() delete the file and
        // quit.
        info.setState(NONE);
        save();
        // A running worker deletes the file itself once it stops writing.
        if (!running) {
            new File(info.getTargetPath()).delete();
        }
    }

    @Override
    public synchronized ZGDownloadInfo getDownloadInfo(String taskKey) {
        return mInfos.get(taskKey);
    }

    @Override
    public synchronized List<ZGDownloadInfo> getAllDownloadInfo() {
        return new ArrayList<>(mInfos.values());
    }

    private void start(final ZGDownloadInfo info) {
        // Each public caller holds the lock. WAITING is set before the job is queued, so a
        // repeated startDownload does not queue the task twice.
        info.setState(WAITING);
        post(EVENT_PENDING, info, 0, null, null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    /**
     * Compare-and-set on the state under the object lock, so a worker and a public method racing
     * on the same task cannot both win.
     */
    private synchronized boolean moveState(ZGDownloadInfo info, int from, int to) {
        if (info.getState() != from) {
            return false;
        }
        info.setState(to);
        return true;
    }

    private void download(ZGDownloadInfo info) {
        // A task paused or deleted while queued is no longer WAITING, so its worker exits without
        // touching the network.
        if (!moveState(info, WAITING, DOWNLOADING)) {
            return;
        }
        File file = new File(info.getTargetPath());
        file.getParentFile().mkdirs();
        // Bytes already in the target file set the resume offset; a 1,000-byte file asks for
        // "bytes=1000-".
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // Any other status, such as 416 for a range past the end, marks the task failed and
            // passes the status code on.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(info, code, "HTTP " + code, null);
                return;
            }
            // Without a partial answer the file is written again from the start.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            int length = conn.getContentLength();
            // After a 206, the content length is only the remainder: 1,000 bytes on disk plus
            // 4,000 sent gives a total of 5,000. An unknown length stays -1 until the end.
            info.setTotalLength(length < 0 ? -1 : done + length);
            info.setDownloadLength(done);
            in = conn.getInputStream();
            // The file is appended to only when resuming after a partial answer; otherwise it is
            // truncated.
            out = new FileOutputStream(file, done > 0);
            byte[] buffer = new byte[8192];
            // Starting one interval back makes the first buffer post a running event at once.
            long last = System.nanoTime() - RUNNING_INTERVAL_NANOS;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                info.setDownloadLength(done);
                // The state is checked after every write, so a pause or delete takes effect within
                // one 8 KB buffer; the finally block still closes the streams.
                if (stopped(info, file)) {
                    return;
                }
                long now = System.nanoTime();
                if (now - last >= RUNNING_INTERVAL_NANOS) {
                    last = now;
                    post(EVENT_RUNNING, info, 0, null, null);
                }
            }
            // The output is closed before the FINISH event, so listeners see the complete file.
            out.close();
            // An unknown length is set to the number of bytes actually written.
            if (info.getTotalLength() < 0) {
                info.setTotalLength(done);
            }
            // If the state changed after the last buffer, stopped() handles the pause or delete
            // instead of reporting success.
            if (moveState(info, DOWNLOADING, FINISH)) {
                save();
                post(EVENT_SUCCESSFUL, info, 0, null, null);
            } else {
                stopped(info, file);
            }
        } catch (IOException e) {
            // An IOException after a pause or delete posts no failure, because fail() acts only on
            // a task still DOWNLOADING.
            fail(info, -1, e.getMessage(), e);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * True when the task was paused or deleted while its worker ran.
     */
    private synchronized boolean stopped(ZGDownloadInfo info, File file) {
        // A paused task keeps its partial file, which sets the resume offset next time.
        if (info.getState() == PAUSE) {
            save();
            post(EVENT_PAUSED, info, 0, null, null);
            return true;
        }
        if (info.getState() == NONE) {
            file.delete();
            return true;
        }
        return false;
    }

    private synchronized void fail(ZGDownloadInfo info, int code, String msg, Exception e) {
        // Leaves a task that is already paused, deleted or finished untouched.
        if (moveState(info, DOWNLOADING, ERROR)) {
            save();
            post(EVENT_FAILED, info, code, msg, e);
        }
    }

    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void save() {
        if (mPrefs != null) {
            // The whole map is rewritten as one JSON array each time; apply() writes to disk
            // asynchronously.
            mPrefs.edit().putString(KEY_TASKS, new Gson().toJson(mInfos.values())).apply();
        }
    }

    private synchronized void post(final int event, final ZGDownloadInfo info, final int code, final String msg, final Exception e) {
        // The listener is looked up now, under the lock. The callback itself runs later on the
        // main thread and sees the info as it is then.
        final IDownloadListener listener = mListeners.get(info.getTaskKey());
        if (listener == null) {
            return;
        }
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case EVENT_ADD:
                        listener.onAdd(info);
                        break;
                    case EVENT_PENDING:
                        listener.onPending();
                        break;
                    case EVENT_RUNNING:
                        listener.onRunning(info);
                        break;
                    case EVENT_PAUSED:
                        listener.onPaused(info);
                        break;
                    case EVENT_SUCCESSFUL:
                        listener.onSuccessful(info);
                        break;
                    case EVENT_FAILED:
                        listener.onFailed(info, code, msg, e);
                        break;
                    // EVENT_REMOVE and any unknown event both end in onRemove.
                    default:
                        listener.onRemove(info);
                        break;
                }
            }
        });
    }
}
