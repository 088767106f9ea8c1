// Stand-in for the support library's StaggeredGridLayoutManager, which no reachable registry
// serves; RecyclerView lays its items out in one vertical column.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
    }
}
