/*
 * Shows search topics as cards, each with a thumbnail loaded by Glide and the topic name. The list
 * grows through addItem, which does not notify the adapter, and is emptied through clear, which
 * redraws. Card taps perform no action.
 */
package com.synerex.showme.adapters.search_not_use;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.search.SearchTopic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchTopicRecycleViewAdapter extends RecyclerView.Adapter<SearchTopicRecycleViewAdapter.CustomViewHolder>{

    private ApiInterface service = RestClient.getClient();
    private Context context;
    /**
     * May be null, in which case the adapter reports zero items; addItem and clear then cannot be
     * used on it.
     */
    private List<SearchTopic> searchTopicDatas;

    public SearchTopicRecycleViewAdapter(Context context, List<SearchTopic> searchTopicDatas) {
        this.context = context;
        this.searchTopicDatas = searchTopicDatas;

    }

    @Override
    public int getItemCount() {
        return searchTopicDatas !=null? searchTopicDatas.size() : 0;
    }

    /**
     * Does not notify the adapter, so new topics appear only after a later refresh, such as clear
     * or a notifyDataSetChanged call made by the caller.
     */
    public void addItem(SearchTopic item){
        searchTopicDatas.add(item);
    }

    /**
     * Empties the list in place, so the caller's own reference to it is emptied too, and then
     * redraws.
     */
    public void clear(){
        searchTopicDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_topics, parent, false);
        CustomViewHolder pvh = new CustomViewHolder(v);
        return pvh;
    }
    /**
     * Static, so it holds no reference to the adapter. Views are looked up once when a row is
     * inflated.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView topicCardView;
        CircleImageView topicImg;
        TextView topicName;

        CustomViewHolder(View itemView) {
            super(itemView);
            topicCardView = (CardView) itemView.findViewById(R.id.item_search_topic_card_view);
            topicImg = (CircleImageView) itemView.findViewById(R.id.item_search_topic_img);
            topicName = (TextView) itemView.findViewById(R.id.item_search_topic_name);
        }
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {


        Glide.with(context).load(searchTopicDatas.get(position).getThumb()).into(customViewHolder.topicImg);

        customViewHolder.topicName.setText(searchTopicDatas.get(position).getName());

        // The listener body is empty, so a tap on the card has no effect.
        customViewHolder.topicCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only defers to the superclass; nothing extra is set up on attach.
        super.onAttachedToRecyclerView(recyclerView);
    }
}
