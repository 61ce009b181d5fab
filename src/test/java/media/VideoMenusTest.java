/*
 * Exercises the row menus and the folder screen reached from the main screen, using the default
 * three-clip store from Phone.mediaStore. The tests open a folder and play from it, delete folders
 * and show their details, and show a video's info before deleting it from RECENT. Every delete
 * goes through a confirm dialog. Cancel must leave files and lists untouched, while OK must remove
 * the file on disk, its store entry and its row. Dialogs are read as the latest one shown and
 * started intents come off the activity's queue, so each step reads what the step just before it
 * produced.
 */
package media;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.regex.Pattern;

import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.Activity.VideoListActivity;
import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileActions;
import best.app.tool.videoplayer.other.FileDeleter;
import model.VideoItem2;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

/** Folders and videos opened, deleted, detailed, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenusTest {
    /**
     * Dates are matched only by their shape, two digits, a word and four digits, because file
     * times differ on every run.
     */
    private static final String DATE = "\\d\\d \\w+ \\d{4}";

    @Test
    public void folderOpensItsVideosWhichPlayFromThere() throws Exception {
        File root = Phone.mediaStore(null);
        FirstActivity main = startMain().get();
        // Row 1 of FOLDER is Movies, because Camera comes first; tap sends real touch events so
        // the list's own gesture handling opens the folder.
        tap(tab(main, 0), 1);
        VideoListActivity folder = start(main, VideoListActivity.class).get();
        // The folder screen loads its list after it shows, so the clock is run forward before its
        // rows are read.
        Phone.idle(100);
        RecyclerView list = folder.findViewById(R.id.recyclerView_listVideo);
        String rows = rows(list);
        assertTrue(rows, rows.matches("clip1\\|01:05\\|" + DATE + "\\nclip2\\|00:05\\|" + DATE + "\\n"));
        assertNotNull(list.getChildAt(0).findViewById(R.id.thumbnail));

        list.getChildAt(1).performClick();
        Bundle info = shadowOf(folder).getNextStartedActivity().getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        // video_list is read as a Serializable list; clip2 must be its second item, carrying its
        // full file path.
        List<?> playlist = (List<?>) info.getSerializable("video_list");
        assertEquals(2, playlist.size());
        assertEquals(new File(root, "Movies/clip2.mp4").getPath(), ((VideoItem2) playlist.get(1)).getPath());

        folder.findViewById(R.id.backButton).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void folderMenuDeletesAndDetails() throws Exception {
        File root = Phone.mediaStore(null);
        // clip1 is lengthened so that, with clip2's 136 bytes, Movies holds exactly 1572864 bytes,
        // which the details dialog must show as 1.5 MB.
        new RandomAccessFile(new File(root, "Movies/clip1.mp4"), "rw").setLength(1572864 - 136);
        FirstActivity main = startMain().get();
        RecyclerView folders = tab(main, 0);

        // Row 0 is Camera; this first delete is cancelled, which checks the dialog texts and that
        // nothing is removed.
        menu(folders, 0, R.id.menuDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_title), text(confirm, R.id.dialogTitle));
        assertEquals(main.getString(R.string.delete_message), text(confirm, R.id.dialogMessage));
        confirm.findViewById(R.id.dialogCancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, folders.getAdapter().getItemCount());

        // The second delete is confirmed: cam1.mp4 leaves the disk and the store, and the Camera
        // row goes, so Movies moves up to row 0.
        menu(folders, 0, R.id.menuDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // The delete and the list refresh land after the click, so the clock is run forward before
        // anything is checked.
        Phone.idle(100);
        assertFalse(new File(root, "Camera/cam1.mp4").exists());
        assertEquals(2, new FileActions(main).getVideos().size());
        assertEquals("Movies|2 Files\n", rows(folders));

        // The row that moved up acts on its own folder.
        menu(folders, 0, R.id.menuDetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Movies", text(details, R.id.folderName));
        assertEquals(new File(root, "Movies").getPath(), text(details, R.id.folderPath));
        // Movies now holds clip1 and clip2, so it shows 2 files, and its size comes from the
        // 1572864 bytes set above.
        assertEquals("2", text(details, R.id.folderFiles));
        assertEquals("1.5 MB", text(details, R.id.folderSize));
        details.findViewById(R.id.dialogOk).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void videoMenuShowsInfoAndDeletesFromRecent() throws Exception {
        File root = Phone.mediaStore(null);
        ActivityController<FirstActivity> screen = startMain();
        FirstActivity main = screen.get();
        // Row 1 of VIDEO is clip1; its info dialog has eight texts, which are joined with '|' and
        // matched in one go.
        menu(tab(main, 1), 1, R.id.menuDetails);
        Dialog info = ShadowDialog.getLatestDialog();
        String clip1 = new File(root, "Movies/clip1.mp4").getPath();
        String texts = text(info, R.id.infoTitle) + "|" + text(info, R.id.infoFolder) + "|"
                + text(info, R.id.infoPath) + "|" + text(info, R.id.infoSize) + "|"
                + text(info, R.id.infoModified) + "|" + text(info, R.id.infoDate) + "|"
                + text(info, R.id.infoDuration) + "|" + text(info, R.id.infoType);
        // Pattern.quote keeps any regex characters in the temporary path literal; 136 B is the
        // size of the written mp4, and 01:05 is its 65 s.
        String start = "clip1|" + new File(root, "Movies").getPath() + "|" + clip1 + "|136 B|";
        assertTrue(texts, texts.matches(Pattern.quote(start) + DATE + "\\|" + DATE + "\\|01:05\\|video/mp4"));
        info.findViewById(R.id.dialogOk).performClick();
        assertFalse(info.isShowing());

        // Playing clip1 puts it alone in RECENT, at row 0.
        play(screen, 1);
        RecyclerView recent = tab(main, 2);
        menu(recent, 0, R.id.menuDelete);
        // Cancel must leave both the file and the RECENT row in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        assertTrue(new File(clip1).exists());
        assertEquals(1, recent.getAdapter().getItemCount());

        menu(recent, 0, R.id.menuDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // OK must remove the file, leave two videos in the store, and empty both the RECENT rows
        // and FileDeleter's list.
        assertFalse(new File(clip1).exists());
        assertEquals(2, new FileActions(main).getVideos().size());
        assertEquals(0, recent.getAdapter().getItemCount());
        assertEquals(0, FileDeleter.getRecent(main).size());
    }

    /** Deleting a video from a folder's list took the RECENT entry at the same position. */
    @Test
    public void deletingInAFolderKeepsOtherRecentEntries() throws Exception {
        File root = Phone.mediaStore(null);
        ActivityController<FirstActivity> screen = startMain();
        FirstActivity main = screen.get();
        // clip2 is played first, so RECENT holds it at position 0, the same position clip1 has in
        // the folder's list.
        play(screen, 2);
        tap(tab(main, 0), 1);
        VideoListActivity folder = start(main, VideoListActivity.class).get();
        Phone.idle(100);
        RecyclerView list = folder.findViewById(R.id.recyclerView_listVideo);
        // Row 0 of the Movies list is clip1; confirming its delete must take clip1 off the disk
        // but leave clip2 in RECENT.
        menu(list, 0, R.id.menuDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        Phone.idle(100);
        assertFalse(new File(root, "Movies/clip1.mp4").exists());
        // After the delete, clip2 is the first text in the folder's list.
        assertEquals("clip2", texts(list).split("\\|")[0]);
        assertEquals("clip2", FileDeleter.getRecent(main).get(0).getTitle());
    }

    private static String text(Dialog dialog, int id) {
        // The id must name a TextView inside this dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
