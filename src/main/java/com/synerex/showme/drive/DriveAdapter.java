/*
 * Shows Google Drive API file entries in a RecyclerView, one row per file with its name and, when
 * present, an icon loaded by Glide. setFiles supplies the list, the binding methods read it, and
 * each row's holder turns a tap into one of the two Callback methods depending on the file's mime
 * type and extension. Icon loading uses the context saved in onCreateViewHolder, so rows can be
 * bound only after a holder has been created.
 */
package com.synerex.showme.drive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.api.services.drive.model.File;
import com.synerex.showme.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriveAdapter extends RecyclerView.Adapter<DriveAdapter.MetadataViewHolder> {

    /**
     * Null until setFiles is called, which getItemCount reports as an empty list.
     */
    private List<File> mFiles;
    private final Picasso mPicasso;
    private final Callback mCallback;
    private Context context;

    /**
     * Keeps the list by reference and redraws every row; later edits to that same list show only
     * after another notify call.
     */
    public void setFiles(List<File> files) {
        mFiles = files;
        notifyDataSetChanged();
    }


    private List<File> excludeItems(List<File> files){
        List<File> list = new ArrayList<>();
        for (File f : files){
            if(f.getFileExtension()!=null && f.getFileExtension().contains("pdf")){
                list.add(f);
            }
            if(f.getMimeType()!=null && (f.getMimeType().contains("JPG") || f.getMimeType().contains("jpg") ||
                    f.getMimeType().contains("png") || f.getMimeType().contains("folder"))){
                list.add(f);
            }
        }
        return list;
    }

    public DriveAdapter (Picasso picasso, Callback callback) {
        mPicasso = picasso;
        mCallback = callback;
    }

    @Override
    public MetadataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved so that bind, which runs on the inner holders, can hand Glide a context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.drive_files_item, parent, false);
        return new MetadataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MetadataViewHolder holder, int position) {
        holder.bind(mFiles.get(position));
    }

    @Override
    public int getItemCount() {
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the File's hash code, so entries with equal hashes share an id.
        return mFiles.get(position).hashCode();
    }



    private String setexpirationDate(String start_dt) throws ParseException
    {
        DateFormat formatter ;
        String formatedDate;
        formatter = new SimpleDateFormat("yyyy-MM-DD");
        Date date = (Date) formatter.parse(start_dt);
        formatedDate = DateFormat.getDateInstance().format(date)+ "";
        return formatedDate;
    }

    /**
     * Each positive unit overwrites the label before it, so the largest positive unit wins; only
     * counts above 1000 get a fractional MB value, while GB and TB use integer division. For
     * example, 500 gives "500.0KB, ", 2048 gives "2.0MB, ", and zero or a negative count gives an
     * empty string.
     */
    public String size(int size) {
        String hrSize = "";
        int k = (size);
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

        // The separator is added only to a non-empty label, so an empty size stays empty.
        if(!hrSize.equals("")){
            hrSize += ", ";
        }

        return hrSize;
    }

    public class MetadataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mImageView;
        private TextView mTextView;
        private TextView size;
        private TextView lastEdited;


        private File mItem;

        public MetadataViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            size = (TextView) itemView.findViewById(R.id.text_size);
            lastEdited = (TextView) itemView.findViewById(R.id.text_last_edited);
            itemView.setOnClickListener(this);
        }

        /**
         * Nothing happens unless the mime type is set. With an extension present, only jpg, JPG,
         * png or pdf extensions, or a pdf mime type, reach onFileClicked, so a "txt" file does
         * nothing. onFolderClicked fires only when the extension is null and the mime type
         * contains "folder".
         */
        @Override
        public void onClick(View v) {
           if(mItem.getMimeType()!=null){
               if(mItem.getFileExtension()!=null){
                   if(mItem.getFileExtension().contains("JPG") || mItem.getFileExtension().contains("jpg") ||
                           mItem.getFileExtension().contains("pdf") || mItem.getMimeType().contains("pdf")  || mItem.getFileExtension().contains("png")){
                       mCallback.onFileClicked(mItem);
                   }
               }else if(mItem.getMimeType().contains("folder")){
                   mCallback.onFolderClicked(mItem);
               }
           }
        }

        /**
         * Keeps the file for onClick and shows its name; the icon is loaded only when the file has
         * an icon link.
         */
        public void bind(com.google.api.services.drive.model.File item) {
            mItem = item;
            mTextView.setText(mItem.getName());
            if(mItem.getIconLink()!=null){
                Glide.with(context).load(item.getIconLink()).into(mImageView);
            }

        }
    }


    public interface Callback {
        void onFileClicked(File file);
        void onFolderClicked(File file);
    }

}
