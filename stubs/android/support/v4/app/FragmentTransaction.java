// Stand-in for the support library's FragmentTransaction, which no reachable registry serves: it
// hands on to the framework's transaction.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction mTransaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mTransaction.setCustomAnimations(enter, exit);
        return this;
    }

    /**
     * Only animator resources work here, unlike the library.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mTransaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return mTransaction.commit();
    }
}
