/*
 * Lists Music entries by name and artist, and colors the name of one row to mark the track that is
 * playing. That highlight needs three things at once: setMusicListPosition has been called, the
 * play bar is flagged open through setPlayBarClose(false), and the row's position equals the
 * stored playing position. Each setter redraws the list, so the color changes straight away. Taps
 * reach one listener, as a position for the row and as the Music item for the more button.
 */
package com.evvara.player.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvara.player.videos.R;
import com.evvara.player.videos.manager.ACache;
import com.evvara.player.videos.model.Music;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private Context mContext;
    private List<Music> mFiles;
    private Gson mGson;
    private ACache mCache;
    private OnItemClickListener mItemClickListener;
    /**
     * Starts at 0 but has no effect until isPlaying turns true.
     */
    private int mPlayingPosition = 0;
    /**
     * Only setMusicListPosition changes this, and only to true; nothing in this class sets it back
     * to false.
     */
    private boolean isPlaying = false;
    /**
     * Starts true, so no row is highlighted until the play bar is reported open.
     */
    private boolean isPlayBarClose = true;

    public MusicAdapter(Context context, List<Music> fileArrayList) {
        this.mContext = context;
        this.mFiles = fileArrayList;
        mGson = new Gson();
        // A failure to get the cache is caught and leaves mCache null.
        try {
            mCache = ACache.get(mContext);
        } catch (Exception e) {
        }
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list, null);
            mHolder = new ViewHolder();
            mHolder.name = view.findViewById(R.id.music_name);
            mHolder.singer = view.findViewById(R.id.singer);
            mHolder.more = view.findViewById(R.id.more);
            view.setTag(mHolder);
        } else
            mHolder = (ViewHolder) view.getTag();

        // Both branches set a color because a recycled row keeps its old one. For example, with
        // position 3 playing and the bar open, row 3 gets the playing color, and a view reused
        // from row 3 for row 9 is reset to the stop color.
        if(isPlaying && !isPlayBarClose && position == mPlayingPosition)
            mHolder.name.setTextColor(mContext.getResources().getColor(R.color.music_playing_color));
        else
            mHolder.name.setTextColor(mContext.getResources().getColor(R.color.music_stop_color));

        final Music music = mFiles.get(position);
        mHolder.name.setText(music.getName());
        mHolder.singer.setText(music.getArtist());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(view, position);
            }
        });
        mHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null)
                    mItemClickListener.onMoreClick(music);
            }
        });

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onMoreClick(Music music);
    }

    public final class ViewHolder {
        TextView name, singer;
        ImageView more;
    }

    /**
     * Also marks playback as started, which the highlight test in getView requires.
     */
    public void setMusicListPosition(int position) {
        mPlayingPosition = position;
        isPlaying = true;
        notifyDataSetChanged();
    }

    public void setPlayBarClose(boolean close)
    {
        isPlayBarClose = close;
        notifyDataSetChanged();
    }

    public void setData(List<Music> fileList) {
        mFiles = fileList;
        notifyDataSetChanged();
    }
}
