package com.xh.common.dialog;

import androidx.appcompat.app.AlertDialog;

/**
 * Two-button dialog built fresh on every {@link #getInstance()}, so its settings never leak into
 * another dialog. Shown on AppManager's current activity.
 */
public class CommonNewInstanceDialogHelper {
    private String title;
    private String firstButtonText;
    private String secButtonText;
    private IDialogButtonOnClickListener listener;

    public interface IDialogButtonOnClickListener extends CommonDialogHelper.IDialogButtonOnClickListener {
    }

    public static CommonNewInstanceDialogHelper getInstance() {
        return new CommonNewInstanceDialogHelper();
    }

    public CommonNewInstanceDialogHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonNewInstanceDialogHelper setFirstButtonText(String firstButtonText) {
        this.firstButtonText = firstButtonText;
        return this;
    }

    public CommonNewInstanceDialogHelper setSecButtonText(String secButtonText) {
        this.secButtonText = secButtonText;
        return this;
    }

    public CommonNewInstanceDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(boolean cancelable) {
        CommonDialogHelper.runOnMain(() -> {
            AlertDialog d = CommonDialogHelper.build(title, null, firstButtonText, secButtonText, cancelable, listener);
            if (d != null) d.show();
        });
    }
}
