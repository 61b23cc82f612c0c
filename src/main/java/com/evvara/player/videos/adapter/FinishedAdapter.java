/*
 * Shows one row per folder of videos, given as a list of Video lists. Each row shows the folder
 * name, taken from the first video's parent directory, and the number of videos. A null or empty
 * inner list becomes a fixed "Recent Added" row with no count and no more button. Row taps pass
 * the position to the listener, and the more button passes the folder as a File. Rows are recycled
 * through a holder kept in the view's tag.
 */
package com.evvara.player.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvara.player.videos.R;
import com.evvara.player.videos.phone.bean.Video;

import java.io.File;
import java.util.ArrayList;

public class FinishedAdapter extends BaseAdapter {

    private OnItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Each inner list is expected to hold videos from one folder, since only its first entry
     * decides the name that is shown.
     */
    private ArrayList<ArrayList<Video>> mFiles;

    public FinishedAdapter(Context context, ArrayList<ArrayList<Video>> fileArrayList) {
        this.mContext = context;
        this.mFiles = fileArrayList;
    }

    @Override
    public int getCount() {
        return mFiles != null ? mFiles.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (mFiles != null && mFiles.size() > 0) ? mFiles.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_finished_list, null);
            mHolder = new ViewHolder();
            mHolder.name = view.findViewById(R.id.directory_name);
            mHolder.num = view.findViewById(R.id.video_num);
            mHolder.newTag = view.findViewById(R.id.new_tag);
            mHolder.more = view.findViewById(R.id.more);
            view.setTag(mHolder);
        } else
            mHolder = (ViewHolder) view.getTag();

        ArrayList<Video> videosList = mFiles.get(position);
        // Example: the lists [[], [a.mp4, b.mp4]] give a "Recent Added" row at position 0 and, at
        // position 1, a row named after the folder of a.mp4 with the count 2.
        if(videosList == null || videosList.size() == 0){
            mHolder.name.setText("Recent Added");
            mHolder.num.setText("");
            mHolder.more.setVisibility(View.GONE);
            // A recycled folder row would still open that folder.
            view.setOnClickListener(null);
        }else {
            // The first video's file must have a parent path, because that parent's name is used
            // directly on the next line.
            final File parentFile = videosList.get(0).getFile().getParentFile();

            String fileName = parentFile.getName();
            int num = videosList.size();
            mHolder.name.setText(fileName);
            mHolder.num.setText(String.valueOf(num));
            // A recycled "Recent Added" row has its more button hidden.
            mHolder.more.setVisibility(View.VISIBLE);
            mHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null)
                        mItemClickListener.onMoreClick(parentFile);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(view, position);
                }
            });
        }
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onMoreClick(File file);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 复用ViewHolder
     */
    public final class ViewHolder {
        TextView name, num;
        ImageView more, newTag;
    }

    /**
     * Replaces the list reference and redraws; null leaves no rows, because getCount returns zero.
     */
    public void setData(ArrayList<ArrayList<Video>> fileList) {
        mFiles = fileList;
        notifyDataSetChanged();
    }
}
