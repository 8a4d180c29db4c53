// Stand-in for afollestad material-dialogs' MaterialDialog: a single-choice list dialog built on android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

/**
 * Wraps an android.app.AlertDialog instead of being a Dialog, as the library's MaterialDialog is,
 * so callers reach only show and dismiss.
 */
public class MaterialDialog {
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(builder.items, builder.selectedIndex, null)
                .setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int button) {
                        ListView list = dialog.getListView();
                        int which = list.getCheckedItemPosition();
                        // With nothing checked, this stub skips the callback, while the library
                        // still calls it with -1 and null text.
                        if (builder.callback != null && which >= 0) {
                            View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                            builder.callback.onSelection(MaterialDialog.this, itemView, which, builder.items[which]);
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice callback;
        private CharSequence positiveText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** The list opens with selectedIndex checked; the callback hears the checked item when the positive button is pressed. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        public Builder positiveText(int resId) {
            positiveText = context.getText(resId);
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
