/*
 * Lists classroom names as rows of text and reports the tapped row's position through an
 * OnClassroomItemClick callback. Each row's title is taken from the list of strings, and the click
 * handler on the row's container is set again on every bind.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.fragments.OnClassroomItemClick;

import java.util.List;

public class ClassRoomAdapter extends RecyclerView.Adapter<ClassRoomAdapter.ClassRoomItemHolder> {

    /**
     * This list must not be null, since getItemCount reads its size directly.
     */
    List<String> classRooms;
    OnClassroomItemClick onClassroomItemClick;
    Context context;

    public ClassRoomAdapter(List<String> classRooms,Context context) {
        this.classRooms = classRooms;
        this.context = context;
    }


    @Override
    public ClassRoomItemHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classroom_item, viewGroup, false);
        ClassRoomItemHolder pvh = new ClassRoomItemHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ClassRoomItemHolder classRoomItemHolder, final int position) {
        classRoomItemHolder.getTitle().setText(classRooms.get(position));
        // The handler captures position as passed to this bind, so it reports the index the row
        // had when it was last bound.
        classRoomItemHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClassroomItemClick.onItemClick(position);
            }
        });
    }

    /**
     * The callback must be set before any row is tapped, because the click handler calls it
     * without a null check.
     */
    public void setOnClassroomItemClick(OnClassroomItemClick onClassroomItemClick) {
        this.onClassroomItemClick = onClassroomItemClick;
    }

    @Override
    public int getItemCount() {
        return classRooms.size();
    }


    class ClassRoomItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout container;

        public ClassRoomItemHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.classroom_title);
            container = (RelativeLayout)itemView.findViewById(R.id.container);
        }

        public TextView getTitle() {
            return title;
        }


        public RelativeLayout getContainer() {
            return container;
        }


    }

}
