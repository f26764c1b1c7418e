package rx.serialized;

import ca.i_2;

import j9.t_2;

import m9.c_2;

/**
 * Serializes calls to the downstream so only one thread emits at a time; calls arriving while
 * another is emitting are queued and replayed by the emitting thread.
 */
public final class SerializedSubscriber<T> implements t_2<T>, c_2 {

    final t_2<? super T> downstream;

    final boolean delayError;

    c_2 upstream;

    boolean emitting;
    ca.a_2<Object> queue;
    /**
     * Volatile so the unsynchronized early checks see termination set by another thread.
     */
    volatile boolean done;

    public SerializedSubscriber(t_2<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedSubscriber(t_2<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    // Completion: forwarded directly, or queued while another call is emitting.
    @Override
    public void a() {
        // The cheap check outside the lock is repeated inside it, because another thread may
        // finish in between.
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ca.a_2<Object> q = queue;
                if (q == null) {
                    q = new ca.a_2<Object>(4);
                    queue = q;
                }
                // Queued completion is replayed by drainLoop after any values already queued ahead
                // of it.
                q.b(i_2.c());
                return;
            }

            done = true;
            emitting = true;
        }

        downstream.a();
    }

    /**
     * Runs only on the thread that holds emitting; it swaps out the queue under the lock and
     * replays it outside, so new arrivals during replay go into a fresh queue.
     */
    void drainLoop() {
        for (; ; ) {
            ca.a_2<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // A true result means a terminal event was delivered, so emitting is deliberately left
            // set and no further events get through.
            if (q.a(downstream)) {
                return;
            }
        }
    }

    @Override
    public void c(c_2 s) {
        // Accepts the upstream only when it is valid for this subscriber; otherwise the handshake
        // with downstream is skipped.
        if (p9.c_2.C(upstream, s)) {
            upstream = s;

            downstream.c(this);
        }
    }

    // Next value: forwarded directly, or queued while another call is emitting.
    @Override
    public void d(T t) {
        if (done) {
            return;
        }
        // A null value cancels upstream and is turned into an error rather than being forwarded.
        if (t == null) {
            upstream.f();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ca.a_2<Object> q = queue;
                if (q == null) {
                    q = new ca.a_2<Object>(4);
                    queue = q;
                }
                q.b(i_2.f(t));
                return;
            }

            emitting = true;
        }

        downstream.d(t);

        // Replays anything that was queued while the value above was being delivered.
        drainLoop();
    }

    @Override
    public void f() {
        upstream.f();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // Errors after termination cannot go downstream, so they are passed to the global
            // error handler.
            ea.a_2.r(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else
                if (emitting) {
                    done = true;
                    ca.a_2<Object> q = queue;
                    if (q == null) {
                        q = new ca.a_2<Object>(4);
                        queue = q;
                    }
                    Object er = i_2.d(t);
                    // With delayError the error waits behind queued items; otherwise it is put
                    // ahead of them.
                    if (delayError) {
                        q.b(er);
                    } else {
                        q.c(er);
                    }
                    return;
                } else {
                    done = true;
                    emitting = true;
                    reportError = false;
                }
        }

        if (reportError) {
            ea.a_2.r(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public boolean r() {
        return upstream.r();
    }
}
