/*
 * A RecyclerView adapter over an entry's guide steps: it inflates one item layout per row, caches
 * the row's three views in ViewHolder and fills them by position from the step list.
 */
package com.teltavel.minecraft.girlfriend.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.R;
import com.teltavel.minecraft.girlfriend.model.DescriptionModel;
import com.teltavel.minecraft.girlfriend.utils.CommonUtils;

import java.util.List;

/**
 * One row per guide step: its number with the label (for example "1 Guide"), image and text.
 */
public class AddonDetailsAdapter extends RecyclerView.Adapter<AddonDetailsAdapter.ViewHolder> {

    private final List<DescriptionModel> mDescriptions;
    private final Context mContext;
    private final String mLabel;

    /**
     * The label is appended with no separator, so it supplies its own leading space.
     */
    public AddonDetailsAdapter(List<DescriptionModel> descriptions, Context context, String label) {
        mDescriptions = descriptions;
        mContext = context;
        mLabel = label;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach, since
        // RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_addon_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DescriptionModel description = mDescriptions.get(position);
        // Positions start at zero, so the first row reads "1" plus the label and the third reads
        // "3" plus it.
        holder.label.setText((position + 1) + mLabel);
        // Looks up the drawable by the step's image name; an unknown name gives id 0.
        holder.image.setImageResource(CommonUtils.getAssetId(mContext, description.getDesc_img()));
        holder.desc.setText(description.getDesc());
    }

    @Override
    public int getItemCount() {
        return mDescriptions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label, desc;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_detail_label);
            image = itemView.findViewById(R.id.img_detail);
            desc = itemView.findViewById(R.id.tv_detail_desc);
        }
    }
}
