package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: starts activities, lets the main thread run (answers arrive from
 * worker threads), finds views by their text and reads or draws the screen.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Before a test: the stand-in's records as seeded, no user type or H5 menu, privacy terms agreed. */
    public static void freshState() {
        Backend.reset();
        AppCons.isManager = "";
        AppCons.isH5Menu = false;
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
    }

    /** Runs the main thread for the given time of the app's clock. */
    public static void idleFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Moves the app's clock and runs the tasks that fall due.
        looper.idleFor(Duration.ofMillis(millis));
        // Then runs what those tasks posted for now.
        looper.idle();
    }

    /** Runs the main thread until the condition holds; fails after ten seconds of real time. */
    public static void waitUntil(BooleanSupplier condition) {
        // Real time, because answers come from worker threads that the app's clock does not move.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the main thread, then sleeps so worker threads can deliver.
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app work for a while: the main thread runs while answers come in. */
    public static void settle() {
        // 40 rounds of 100 ms of app clock and 25 ms of real sleep: 4 s of app time, about 1 s of
        // real time.
        for (int i = 0; i < 40; i++) {
            idleFor(100);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name a component; an implicit one has none, and getComponent() then
            // returns null.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and makes the window visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, started in its turn; null if none. */
    public static Activity next(Activity from) {
        // Consumes the recorded intent; peekNextStartedActivity reads it without removing it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    public static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first: the last dialog still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The shown view whose text is exactly the given one, or null. */
    public static View findByText(View root, String text) {
        // A hidden view stops the search, so nothing inside it is found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match, no trimming; the first hit in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        java.util.List<T> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views of the type in the tree, in drawing order. */
    public static <T extends View> java.util.List<T> findAll(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // A matching view's children are not searched, so views of the type nested in another are
        // skipped.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Picks the option with this label in the shown picker dialog and confirms. */
    public static void pickOption(String label) {
        waitUntil(() -> dialog() != null);
        View picker = dialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class);
        // Assumes the wheel's minimum is 0, so a label's index is also its value.
        int index = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        if (index < 0) {
            throw new AssertionError(label + " not offered");
        }
        wheel.setValue(index);
        click(picker, "确定");
    }

    /** The login screen, once its tenants are loaded, after its login button was clicked with these. */
    public static Activity login(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tenant field filling in shows the screen has loaded; the form is filled only after
        // that.
        waitUntil(() -> ((TextView) login.findViewById(R.id.zh)).getText().length() > 0);
        ((TextView) login.findViewById(R.id.phone)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Signs in on the login screen; the intent it opens the next screen with. */
    public static Intent signIn(String user, String password) {
        Activity login = login(user, password);
        // Waits for the next screen to be started, then consumes its intent.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Clicks the shown view with that text, or the list row that holds it. */
    public static void click(View root, String text) {
        View view = findByText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        // Climbs from the text to the row; list rows react through item clicks, not through a
        // click on the text view.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idleFor(10);
                return;
            }
        }
        view.performClick();
        idleFor(10);
    }

    /** The texts and hints of the shown views, one per line. */
    public static String visibleText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint instead.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            // Password text is masked, so it never appears in failure messages.
            if (tv.getText().length() > 0 && tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = "••••••";
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the window, and the activity's dialog over it if one shows, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1 px: Bitmap.createBitmap throws for a zero width or height, as before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        if (owner == activity) {
            View dialogView = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the window.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The file must have a parent path; if the directories cannot be made, the stream below
        // throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
