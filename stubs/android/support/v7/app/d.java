// Stand-in for the support library's AlertDialog (shortened names): its builder a_2, on the
// framework's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class d {

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        /** Sets the title. */
        public a_2 a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Sets the list items. */
        public a_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /** Shows the dialog. */
        public AlertDialog c() {
            return show();
        }
    }
}
