/*
 * Fills a list view from a Google Play services Drive metadata buffer, one row per entry showing
 * title, size label and modified date. getView reuses a recycled row when offered one, otherwise
 * inflates its own row layout, then chooses the icon from the mime type. Sizes are turned from
 * bytes into a KB count before size builds the label.
 */
package com.synerex.showme.drive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.widget.DataBufferAdapter;
import com.synerex.showme.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public class ResultsAdapter extends DataBufferAdapter<Metadata> {
     Context context;
    public ResultsAdapter(Context context) {
        // The layout passed to the superclass is not the one getView inflates.
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old views and values, so every field is set again below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.dropbox_files_item, null);
        }
        Metadata metadata = getItem(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.text);
        ImageView placeHolder = (ImageView)convertView.findViewById(R.id.image);
        RelativeLayout container = (RelativeLayout)convertView.findViewById(R.id.item_container);
        TextView size = (TextView)convertView.findViewById(R.id.text_size);
        TextView editDate = (TextView)convertView.findViewById(R.id.text_last_edited);

        // Folder, image and pdf mime types get their own icon; any other type shows its details
        // with no icon.
        if(metadata.getMimeType().contains("folder")){
            placeHolder.setImageResource(R.drawable.ic_folder_blue);
            // Dividing by 1024 first makes size work in kilobytes: a 3,145,728-byte file gives
            // 3072 and the label "3.0MB, ".
            size.setText(size(metadata.getFileSize()/1024));
            editDate.setText(setexpirationDate(metadata.getModifiedDate()));
            titleTextView.setText(metadata.getTitle());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(metadata.getMimeType().contains("image")){
            placeHolder.setImageResource(R.drawable.ic_media_play_dark);
            size.setText(size(metadata.getFileSize()/1024));
            editDate.setText(setexpirationDate(metadata.getModifiedDate()));
            titleTextView.setText(metadata.getTitle());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(metadata.getMimeType().contains("pdf")){
            placeHolder.setImageResource(R.drawable.ic_media_play_dark);
            size.setText(size(metadata.getFileSize()/1024));
            editDate.setText(setexpirationDate(metadata.getModifiedDate()));
            titleTextView.setText(metadata.getTitle());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            placeHolder.setImageDrawable(null);
            size.setText(size(metadata.getFileSize()/1024));
            editDate.setText(setexpirationDate(metadata.getModifiedDate()));
            titleTextView.setText(metadata.getTitle());
        }

        return convertView;
    }

    /**
     * Formats with the device's default locale and DateFormat's default date style.
     */
    private String setexpirationDate(Date date)
    {
        return DateFormat.getDateInstance().format(date);

    }

    /**
     * Each positive unit overwrites the label before it, so the largest wins. At or below 1000 the
     * MB step is integer division and yields zero, so 1000 gives "1000.0KB, ", while 1001 gives
     * 0.977 MB, rounded to "1.0MB, ". GB and TB use integer division.
     */
    public String size(long size) {
        String hrSize = "";
        long k = (size);
        double m = 0;
        if(size>1000){
            m = size/1024.0;
        }else{
            m = size/1024;
        }


        double g = (size/1048576);
        double t = (size/1073741824);
        DecimalFormat dec = new DecimalFormat("0.0");
        if ( k > 0 )
        {
            hrSize = dec.format(k).concat("KB");
        }
        if ( m > 0 )
        {
            hrSize = dec.format(m).concat("MB");
        }
        if ( g > 0 )
        {
            hrSize = dec.format(g).concat("GB");
        }
        if ( t > 0 )
        {
            hrSize = dec.format(t).concat("TB");
        }

        // Zero or negative counts leave the label empty, and then no separator is added.
        if(!hrSize.equals("")){
            hrSize += ", ";
        }

        return hrSize;
    }
}
