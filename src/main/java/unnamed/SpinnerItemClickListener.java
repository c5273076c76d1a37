/*
 * Handles a tap in a spinner's popup list. It resolves the chosen item, records it on the spinner,
 * passes the click on to the spinner's own item listener and then dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final SpinnerPopupWindow spinner;

    public SpinnerItemClickListener(SpinnerPopupWindow spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object target;
        // A negative position means no row index was supplied, so the popup's current selection is
        // used instead of an adapter lookup.
        if (position < 0) {
            target = this.spinner.popup.getSelectedItem();
        } else {
            target = this.spinner.getAdapter().getItem(position);
        }
        SpinnerPopupWindow.updateSelection(this.spinner, target);
        AdapterView.OnItemClickListener listener = this.spinner.getOnItemClickListener();
        if (listener != null) {
            // When either the view or the position is missing, all three click arguments are taken
            // from the popup's selection, so the forwarded call describes one consistent row.
            if (view == null || position < 0) {
                ListPopupWindow listPopup = this.spinner.popup;
                view = listPopup.getSelectedView();
                listPopup = this.spinner.popup;
                position = listPopup.getSelectedItemPosition();
                listPopup = this.spinner.popup;
                id = listPopup.getSelectedItemId();
            }
            listener.onItemClick(this.spinner.popup.getListView(), view, position, id);
        }
        // The popup closes whether or not a listener is set.
        this.spinner.popup.dismiss();
    }
}
