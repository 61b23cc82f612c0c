/*
 * Unit tests for single parts of the app under Robolectric: FileSortHelper's comparators, the
 * DiffUtil callback over file lists, TestActivity's player setup, VideoRenderView's texture
 * surface, and Util's helpers for times, names and files. Each test builds its own inputs, and the
 * file test writes to emulated storage through AppHost.addMedia.
 */
package com.evvara.player.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.evvara.player.videos.activity.TestActivity;
import com.evvara.player.videos.callback.VideoItemDiffCallBack;
import com.evvara.player.videos.model.FileInfo;
import com.evvara.player.videos.util.FileSortHelper;
import com.evvara.player.videos.util.Util;
import com.evvara.player.videos.views.VideoRenderView;
import com.evvara.player.videos.views.VideoTextureSurface;
import com.evvara.player.videos.views.VideoView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Sets the name, folder flag, size and modified date; other fields keep their defaults.
     */
    private static FileInfo info(String name, boolean dir, long size, long date) {
        FileInfo info = new FileInfo();
        info.fileName = name;
        info.IsDir = dir;
        info.fileSize = size;
        info.ModifiedDate = date;
        return info;
    }

    @SuppressWarnings("unchecked")
    private static String sorted(FileSortHelper helper, FileSortHelper.SortMethod method) {
        // Folders are Music (date 4) and docs (date 5); files are c.txt (10 bytes, date 1), B.mp4
        // (5000000000 bytes, beyond int range, date 3) and a.mp4 (30 bytes, date 2).
        List<FileInfo> files = new ArrayList<>(Arrays.asList(info("c.txt", false, 10, 1), info("Music", true, 5, 4),
                info("B.mp4", false, 5000000000L, 3), info("a.mp4", false, 30, 2), info("docs", true, 1, 5)));
        // The same helper is reused, so a setting such as fileFirst carries over to later calls.
        helper.setSortMethod(method);
        files.sort(helper.getComparator());
        StringBuilder names = new StringBuilder();
        for (FileInfo file : files) {
            names.append(file.fileName).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void fileSortHelperOrdersByEachMethodWithFoldersAndFilesApart() {
        FileSortHelper helper = new FileSortHelper();
        // Folders come first, and names compare without regard to case: docs before Music, a.mp4
        // before B.mp4.
        assertEquals("docs Music a.mp4 B.mp4 c.txt", sorted(helper, FileSortHelper.SortMethod.name));
        // By size the files go smallest first: 10, 30, then 5000000000 bytes; the folders stay
        // docs, then Music.
        assertEquals("docs Music c.txt a.mp4 B.mp4", sorted(helper, FileSortHelper.SortMethod.size));
        // By date, newest comes first among the files (B.mp4 3, a.mp4 2, c.txt 1) and among the
        // folders (docs 5, Music 4).
        assertEquals("docs Music B.mp4 a.mp4 c.txt", sorted(helper, FileSortHelper.SortMethod.date));
        // By type, the extensions mp4, mp4, txt order the files, and a.mp4 comes before B.mp4.
        assertEquals("docs Music a.mp4 B.mp4 c.txt", sorted(helper, FileSortHelper.SortMethod.type));
        // With fileFirst set, files come before folders but keep each method's order.
        helper.setFileFirst(true);
        assertEquals("a.mp4 B.mp4 c.txt docs Music", sorted(helper, FileSortHelper.SortMethod.name));
        assertEquals("B.mp4 a.mp4 c.txt docs Music", sorted(helper, FileSortHelper.SortMethod.date));
    }

    @Test
    public void videoItemDiffCallBackComparesTwoFileLists() {
        List<File> old = Arrays.asList(new File("/v/a.mp4"), new File("/v/b.mp4"));
        // The second path names the same file through .., yet the callback treats it as a
        // different item.
        List<File> now = Arrays.asList(new File("/v/a.mp4"), new File("/v/../v/b.mp4"), new File("/v/c.mp4"));
        VideoItemDiffCallBack callBack = new VideoItemDiffCallBack(old, now);
        assertTrue(callBack.areItemsTheSame(0, 0));
        assertFalse(callBack.areItemsTheSame(1, 1));
        // A changed item's payload is true.
        assertEquals(true, callBack.getChangePayload(1, 1));
        // A null old list counts as empty.
        assertEquals(0, new VideoItemDiffCallBack(null, now).getOldListSize());

        int[] counts = new int[2];
        DiffUtil.calculateDiff(callBack).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) {
                counts[0] += count;
            }

            public void onRemoved(int position, int count) {
                counts[1] += count;
            }

            public void onMoved(int fromPosition, int toPosition) {
            }

            public void onChanged(int position, int count, Object payload) {
            }
        });
        // DiffUtil keeps a.mp4, removes one old item and inserts two new ones.
        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
    }

    @Test
    public void testActivitySetsUpItsVideoViewAndRequestsTheThumbnail() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.video);
        // getCurrentUrl returns an Object, hence toString.
        assertTrue(video.jzDataSource.getCurrentUrl().toString().endsWith(".mp4"));
        assertEquals("饺子快长大", video.jzDataSource.title);
        // Glide stores its target under glide_custom_view_target_tag on the view it loads into, so
        // a non-null tag shows that a thumbnail load was requested.
        assertNotNull(video.thumbImageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void videoRenderViewPutsASurfaceIntoTheContainer() {
        FrameLayout container = new FrameLayout(AppHost.app());
        // The container starts with one child and still has one afterwards, so the render view's
        // surface takes the place of what it held.
        container.addView(new FrameLayout(AppHost.app()));
        Surface[] available = new Surface[1];
        // 90 is the rotation that the surface view gets, as checked below.
        new VideoRenderView().addView(AppHost.app(), container, 90, new IGSYSurfaceListener() {
            public void onSurfaceAvailable(Surface surface) {
                available[0] = surface;
            }

            public void onSurfaceDestroyed(Surface surface) {
            }
        }, null, null, null, null, 0);

        assertEquals(1, container.getChildCount());
        TextureView surfaceView = (VideoTextureSurface) container.getChildAt(0);
        assertEquals(90f, surfaceView.getRotation(), 0f);
        // Handing the view a SurfaceTexture makes it pass a Surface to the listener.
        surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        assertNotNull(available[0]);
    }

    @Test
    public void utilFormatsTimesSplitsNamesAndChangesFiles() throws Exception {
        // 75000 ms is 1 min 15 s, shown as 01:15; 3725000 ms is 1 h 2 min 5 s, which adds an hour
        // field, 1:02:05.
        assertEquals("01:15", Util.formatTime(75000));
        assertEquals("1:02:05", Util.formatTime(3725000));
        // The extension is what follows the last dot, and the name is what comes before it; a name
        // with no dot has an empty extension.
        assertEquals("gz", Util.getExtFromFilename("movie.tar.gz"));
        assertEquals("movie.tar", Util.getNameFromFilename("movie.tar.gz"));
        assertEquals("", Util.getExtFromFilename("README"));

        File a = AppHost.addMedia("Movies/a.mp4", null, null, null);
        File b = AppHost.addMedia("Movies/b.mp4", null, null, null);
        AppHost.addMedia("Movies/Old/c.mp4", null, null, null);
        // Renaming onto an existing name fails and leaves both files in place.
        assertFalse(Util.renameFile(a.getPath(), "b.mp4"));
        assertTrue(Util.renameFile(a.getPath(), "d.mp4"));
        assertTrue(new File(a.getParent(), "d.mp4").exists());
        assertTrue(Util.deleteFile(b.getPath()));
        // deleteDirectory removes Movies together with its remaining file and the Old subfolder.
        assertTrue(Util.deleteDirectory(a.getParent()));
        assertFalse(a.getParentFile().exists());
    }
}
