/*
 * Feeds a list of video files to a list view, showing each file's name with the search term
 * tinted, its size, and a frame taken from the video as the icon. setDatas replaces the backing
 * list and the stored term, then refreshes the view. getView builds a row or reuses one through
 * its ViewHolder and reads the file's metadata again on every bind. When a row is tapped, the
 * bound File is handed to the registered click listener.
 */
package com.evvara.player.videos.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.evvara.player.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSearchAdapter extends BaseAdapter {

    /**
     * Created here and only ever cleared or appended to, so the same list object serves the
     * adapter for its whole life.
     */
    private List<File> mDatas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    /**
     * Set only when non-null data arrives; getView uses it to choose between a plain and a tinted
     * title.
     */
    private String mSearchWords;

    public VideoSearchAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Clears the list and then copies the given elements in, so later changes to the caller's list
     * do not reach the adapter. A null list leaves the adapter empty and keeps the previous search
     * term.
     */
    public void setDatas(String searchWords, List<File> datas) {
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
        if (datas != null) {
            mDatas.addAll(datas);
            mSearchWords = searchWords;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mDatas != null && mDatas.size() > 0 ? mDatas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates with a null parent only when no recycled row is offered; otherwise the holder
        // kept in the view's tag saves the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_search_list, null);
            holder = new ViewHolder();
            holder.videoTitle = view.findViewById(R.id.video_title);
            holder.videoSize = view.findViewById(R.id.video_size);
            holder.icon = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset to the placeholder first, so a recycled row does not keep the previous file's
        // frame when extraction fails.
        holder.icon.setImageResource(R.mipmap.list_video_bg);

        final File file = mDatas.get(i);
        String name = file.getName();
        // Tints only when both the term and the name are non-empty; otherwise the name is shown
        // plain.
        if (!TextUtils.isEmpty(mSearchWords) && !TextUtils.isEmpty(name)) {
            SpannableString spannableString = getMarkColorString(name, mSearchWords);
            holder.videoTitle.setText(spannableString);
        } else {
            holder.videoTitle.setText(name);
        }
        String fileSize = FileUtils.getFileSize(file);
        holder.videoSize.setText(fileSize);


        // A new retriever is made on every bind and released after it. If setting the data source
        // fails, the failure is only logged and the row keeps the placeholder.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            loadIcon(holder, retriever);
        } catch (Exception e) {
            Log.d("aaa", "onBindViewHolder: has");
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }


        // A fresh listener on every bind captures this row's file, so a reused view reports the
        // file it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(file);
                }
            }
        });


        return view;
    }

    /**
     * Tints the first case-insensitive match of str in origin. For example, with origin
     * "MyClip.mp4" and str "clip", the upper-cased "MYCLIP.MP4" holds "CLIP" at index 2, so the
     * span covers 2 to 6, which is "Clip". With no match, start and end stay 0, the check below
     * rejects them, and the text comes back untinted.
     */
    private SpannableString getMarkColorString(String origin, String str) {
        SpannableString spannableString = new SpannableString(origin);
        int start = 0;
        int end = 0;
        try {
            if (str != null && origin.toUpperCase().contains(str.toUpperCase())) {
                start = origin.toUpperCase().indexOf(str.toUpperCase());
                end = start + str.length();
            }

            // Keeps the span inside the text; the index was found in the upper-cased copy, whose
            // length can differ from origin for some characters.
            if (start >= 0 && end > 0 && start < end && end <= spannableString.length()) {
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_marked_keyword_color)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Log.d("rzc", "getMarkColorString Exception" + Arrays.toString(e.getStackTrace()));
        }

        return spannableString;
    }

    /**
     * The frame is pulled synchronously here, before getView releases the retriever; Glide then
     * loads that bitmap into the icon.
     */
    private void loadIcon(final ViewHolder holder, MediaMetadataRetriever retriever) {
        Glide.with(mContext).load(retriever.getFrameAtTime()).into(holder.icon);
    }


    /**
     * Null is accepted; rows then ignore taps.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(File file);
    }

    class ViewHolder {
        TextView videoTitle;
        TextView videoSize;
        ImageView icon;

    }
}
