/*
 * Builds a bottom-anchored, cancelable dialog offering cancel, share, rename and delete rows, and
 * hands the last three actions to a caller-supplied listener. initMoreDialog must run before
 * getDialogTitle, since only it sets the title view the caller later fills in; each call replaces
 * that view with the new dialog's.
 */
package com.evvara.player.videos.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.evvara.player.videos.R;

import java.util.Objects;

public class DialogHelper {
    private Activity mActivity;
    private TextView mDialogTitle;

    public DialogHelper(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Callbacks for the dialog rows; each fires on its row's click, and the dialog stays open
     * unless the implementation dismisses it.
     */
    public interface OnMoreDialogItemClick{
        void onRename();
        void onShare();
        void onDelete();
    }

    public Dialog initMoreDialog(final OnMoreDialogItemClick onMoreDialogItemClick) {
        // Throws NullPointerException at once if the helper was built with a null activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(mActivity), R.style.dialog_bottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mActivity.getApplicationContext(), R.layout.more_dialog, null);
        mDialogTitle = view.findViewById(R.id.title);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap after dismissal do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the rows then do nothing when tapped.
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onShare();
                }
            }
        });

        view.findViewById(R.id.rename_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onRename();
                }
            }
        });

        view.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onDelete();
                }
            }
        });

        window.setContentView(view);
        // Stretches the window to full width, with its height read in pixels from a dimension
        // resource.
        window.setLayout(LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelOffset(R.dimen.more_dialog_height));
        return dialog;
    }

    public TextView getDialogTitle() {
        return mDialogTitle;
    }

}
