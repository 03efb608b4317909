/*
 * Shows short or long custom toasts with an info or error look. The two layouts are inflated once
 * at construction and the same view objects are reused by every toast. Each show call writes the
 * message into the shared view, then builds a new Toast placed bottom-centre (81 is BOTTOM plus
 * CENTER_HORIZONTAL) 80 pixels up and shows it. A later call of the same kind rewrites the text on
 * that same view.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastManager {
    private Context mContext;
    private View mErrorToast;
    private View mInfoToast;
    private LayoutInflater mLayoutInflater;

    public ToastManager(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mLayoutInflater = inflater;
        init();
    }

    private void init() {
        // Inflated without a parent; only the root view is kept for later toasts.
        this.mInfoToast = this.mLayoutInflater.inflate(R.layout.custom_bluestacks_toast, null).findViewById(R.id.toast_layout_root);
        this.mErrorToast = this.mLayoutInflater.inflate(R.layout.custom_bluestacks_error, null).findViewById(R.id.toast_layout_root);
    }

    public void showInfoToast(String msg) {
        ((TextView) this.mInfoToast.findViewById(R.id.toasttextcontent)).setText(msg);
        Toast t = new Toast(this.mContext);
        t.setGravity(81, 0, 80);
        // 0 is Toast.LENGTH_SHORT.
        t.setDuration(0);
        t.setView(this.mInfoToast);
        t.show();
    }

    public void showErrorToastLong(String msg) {
        ((TextView) this.mErrorToast.findViewById(R.id.toasttextcontent)).setText(msg);
        Toast t = new Toast(this.mContext);
        t.setGravity(81, 0, 80);
        // 1 is Toast.LENGTH_LONG.
        t.setDuration(1);
        t.setView(this.mErrorToast);
        t.show();
    }

    public void showErrorToast(String msg) {
        ((TextView) this.mErrorToast.findViewById(R.id.toasttextcontent)).setText(msg);
        Toast t = new Toast(this.mContext);
        t.setGravity(81, 0, 80);
        t.setDuration(0);
        t.setView(this.mErrorToast);
        t.show();
    }
}
