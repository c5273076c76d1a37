package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * Stands in for Material Components' MaterialAutoCompleteTextView (material 1.2 on; the 1.1.0 used here has
 * none): a text field whose choices drop down in a ListPopupWindow; a chosen item's text fills the field.
 */
public class SpinnerPopupWindow extends AppCompatAutoCompleteTextView {
    public final ListPopupWindow popup;

    public SpinnerPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setAnchorView(this);
        popup.setOnItemClickListener(new SpinnerItemClickListener(this));
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        popup.show();
    }

    // Puts the item's text in the field without filtering the list again.
    public static void updateSelection(SpinnerPopupWindow view, Object item) {
        view.setText(view.convertSelectionToString(item), false);
    }
}
