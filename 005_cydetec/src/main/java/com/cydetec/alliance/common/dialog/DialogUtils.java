/*
 * Builds and shows the common dialogs in one call each: message dialogs on MyAlertDialog, a list
 * in a plain Dialog, and date pickers (optionally followed by a time picker) on the platform
 * DatePickerDialog and TimePickerDialog. Each show helper creates the dialog, configures it, shows
 * it and returns it, so the caller gets a visible dialog it can keep and dismiss later. Shorter
 * overloads pass defaults on to a fuller version. The layout helpers change only the dialog's
 * window and do nothing when there is none, and the bottom dialogs in this package call
 * layoutDialogAtBottom after show().
 */
package com.cydetec.alliance.common.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;

import com.cydetec.alliance.common.R;

import java.util.Calendar;
import java.util.List;

/**
 * The plug-ins' common dialogs: confirm/choice dialogs, a list dialog, a date picker, and window
 * placement helpers.
 */
public class DialogUtils {

    /**
     * Receives the picked date from the date helpers; hour and minute are 0 unless showDatePicker
     * asked for a time.
     */
    public interface DatePickerCallback {
        /** month is 1-based from showDateDialog, Calendar's 0-based from showDatePicker and DatePickerDialogBuilder. */
        void onConfirm(int year, int month, int day, int hour, int minute);

        /**
         * Called from the date dialog's cancel listener.
         */
        void onCancel();
    }

    /** A message with a cancel button and a sure button that runs the listener. */
    public static MyAlertDialog showChoiceDialog(Context context, String msg, DialogInterface.OnClickListener sureListener) {
        // The cancel button is given a null listener, so no callback runs for it.
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, sureListener);
        // Shown before returning, so callers receive a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    /** A message with a negative and a positive button, each with its text and listener. */
    public static MyAlertDialog showChoiceDialog(Context context, String msg, int negativeTextRes, DialogInterface.OnClickListener negativeListener,
                                                 int positiveTextRes, DialogInterface.OnClickListener positiveListener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(msg)
                .setNegativeButton(negativeTextRes, negativeListener)
                .setPositiveButton(positiveTextRes, positiveListener);
        dialog.show();
        return dialog;
    }

    /** A message with two buttons; only the first has a listener, the second just closes. */
    public static MyAlertDialog showChoiceDialog(Context context, String msg, int negativeTextRes, DialogInterface.OnClickListener negativeListener,
                                                 int positiveTextRes) {
        return showChoiceDialog(context, msg, negativeTextRes, negativeListener, positiveTextRes, null);
    }

    /** A message with one confirm button. */
    public static MyAlertDialog showComfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        return showComfirmDialog(context, msg, R.string.sure, listener);
    }

    /**
     * Adds only a positive button, labeled from a string resource; no cancel button is added.
     */
    public static MyAlertDialog showComfirmDialog(Context context, String msg, int buttonTextRes, DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(msg).setPositiveButton(buttonTextRes, listener);
        dialog.show();
        return dialog;
    }

    /** A title, a message and one button of the given text. */
    public static MyAlertDialog showComfirmDialog(Context context, String title, String msg, String buttonText, DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        // The title goes through setSubTitle, and the button text is a plain string rather than a
        // resource id.
        dialog.setSubTitle(title).setMessage(msg).setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    /** A message under an icon with one confirm button. */
    public static MyAlertDialog showDialog(Context context, String msg, int iconRes, DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        // The button uses the shared sure text.
        dialog.setIcon(iconRes).setMessage(msg).setPositiveButton(R.string.sure, listener);
        dialog.show();
        return dialog;
    }

    /**
     * A null list becomes an empty array, so the dialog opens with no rows instead of failing on
     * toArray.
     */
    public static Dialog showListDialog(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        return showListDialog(context, items == null ? new String[0] : items.toArray(new String[0]), listener);
    }

    /** A list of choices; a click goes to the listener and closes the dialog. */
    public static Dialog showListDialog(Context context, String[] items, final AdapterView.OnItemClickListener listener) {
        // A plain Dialog with a bare ListView as its content; the rows use the platform one-line
        // text layout.
        final Dialog dialog = new Dialog(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Dismissed before the listener runs, so a listener that opens another dialog does
                // so after this one has closed; with a null listener a click only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.setContentView(listView);
        // Applied before show(): full width, content height, docked at the bottom.
        layoutDialogAtBottom(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * A date picker limited to [minTimeStamp, maxTimeStamp] (0 means no limit), starting at
     * currentTimeStamp (0 means today).
     */
    public static Dialog showDateDialog(Context context, long minTimeStamp, long maxTimeStamp, long currentTimeStamp,
                                        String title, final DatePickerCallback callback) {
        // Starts from now; only a positive currentTimeStamp moves it, so 0 or a negative value
        // opens at today.
        Calendar c = Calendar.getInstance();
        if (currentTimeStamp > 0) {
            c.setTimeInMillis(currentTimeStamp);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (callback != null) {
                    // The picker reports Calendar's 0-based month, so it is shifted: March arrives
                    // as 2 and is passed on as 3. Hour and minute are fixed at 0.
                    callback.onConfirm(year, month + 1, dayOfMonth, 0, 0);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Bounds apply only for positive timestamps; 0 leaves that side open.
        if (minTimeStamp > 0) {
            dialog.getDatePicker().setMinDate(minTimeStamp);
        }
        if (maxTimeStamp > 0) {
            dialog.getDatePicker().setMaxDate(maxTimeStamp);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        // Cancel goes to the callback here, while confirmation comes through onDateSet above.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A date picker from minTimeStamp to maxTimeStamp, then (when showHour) a time picker; the
     * callback gets Calendar's 0-based month, and hour/minute 0 when no time is asked.
     */
    /** A date picker without hour and minute. */
    public static Dialog showDatePicker(Context context, String title, long minTimeStamp, long maxTimeStamp,
                                        DatePickerCallback callback) {
        return showDatePicker(context, title, minTimeStamp, maxTimeStamp, false, false, callback);
    }

    public static Dialog showDatePicker(final Context context, String title, long minTimeStamp, long maxTimeStamp,
                                        final boolean showHour, final boolean showMinute,
                                        final DatePickerCallback callback) {
        // Unlike showDateDialog, the start date is the minimum timestamp, or today when it is 0.
        Calendar c = Calendar.getInstance();
        if (minTimeStamp > 0) {
            c.setTimeInMillis(minTimeStamp);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // Without a callback nothing is reported and no time picker opens.
                if (callback == null) {
                    return;
                }
                if (!showHour) {
                    // The month is passed unchanged and stays 0-based: March arrives as 2.
                    callback.onConfirm(year, month, dayOfMonth, 0, 0);
                    return;
                }
                // The time picker starts at the current hour and minute in 24-hour mode (the final
                // true), whatever date was picked.
                Calendar now = Calendar.getInstance();
                new android.app.TimePickerDialog(context, new android.app.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                        // With showMinute false the minute is dropped, so picking 14:35 reports
                        // (14, 0). showMinute has no effect when showHour is false.
                        callback.onConfirm(year, month, dayOfMonth, hourOfDay, showMinute ? minute : 0);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // minTimeStamp therefore sets both the start date and the lower limit.
        if (minTimeStamp > 0) {
            dialog.getDatePicker().setMinDate(minTimeStamp);
        }
        if (maxTimeStamp > 0) {
            dialog.getDatePicker().setMaxDate(maxTimeStamp);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        // This listener is on the date dialog; the time dialog is shown without one.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Docks the window at the bottom, at full screen width and content height; a dialog without a
     * window is left unchanged.
     */
    public static void layoutDialogAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes the window fill the screen in both directions; does nothing when there is no window.
     */
    public static void layoutDialogMatchParent(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Replaces the window's attributes with params as given; a null dialog, window or params does
     * nothing.
     */
    public static void layoutDialogWithAttr(Dialog dialog, WindowManager.LayoutParams params) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && params != null) {
            window.setAttributes(params);
        }
    }
}
