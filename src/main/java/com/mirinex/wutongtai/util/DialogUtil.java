/*
 * Builds and shows AlertDialogs on a given Activity for alerts, confirmations and pickers. Button
 * and title text comes from string resources unless the caller supplies it. The list and
 * single-choice pickers pass the tapped position to the caller's listener and then cancel the
 * dialog. The report picker records the choice in the static selectedIndex. It replaces the
 * positive button's handler after the dialog is shown, so the caller is called back only once a
 * reason has been picked.
 */
package com.mirinex.wutongtai.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.mirinex.wutongtai.R;

/**
 * @usage Dialog util
 */
public class DialogUtil {
    /**
     * Shared by every report dialog. It is reset at the start of showReportDialog and read by its
     * Report button, so only one report selection is tracked at a time.
     */
    static int selectedIndex = -1;

    public static void showAlert(Activity activity, String message, String btn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // The title is always the dialog_hint string, and the single button only closes the
        // dialog.
        builder.setTitle(activity.getString(R.string.dialog_hint));
        builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The caller's listener handles the positive button. The negative button only dismisses.
     */
    public static void showConfirm(Activity activity, String title, String message, DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            // The surrounding newlines add a blank line above and below the text. A null or empty
            // title or message is simply left off the dialog.
            builder.setMessage("\n" + message + "\n");
        }
        builder.setPositiveButton(activity.getString(R.string.dialog_positive), c);
        builder.setNegativeButton(activity.getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same layout as showAlert, but the button runs the caller's listener instead of a plain
     * dismiss.
     */
    public static void showMessageDialog(Activity activity, String message, String btn, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(activity.getString(R.string.dialog_hint));
        builder.setPositiveButton(btn, onClickListener);
        builder.show();
    }

    public static void showWorkTypeDialog(final Activity activity, final DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(activity.getResources().getStringArray(R.array.arrWorks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The caller runs before the cancel, while the dialog is still open. "which" is
                // the tapped position in the arrWorks resource array.
                c.onClick(dialog, which);
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void showCancelableDialog(final Activity activity, String message,
                                             String btn, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(activity.getString(R.string.dialog_hint));
        builder.setPositiveButton(btn, listener);
        // builder.show() returns the displayed dialog, so the flags are applied after it is
        // visible. With cancelable false, neither the back key nor a tap outside closes it.
        Dialog d = builder.show();
        d.setCanceledOnTouchOutside(cancelable);
        d.setCancelable(cancelable);
    }

    public static void showNatureDialog(Activity activity, int checkedItem, final DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.please_select));
        // checkedItem is preselected, and -1 means nothing is preselected.
        builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.arrNature), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first tap is final. The choice is forwarded and the dialog closes, with no
                // confirm button.
                c.onClick(dialog, which);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Both buttons are wired to caller listeners, and the labels are caller text too.
     */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String cancel, String ok, DialogInterface.OnClickListener onCancel, DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage("\n" + message + "\n");
        }
        builder.setNegativeButton(cancel, onCancel);
        builder.setPositiveButton(ok, onOk);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener onOk) {
        // Fills in the default labels. Note that the six-argument overload takes cancel before ok.
        showConfirmDialog(activity, title, message, activity.getString(R.string.dialog_negative), activity.getString(R.string.dialog_positive), onOk);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String cancel, String ok,DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage("\n" + message + "\n");
        }
        // Only the positive button is the caller's. The negative one just dismisses.
        builder.setPositiveButton(ok, onOk);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showGenderDialog(Activity activity, int checkedItem, final DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.please_select_gender));
        // Same single-choice flow as showNatureDialog, over the arrSex resource array.
        builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.arrSex), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                c.onClick(dialog, which);
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void showSingleChoiceDialog(Activity activity, String[] arrItems, int checkedItem, final DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.please_select));
        // Same flow as the other pickers, but over an item array supplied by the caller.
        builder.setSingleChoiceItems(arrItems, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                c.onClick(dialog, which);
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void showSecondaryWorkTypeDialog(Activity activity, final DialogInterface.OnClickListener c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Same as showWorkTypeDialog, but over the arrWorks1 resource array.
        builder.setItems(activity.getResources().getStringArray(R.array.arrWorks1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                c.onClick(dialog, which);
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void showReportDialog(final Activity activity, int index, String[] arrReason,
                                        final DialogInterface.OnClickListener d) {
        // Cleared so that a choice from an earlier report dialog cannot carry over.
        selectedIndex = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.please_select));
        // Nothing is preselected, and a tap only records the position while the dialog stays open.
        builder.setSingleChoiceItems(arrReason, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        // The empty listener only makes the builder create a positive button. Its click behaviour
        // is swapped out below.
        builder.setPositiveButton(activity.getString(R.string.report), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // getButton only returns the button once the dialog is shown, so the replacement must come
        // after show().
        final AlertDialog e = builder.show();
        // Replaces the default handler so the dialog stays open until a reason is chosen
        e.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a choice, a toast is shown and the dialog stays open.
                if (selectedIndex < 0) {
                    ToastUtil.showToast(activity, activity.getString(R.string.please_select));
                } else {
                    // The callback receives the dialog and the chosen position. This handler does
                    // not dismiss the dialog, so the listener must close e itself.
                    d.onClick(e, selectedIndex);
                }
            }
        });

    }


}
