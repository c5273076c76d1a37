/*
 * Static helpers the fragments share, covering four jobs: fragment transactions on a
 * FragmentActivity's support fragment manager, @State saving through StateSaver, typed reads of
 * the settings held in the static prefs field, and the update notification and cache-move dialog
 * handlers. The prefs and context fields are read without null checks, so they must be assigned
 * before any getter, offerUpdate or onCacheMoveCancel runs. Cache moves release the media disk
 * cache first. They then run copyFiles on a new thread and post the dialog's dismissal back to the
 * main looper.
 */
package unnamed;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.android.state.StateSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Helpers.Updater$NotificationActionService;
import ru.dralerix.vku.R;

/**
 * Fragment navigation, @State saving and the app's settings, read from the default
 * SharedPreferences that App sets on start.
 */
public class FragmentNavigator {
    /**
     * Every settings getter below reads this field, so a getter called while it is null throws
     * NullPointerException.
     */
    public static SharedPreferences prefs;
    /**
     * Only offerUpdate reads this field; the other methods take a context parameter that shadows
     * it.
     */
    public static Context context;

    public static void saveState(Object target, Bundle outState) {
        StateSaver.saveInstanceState(target, outState);
    }

    public static void restoreState(Object target, Bundle savedInstanceState) {
        StateSaver.restoreInstanceState(target, savedInstanceState);
    }

    /**
     * Replaces the content of containerId with fragment, without animation; with addToBackStack
     * Back returns to the previous screen.
     */
    public static void replaceFragment(Context context, Fragment fragment, int containerId, boolean addToBackStack) {
        // The context must really be a FragmentActivity, or the cast throws ClassCastException.
        // commit() schedules the transaction rather than running it at once, and throws
        // IllegalStateException once the activity state has been saved.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        // A null name puts an unnamed entry on the back stack, so Back pops just this transaction.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens fragment in containerId with the enter animation chosen in the settings; Back
     * returns to the previous screen.
     */
    public static void openFragment(Context context, Fragment fragment, int containerId) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // With the setting on, nav_default_enter_anim is used, and otherwise (the default)
        // nav_default_pop_enter_anim. The same enter animation serves both enter and pop-enter,
        // and the exit animation serves both exit and pop-exit.
        int enter = useAlternativeAnimations() ? R.anim.nav_default_enter_anim : R.anim.nav_default_pop_enter_anim;
        transaction.setCustomAnimations(enter, R.anim.nav_default_exit_anim, enter, R.anim.nav_default_exit_anim);
        transaction.replace(containerId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void openFragment(Context context, Fragment fragment) {
        // R.id.container is the default host for fragments opened without an explicit container.
        openFragment(context, fragment, R.id.container);
    }

    public static boolean useAlternativeAnimations() {
        return prefs.getBoolean("use_old_fragments_anim", false);
    }

    /**
     * Whether dock item id (1 to 9) is in the dock ("dockBarItems", comma-separated ids).
     */
    public static boolean isInDock(Context context, int id) {
        // The stored ids are matched as whole tokens. For example, "1,3,5" with id 3 splits to
        // ["1","3","5"] and returns true, while id 13 returns false. A token written with a space,
        // such as " 3", would not match.
        String dockItems = prefs.getString("dockBarItems", Defaults.DOCK_ITEMS);
        if (dockItems == null || dockItems.isEmpty()) {
            dockItems = Defaults.DOCK_ITEMS;
        }
        return Arrays.asList(dockItems.split(",")).contains(String.valueOf(id));
    }

    public static boolean isOffline() {
        return !App.online;
    }

    public static boolean isCacheEnabled() {
        return prefs.getBoolean("enable_cache", false);
    }

    public static boolean isBadgesEnabled() {
        return prefs.getBoolean("show_badge", true);
    }

    public static int getAttrColor(Context context, int attr) {
        return App.getThemeColor(context, attr);
    }

    public static boolean isAmoled() {
        return prefs.getBoolean("is_amoled", false);
    }

    /**
     * 0 follows the system, 1 night, 2 day.
     */
    public static int getThemeMode() {
        return prefs.getInt("theme_mode", 0);
    }

    /**
     * 0 auto, 1 portrait, 2 landscape.
     */
    public static int getOrientationMode() {
        return prefs.getInt("orientation_mode", 0);
    }

    public static boolean isSwipeOnCoverDisabled() {
        return prefs.getBoolean("disable_swipe_on_cover", false);
    }

    public static boolean isAudioFocusIgnored() {
        return prefs.getBoolean("ignore_audiofocus", false);
    }

    public static boolean isHeadphonesUnplugIgnored() {
        return prefs.getBoolean("ignore_headphones_unplug_key", false);
    }

    public static boolean isPauseWhenMuted() {
        return prefs.getBoolean("pause_when_muted", false);
    }

    public static float getPlaybackSpeed() {
        // Without a stored value the speed is 1.0f, which is normal speed.
        return prefs.getFloat("deafault_player_speed", 1.0f);
    }

    public static float getPlaybackPitch() {
        return prefs.getFloat("default_player_pitch", 1.0f);
    }

    public static boolean isSkipSilenceEnabled() {
        return prefs.getBoolean("skip_silence_key", false);
    }

    public static void checkForUpdates(Context context, boolean silent) {
        new UpdateChecker(silent).execute();
    }

    /**
     * Shows the update notification (id 1338); its action downloads the new version.
     */
    public static void offerUpdate(String downloadUrl, int versionCode) {
        // The intent carries the download url as the "url" extra. With request code 0 and
        // FLAG_UPDATE_CURRENT, a later offer reuses the same PendingIntent with the newer extras.
        Intent intent = new Intent(context, Updater$NotificationActionService.class);
        intent.setAction("VKU_DOWNLOAD_UPDATE");
        intent.putExtra("url", downloadUrl);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification and pressing its Download action fire the same PendingIntent,
        // and setAutoCancel removes the notification after a tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ru.dralerix.vku.Helpers.Updater")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.update_available))
                .setContentText(context.getString(R.string.update_version, versionCode))
                .setContentIntent(pendingIntent)
                .addAction(0, context.getString(R.string.download), pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed, a second offer replaces the shown notification instead of
        // adding another one.
        manager.notify(1338, builder.build());
    }

    /**
     * The cache root changed from before to the current one: moves the files there.
     */
    public static void onCacheMoveOk(Dialog dialog, String before, Context context, View view) {
        // The view is disabled first so the move cannot be started twice while files are copying.
        view.setEnabled(false);
        // The new root is read here because the setting has already changed by the time this runs,
        // while before still names the old root.
        String after = App.getCacheDirectory();
        // The disk cache is released before any file moves so it does not keep files open in the
        // old root.
        releaseMediaCache();
        new Thread(() -> {
            // Passing true moves the files: each source is renamed, or copied and then deleted.
            copyFiles(new File(before), new File(after), true);
            // Dialogs must be dismissed on the main thread, so the dismissal is posted to the main
            // looper from the worker thread.
            new Handler(Looper.getMainLooper()).post(dialog::dismiss);
        }).start();
    }

    /**
     * Copies the files to the new root and keeps the old copies.
     */
    public static void onCacheMoveKeep(Button move, Button cancel, Button keep, Dialog dialog, String before, String after, View view) {
        // All three buttons are disabled so no other choice can run while the copy is in progress.
        move.setEnabled(false);
        cancel.setEnabled(false);
        keep.setEnabled(false);
        releaseMediaCache();
        new Thread(() -> {
            // Passing false copies the files and never deletes them, so both roots keep the files.
            copyFiles(new File(before), new File(after), false);
            new Handler(Looper.getMainLooper()).post(dialog::dismiss);
        }).start();
    }

    /**
     * Leaves the cache where it was: the "cache_to_sd" switch written before the dialog is undone.
     */
    public static void onCacheMoveCancel(Dialog dialog, View view) {
        // The stored flag is flipped back to the value it had before the dialog. For example, if
        // the switch had just written true, this writes false. commit() writes synchronously,
        // before the dialog closes.
        prefs.edit().putBoolean("cache_to_sd", !prefs.getBoolean("cache_to_sd", false)).commit();
        dialog.dismiss();
    }

    /**
     * The media cache reopens in the new root on its next use.
     */
    private static void releaseMediaCache() {
        // The null check lets repeated calls do nothing once the cache is gone, and clearing the
        // field makes the next user open a fresh cache in the new root.
        if (App.diskCache != null) {
            App.diskCache.release();
            App.diskCache = null;
        }
    }

    /**
     * The copy recurses through subdirectories and mirrors the tree under to. When deleteSource is
     * true, sources are removed as they are handled.
     */
    private static void copyFiles(File from, File to, boolean deleteSource) {
        File[] files = from.listFiles();
        // listFiles returns null when from is not a readable directory. Equal roots return at
        // once, so a file is never copied onto itself and then deleted.
        if (files == null || from.equals(to)) return;
        to.mkdirs();
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyFiles(file, target, deleteSource);
                // A directory is deleted only after its contents. File.delete fails on a directory
                // that is not empty, for example one still holding a file whose copy failed.
                if (deleteSource) file.delete();
                continue;
            }
            // Renaming is tried first because it is quick. If it fails, for example across
            // volumes, the stream copy below runs instead.
            if (deleteSource && file.renameTo(target)) continue;
            // An existing file with the same name in the target is overwritten.
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
                // On a copy error the source is kept and the loop goes on to the next file. A
                // partly written target may remain.
                continue;
            }
            if (deleteSource) file.delete();
        }
    }

    // Names the fragments call for the members above.

    public static void bindState(Object target, Bundle savedInstanceState) {
        // This name only restores state; saving still goes through saveState.
        restoreState(target, savedInstanceState);
    }

    public static void show(Context context, Fragment fragment) {
        // The fragment opens in R.id.container with the configured animation and is added to the
        // back stack.
        openFragment(context, fragment);
    }

    /**
     * As the four-argument form, kept on the back stack (the player sheet opens search results
     * this way).
     */
    public static void replaceFragment(Context context, Fragment fragment, int containerId) {
        replaceFragment(context, fragment, containerId, true);
    }
}
