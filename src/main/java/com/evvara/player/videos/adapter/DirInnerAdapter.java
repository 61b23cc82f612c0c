/*
 * Turns a list of Video items into rows showing each file's name and size, and forwards taps on a
 * row or its menu button to one listener. getView inflates a row only when no recycled view is
 * passed in, and keeps the row's child views in a holder stored as the view's tag. setData swaps
 * the list and redraws. A null list shows no rows.
 */
package com.evvara.player.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.FileUtils;
import com.evvara.player.videos.R;
import com.evvara.player.videos.phone.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class DirInnerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount then reports zero, so getView is never reached with a null list.
     */
    private List<Video> mDatas;

    public DirInnerAdapter(Context context, ArrayList<Video> datas) {
        mContext = context;
        mDatas = datas;
    }

    private OnItemClickLitener mOnItemClickLitener;

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list yields null instead of an index error; a non-empty list is indexed
        // directly.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dir_inner, null);
            mHolder = new ViewHolder();
            mHolder.videoTitle = view.findViewById(R.id.video_title);
            mHolder.videoSize = view.findViewById(R.id.video_size);
            mHolder.more = view.findViewById(R.id.more_menu);
            view.setTag(mHolder);
        } else
            mHolder = (ViewHolder) view.getTag();

        // Both listeners are set again on every bind, so a recycled view reports its current
        // position and Video, not those of the row it was first made for.
        final Video item = mDatas.get(position);
        mHolder.videoTitle.setText(item.getName());
        // The size is read from the file on disk each time the row is bound.
        String size = FileUtils.getFileSize(item.getFile());
        mHolder.videoSize.setText(size);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(position);
            }
        });
        mHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onMoreClick(item);
                }
            }
        });

        return view;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);

        void onMoreClick(Video video);

        void onItemLongClick(View view, int position);
    }

    class ViewHolder {
        TextView videoTitle, videoSize;
        ImageView more;
    }

    /**
     * Keeps the given list itself, so later changes to that list show on the next redraw.
     */
    public void setData(ArrayList<Video> fileList) {
        mDatas = fileList;
        notifyDataSetChanged();
    }
}
