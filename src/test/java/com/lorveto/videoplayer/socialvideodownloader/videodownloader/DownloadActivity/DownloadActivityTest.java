/*
 * Runs the same tests against each of five download activities under Robolectric. The index picks
 * the activity class, its folder in FileUtils and its expected title. Tests create files with set
 * modification times in that folder, start the activity with or without the video-read permission,
 * and read the grid's tiles after measuring and laying it out by hand. removeFolder runs after
 * each test, so the next test starts with no folder.
 */
package com.lorveto.videoplayer.socialvideodownloader.videodownloader.DownloadActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorveto.videoplayer.socialvideodownloader.R;
import com.lorveto.videoplayer.socialvideodownloader.videodownloader.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each of the five download screens, started as Android starts it, over its real folder. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * "{1}" names each run by its second parameter, the short screen name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {0, "WApp"}, {1, "WABus"}, {2, "Pinterest"}, {3, "Triller"}, {4, "Vimeo"}});
    }

    private final Class<? extends Activity> screen;
    private final File folder;
    private final int title;

    /** Made inside Robolectric's sandbox, where FileUtils can reach Android's storage. */
    public DownloadActivityTest(int index, String name) {
        // The index takes the same position from this list and the two below, so all three lists
        // must keep one order, matching screens().
        screen = Arrays.asList(WAppDownloadActivity.class, WABusDownloadActivity.class,
                PinterestDownloadActivity.class, TrillerDownloadActivity.class,
                VimeoDownloadActivity.class).get(index);
        folder = new File[] {FileUtils.whatsAppDirectory, FileUtils.waBusinessDirectory,
                FileUtils.pinterestDirectory, FileUtils.trillerDirectory, FileUtils.vimeoDirectory}[index];
        title = new int[] {R.string.whatsapp, R.string.wa_business, R.string.pinterest,
                R.string.triller, R.string.vimeo}[index];
    }

    @After
    public void removeFolder() {
        // listFiles returns null when the folder does not exist, as after a test that never made
        // it.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        // A folder is deleted only when it is empty, so the files go first; this clears plain
        // files only, one level deep.
        folder.delete();
    }

    private void addFile(String name, long modified) throws IOException {
        // The folder may not exist yet; mkdirs does nothing if it does.
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // A fixed modification time sets the file's place in the list, whatever order the files
        // were created in.
        assertTrue(file.setLastModified(modified));
    }

    private ActivityController<? extends Activity> start(boolean granted) {
        if (granted) {
            // The grant comes before the activity is built, so the activity sees it when it first
            // reads the folder.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FileUtils.storagePermission);
        }
        // setup() takes the activity through create, start and resume, as Android does on launch.
        return Robolectric.buildActivity(screen).setup();
    }

    /** The names in the grid's tiles, in the order shown. */
    private static List<String> shown(Activity activity) {
        // Runs any work posted to the main thread before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view_1);
        // The grid makes tile views only during layout, so it is given a fixed 900 by 1600 size;
        // with no size it would show no tiles.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each tile's root view is cast straight to the TextView that holds the name.
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTitleAndFilesNewestFirstInThreeColumns() throws IOException {
        // Files are created out of time order, so only sorting by time gives new (3,000,000),
        // middle (2,000,000), old (1,000,000).
        addFile("old.mp4", 1_000_000L);
        addFile("new.mp4", 3_000_000L);
        addFile("middle.mp4", 2_000_000L);
        Activity activity = start(true).get();

        assertEquals(activity.getString(title),
                ((TextView) activity.findViewById(R.id.txtToolbarName)).getText().toString());
        assertEquals(Arrays.asList("new.mp4", "middle.mp4", "old.mp4"), shown(activity));
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view_1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.isEmptyList).getVisibility());
        assertTrue(activity.findViewById(R.id.ll_banner) != null);
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        folder.mkdirs();
        Activity activity = start(true).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.isEmptyList).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt).getVisibility());
        // The adapter is set but empty, unlike the no-permission or no-folder case, where the grid
        // gets no adapter at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.my_recycler_view_1)).getAdapter().getItemCount());
    }

    @Test
    public void noPermissionOrNoFolderLeavesTheGridUnset() throws IOException {
        addFile("clip.mp4", 1_000_000L);
        RecyclerView grid = start(false).get().findViewById(R.id.my_recycler_view_1);
        assertNull(grid.getAdapter());

        // The folder is removed mid-test, so the second start has the permission but nothing to
        // read.
        removeFolder();
        grid = start(true).get().findViewById(R.id.my_recycler_view_1);
        assertNull(grid.getAdapter());
    }

    @Test
    public void resumeShowsFilesAddedOrRemovedOrTheFolderGoneWhileHidden() throws IOException {
        addFile("first.mp4", 1_000_000L);
        ActivityController<? extends Activity> controller = start(true);

        // Stopping and restarting the activity makes it resume again, so the listing must be read
        // anew on resume, not only on create.
        controller.pause().stop();
        addFile("second.mp4", 2_000_000L);
        controller.restart().start().resume();
        assertEquals(Arrays.asList("second.mp4", "first.mp4"), shown(controller.get()));

        controller.pause().stop();
        assertTrue(new File(folder, "first.mp4").delete());
        controller.restart().start().resume();
        assertEquals(Arrays.asList("second.mp4"), shown(controller.get()));

        controller.pause().stop();
        removeFolder();
        controller.restart().start().resume();
        // With the folder gone, the adapter stays in place but shows nothing, and the empty state
        // comes back.
        assertEquals(Arrays.asList(), shown(controller.get()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.isEmptyList).getVisibility());
    }

    @Test
    public void toolbarBackAndSystemBackCloseTheScreen() {
        Activity activity = start(true).get();
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        activity = start(true).get();
        // Back is sent as a down and up pair, as the system sends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
