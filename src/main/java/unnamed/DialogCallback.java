package unnamed;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import java.util.ArrayList;

public class DialogCallback implements DialogListener {
    public final AboutFragment owner;
    public final ProgressDialog progressDialog;

    public DialogCallback(final AboutFragment owner, final ProgressDialog progress) {
        this.owner = owner;
        this.progressDialog = progress;
    }


    @Override
    public void showErrorDialog(final ErrorInfo info) {
        if (!AboutFragment.donationPending) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            final AlertDialogCompat.Builder b = new AlertDialogCompat.Builder(owner.getHostContext());
            final View v = LayoutInflater.from(owner.getHostContext()).inflate(2131492912, null);
            final TextView titleText = (TextView)v.findViewById(2131296408);
            titleText.setText(info.message);
            final Button okButton = (Button)v.findViewById(2131296673);
            final TextView title = (TextView)v.findViewById(2131296410);
            title.setText(this.owner.getString(2131755118));
            b.params.mView = v;
            b.params.mViewLayoutResId = 0;
            b.params.mViewSpacingSpecified = false;
            final AlertDialogCompat d = b.create();
            okButton.setOnClickListener(view -> {
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            });
            try {
                d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            d.show();
        }
    }

    @Override
    public void showHtmlDialog(final HtmlInfo info) {
        final Object value = info.snapshot.node.getValue();
        final StringBuilder strBuilder = new StringBuilder();
        if (!(value instanceof ArrayList)) {
            strBuilder.append(this.owner.getHostContext().getString(2131755117));
        }
        else {
            final ArrayList arrList = (ArrayList)value;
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
            final AlertDialogCompat.Builder b = new AlertDialogCompat.Builder(this.owner.getHostContext());
            final View v = LayoutInflater.from(this.owner.getHostContext()).inflate(2131492912, null);
            final TextView textView = (TextView)v.findViewById(2131296408);
            textView.setText(Html.fromHtml(strBuilder.toString()));
            final TextView textView2 = (TextView)v.findViewById(2131296410);
            textView2.setText(this.owner.getString(2131755118));
            final Button okButton = (Button)v.findViewById(2131296673);
            b.params.mView = v;
            b.params.mViewLayoutResId = 0;
            b.params.mViewSpacingSpecified = false;
            final AlertDialogCompat d2 = b.create();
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
