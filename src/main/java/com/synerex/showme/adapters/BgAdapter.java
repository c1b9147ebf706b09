/*
 * Shows a background picker in a RecyclerView, where each row is a list of drawable resource ids
 * drawn into four image tiles. onCreateViewHolder inflates each holder once, and onBindViewHolder
 * fills the tiles and gives each tile its own click handler. A tap passes the tile's index within
 * its row and the row position to the registered OnItemClickListener, then tints that row's
 * checkmark white.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerex.showme.R;

import java.util.ArrayList;
import java.util.List;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.CustomViewHolder> {
    private Context context;
    /**
     * Each inner list must hold at least four drawable resource ids, because binding reads indexes
     * 0 to 3. A null outer list makes the adapter report zero rows.
     */
    private ArrayList<List<Integer>> bgList;
    private OnItemClickListener mItemClickListener;


    public class CustomViewHolder extends RecyclerView.ViewHolder

    {


        private LinearLayout contentItem;
        private ImageView bg1;
        private ImageView bg2;
        private ImageView bg3;
        private ImageView bg4;
        private ImageView checkmark;


        CustomViewHolder(View itemView) {
            super(itemView);

            contentItem = (LinearLayout) itemView.findViewById(R.id.colors_content_item);
            bg1 = (ImageView) itemView.findViewById(R.id.item_bg_1);
            bg2 = (ImageView) itemView.findViewById(R.id.item_bg_2);
            bg3 = (ImageView) itemView.findViewById(R.id.item_bg_3);
            bg4 = (ImageView) itemView.findViewById(R.id.item_bg_4);
            checkmark = (ImageView)itemView.findViewById(R.id.create_showme_bg_checkmark);
        }

    }


    public BgAdapter(Context context, ArrayList<List<Integer>> bgList) {
        this.context = context;
        this.bgList = bgList;
    }


    public interface OnItemClickListener {
        /**
         * radio is the tapped tile's index within its row, from 0 to 3, and position is the row
         * index captured when the row was last bound.
         */
        void onItemClick(final View view, int radio,final int position);
    }


    /**
     * This must be called before any tile is tapped, because the click handlers call the listener
     * without a null check.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }




    @Override
    public void onBindViewHolder(final CustomViewHolder holder,final int position) {

        if(getItemCount() > 0){
            holder.bg1.setImageDrawable(context.getResources().getDrawable(bgList.get(position).get(0)));
            holder.bg2.setImageDrawable(context.getResources().getDrawable(bgList.get(position).get(1)));
            holder.bg3.setImageDrawable(context.getResources().getDrawable(bgList.get(position).get(2)));
            holder.bg4.setImageDrawable(context.getResources().getDrawable(bgList.get(position).get(3)));
            // The checkmark is made visible on every bind, so taps change only its tint and never
            // its visibility.
            holder.checkmark.setVisibility(View.VISIBLE);

            // Each tile reports a fixed index. For example, tapping bg1 on row 5 calls
            // onItemClick(v, 0, 5), and tapping bg4 on the same row calls onItemClick(v, 3, 5).
            holder.bg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, 0, position);

                        // SRC_IN keeps the checkmark's shape and paints it in the white colour
                        // resource.
                        holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));


                }
            });

            holder.bg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v,1,position);
                    holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                }
            });
            holder.bg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v,2,position);
                    holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                }
            });
            holder.bg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v,3,position);
                    holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                }
            });

        }




    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never asks this adapter to bind in that
        // case.
        return bgList!=null ? bgList.size() : 0;
    }



    @Override
    public BgAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false applies item_bg's layout params and
        // leaves the attaching to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bg, viewGroup, false);
        CustomViewHolder pvh = new CustomViewHolder(v);
        return pvh;
    }



}
