package com.ralvalia.pixelart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelin.pixelart.lib.llib.FileCash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Uses the app as a person would, under Robolectric: starts it from its launcher, starts every
 * activity that the app asks for as Android would, and taps views, dialog buttons and menu entries
 * by their text or id name. Intents for other apps (links, mail, chooser) are kept in outside.
 */
public class App {

    private final Deque<ActivityController<? extends Activity>> screens = new LinkedList<>();
    public final List<Intent> outside = new ArrayList<>();
    private int toasts, shownOutside;

    public static App start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        App app = new App();
        app.screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        app.settle();
        return app;
    }

    public Activity current() {
        return screens.peek().get();
    }

    /**
     * Runs what is due on the main thread, opens each activity asked for and closes finished ones.
     */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            screens.peek().pause().stop();
            try {
                screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean topFinished = current().isFinishing();
        screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        if (topFinished && !screens.isEmpty()) screens.peek().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back closes the open dialog, else goes to the screen.
     */
    public void back() {
        if (dialog() != null) dialog().onBackPressed();
        else current().onBackPressed();
        settle();
    }

    /**
     * Taps the entry of the open menu, or the view of the open dialog, else of the screen, whose text,
     * description or id name is what: the first such view that takes clicks itself or through a parent.
     */
    public void tap(String what) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null && shadowOf(menu).isShowing()) {
            for (int i = 0; i < menu.getMenu().size(); i++) {
                MenuItem item = menu.getMenu().getItem(i);
                if (item.isVisible() && (what.contentEquals(item.getTitle()) || what.equals(current().getResources().getResourceEntryName(item.getItemId())))) {
                    menu.dismiss();
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                    settle();
                    return;
                }
            }
        }
        for (View view : findAll(what)) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
                view = (View) view.getParent();
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                break;
            }
            if (view.performClick()) break;
        }
        settle();
    }

    public void longTap(String what) {
        for (View view : findAll(what)) {
            while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.performLongClick()) break;
        }
        settle();
    }

    /**
     * Taps the cell at column x, row y of the colouring screen.
     */
    public void tapCell(int x, int y) {
        View cells = find("cells");
        Bitmap picture;
        try {
            picture = new FileCash(current()).readPreviewFromId(current().getIntent().getStringExtra("color image ID"), true);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        float size = Math.min(cells.getWidth() / (float) picture.getWidth(), cells.getHeight() / (float) picture.getHeight());
        long now = SystemClock.uptimeMillis();
        cells.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (x + 0.5f) * size, (y + 0.5f) * size, 0));
        settle();
    }

    public View find(String what) {
        return findAll(what).get(0);
    }

    /**
     * The visible views of the open dialog, else of the screen, whose text, description or id name is what.
     */
    public List<View> findAll(String what) {
        List<View> found = new ArrayList<>();
        find(dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView(), what, found);
        if (found.isEmpty()) throw new AssertionError("no " + what + " on\n" + screen());
        return found;
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private static void find(View view, String what, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (what.equals(idName(view)) || what.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                || view instanceof TextView && what.contentEquals(((TextView) view).getText())) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            find(((ViewGroup) view).getChildAt(i), what, found);
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The visible views of the screen and of its open dialog, a line each: class, id name, text;
     * then the entries of an open menu and new toasts.
     */
    public String screen() {
        if (screens.isEmpty()) return "== the app is closed\n";
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        describe(current().getWindow().getDecorView(), "", out);
        if (dialog() != null) describe(dialog().getWindow().getDecorView(), "dialog ", out);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; menu != null && shadowOf(menu).isShowing() && i < menu.getMenu().size(); i++)
            if (menu.getMenu().getItem(i).isVisible()) out.append("menu ").append(menu.getMenu().getItem(i).getTitle()).append('\n');
        for (; toasts < ShadowToast.shownToastCount(); toasts++) out.append("toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (; shownOutside < outside.size(); shownOutside++) out.append("outside ").append(outside.get(shownOutside)).append('\n');
        return out.toString();
    }

    private static void describe(View view, String prefix, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || text != null && text.length() > 0)
            out.append(prefix).append(view.getClass().getSimpleName()).append(' ').append(id).append(' ').append(text == null ? "" : text).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            describe(((ViewGroup) view).getChildAt(i), prefix, out);
    }
}
