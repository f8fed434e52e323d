package dk.dravavia.nfctool.tag;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;

import dk.dravavia.nfctool.device.DeviceInfo;

/**
 * Helper class that will execute IO operations on a working HandlerThread instead of the UI thread
 */
public class TagController {

    /**
     * Tasks read these public fields directly when they run on the handler thread, so listeners
     * may be swapped between tasks.
     */
    public TagCodec codec;
    public DeviceInfo deviceInfo;
    public Handler handler;
    public Activity activity;
    public NfcAdapter adapter;
    public BlockWriter writer;
    public BlockReader reader;
    @Nullable
    public ValueListener<DeviceInfo> readListener;
    @Nullable
    public SettingListener writeListener;
    @Nullable
    public ErrorListener readErrorListener;
    @Nullable
    public StatusListener dataErrorListener;
    @Nullable
    public TagErrorListener tagErrorListener;
    @Nullable
    public WriteErrorListener writeErrorListener;

    /**
     * Counts completed reads for the analytics event; only the handler thread's ReadDeviceTask
     * increments it.
     */
    int readCount = 0;

    private static final String TAG = TagController.class.getSimpleName();

    public TagController() {
        this.codec = new TagDataCodec();

        // The thread is started and never quit here, so each controller keeps its own looper
        // thread alive.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public interface TagErrorListener {
        /**
         * Called when reading the tag fails.
         *
         * @param code the error code, negative if the cause is unknown
         */
        void onError(int code);
    }

    public interface WriteErrorListener {
        void onError(int code);
    }
}
