// Stand-in for a future helper library under another name (androidx.concurrent.futures.CallbackToFutureAdapter,
// whose jar reaches only the run-time class path here): a call-back hands its result to a completer, and
// the ListenableFuture returned carries it to the listeners.
package support.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs the given call-back once with a new completer and returns that completer's future, which
 * the first set, setException or cancel completes; listeners added before then run on the thread
 * that completes it, and later ones at once.
 */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            // The object the call-back returns is dropped here, whereas the library keeps it as a
            // description of the future for its toString.
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    public static final class Completer<T> {
        final Result<T> future = new Result<>();

        public boolean set(T value) {
            return future.finish(value, null, false);
        }

        public boolean setException(Throwable error) {
            return future.finish(null, error, false);
        }
    }

    static final class Result<T> implements ListenableFuture<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        private final List<Runnable> listeners = new ArrayList<>();
        private T value;
        private Throwable error;
        private boolean cancelled;

        boolean finish(T value, Throwable error, boolean cancelled) {
            List<Runnable> toRun;
            synchronized (this) {
                if (latch.getCount() == 0) {
                    return false;
                }
                this.value = value;
                this.error = error;
                this.cancelled = cancelled;
                latch.countDown();
                toRun = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (Runnable r : toRun) {
                r.run();
            }
            return true;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            Runnable r = () -> executor.execute(listener);
            synchronized (this) {
                if (latch.getCount() != 0) {
                    listeners.add(r);
                    return;
                }
            }
            r.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return finish(null, null, true);
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return latch.getCount() == 0;
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            latch.await();
            return result();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            if (!latch.await(timeout, unit)) {
                throw new TimeoutException();
            }
            return result();
        }

        private synchronized T result() throws ExecutionException {
            if (cancelled) {
                throw new CancellationException();
            }
            if (error != null) {
                throw new ExecutionException(error);
            }
            return value;
        }
    }
}
