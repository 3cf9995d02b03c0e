package com.ixvefen.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiClient;
import com.ixvefen.mesumeguide.util.AppConstants;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * For tests under Robolectric: the stand-in server, started once on a free loopback port with the
 * app pointed at it, a wait for the results that ApiRepository hands to the main thread, and the
 * rows of a list read and tapped by their text.
 */
public final class TestServer {
    /**
     * Started once and kept for every test in the JVM, so data written by one test stays for the
     * next.
     */
    private static StandInServer server;

    private TestServer() {
    }

    /** The running server; AppConstants.baseUrl names it and ApiClient is built for it. */
    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // If the URL was changed elsewhere, it is pointed back here and ApiClient is reset so that
        // it is built again for this URL.
        if (!server.url().equals(AppConstants.baseUrl)) {
            AppConstants.baseUrl = server.url();
            ApiClient.reset();
        }
        return server;
    }

    /**
     * Starts the call with a subscriber of the type's values and idles the main looper until that
     * gets its value, e.g. await(Province.class, o -> ApiRepository.getInstance().loadProvinces(o)).
     */
    public static <T> T await(Class<T> type, Consumer<DisposableSingleObserver<T>> call) {
        // Slot 0 holds the value and slot 1 the error; only one of them is set.
        Object[] outcome = outcome(call);
        if (outcome[1] != null) {
            throw new AssertionError("the call failed: " + outcome[1], (Throwable) outcome[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) outcome[0];
        return value;
    }

    /** Starts the call with a subscriber and idles the main looper until that gets its error. */
    public static <T> Throwable failure(Class<T> type, Consumer<DisposableSingleObserver<T>> call) {
        Object[] outcome = outcome(call);
        if (outcome[1] == null) {
            throw new AssertionError("the call did not fail: it gave " + outcome[0]);
        }
        return (Throwable) outcome[1];
    }

    /** The older HttpClient's calls: starts the call with an RxJava 1 subscriber and waits for its value. */
    public static <T> T result(Class<T> type, Consumer<rx.Subscriber<T>> call) {
        AtomicReference<T> value = new AtomicReference<>();
        call.accept(new rx.Subscriber<T>() {
            @Override
            public void onNext(T result) {
                value.set(result);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCompleted() {
            }
        });
        // A call that completes without a value, or gives null, waits the full 30 s and then
        // fails.
        idleUntil(() -> value.get() != null);
        return value.get();
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within 30 s");
            }
            // Runs the tasks posted to the main thread; the 1 ms park then gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(1_000_000);
        }
    }

    /** The texts of the view with this id in each row of the list, one per line. */
    public static String texts(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.append(text.getText()).append('\n');
            }
        }
        return texts.toString();
    }

    /** The texts that texts reads, once the list is laid out again as the next frame would if asked. */
    public static String shown(RecyclerView list, int id) {
        // measure(0, 0) passes an unspecified spec of size 0; the layout then gives the list 1000
        // by 2000 px to place rows in.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return texts(list, id);
    }

    /** Lays the list out and taps the row whose view with this id shows the text, once it is listed. */
    public static void tapRow(RecyclerView list, int id, String text) {
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView shown = row.findViewById(id);
                if (shown != null && shown.getText().toString().equals(text)) {
                    // performClick is true only if the row has a click listener; a row without one
                    // keeps the wait going until it times out.
                    return row.performClick();
                }
            }
            return false;
        });
    }

    private static <T> Object[] outcome(Consumer<DisposableSingleObserver<T>> call) {
        get();
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        call.accept(new DisposableSingleObserver<T>() {
            @Override
            public void onSuccess(T value) {
                outcome.set(new Object[]{value, null});
            }

            @Override
            public void onError(Throwable e) {
                outcome.set(new Object[]{null, e});
            }
        });
        long end = System.currentTimeMillis() + 30_000;
        while (outcome.get() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(1_000_000);
        }
        return outcome.get();
    }
}
