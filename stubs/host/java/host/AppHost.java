/*
 * Stand-in for the Android device that hosts the app: Robolectric runs the app, and this host
 * does the device's part and no more. It starts the stand-in server, points the app at it,
 * starts MyApp and MainActivity as Android does, launches the activities the app starts, finishes
 * them when they finish, passes taps and typing to views on the screen and saves the screen as PNG.
 * While it waits it draws the top activity's windows every 16 ms, as a device's frames, so
 * animations run and end; it shows only the top activity and its own dialogs.
 *
 * Started by the README's start command. It reads commands, one a line, from the file named by
 * -Dhost.input (a FIFO by default, target/app-input, so commands can be typed while it runs):
 *   click <id name | text>      tap the view (a dialog's views first, then the activity's), or
 *                               the link with that text; the top window at that point takes it
 *   longclick <id name | text>  long-press the view
 *   type <id name | hint> <text> set the text of an edit field in the top window
 *   pick <image file>            hand an image back to the open picture picker
 *   pull <id name | text>        drag down over the view, as a finger pulls a list to refresh it
 *   back                         press back; the top window takes it, as a dialog does
 *   wait <ms>                    let the app and the network work for a while
 *   scroll <id name>             scroll a list to its last row, as a swipe to its end would
 *   shot                         save the screen as PNG and print its path
 *   quit                         stop
 * After each command it prints the texts on the screen (a web view as the URL it loaded), the
 * toasts shown since the last command and the path of a new screenshot.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvolix.life_assistant.MainActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each toast shown so far, with the app's time when it showed; and how many were printed. */
    private final Map<Toast, Long> toasts = new LinkedHashMap<>();
    private int toastsPrinted;
    private Bitmap lastFrame;
    private int shots;

    /** The README's start: server, app, then the typed commands. */
    @Test
    public void launch() throws Exception {
        // -Dserver.url: a server already running (java stubserver.StubServer PORT) that outlives
        // this app, so a second, fresh install can use the same accounts and data
        String url = System.getProperty("server.url");
        StubServer server = url == null ? StubServer.start(Integer.getInteger("server.port", 48080)) : null;
        System.setProperty("life_assistant.server", url == null ? server.baseUrl() : url);
        startApp();
        report();
        String input = System.getProperty("host.input", "target/app-input");
        if (!new File(input).exists()) {
            new ProcessBuilder("mkfifo", input).start().waitFor();
        }
        System.out.println("host: reading commands from " + input);
        boolean file = new File(input).isFile();
        String line = "";
        while (line != null && !line.trim().equals("quit") && !stack.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(input), StandardCharsets.UTF_8))) {
                while ((line = reader.readLine()) != null && !line.trim().equals("quit") && !stack.isEmpty()) {
                    try {
                        run(line.trim());
                    } catch (RuntimeException e) {
                        System.out.println("host: " + e);
                    }
                    report();
                }
            }
            // A FIFO ends with each writer that closes it: open it again for the next.
            if (line == null && !file) {
                line = "";
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Prints the screen's texts and the toasts shown since the last report, and saves a PNG. */
    private void report() {
        System.out.print(screen());
        List<Toast> shown = new ArrayList<>(toasts.keySet());
        for (Toast toast : shown.subList(toastsPrinted, shown.size())) {
            System.out.println("toast: " + text(toast));
        }
        toastsPrinted = shown.size();
        System.out.println("screen: " + shot());
    }

    /** Starts MainActivity as the launcher would; MyApp is created by Robolectric before it. */
    public MainActivity startApp() {
        // A view's animation moves as its window's frames are drawn, and tells the view it started and ended.
        ShadowView.setUseRealViewAnimations(true);
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle(300);
        return (MainActivity) top();
    }

    public void run(String command) {
        String[] parts = command.split("\\s+", 3);
        switch (parts[0]) {
            case "click": click(command.substring(6).trim()); break;
            case "longclick": find(command.substring(10).trim()).performLongClick(); settle(300); break;
            case "type": type(parts[1], parts.length > 2 ? parts[2] : ""); break;
            case "pick": pick(command.substring(5).trim()); break;
            case "pull": pull(command.substring(5).trim()); break;
            case "back": back(); break;
            case "wait": settle(Long.parseLong(parts[1])); break;
            case "scroll": scroll(command.substring(7).trim()); break;
            case "shot": break;
            case "": break;
            default: System.out.println("host: unknown command " + parts[0]);
        }
    }

    /** Scrolls a list to its last row, as a swipe to its end would. */
    public void scroll(String target) {
        RecyclerView list = (RecyclerView) find(target);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Taps the middle of the view, or of the link with that text, through its window: the view
     * under the finger takes it, as on a device (a row takes a tap on its label, a field takes the
     * focus, a link runs).
     */
    public void click(String target) {
        View view = find(target);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int link = view instanceof TextView ? link((TextView) view, target) : -1;
        if (link >= 0) {
            Layout layout = ((TextView) view).getLayout();
            int line = layout.getLineForOffset(link);
            x = layout.getPrimaryHorizontal(link) + ((TextView) view).getTotalPaddingLeft() - view.getScrollX();
            y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
                    + ((TextView) view).getTotalPaddingTop() - view.getScrollY();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        List<View> windows = windows();
        Rect from = frame(view.getRootView(), windows.get(0));
        x += from.left + at[0];
        y += from.top + at[1];
        // The top-most window under the point takes the touch. A dialog takes it wherever it
        // falls, and a touch outside it goes no further; a window that takes no keys (an error
        // popup) lets a touch outside it through to the window below.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            Rect frame = frame(window, windows.get(0));
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (frame.contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0)) {
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - frame.left, y - frame.top, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - frame.left, y - frame.top, 0));
                break;
            }
        }
        settle(300);
    }

    /** The top-most window that takes keys: a dialog above the activity, else the activity's. */
    private View keyWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0; i--) {
            if ((((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return windows.get(0);
    }

    /**
     * Where a window lies on the screen: the activity's where it is; a dialog or popup where the
     * device's window manager places it, by its gravity and offset, inside the screen.
     */
    private static Rect frame(View window, View base) {
        if (window == base) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            return new Rect(at[0], at[1], at[0] + window.getWidth(), at[1] + window.getHeight());
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect frame = new Rect();
        Rect screen = new Rect(0, 0, Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1));
        int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
        Gravity.apply(gravity, window.getWidth(), window.getHeight(), screen, lp.x, lp.y, frame);
        Gravity.applyDisplay(gravity, screen, frame);
        return frame;
    }

    /** The middle of the link with this text in the view's text, or -1. */
    private static int link(TextView view, String target) {
        if (!(view.getText() instanceof Spanned)) {
            return -1;
        }
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (target.contentEquals(text.subSequence(start, end))) {
                return (start + end) / 2;
            }
        }
        return -1;
    }

    /** Sets the text of a field in the window that takes keys; a field under a dialog takes none. */
    public void type(String target, String text) {
        View view = find(keyWindow(), target, false);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no edit field " + target + " in the top window");
        }
        ((EditText) view).setText(text);
        settle(50);
    }

    /** Hands an image file back to the open picture picker, as its gallery would. */
    public void pick(String path) {
        File file = new File(path).getAbsoluteFile();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType(URLConnection.guessContentTypeFromName(file.getName()));
        media.setSize(file.length());
        OnResultCallbackListener<LocalMedia> listener =
                SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
        if (top() != null && top().getClass().getName().startsWith("com.luck.picture")) {
            top().finish();
            settle(50);
        }
        listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        settle(300);
    }

    /** Drags a finger from the top of the view down over half its height. */
    public void pull(String target) {
        View view = find(target);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 1 + i * view.getHeight() / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, 1 + view.getHeight() / 2f, 0));
        settle(300);
    }

    /** Presses back: the window that takes keys gets it, a dialog before the activity under it. */
    public void back() {
        View window = keyWindow();
        long t = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        settle(300);
    }

    /**
     * Runs the main looper for about ms milliseconds, and the activity changes that follow,
     * drawing a frame every 16 ms; past that, while an animation still asks for frames, for up to
     * a second more.
     */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        boolean animating;
        do {
            // The app's clock moves with the real one, so delayed work and countdowns run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            follow();
            draw();
            animating = false;
            for (View window : windows()) {
                animating |= window.isDirty() || animating(window);
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end || animating && System.currentTimeMillis() < end + 1000);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** True while a shown view at or below this one has a view animation that has not ended. */
    private static boolean animating(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (animating(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the activities the app asked for, and ends the ones that finished. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause();
                }
                stack.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("host: no activity for " + next);
            } catch (RuntimeException e) {
                System.out.println("host: " + next.getComponent().getShortClassName() + " failed to start: " + e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume();
                }
            }
        }
    }

    /** The top activity's shown windows' root views, the activity's first and the latest dialog's last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            Activity top = top();
            for (View v : (List<View>) views.get(instance)) {
                // A dialog's or popup's context leads to the activity that shows it.
                Context owner = v.getContext();
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                if (v.isShown() && top != null && (owner == top || v == top.getWindow().getDecorView())) {
                    shown.add(v);
                }
            }
            // The activity's window lies under its dialogs and popups, whatever order they were added in.
            shown.sort(Comparator.comparingInt(v -> v == top.getWindow().getDecorView() ? 0 : 1));
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Finds a shown view by id name, text or hint; the top-most window first. */
    public View find(String target) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), target, false);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + target + " on the screen");
    }

    /** Android's own frame views, the window's decor down to android:id/content, are not found by id name. */
    private View find(View view, String target, boolean inContent) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (target.equals(view.getResources().getResourceEntryName(view.getId()))
                        && (inContent || !"android".equals(view.getResources().getResourcePackageName(view.getId())))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // An id generated in code has no name.
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (target.contentEquals(tv.getText().toString().trim())
                    || (tv.getHint() != null && target.contentEquals(tv.getHint())) || link(tv, target) >= 0) {
                return view;
            }
        }
        if (target.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, inContent || view.getId() == android.R.id.content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on the screen, window by window. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + (top() == null ? "(no activity)"
                : top().getClass().getSimpleName()) + " ==\n");
        for (View window : windows()) {
            texts(window, out);
            out.append("--\n");
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // The host's WebView draws nothing: it shows the URL of the page it loaded.
        CharSequence text = view instanceof WebView ? ((WebView) view).getUrl() : null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
        }
        if (text != null && text.length() > 0) {
            String id = "";
            try {
                id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            } catch (RuntimeException ignored) {
                // An id generated in code has no name.
            }
            out.append(id).append(text.toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the shown windows, dialogs over the activity, into target/screens/N.png. */
    public File shot() {
        Bitmap bitmap = draw();
        if (bitmap == null) {
            return null;
        }
        File file = new File("target/screens/" + (++shots) + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Draws the shown windows and toasts as the screen's next frame would: at the app's current
     * time, so view animations move on and end (and call their listeners) as on a device.
     */
    private Bitmap draw() {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            toasts.putIfAbsent(toast, SystemClock.uptimeMillis());
        }
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return null;
        }
        View base = windows.get(0);
        Bitmap bitmap = lastFrame;
        if (bitmap == null || bitmap.getWidth() != Math.max(base.getWidth(), 1)
                || bitmap.getHeight() != Math.max(base.getHeight(), 1)) {
            bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            lastFrame = bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            try {
                Field attachInfo = View.class.getDeclaredField("mAttachInfo");
                attachInfo.setAccessible(true);
                Object info = attachInfo.get(window);
                Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(info, SystemClock.uptimeMillis());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // The device's window manager dims what lies behind a dialog.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window != base && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = frame(window, base);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        // The latest toast shows over every window for its two or three and a half seconds, low in
        // the middle.
        Map.Entry<Toast, Long> latest = null;
        for (Map.Entry<Toast, Long> shown : toasts.entrySet()) {
            latest = shadowOf(shown.getKey()).isCancelled() ? latest : shown;
        }
        View view = latest == null ? null : latest.getKey().getView();
        if (view != null && SystemClock.uptimeMillis() - latest.getValue()
                <= (latest.getKey().getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) {
            Toast toast = latest.getKey();
            view.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Rect place = new Rect();
            Gravity.apply(toast.getGravity() == 0 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : toast.getGravity(),
                    view.getMeasuredWidth(), view.getMeasuredHeight(), new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight() - bitmap.getHeight() / 10), toast.getXOffset(), toast.getYOffset(), place);
            canvas.save();
            canvas.translate(place.left, place.top);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** A toast's text, which its view shows. */
    public static String text(Toast toast) {
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
