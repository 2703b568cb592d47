package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part: starts the app as Android does (the Application, then EngineActivity), then runs the
 * script named by -Dscript, each line a static call as Unity's AndroidJavaClass.CallStatic makes it:
 * {@code <fully.qualified.Class> <staticMethod> [args...]} (an instance method is called on the class's
 * getInstance()), or {@code wait <ms>}, {@code network wifi|mobile}, or {@code shot <file.png>}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** An activity on the screen stack, with the request code it was started for (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * The request code is negative when nothing asked for a result, and
         * `showStartedActivities` hands a result back only when it is zero or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The bottom entry is the EngineActivity started in `run`, and the pop loop stops at one
     * entry, so the stack is never empty while `current()` peeks at it.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * Toasts are compared by identity, so each new toast is printed once, even when its text
     * repeats.
     */
    private Object lastToast;
    /** The previous step's result, put where a word holds "$". */
    private String last = "";

    @Test
    public void run() throws Exception {
        // Only the value "wifi" acts here; any other value or no value leaves the emulator's
        // default network.
        if ("wifi".equals(System.getProperty("network"))) {
            network("wifi");
        }
        // The property is a comma list; blank entries, as in "a,,b" or an unset property, are
        // skipped.
        for (String app : System.getProperty("apps", "").split(",")) {
            if (!app.trim().isEmpty()) {
                install(app.trim());
            }
        }
        // `setup()` takes the activity through create, start and resume, and request code -1 marks
        // the root as having no caller to return a result to.
        screens.push(new Screen(Robolectric.buildActivity(EngineActivity.class).setup(), null, -1));
        // Work posted during launch runs before the first script line, so the script starts from a
        // settled screen.
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                List<String> words = new ArrayList<>();
                for (String word : split(line)) {
                    // The `$` is replaced after splitting, so a previous result that holds spaces
                    // stays one word; with last = "abc", the word "id=$" becomes "id=abc".
                    words.add(word.replace("$", last));
                }
                // `String.valueOf` turns a null result into "null", and `convert` turns that back
                // into a null argument for a non-primitive parameter.
                last = String.valueOf(perform(words));
                System.out.println("< " + last);
            } catch (Throwable e) {
                // Reflective calls wrap the app's exception in an InvocationTargetException, so
                // the cause is printed instead; a failing line keeps the previous `last` and the
                // script goes on.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("< threw " + cause);
            }
            settle();
        }
    }

    /** Puts the device on Wi-Fi or on a mobile network (the emulator's default). */
    private static String network(String kind) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any kind other than "wifi" becomes a connected mobile network; the reported kind is read
        // back from the manager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        return cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** An installed app that opens web links (as the YouTube app opens its channel links). */
    private static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(main, filter);
    }

    private Object perform(List<String> words) throws Exception {
        String first = words.get(0);
        // The built-in words are checked before the word is treated as a class name.
        if (first.equals("wait")) {
            long before = System.currentTimeMillis();
            // `wait` advances the app's clock in slices of about 10 ms of real time, clamped at
            // `end`. With wait 25 and a last reading of 27, `min` gives 25, so the looper advances
            // exactly 25 ms in total. A zero or negative wait skips the loop.
            long end = before + Long.parseLong(words.get(1));
            while (before < end) {
                Thread.sleep(10);
                // The app's clock follows the time that really passed.
                long now = Math.min(System.currentTimeMillis(), end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - before));
                before = now;
                // Checking after each slice lets screens launched by delayed posts appear during
                // the wait, not only after it.
                showStartedActivities();
            }
            return "waited";
        }
        if (first.equals("network")) {
            return network(words.get(1));
        }
        if (first.equals("shot")) {
            // The current screen's decor view is drawn at its own size, and a showing dialog is
            // drawn over it.
            View view = current().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                // The dialog is centred: a 320x480 screen and a 200x100 dialog give a translation
                // of (60, 190).
                canvas.translate((view.getWidth() - top.getWidth()) / 2f, (view.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(words.get(1))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return words.get(1) + " " + view.getWidth() + "x" + view.getHeight() + " of "
                    + current().getClass().getSimpleName();
        }
        Class<?> clazz = Class.forName(first);
        // A line with only a class name fails here, and `run` reports it as a thrown exception.
        List<String> args = words.subList(2, words.size());
        // The first public method, inherited ones included, with a matching name and argument
        // count is used, so overloads with the same count are not told apart.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(words.get(1)) && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(args.get(i), types[i]);
                }
                // An instance method is called on the class's getInstance(), as Unity calls a singleton.
                Object target = Modifier.isStatic(method.getModifiers()) ? null
                        : clazz.getMethod("getInstance").invoke(null);
                Object result = method.invoke(target, values);
                if (result instanceof byte[]) {
                    // A byte-array result is reported by size, so a 1024-byte array gives "1024
                    // bytes".
                    return ((byte[]) result).length + " bytes";
                }
                // Void methods yield "void", so a later `$` receives that word.
                return method.getReturnType() == void.class ? "void" : result;
            }
        }
        throw new NoSuchMethodException(first + "." + words.get(1) + " with " + args.size() + " arguments");
    }

    private Object convert(String word, Class<?> type) {
        // For a primitive parameter, "null" falls through to the numeric parsers and throws.
        if (word.equals("null") && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(word);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(word);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(word);
        }
        if (type == boolean.class || type == Boolean.class) {
            // `parseBoolean` gives false for any word other than "true", ignoring case.
            return Boolean.parseBoolean(word);
        }
        // A Context parameter ignores its word and receives the current activity; any other type
        // receives the raw word.
        if (Context.class.isAssignableFrom(type)) {
            return current();
        }
        return word;
    }

    /** Words split at spaces; "double quotes" keep spaces in one word, and a backslash keeps the next character. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        // This marks whether the current word has begun, so a quote pair alone still produces a
        // word.
        boolean any = false;
        boolean escaped = false;
        for (char c : line.toCharArray()) {
            if (escaped) {
                word.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) {
                    words.add(word.toString());
                }
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) {
            words.add(word.toString());
        }
        return words;
    }

    private Activity current() {
        return screens.peek().controller.get();
    }

    /** Runs what was posted to the main looper, then shows the activities the code started. */
    private void settle() {
        // Runs the tasks already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
        showStartedActivities();
    }

    private void showStartedActivities() {
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        ShadowActivity.IntentForResult started;
        // The queue is read from `current()`, which changes after a push, so intents started by
        // the new screen's own start-up are handled in the same loop.
        while ((started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            Class<? extends Activity> own = ownActivity(intent);
            if (own == null) {
                System.out.println("  started " + intent.toUri(0));
                continue;
            }
            System.out.println("  starts " + own.getSimpleName());
            // The screen being left is paused and stopped before the new one is set up.
            screens.peek().controller.pause().stop();
            screens.push(new Screen(Robolectric.buildActivity(own, intent).setup(), intent, started.requestCode));
            // Work posted by the new screen's start-up runs before the next queued intent is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishing screens are popped top-down, but never the root. The shadow is taken before
        // `destroy` and read after it, to get the result code and data. The result goes back with
        // the intent the screen was started with, and then the uncovered screen is restarted and
        // resumed.
        while (screens.size() > 1 && current().isFinishing()) {
            Screen done = screens.pop();
            ShadowActivity shadow = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            System.out.println("  back to " + current().getClass().getSimpleName());
            if (done.requestCode >= 0) {
                shadowOf(current()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            screens.peek().controller.restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(Intent intent) {
        // Only explicit intents aimed at this app's package can become screens; implicit intents
        // have no component and return null.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            // A component class that cannot be loaded is treated as external and only printed.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
