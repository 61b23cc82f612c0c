/*
 * Lists video files with a thumbnail, name and size, and offers actions on each row. getView fills
 * the row and pulls a frame through MediaMetadataRetriever for the thumbnail, unless
 * setScrolling(true) is in effect. It also wires a tap, a more button and a long press. The tap
 * and the more button go to the listener set through setOnItemClickLitener. The long press opens a
 * dialog whose entries lead to rename, showDetail or a share chooser.
 */
package com.evvara.player.videos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.evvara.player.videos.R;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.model.LocalVideoModel;
import com.evvara.player.videos.phone.bean.Video;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<Video> mDatas;
    /**
     * Set by the owner from the scroll state; while true, getView skips frame extraction and the
     * row keeps its placeholder image.
     */
    private boolean isScrolling = false;

    public VideoAdapter(Context context, List<Video> datas) {
        mDatas = datas;
        mContext = context;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);

        void onMoreClick(File file);
    }

    /**
     * getFrameAtTime with no time argument returns a representative frame, and Glide loads that
     * Bitmap into the row's icon. The caller runs this before releasing the retriever, because the
     * frame is read from its data source.
     */
    private void loadIcon(final ViewHolder viewHolder, final MediaMetadataRetriever media) {
        Bitmap frame = media.getFrameAtTime();
        Glide.with(mContext).load(frame).into(viewHolder.icon);
    }

    private void onItemClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                Video video = mDatas != null && mDatas.size() != 0 ? mDatas.get(position) : null;
                if (video == null) return;
                String videoTitle = video.getPath();
                String videoName = video.getName();
                String videoPath = video.getFile().getAbsolutePath();
                String videoDir = video.getFile().getParent();
                LocalVideoModel model = new LocalVideoModel(videoTitle, videoName, videoPath, videoDir);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("localVideoModel", model);
                intent.putExtras(bundle);
                intent.setClass(mContext.getApplicationContext(), VideoPlayActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Called from getView on every bind, so each recycled row's long-press handler is replaced
     * with one for its current position.
     */
    private void onLongClick(View view, int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final String[] items = {"重命名文件", "文件详情", "分享"};
                AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
                listDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            rename(position);
                        } else if (which == 1) {
                            showDetail(position);
                        } else if (which == 2) {
                            // Sharing sends the row's file as a file Uri with a generic video type
                            // and lets the user pick the receiving app through a chooser.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mDatas.get(position).getFile()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(Intent.createChooser(intent, "分享到"));
                        }
                    }
                });
                listDialog.create().show();
                return false;
            }
        });
    }

    /**
     * Reads the name, size, full path and last-modified time from the file when the dialog opens,
     * and TimeUtils turns the time into text. The dialog is not cancelable, so only its button
     * closes it.
     */
    private void showDetail(int position) {
        File file = mDatas.get(position).getFile();
        String filesize = FileUtils.getFileSize(file);
        String filename = file.getName();
        String filepath = file.getAbsolutePath();
        long fileAlterTime = file.lastModified();
        String filetime = TimeUtils.milliseconds2String(fileAlterTime);
        new AlertDialog.Builder(mContext).setTitle("文件属性").setCancelable(false)
                .setNegativeButton("确定", null)
                .setMessage("\n文件名：" + filename + "\n\n文件大小：" + filesize + "\n\n文件路径：" + filepath + "\n\n时间：" + filetime).show();
    }

    /**
     * Asks for a new base name. Back press and touches outside are disabled, so the dialog closes
     * only through its two buttons.
     */
    private void rename(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final EditText nameEdit = new EditText(mContext);
        builder.setTitle("请输入新命名：").setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so a name made only of spaces counts as empty and
                        // nothing is renamed.
                        String newName = nameEdit.getText().toString().trim();
                        if (newName.equals("")) {
                            Toast.makeText(mContext, "输入不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Video video = mDatas.get(position);
                            // .mp4 is appended whatever the old extension was: entering clip for
                            // Movies/a.mkv asks for Movies/clip.mp4.
                            FileUtils.rename(video.getFile(), newName + ".mp4");
                            //修改data
                            String parentPath = video.getFile().getParent();
                            File file = new File(parentPath+"/"+newName+".mp4");
                            video.setFile(file);
                            mDatas.set(position, video);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "重命名文件成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setView(nameEdit, 150, 20, 70, 20).show();

    }

    /**
     * Only stores the flag. Rows already bound keep their placeholder until getView runs for them
     * again.
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, null);
            mHolder = new ViewHolder();
            mHolder.icon = view.findViewById(R.id.img);
            mHolder.more = view.findViewById(R.id.more_menu);
            mHolder.videoTitle = view.findViewById(R.id.video_title);
            mHolder.videoSize = view.findViewById(R.id.video_size);
            view.setTag(mHolder);
        } else
            mHolder = (ViewHolder) view.getTag();

        // The placeholder is set first so a recycled row doesn't keep the previous file's
        // thumbnail when extraction is skipped.
        mHolder.icon.setImageResource(R.mipmap.list_video_bg);
        // The more-button listener captures this File, so it reports the file of this binding and
        // not one from a later bind of the same view.
        final File file = mDatas.get(position).getFile();
        mHolder.videoTitle.setText(file.getName());
        String size = FileUtils.getFileSize(file);
        mHolder.videoSize.setText(size);

        // Frame extraction runs on every bind while not scrolling, and it runs again each time a
        // row comes back into view. A file the retriever can't open keeps the placeholder, and
        // the retriever is released either way.
        if (!isScrolling) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(file.getAbsolutePath());
                loadIcon(mHolder, media);
            } catch (Exception e) {
                Log.d("aaa", "onBindViewHolder: has");
            } finally {
                try {
                    media.release();
                } catch (Exception ignored) {
                }
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(position);
                }
            }
        });
        mHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onMoreClick(file);
                }
            }
        });
        onLongClick(view, position);

        return view;
    }

    class ViewHolder {
        ImageView icon, more;
        TextView videoTitle, videoSize;
    }

    /**
     * Replaces the list reference and redraws; a null list shows no rows, because getCount returns
     * zero.
     */
    public void setData(List<Video> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }
}
