/*
 * Runs the work in l() through a FutureTask and hands its result to onPostExecute on the main
 * thread. M is the Callable: it sets the running thread's priority to O and returns l(). N wraps M
 * and, once done, posts message 1 with the result to handler x. The handler calls onPostExecute
 * and then moves L from b.U to b.W. N also carries M's priority and compares by it.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result>
{
    Params[] P;
    /**
     * Only the handler changes this, and only after onPostExecute returns; it is volatile so other
     * threads see that write.
     */
    volatile int L = b.U;
    int O = 5;

    Handler x = new Handler(Looper.getMainLooper()) {

        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            a<?> result = (a<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    // T holds the single result wrapped in done(), so index 0 is that result.
                    result.S.onPostExecute(result.T[0]);
                    result.S.L = b.W;
                    msg.obj = null;
                    break;
            }
        }
    };

    protected abstract Result l();

    protected void onPostExecute(Result result) {
    }

    static final class a<Data> {
        final c S;
        final Data[] T;

        a(c task, Data... data) {
            this.S = task;
            this.T = data;
        }
    }

    abstract class c_2 extends FutureTask<Result> implements Comparable<Object>
    {
        int priority;

        public c_2(d callable) {
            super(callable);
            priority = callable.priority;
        }
    }

    final d<Params, Result> M = new d<Params, Result>() {

        public final Result call() {
            android.os.Process.setThreadPriority(c.this.O);
            return c.this.l();
        }
    };

    final FutureTask<Result> N = new c_2(M) {

        protected final void done() {
            try {
                // If l() threw or the wait was interrupted, get() throws and the stack trace is
                // printed. A null result is then posted, so onPostExecute runs with null and L
                // still moves to b.W.
                c.this.x.obtainMessage(1, new a(c.this, new Object[]{get()})).sendToTarget();
            } catch (InterruptedException e) {
                e.printStackTrace();
                c.this.x.obtainMessage(1, new a(c.this, new Object[]{null})).sendToTarget();
            } catch (ExecutionException e) {
                e.printStackTrace();
                c.this.x.obtainMessage(1, new a(c.this, new Object[]{null})).sendToTarget();
            }
        }

        @Override
        public int compareTo(Object other) {
            if (!(other instanceof c.c_2)) {
                return 0;
            }
            // With priorities 10 and 5 this returns 5, so the lower value orders first. Any object
            // that is not a c_2 compares equal.
            return priority - ((c_2) other).priority;
        }
    };

    public static final class b {

        public static final int U = 1;
        public static final int V = 2;
        public static final int W = 3;
        private static final int[] X;

        /**
         * Returns a copy, so callers cannot alter X.
         */
        public static int[] m() {return X.clone();}

        static {
            X = (new int[]{
                    U, V, W
            });
        }

        protected b() {
        }
    }

    abstract static class d<Params, Result> implements Callable<Result> {
        Params[] Y;
        int priority;

        d() {
            priority = 10;
        }
    }
}
