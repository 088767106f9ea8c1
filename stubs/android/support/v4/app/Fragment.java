// Stand-in for the support library's Fragment, which no reachable registry serves: the framework's
// fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
