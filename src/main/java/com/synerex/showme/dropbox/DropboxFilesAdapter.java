/*
 * Shows a Dropbox folder's entries as rows with a name and an icon. setFiles swaps in a new list;
 * each holder keeps the entry it shows and sends taps to the Callback as a folder or a file. Image
 * files get a Dropbox thumbnail through Picasso, while other files and folders get fixed icons.
 */
package com.synerex.showme.dropbox;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.squareup.picasso.Picasso;
import com.synerex.showme.R;

import java.util.List;

/**
 * Binds Dropbox folders and files to rows; taps go to the Callback.
 */
public class DropboxFilesAdapter extends RecyclerView.Adapter<DropboxFilesAdapter.MetadataViewHolder> {

    /**
     * Null until setFiles is called; getItemCount treats null as an empty list.
     */
    private List<Metadata> mFiles;
    private final Picasso mPicasso;
    private final Callback mCallback;

    public DropboxFilesAdapter(Picasso picasso, Callback callback) {
        mPicasso = picasso;
        mCallback = callback;
    }

    /**
     * Replaces the list and redraws every row; null shows an empty list.
     */
    public void setFiles(List<Metadata> files) {
        mFiles = files;
        notifyDataSetChanged();
    }

    @Override
    public MetadataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropbox_files_item, parent, false);
        return new MetadataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MetadataViewHolder holder, int position) {
        // Only called for positions below getItemCount, so mFiles is non-null here.
        holder.bind(mFiles.get(position));
    }

    @Override
    public int getItemCount() {
        return mFiles == null ? 0 : mFiles.size();
    }

    public class MetadataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mImageView;
        private final TextView mTextView;
        /**
         * Null until bind; a tap before then matches neither type and does nothing.
         */
        private Metadata mItem;

        public MetadataViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            // Set once per holder; onClick reads mItem at tap time, so a recycled row reports the
            // entry it shows now.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItem instanceof FolderMetadata) {
                mCallback.onFolderClicked((FolderMetadata) mItem);
            } else if (mItem instanceof FileMetadata) {
                mCallback.onFileClicked((FileMetadata) mItem);
            }
        }

        public void bind(Metadata item) {
            mItem = item;
            mTextView.setText(mItem.getName());

            if (item instanceof FileMetadata) {
                // Images show their Dropbox thumbnail; other files a plain file icon.
                String ext = item.getName().substring(item.getName().lastIndexOf(".") + 1);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                // The lookup returns null for an unknown extension, which is treated as a
                // non-image.
                if (type != null && type.startsWith("image/")) {
                    // The thumbnail is loaded through a URI built from the file's metadata; the
                    // play icon shows while it loads and if it fails.
                    mPicasso.load(PicassoClient.FileThumbnailRequestHandler.buildPicassoUri((FileMetadata) item))
                            .placeholder(R.drawable.ic_media_play_dark)
                            .error(R.drawable.ic_media_play_dark)
                            .into(mImageView);
                } else {
                    // noFade shows the fixed icon without Picasso's fade-in.
                    mPicasso.load(R.drawable.ic_media_play_dark)
                            .noFade()
                            .into(mImageView);
                }
            } else if (item instanceof FolderMetadata) {
                mPicasso.load(R.drawable.ic_folder_blue)
                        .noFade()
                        .into(mImageView);
            }
        }
    }

    /**
     * Set by the adapter's owner to act on taps on folder rows and file rows.
     */
    public interface Callback {
        void onFolderClicked(FolderMetadata folder);

        void onFileClicked(FileMetadata file);
    }
}
