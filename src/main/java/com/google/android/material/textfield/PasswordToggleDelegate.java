/*
 * Turns the end icon of a TextInputLayout into a show/hide toggle for a password field. initialize
 * sets the eye drawable, its content description and a click handler that swaps the field between
 * masked and plain text, then registers the attach and end-icon-changed listeners. A checked icon
 * means the text is visible, and both the text watcher and the attach listener re-sync that state
 * from the field's current transformation. When the layout switches away from this toggle mode,
 * the old field is masked again and loses the watcher.
 */
package com.google.android.material.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.R;

import androidx.appcompat.content.res.AppCompatResources;

public class PasswordToggleDelegate extends EndIconDelegate {

    public final TextWatcher passwordTextWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                        CharSequence charSequence, int i, int i1, int i2) {
                    // Re-syncs before every edit, so a transformation change made by other code
                    // shows in the icon by the next keystroke.
                    endIconView.setChecked(!hasPasswordTransformation(PasswordToggleDelegate.this));
                }

                @Override
                public void onTextChanged(
                        CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };

    public final TextInputLayout.OnEditTextAttachedListener onEditTextAttachedListener =
            new TextInputLayout.OnEditTextAttachedListener() {
                @Override
                public void onEditTextAttached(TextInputLayout textInputLayout) {
                    final EditText editText = textInputLayout.getEditText();

                    textInputLayout.setEndIconVisible(true);
                    endIconView.setChecked(!hasPasswordTransformation(PasswordToggleDelegate.this));
                    // Removing first keeps the watcher registered at most once when the same field
                    // is attached again.
                    editText.removeTextChangedListener(passwordTextWatcher);
                    editText.addTextChangedListener(passwordTextWatcher);
                }
            };

    public final TextInputLayout.OnEndIconChangedListener onEndIconChangedListener =
            new TextInputLayout.OnEndIconChangedListener() {
                @Override
                public void onEndIconChanged(TextInputLayout textInputLayout, int previousOption) {
                    final EditText editText = textInputLayout.getEditText();
                    // previousOption is the mode being left; cleanup runs only when that mode was
                    // this toggle, and is skipped when the layout has no field.
                    if (editText != null && previousOption == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.removeTextChangedListener(passwordTextWatcher);
                    }
                }
            };

    public PasswordToggleDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void initialize() {
        textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
        textInputLayout.setEndIconContentDescription(
                textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        textInputLayout.setEndIconOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = textInputLayout.getEditText();
                        if (editText == null) {
                            return;
                        }
                        // Only the end of the selection is saved, so a selection from 2 to 5 comes
                        // back as a caret at 5 after the swap.
                        int selectionStart = editText.getSelectionEnd();
                        // Masked text becomes plain through a null method; plain text gets the
                        // shared password transformation back.
                        if (hasPasswordTransformation(PasswordToggleDelegate.this)) {
                            editText.setTransformationMethod(null);
                        } else {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        editText.setSelection(selectionStart);
                    }
                });
        // These listeners do the per-field work: syncing and watching on attach, and restoring the
        // mask on a mode change.
        textInputLayout.addOnEditTextAttachedListener(onEditTextAttachedListener);
        textInputLayout.addOnEndIconChangedListener(onEndIconChangedListener);
    }

    // True while the field masks its text with a password transformation.
    public static boolean hasPasswordTransformation(PasswordToggleDelegate delegate) {
        EditText editText = delegate.textInputLayout.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
