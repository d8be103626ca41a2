/*
 * Hands the binder of a bound service from the connection callback to one waiting caller through a
 * blocking queue: onServiceConnected stores it, and takeBinder blocks until it arrives.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BinderWaiter implements ServiceConnection {

    public boolean consumed = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    /**
     * Allowed only once per instance; any later call throws IllegalStateException. The flag is set
     * before the wait, so it stays set even if take is interrupted.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }
        consumed = true;
        IBinder localBinder = binderQueue.take();
        return localBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
            // Interrupted while queueing; the binder is dropped
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
