// Stand-in for the support library's RecyclerView, which no reachable registry serves: a scrolling
// vertical list holding one view per item of its adapter.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout mList;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every item is created and bound at once, one holder per position, with no view recycling,
     * unlike the support library.
     */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        mList.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(mList, 0);
            adapter.onBindViewHolder(holder, position);
            mList.addView(holder.itemView);
        }
    }

    /**
     * The layout manager is ignored in this stub, whereas the support RecyclerView lays out
     * nothing until one is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
