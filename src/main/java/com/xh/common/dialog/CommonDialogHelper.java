package com.xh.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.xh.common.base.AppManager;
import com.xh.common.log.LLog;

/**
 * Shared message dialog and progress dialog, shown on AppManager's current activity. The setters fill
 * the next message dialog; showing it clears them again.
 */
public class CommonDialogHelper {
    private static final String TAG = "CommonDialogHelper";
    private static final CommonDialogHelper INSTANCE = new CommonDialogHelper();

    private String msgContent;
    private String firstButtonText;
    private boolean singleLine = true;
    private IDialogButtonOnClickListener listener;
    /** The message dialog on screen, null when none is showing. */
    private AlertDialog dialog;
    private AlertDialog progressDialog;

    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    public static CommonDialogHelper getInstance() {
        return INSTANCE;
    }

    public CommonDialogHelper setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        return this;
    }

    public CommonDialogHelper setFirstButtonText(String firstButtonText) {
        this.firstButtonText = firstButtonText;
        return this;
    }

    /** Whether the message is kept on one line (the default). */
    public CommonDialogHelper setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    public CommonDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog getDialog() {
        if (dialog != null && !isAlive(dialog)) dialog = null;
        return dialog;
    }

    /** Shows the message with the first button only, replacing a message dialog already showing. */
    public void showSingleDialog(boolean cancelable) {
        String msg = msgContent, first = firstButtonText;
        boolean oneLine = singleLine;
        IDialogButtonOnClickListener l = listener;
        msgContent = null;
        firstButtonText = null;
        singleLine = true;
        listener = null;
        runOnMain(() -> {
            if (getDialog() != null) dialog.dismiss();
            AlertDialog d = build(null, msg, first, null, cancelable, l);
            if (d == null) return;
            dialog = d;
            d.setOnDismissListener(x -> {
                if (dialog == d) dialog = null;
            });
            d.show();
            TextView message = d.findViewById(android.R.id.message);
            if (message != null) message.setSingleLine(oneLine);
        });
    }

    public void showProgress() {
        showProgress(true);
    }

    /** Shows an indeterminate progress dialog, unless one is already showing. */
    public void showProgress(boolean cancelable) {
        runOnMain(() -> {
            if (progressDialog != null && isAlive(progressDialog)) return;
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null || activity.isFinishing()) return;
            ProgressBar bar = new ProgressBar(activity);
            bar.setPadding(48, 48, 48, 48);
            progressDialog = new AlertDialog.Builder(activity).setView(bar).setCancelable(cancelable).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        });
    }

    public void hideProgress() {
        runOnMain(() -> {
            Dialog d = progressDialog;
            progressDialog = null;
            if (d != null && isAlive(d)) {
                d.dismiss();
            }
        });
    }

    /**
     * A dialog on the current activity with title and/or message and one or two buttons; null when there
     * is no activity to show it on.
     */
    static AlertDialog build(String title, String msg, String first, String sec, boolean cancelable,
                             IDialogButtonOnClickListener l) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            LLog.d(TAG, "no activity to show the dialog: " + title + " " + msg);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable);
        android.content.DialogInterface.OnClickListener firstClick = (d, w) -> {
            if (l != null) l.firstButtonClick();
        };
        if (sec == null) {
            builder.setPositiveButton(first, firstClick);
        } else {
            // two buttons: first on the left, second on the right
            builder.setNegativeButton(first, firstClick).setPositiveButton(sec, (d, w) -> {
                if (l != null) l.secButtonClick();
            });
        }
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(cancelable);
        return d;
    }

    /** Showing, on an activity that is not destroyed. */
    private static boolean isAlive(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && c instanceof Activity && !((Activity) c).isDestroyed();
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
