/*
 * Dialog subclass that adds nothing: both constructors pass the context, and the optional theme
 * resource id, on to Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

/** Common base of the app's dialogs. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
