/*
 * Builds the about screen. onCreateView fills the info rows from string resources plus fixed
 * values, wires a hidden click counter on the icon, and adds a donation entry that reads the
 * Firebase "donators" node. It also copies a donation requisite to the clipboard and sets up link
 * buttons that all open through openUrl. The click counter and the donation flag are static, so
 * every instance of the screen shares them and they outlive a recreated fragment. onResume keeps
 * the dock selection in step with whether this screen has a dock slot.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.R;

public class AboutFragment extends Fragment {

    /**
     * Static flag, cleared each time a donation lookup starts; nothing in this class sets it to
     * true.
     */
    public static boolean donationPending;
    /**
     * Icon click count shared by all instances. It climbs from 0 and goes back to 0 on the
     * fifteenth click, so it never exceeds 15.
     */
    public static int easterEggClicks;

    @Override
    public void onResume() {
        super.onResume();
        // Dock item 9 is checked when the dock contains it. Otherwise every dock check is cleared,
        // so no other item stays highlighted while this screen is showing.
        if (FragmentNavigator.isInDock(requireContext(), 9)) {
            MainActivity.checkDockItem(9);
        } else {
            MainActivity.uncheckAllDockItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView releaseInfoTextView = view.findViewById(R.id.release_info);
        TextView versionTextView = view.findViewById(R.id.version);
        TextView buildTextView = view.findViewById(R.id.build);
        TextView buildDateTextView = view.findViewById(R.id.build_date);
        TextView descriptionTextView = view.findViewById(R.id.description);
        TextView creditsTextView = view.findViewById(R.id.credits);

        // Each row is a localized label followed by a fixed value. The text goes through
        // Html.fromHtml so that markup in the labels is rendered.
        releaseInfoTextView.setText(Html.fromHtml(getString(R.string.about_release_type) + "release"));
        versionTextView.setText(Html.fromHtml(getString(R.string.about_version) + "2019.7"));
        buildTextView.setText(Html.fromHtml(getString(R.string.about_build) + "5116"));
        buildDateTextView.setText(Html.fromHtml(getString(R.string.about_build_data) + "19.11.2019 23:02:36 UTC+05"));
        descriptionTextView.setText(Html.fromHtml(getString(R.string.about_description)));
        creditsTextView.setText(Html.fromHtml(getString(R.string.about_credits)));
        ImageView icon = view.findViewById(R.id.icon);
        Vibrator v = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        new ButtonBinder(icon, v1 -> {
            easterEggClicks++;
            // From the fifth click on, each click gives a 25 ms buzz, but only if the device has a
            // vibrator.
            if (easterEggClicks >= 5)
                if (v.hasVibrator()) {
                    // VibrationEffect exists only above API 25 (N_MR1), that is, from API 26.
                    // Older devices use the millisecond overload instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        v.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(25);
                    }
                }
            // From the tenth click a countdown is shown: click 10 shows 5, click 14 shows 1 and
            // click 15 shows 0.
            if (easterEggClicks >= 10) App.showMessage(String.valueOf(15 - easterEggClicks), -1);
            // The fifteenth click resets the counter to 0 and opens a custom dialog with a
            // transparent window background.
            if (easterEggClicks == 15) {
                easterEggClicks = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                final View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_fuck_you, null);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                try {
                    // getWindow() can be null. The exception is caught so the dialog still shows,
                    // just with its default background.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
            return false;
        }, 1000);

        LinearLayout donateTitle = view.findViewById(R.id.donate_wrapper);
        donateTitle.setOnClickListener(view1 -> {
            // Taps while offline do nothing. When online, a cancellable spinner is shown and a
            // single read of the "donators" node starts; DialogCallback receives the result
            // together with this fragment and the dialog.
            if (App.online) {
                donationPending = false;
                FirebaseDatabase serviceLocator = FirebaseDatabase.getInstance();
                DatabaseReference taskHolder = serviceLocator.getReference("donators");
                ProgressDialog dialog = new ProgressDialog(requireContext());
                dialog.setCancelable(true);
                dialog.setIndeterminate(true);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                dialog.setOnCancelListener(DialogCancelListeners.CANCEL_LISTENER);
                dialog.show();
                // This is set after show() because the dialog installs its own layout when it is
                // first shown, which would replace a layout set earlier.
                dialog.setContentView(R.layout.preloader_dialog);
                taskHolder.addListenerForSingleValueEvent(new DialogCallback(this, dialog));
            }
        });

        AppCompatTextView donateTextView = view.findViewById(R.id.donate);
        donateTextView.setOnClickListener(view1 -> {
            ClipboardManager manager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the requisite as labelled plain text, then confirms with a snackbar.
            manager.setPrimaryClip(ClipData.newPlainText("Donation requisite", "0000000000000000"));
            App.showSnackbar(R.string.copied_to_clipboard, -1);
        });

        AppCompatTextView qiwiButton = view.findViewById(R.id.qiwi_button);
        // Every link button goes through openUrl, so a device with no app to handle a link only
        // gets a snackbar.
        qiwiButton.setOnClickListener(view12 -> this.openUrl("https://wallet.example/donation"));

        AppCompatTextView yandexMoneyButton = view.findViewById(R.id.yandex_money_button);
        yandexMoneyButton.setOnClickListener(view13 -> this.openUrl("https://money.example/to/000000000000000"));

        AppCompatTextView vkMoneyButton = view.findViewById(R.id.vk_pay_button);
        vkMoneyButton.setOnClickListener(view14 -> this.openUrl("https://pay.example/moneysend/developer"));

        AppCompatTextView vkButton = view.findViewById(R.id.vk_button);
        vkButton.setOnClickListener(view15 -> this.openUrl("https://social.example/developer"));

        AppCompatTextView telegramButton = view.findViewById(R.id.telegram_button);
        telegramButton.setOnClickListener(view16 -> this.openUrl("https://chat.example/developer"));

        AppCompatTextView vkuChannelButton = view.findViewById(R.id.vku_channel_button);
        vkuChannelButton.setOnClickListener(view17 -> this.openUrl("https://chat.example/app_channel"));

        AppCompatTextView vkuChatButton = view.findViewById(R.id.vku_chat_button);
        vkuChatButton.setOnClickListener(view18 -> this.openUrl("https://chat.example/app_chat"));

        AppCompatTextView forumButton = view.findViewById(R.id.forum_button);
        forumButton.setOnClickListener(view19 -> this.openUrl("http://forum.example/forum/index.php?showuser=1000000"));

        AppCompatTextView topicButton = view.findViewById(R.id.topic_button);
        topicButton.setOnClickListener(view110 -> this.openUrl("http://forum.example/forum/index.php?showtopic=100000"));
        return view;
    }

    public final void openUrl(String url) {
        try {
            // ACTION_VIEW lets the system pick the app. If no app can handle the link,
            // startActivity throws ActivityNotFoundException, which becomes a failure snackbar
            // instead of a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            App.showSnackbar(R.string.failed_to_open_link, 0);
            e.printStackTrace();
        }
    }
}
