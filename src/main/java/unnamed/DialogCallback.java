/*
 * Handles the result of a Firebase value read for AboutFragment by replacing a progress dialog
 * with an info dialog. A failed read shows the error message. A successful one shows the stored
 * list, or the donators_empty string when the value is not an ArrayList. While
 * AboutFragment.donationPending is true, neither path shows anything and the progress dialog stays
 * up. Both paths build the same layout, take the title from one string resource and close the
 * dialog from its own button.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import ru.dralerix.vku.R;

import java.util.ArrayList;

public class DialogCallback implements ValueEventListener {
    public final AboutFragment owner;
    public final ProgressDialog progressDialog;

    public DialogCallback(final AboutFragment owner, final ProgressDialog progress) {
        this.owner = owner;
        this.progressDialog = progress;
    }


    @Override
    public void onCancelled(final DatabaseError info) {
        if (!AboutFragment.donationPending) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            final AlertDialog.Builder b = new AlertDialog.Builder(owner.requireContext());
            final View v = LayoutInflater.from(owner.requireContext()).inflate(R.layout.dialog_info, null);
            // The numeric ids address views inside the inflated dialog_info layout; onDataChange
            // uses the same three.
            final TextView titleText = (TextView)v.findViewById(2131296408);
            titleText.setText(info.getMessage());
            final Button okButton = (Button)v.findViewById(2131296673);
            final TextView title = (TextView)v.findViewById(2131296410);
            title.setText(this.owner.getString(2131755118));
            b.setView(v);
            final AlertDialog d = b.create();
            okButton.setOnClickListener(view -> {
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            });
            try {
                // Color 0 is fully transparent; if getWindow returns null the exception is printed
                // and the dialog is still shown.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            d.show();
        }
    }

    @Override
    public void onDataChange(final DataSnapshot info) {
        final Object value = info.getValue();
        final StringBuilder strBuilder = new StringBuilder();
        // Anything other than an ArrayList, null included, gets the empty text.
        if (!(value instanceof ArrayList)) {
            strBuilder.append(this.owner.requireContext().getString(R.string.donators_empty));
        }
        else {
            final ArrayList arrList = (ArrayList)value;
            // Entries are appended in order with no separator, so a list of "A" and "B" yields
            // "AB"; toString is called on each entry, so a null entry throws.
            for (int i = 0; i < arrList.size(); ++i) {
                strBuilder.append("");
                strBuilder.append(arrList.get(i).toString());
                strBuilder.append("");
            }
        }
        if (!AboutFragment.donationPending) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            final AlertDialog.Builder b = new AlertDialog.Builder(this.owner.requireContext());
            final View v = LayoutInflater.from(this.owner.requireContext()).inflate(R.layout.dialog_info, null);
            final TextView textView = (TextView)v.findViewById(2131296408);
            // The text is parsed as HTML, so markup inside entries is rendered rather than shown
            // literally.
            textView.setText(Html.fromHtml(strBuilder.toString()));
            final TextView textView2 = (TextView)v.findViewById(2131296410);
            textView2.setText(this.owner.getString(2131755118));
            final Button okButton = (Button)v.findViewById(2131296673);
            b.setView(v);
            final AlertDialog d2 = b.create();
            okButton.setOnClickListener(view -> {
                if (d2 != null && d2.isShowing()) {
                    d2.dismiss();
                }
            });
            try {
                d2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            d2.show();
        }
    }
}
