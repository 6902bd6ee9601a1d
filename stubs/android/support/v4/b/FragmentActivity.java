// Stand-in for the support library's fragment activity, fragment manager and transaction, under the
// shortened names that the app calls, on the framework's Activity and FragmentManager.
package android.support.v4.b;

import android.app.Activity;
import android.app.FragmentTransaction;

public class FragmentActivity extends Activity {

    public Manager getSupportFragmentManager() {
        return new Manager();
    }

    public class Manager {
        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }

        /** Pops the back stack. */
        public void b() {
            getFragmentManager().popBackStack();
        }
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Puts the fragment into the container in place of what is there. */
        public Transaction a(int containerId, s fragment, String tag) {
            transaction.replace(containerId, fragment, tag);
            return this;
        }

        /** Adds the transaction to the back stack. */
        public Transaction a(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }
}
