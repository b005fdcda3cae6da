/*
 * Dismiss callback for dialogs. dismissWithMode calls the typed overload only when the listener is
 * an ExtendedDialogDismiss and mode is a DismissType; any other pair, such as a null mode, gets
 * plain dialogDismiss().
 */
package com.sp.common.callback;

/**
 * 全局统一的dialogFragment dismiss接口, 通过自定义的dismissWithMode方法来判断使用哪一个方法
 */
public interface DialogDismiss {

    void dialogDismiss();

    static void dismissWithMode(DialogDismiss dismiss, Object mode) {
        if (dismiss instanceof ExtendedDialogDismiss && mode instanceof ExtendedDialogDismiss.DismissType) {
            ((ExtendedDialogDismiss) dismiss).dialogDismiss((ExtendedDialogDismiss.DismissType) mode);
        } else {
            dismiss.dialogDismiss();
        }
    }

}
