package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.m3839.sdk.server.ApiStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Acts as the system and the player around the app under Robolectric: serves the API from a
 * folder of response files, builds the app's activities that were started, lets HTTP work and
 * posted tasks finish, and reads back what the player would see.
 */
public final class ExampleDriver {
    /**
     * Serves the API from the response folder for the driver's whole life.
     */
    public final ApiStandInServer server;
    /**
     * Activities in the order they were started. The last one receives answered results.
     */
    public final List<Activity> activities = new ArrayList<>();
    /** The last intent started for another program (the client app, a browser, ...). */
    public Intent externalIntent;
    /**
     * How many toasts and log lines were already returned, so each read gives only newer ones.
     */
    private int toastsSeen;
    private int logsSeen;

    public ExampleDriver(File responses) throws Exception {
        // The server must be running before its address can be set. Both API hosts point at it
        // before any SDK call reads them.
        server = ApiStandInServer.start(responses);
        System.setProperty("hykb.api.sdk3839.host", server.address());
        System.setProperty("hykb.api.hykb.host", server.address());
    }

    /** The script's lines (-Dscript, else the default), without blank lines and # comments. */
    public static List<String> script(String defaultPath) throws Exception {
        List<String> lines = new ArrayList<>();
        // -Dscript wins over the default path. Lines are trimmed first, so an indented # line is
        // still a comment.
        for (String line : Files.readAllLines(new File(System.getProperty("script", defaultPath)).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Prints the toasts shown since the last call and the text of the dialog that is showing. */
    public void printScreen() {
        newToasts().forEach(s -> System.out.println("  toast: " + s));
        String dialog = dialogText();
        if (!dialog.isEmpty()) {
            System.out.println("  dialog:\n    " + dialog.replace("\n", "\n    "));
        }
    }

    /** Lets the clock and posted tasks run and waits for HTTP answers until nothing moves for a while. */
    public void settle() throws InterruptedException {
        // quiet counts rounds in a row in which nothing moved. Four such rounds end the wait, and
        // 400 rounds (20 s of sleep) cap it.
        int quiet = 0;
        // -1 never equals a request count, so the first round cannot count as quiet.
        int requests = -1;
        for (int i = 0; i < 400 && quiet < 4; i++) {
            // Read before idleFor, because running the tasks would leave the looper idle and hide
            // that it was busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            busy |= startActivities() || httpBusy();
            int now = server.requests().size();
            quiet = busy || now != requests ? 0 : quiet + 1;
            requests = now;
            // Real time for the HTTP threads. idleFor only moves the looper's clock.
            Thread.sleep(50);
        }
    }

    /** Settles until the condition holds (asked once a round), or about a minute at most; whether it held. */
    public boolean settleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each of 60 settles and once more after the last.
        for (int i = 0; i < 60; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            settle();
        }
        return done.getAsBoolean();
    }

    /** Whether a thread of the SDK's HTTP loader is still sending or reading. */
    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // A thread blocked in a socket read is still RUNNABLE in Java, so waiting for an
            // answer counts as busy. A parked idle thread does not.
            if (t.getName().equals("hykb-http") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The time a player takes before the next action. */
    public void playerPause() {
        // Tasks due within that second run now, as they would while the player waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean startActivities() {
        Application app = RuntimeEnvironment.getApplication();
        boolean started = false;
        Intent intent;
        // Drains every started intent. If several go to other programs, only the last is kept.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started = true;
            ComponentName c = intent.getComponent();
            // Only explicit intents for the app's own package are built. Implicit ones become
            // externalIntent.
            if (c != null && c.getPackageName().equals(app.getPackageName())) {
                try {
                    Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
                    // Built with the intent, so the activity's getIntent returns it.
                    activities.add(Robolectric.buildActivity(type, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                externalIntent = intent;
            }
        }
        return started;
    }

    /** The app's last activity, or null. */
    public Activity lastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Answers the last request made to another program, as that program would. */
    public void answer(int resultCode, Intent data) {
        // The result is matched to the request that started externalIntent.
        shadowOf(lastActivity()).receiveResult(externalIntent, resultCode, data);
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only while it is showing. A dialog beneath it is not found.
        return d != null && d.isShowing() ? d : null;
    }

    public View view(String idName) {
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog is showing");
        }
        Application app = RuntimeEnvironment.getApplication();
        // A name with ":" is a full "package:type/entry" name. Otherwise it is an id entry of the
        // app's package.
        int id = idName.contains(":") ? app.getResources().getIdentifier(idName, null, null)
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = d.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " in the dialog");
        }
        return v;
    }

    public void click(String idName) {
        view(idName).performClick();
    }

    /** Types into the first text field of the dialog that is showing. */
    public void type(String text) {
        // Needs a showing dialog that contains a text field.
        EditText edit = find(dialog().getWindow().getDecorView(), EditText.class);
        edit.setText(text);
    }

    /**
     * Depth-first. The first match in child order wins, and the root itself may match.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the dialog that is showing, or "" when none is. */
    public String dialogText() {
        Dialog d = dialog();
        if (d == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view hidden by itself or by an ancestor is skipped together with its children.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Each text is written as "[entry] text", with "[]" for a view without an id.
            String name = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            sb.append('[').append(name).append("] ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** Texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> out = new ArrayList<>();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Toast t = shown.get(i);
            // A toast with a view is read from its first TextView.
            if (t.getView() != null) {
                TextView text = find(t.getView(), TextView.class);
                out.add(text == null ? "" : text.getText().toString());
            } else if (i == shown.size() - 1) {
                out.add(ShadowToast.getTextOfLatestToast());
            }
        }
        toastsSeen = shown.size();
        return out;
    }

    /** Log lines with one of the tags, written since the last call. */
    public List<String> newLogs(String... tags) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        List<String> out = new ArrayList<>();
        for (int i = logsSeen; i < logs.size(); i++) {
            // A line is added once for each listed tag it matches, so a tag given twice prints the
            // line twice.
            for (String tag : tags) {
                if (tag.equals(logs.get(i).tag)) {
                    out.add(tag + ": " + logs.get(i).msg);
                }
            }
        }
        logsSeen = logs.size();
        return out;
    }

    public void stop() {
        server.stop();
    }
}
