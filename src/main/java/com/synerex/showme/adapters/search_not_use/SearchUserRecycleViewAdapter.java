/*
 * Shows users from search results as cards, each with an avatar loaded by Glide, a full name and
 * follower and following counts. The list is supplied once through the constructor and only read
 * afterwards. Card taps perform no action.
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
import com.synerex.showme.models.search.SearchUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserRecycleViewAdapter extends RecyclerView.Adapter<SearchUserRecycleViewAdapter.CustomViewHolder>{

    private ApiInterface service = RestClient.getClient();
    private Context context;
    /**
     * A null list makes the adapter report zero items, so onBindViewHolder is never reached.
     */
    private List<SearchUser> searchUserDatas;

    public SearchUserRecycleViewAdapter(Context context, List<SearchUser> searchUserDatas) {
        this.context = context;
        this.searchUserDatas = searchUserDatas;

    }

    @Override
    public int getItemCount() {
        return  searchUserDatas !=null? searchUserDatas.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_users, parent, false);
        CustomViewHolder pvh = new CustomViewHolder(v);
        return pvh;
    }

    /**
     * Static holder that looks up the five card views from item_search_users once per inflated
     * row.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView userCardView;
        CircleImageView userImg;
        TextView userFullName;
        TextView userFollowers;
        TextView userFollowing;

        CustomViewHolder(View itemView) {
            super(itemView);
            userCardView = (CardView) itemView.findViewById(R.id.item_search_user_card_view);
            userImg = (CircleImageView) itemView.findViewById(R.id.item_search_user_img);
            userFullName = (TextView) itemView.findViewById(R.id.item_search_user_full_name);
            userFollowers = (TextView) itemView.findViewById(R.id.item_search_user_followers);
            userFollowing = (TextView) itemView.findViewById(R.id.item_search_user_following);
        }
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {


        Glide.with(context).load(searchUserDatas.get(position).getAvatar()).into(customViewHolder.userImg);

        // First and last name are joined by one space, so Ann and Lee give "Ann Lee".
        customViewHolder.userFullName.setText(searchUserDatas.get(position).getFname()+" "+searchUserDatas.get(position).getLname());

        // Counts are concatenated as they are: 12 and 3 show as "12 followers" and "3 following",
        // and a count of 1 still gets the plural word.
        customViewHolder.userFollowers.setText(searchUserDatas.get(position).getFollowers()+" followers");
        customViewHolder.userFollowing.setText(searchUserDatas.get(position).getFollowing()+" following");

        // The listener body is empty, so tapping a user card does nothing.
        customViewHolder.userCardView.setOnClickListener(new View.OnClickListener() {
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
