/*
 * Wraps an Observer so that onNext, onError and onComplete calls from several threads reach the
 * downstream one at a time. A caller that finds no delivery in progress sets emitting under the
 * lock and delivers directly; callers that arrive meanwhile append NotificationLite entries to
 * queue, which the emitting thread drains after its onNext. The volatile done flag lets calls
 * after a terminal event return without locking, and it is checked again inside the lock.
 */
package rx.serialized;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

public final class SerializedSubscriber<T> implements Observer<T>, Disposable {

    final Observer<? super T> downstream;

    final boolean delayError;

    Disposable upstream;

    /**
     * Guarded by this object's lock, like queue; true while one thread owns delivery to
     * downstream.
     */
    boolean emitting;
    AppendOnlyLinkedArrayList<Object> queue;
    volatile boolean done;

    public SerializedSubscriber(Observer<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedSubscriber(Observer<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    // Completion: forwarded directly, or queued while another call is emitting.
    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        // Checked again under the lock because another thread may have terminated the stream
        // between the unlocked check and this point.
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            done = true;
            // emitting stays true afterwards and nothing resets it, since done now stops any
            // further delivery.
            emitting = true;
        }

        downstream.onComplete();
    }

    void drainLoop() {
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // Taking the whole batch and clearing the field lets other threads start a new
                // queue while this thread delivers outside the lock.
                queue = null;
            }

            // accept replays the batch to downstream and returns true once it meets a complete or
            // error entry, which ends the loop for good; otherwise the loop locks again to pick up
            // entries queued in the meantime.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // validate accepts s only while upstream is still unset, so only the first subscription is
        // stored and passed on.
        if (DisposableHelper.validate(upstream, s)) {
            upstream = s;

            downstream.onSubscribe(this);
        }
    }

    // Next value: forwarded directly, or queued while another call is emitting.
    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value becomes an error: the upstream is cancelled first, then onError terminates
        // the downstream.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        downstream.onNext(t);

        // Delivers entries that other threads queued while downstream.onNext ran, and only then
        // releases emitting.
        drainLoop();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else
                if (emitting) {
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    Object er = NotificationLite.error(t);
                    // With delayError the error goes after the values already queued; otherwise
                    // setFirst puts it in the queue's first slot, so the drain loop reaches it and
                    // stops there.
                    if (delayError) {
                        q.add(er);
                    } else {
                        q.setFirst(er);
                    }
                    return;
                } else {
                    done = true;
                    emitting = true;
                    reportError = false;
                }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
