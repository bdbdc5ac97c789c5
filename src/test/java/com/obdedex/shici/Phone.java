package com.obdedex.shici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.constants.HttpConstants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import poetryserver.PoetryServer;

/**
 * Plays a person's part on Robolectric: opens activities as the app starts them (and hands results back),
 * taps, types, presses back, and reads what the screen shows.
 */
public class Phone {
    private static PoetryServer server;

    /** The poetry server's stand-in on this machine, started once, with the app pointed at it. */
    public static synchronized PoetryServer server() {
        if (server == null) {
            server = PoetryServer.start();
            System.setProperty(HttpConstants.SERVER_PROPERTY, server.url());
        }
        return server;
    }

    /** The open activities, top first, each with the request that started it. */
    private final Deque<Screen> stack = new ArrayDeque<>();

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    /** Opens the activity the intent names, as the launcher would, and lets it settle. */
    public Phone start(Intent intent) {
        open(intent, null);
        settle(100);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Turns the phone: the top activity is made again from its saved state, as on a rotation. */
    public Phone rotate() {
        stack.peek().controller.recreate();
        return settle(500);
    }

    /** Lets {@code millis} pass, on the app's clock and in real time, so that background work finishes as on a phone. */
    public Phone settle(long millis) {
        for (long t = 0; t <= millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /** Opens what the top activity started and closes what finished, handing results back. */
    private void follow() {
        while (!stack.isEmpty()) {
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null) {
                    stack.peek().controller.pause().stop();
                    open(next.intent, next);
                } else {
                    System.out.println("(outside the app: " + next.intent + ")");
                }
                continue;
            }
            for (Screen s : stack.toArray(new Screen[0])) {
                if (s != stack.peek() && s.controller.get().isFinishing()) {
                    stack.remove(s);
                    s.controller.destroy();
                }
            }
            if (!top.isFinishing() && !top.isDestroyed()) {
                return;
            }
            Screen done = stack.pop();
            if (!top.isDestroyed()) {
                done.controller.pause().stop().destroy();
            }
            if (stack.isEmpty()) {
                return;
            }
            if (done.request.requestCode >= 0) {
                shadowOf(top()).receiveResult(done.request.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            stack.peek().controller.restart().start().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, ShadowActivity.IntentForResult request) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(),
                    request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top of the screen, if one shows. */
    public Dialog dialog() {
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown = d;
            }
        }
        return shown;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The shown view whose id has this name, in the top dialog or else the top activity. */
    public View view(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        View v = root().findViewById(id);
        if (v == null && dialog() != null) {
            v = top().getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    public Phone tap(String idName) {
        view(idName).performClick();
        return settle(500);
    }

    public Phone type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return settle(100);
    }

    /** Presses the keyboard's action key (search, done) in a text field. */
    public Phone enter(String idName) {
        ((TextView) view(idName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return settle(500);
    }

    /** Chooses row {@code position} of a list or grid. */
    public Phone row(String idName, int position) {
        View list = view(idName);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(position);
            settle(100);
            rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(position - av.getFirstVisiblePosition()), position, av.getItemIdAtPosition(position));
        }
        return settle(500);
    }

    /** Scrolls a list to its end, as a finger fling would, and lets it come to rest. */
    public Phone scroll(String idName) {
        RecyclerView rv = (RecyclerView) view(idName);
        final boolean[] moved = {false};
        RecyclerView.OnScrollListener watch = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                moved[0] = true;
            }
        };
        rv.addOnScrollListener(watch);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(2000);
        rv.removeOnScrollListener(watch);
        if (!moved[0]) {
            // The rows fit (or the list already stood at its end): a finger still drags it and lets go.
            long t = android.os.SystemClock.uptimeMillis();
            float x = rv.getWidth() / 2f;
            float y = rv.getHeight() * 0.8f;
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 5; i++) {
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * rv.getHeight() * 0.1f, 0));
            }
            // held still before letting go, so that it does not fling
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y - rv.getHeight() * 0.5f, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y - rv.getHeight() * 0.5f, 0));
            settle(2000);
        }
        return this;
    }

    public Phone back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle(300);
    }

    /** The shown views of the screen, one a line: the id's name and the text. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + (top() == null ? "(app closed)" : top().getClass().getSimpleName()));
        if (top() != null) {
            out.append(dialog() != null ? " + dialog\n" : "\n");
            list(top().getWindow().getDecorView(), out);
            if (dialog() != null) {
                list(dialog().getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private void list(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            out.append(name == null ? "-" : name).append(": ").append(text == null ? "" : text.toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen (and a dialog over it) into a PNG file. */
    public void png(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) {
            View dv = dialog().getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int accounts;

    /**
     * Registers a new account (a fresh phone number, area 0086, password 123456) through the app's
     * repository, with the SMS code the server stand-in sent, and signs it in. Answers the phone number.
     */
    public String signUp() {
        server();
        String phone = String.format(java.util.Locale.US, "139%08d", (System.currentTimeMillis() * 10 + accounts++) % 100000000L);
        com.obdedex.shici.repository.UserInfoRepository repo =
                com.obdedex.shici.repository.UserInfoRepository.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        repo.getVerCodeStatus().setValue(null);
        repo.getVerCode("0086", phone);
        until(() -> repo.getVerCodeStatus().getValue() != null && server().smsCode(phone) != null);
        repo.getRegisterStatus().setValue(null);
        repo.register("0086", phone, "123456", server().smsCode(phone));
        until(() -> "000".equals(repo.getRegisterStatus().getValue()));
        repo.getRegisterStatus().setValue(null);
        repo.getVerCodeStatus().setValue(null);
        signIn(phone, "123456");
        return phone;
    }

    /** Signs in through the app's repository (area 0086), as the login screen does. */
    public Phone signIn(String phone, String password) {
        server();
        com.obdedex.shici.repository.UserInfoRepository repo =
                com.obdedex.shici.repository.UserInfoRepository.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        repo.getLoginStatus().setValue(null);
        repo.login("0086", phone, password);
        until(() -> repo.getLoginStatus().getValue() != null);
        if (!repo.isLogin()) {
            throw new IllegalStateException("sign-in failed: " + repo.getLoginStatus().getValue());
        }
        repo.getLoginStatus().setValue(null); // as the login screen does when it closes
        return this;
    }

    /** Signs out as the settings screen does (the repository's logout, off the main thread). */
    public static void signOut() {
        Thread t = new Thread(() -> com.obdedex.shici.repository.UserInfoRepository
                .getInstance(org.robolectric.RuntimeEnvironment.getApplication()).logout());
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets time pass until the condition holds (at most 10 s). */
    /** The server's answer to one of the app's list requests, which answer on the main thread: the looper runs meanwhile. */
    public static String answer(io.reactivex.Observable<okhttp3.ResponseBody> request) throws java.io.IOException {
        okhttp3.ResponseBody[] body = new okhttp3.ResponseBody[1];
        request.subscribe(b -> body[0] = b);
        new Phone().until(() -> body[0] != null);
        return body[0].string();
    }

    public Phone until(java.util.function.BooleanSupplier condition) {
        for (int n = 0; n < 100 && !condition.getAsBoolean(); n++) {
            settle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        return this;
    }

    /**
     * Every phone talks to the server's stand-in: the app builds its server address once (remote.RetrofitBuilder), at
     * its first call, so the stand-in must be set before any test's first screen, whichever test runs first.
     */
    static {
        server();
    }

    /** Turns a slider (daimajia SliderLayout) to the slide with this description and taps it. */
    public Phone slide(String idName, String description) {
        com.daimajia.slider.library.SliderLayout slider = (com.daimajia.slider.library.SliderLayout) view(idName);
        slider.stopAutoCycle(); // held by the finger, as a touch holds it
        for (int n = 0; n < 20 && !description.equals(slider.getCurrentSlider().getDescription()); n++) {
            slider.moveNextPosition(false);
            settle(100);
        }
        ViewGroup pager = (ViewGroup) slider.findViewById(R.id.daimajia_slider_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView text = page.findViewById(R.id.description);
            if (text != null && description.contentEquals(text.getText())) {
                page.performClick();
                return settle(500);
            }
        }
        throw new IllegalArgumentException("no slide " + description + " on " + idName);
    }

    /** Taps the view {@code childIdName} inside row {@code position} of a list (a button or text of the row). */
    public Phone tapInRow(String listIdName, int position, String childIdName) {
        RecyclerView rv = (RecyclerView) view(listIdName);
        rv.scrollToPosition(position);
        settle(100);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        View child = row.findViewById(top().getResources().getIdentifier(childIdName, "id", top().getPackageName()));
        if (child == null) {
            throw new IllegalArgumentException("no view " + childIdName + " in row " + position + " of " + listIdName);
        }
        child.performClick();
        return settle(500);
    }
}
