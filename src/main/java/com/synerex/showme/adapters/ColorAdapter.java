/*
 * Drives a RecyclerView colour picker where each row is a list of at least six colour ints,
 * painted as the backgrounds of six swatch views. The selection lives in the adapter. selectedPos
 * decides which row bind highlights, while the cur and first pairs hold the views of the last
 * tapped row and of row 0, so a tap can clear them at once. A tap marks its own row and passes
 * that row's colour list to the OnItemClickListener, which must be set before any tap.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.graphics.Color;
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

/**
 * Each row shows six colors. A single selection is kept across rows in the fields below, and row 0
 * is selected until another row is tapped.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.CustomViewHolder>{

    private Context context;
    private int bgColor = Color.WHITE;
    private ArrayList<List<Integer>> colorList;
    private OnItemClickListener mItemClickListener;
    /**
     * first and content point to whichever holder last bound position 0, and they stay null until
     * row 0 has been bound.
     */
    private ImageView first;
    private LinearLayout content;
    /**
     * cur and curContent are null until the first tap. After that they point at the views of the
     * most recently tapped holder.
     */
    private ImageView cur;
    private LinearLayout curContent;
    /**
     * This is the row that bind treats as selected. It starts at 0 and changes only in the click
     * handler.
     */
    private int selectedPos = 0;


    public class CustomViewHolder extends RecyclerView.ViewHolder

 {


    private LinearLayout contentItem;
    private View color1;
    private View color2;
    private View color3;
    private View color4;
    private View color5;
    private View color6;
    private ImageView checkmark;


    CustomViewHolder(View itemView) {
    super(itemView);

        contentItem = (LinearLayout) itemView.findViewById(R.id.colors_content_item);
        color1 = itemView.findViewById(R.id.create_showme_color_spiner_1);
        color2 = itemView.findViewById(R.id.create_showme_color_spiner_2);
        color3 = itemView.findViewById(R.id.create_showme_color_spiner_3);
        color4 = itemView.findViewById(R.id.create_showme_color_spiner_4);
        color5 = itemView.findViewById(R.id.create_showme_color_spiner_5);
        color6 = itemView.findViewById(R.id.create_showme_color_spiner_6);
        checkmark = (ImageView)itemView.findViewById(R.id.create_showme_checkmark);
    }


     public LinearLayout getContentItem() {
         return contentItem;
     }

     public View getColor1() {
         return color1;
     }

     public View getColor2() {
         return color2;
     }

     public View getColor3() {
         return color3;
     }

     public View getColor4() {
         return color4;
     }

     public View getColor5() {
         return color5;
     }

     public View getColor6() {
         return color6;
     }

     public ImageView getCheckmark() {
         return checkmark;
     }
 }


    public ColorAdapter(Context context, ArrayList<List<Integer>> colorList) {
        this.context = context;
        this.colorList = colorList;
    }


    public interface OnItemClickListener {
        /**
         * pos is the tapped row's index, and radio is that row's colour list as held in colorList.
         */
        void onItemClick(final View view, final int pos, final List<Integer> radio);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }




    @Override
    public void onBindViewHolder(final CustomViewHolder holder,final int position) {

        if(getItemCount() > 0){


            holder.getColor1().setBackgroundColor(colorList.get(position).get(0));
            holder.getColor2().setBackgroundColor(colorList.get(position).get(1));
            holder.getColor3().setBackgroundColor(colorList.get(position).get(2));
            holder.getColor4().setBackgroundColor(colorList.get(position).get(3));
            holder.getColor5().setBackgroundColor(colorList.get(position).get(4));
            holder.getColor6().setBackgroundColor(colorList.get(position).get(5));

            // Row 0 is the default choice and is remembered so a later tap elsewhere can
            // unmark it.
            if(position == 0) {
                first = holder.getCheckmark();
                content = holder.getContentItem();
            }
            // Non-selected rows are reset explicitly because holders are reused and may still
            // carry the mark from an earlier row.
            if(position == selectedPos) {
                holder.getCheckmark().setVisibility(View.VISIBLE);
                holder.getContentItem().setBackgroundColor(context.getResources().getColor(R.color.line_9_6));
            } else {
                holder.getCheckmark().setVisibility(View.GONE);
                holder.getContentItem().setBackgroundColor(Color.TRANSPARENT);
            }

            // SRC_IN paints the checkmark white while keeping its shape. This runs on every bind
            // and again after every tap.
            holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
            holder.getContentItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Clearing the previously tapped row directly makes the change show at once,
                    // without waiting for a rebind.
                    if(cur != null) {
                        cur.setVisibility(View.GONE);
                        curContent.setBackgroundColor(Color.TRANSPARENT);
                    }

                     cur = holder.getCheckmark();
                     curContent =  holder.getContentItem();
                     // The old row is queued for rebinding before selectedPos moves. RecyclerView
                     // binds changed items in a later layout pass, when selectedPos already holds
                     // the new row, so the old row rebinds as unselected.
                     notifyItemChanged(selectedPos);
                     selectedPos = position;

                    try {
                        // Row 0 is marked by default but never recorded in cur, so it is cleared
                        // here unless the tap was on row 0 itself. For example, with selectedPos 0
                        // and a tap on row 2: cur is null, row 0 is queued, selectedPos becomes 2,
                        // row 0 is unmarked and row 2 is marked.
                        if(!cur.equals(first)) {
                            first.setVisibility(View.GONE);
                            content.setBackgroundColor(Color.TRANSPARENT);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                        holder.getCheckmark().setVisibility(View.VISIBLE);
                        holder.getContentItem().setBackgroundColor(context.getResources().getColor(R.color.line_9_6));

                    // The listener receives this row's list straight from colorList.
                    mItemClickListener.onItemClick(view,position,colorList.get(position));

                    holder.checkmark.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                }
            });

        }




    }

    @Override
    public int getItemCount() {
        return colorList!=null ? colorList.size() : 0;
    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false);
        CustomViewHolder pvh = new CustomViewHolder(v);
        return pvh;
    }



}
