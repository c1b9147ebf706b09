/*
 * Shows ShowMe entries as rows that hold a title and either a formatted duration or a page count,
 * chosen from the entry's type fields. The adapter keeps the list it is given, so addItems appends
 * to that same list and then refreshes every row.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.utils.Util;

import java.util.List;

public class ChooseShowmeRecyclerAdapter extends RecyclerView.Adapter<ChooseShowmeRecyclerAdapter.ShowmeAdapter> {
    private Context context;
    private List<ShowMe> showMeList;

    public ChooseShowmeRecyclerAdapter(Context context, List<ShowMe> showMeList) {
        this.context = context;
        this.showMeList = showMeList;
    }

    /**
     * The held list must support addAll. notifyDataSetChanged then rebinds all rows, not only the
     * new ones.
     */
    public void addItems(List<ShowMe> list){
        showMeList.addAll(list);
        notifyDataSetChanged();
    }

    public ShowMe getItem(int position) {
        return showMeList.get(position);
    }

    @Override
    public ShowmeAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced with the parent's context each time a holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.choose_showme_item,parent,false);
        return new ShowmeAdapter(view);
    }

    @Override
    public void onBindViewHolder(ShowmeAdapter holder, int position) {
        ShowMe showMe = showMeList.get(position);

        // getType() must not be null, and for type showme getShowme_type() must not be null
        // either. A duration is shown for type showme with showme_type video, or for type video.
        // Every other combination shows the page count.
        if (showMe.getType().equals("showme")){
            if (showMe.getShowme_type().equals("video")){
                // The text returned by Util.setTimeFormat loses its first three characters before
                // it is displayed.
                holder.duration.setText(Util.setTimeFormat(Long.valueOf(showMe.getDuration())).substring(3));
            }else {
                holder.duration.setText(showMe.getPage_count());
            }
        }else if (showMe.getType().equals("video")){
            holder.duration.setText(Util.setTimeFormat(Long.valueOf(showMe.getDuration())).substring(3));
        }else {
            holder.duration.setText(showMe.getPage_count());
        }


        holder.name.setText(showMe.getTitle());
    }

    @Override
    public int getItemCount() {
        return showMeList.size();
    }

    public class ShowmeAdapter extends RecyclerView.ViewHolder{

        TextView name,duration;

        public ShowmeAdapter(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.choose_showme_item_name);
            duration = (TextView)itemView.findViewById(R.id.choose_showme_item_duration);
        }


    }
}
