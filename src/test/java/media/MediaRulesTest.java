/*
 * Checks the rules of the media classes that the list screens depend on: size formatting, the
 * recent list kept by FileDeleter, and how FileActions limits videos and folders to a single
 * directory level. The recent and folder tests run on real files under a temporary directory
 * registered as the media store. Because of that, deleting a file on disk changes what the store
 * reports to the next call.
 */
package media;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import best.app.tool.videoplayer.other.FileActions;
import best.app.tool.videoplayer.other.FileDeleter;
import best.app.tool.videoplayer.other.SizeFormatter;
import model.VideoItem;
import model.VideoItem2;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the media classes that the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sizesStepBy1024Or1000() {
        // Values below 1024 stay in bytes; 1536 / 1024 gives 1.5 KB, and 1572864 / (1024 * 1024)
        // gives 1.5 MB.
        assertEquals("1023 B", SizeFormatter.format(1023, false));
        assertEquals("1.5 KB", SizeFormatter.format(1536, false));
        assertEquals("1.5 MB", SizeFormatter.format(1572864, false));
        // With true the step is 1000, so 1000000 bytes is exactly 1.0 MB.
        assertEquals("1.0 MB", SizeFormatter.format(1000000, true));
    }

    @Test
    public void recentListHoldsEachPathOnceNewestFirst() throws Exception {
        Phone.mediaStore(null);
        List<VideoItem2> videos = new FileActions(context).getVideos();
        // Checking video 0 a second time moves it back to the front instead of adding a second
        // entry.
        FileDeleter.check(context, videos.get(0));
        FileDeleter.check(context, videos.get(1));
        FileDeleter.check(context, videos.get(0));
        assertEquals(List.of(videos.get(0), videos.get(1)), FileDeleter.getRecent(context));

        // A video gone from the store leaves the list; delete drops a video's own entry.
        new File(videos.get(0).getPath()).delete();
        // Video 0's file is gone, so it drops out of the list, and the newly checked video 2 goes
        // in front of video 1.
        FileDeleter.check(context, videos.get(2));
        assertEquals(List.of(videos.get(2), videos.get(1)), FileDeleter.getRecent(context));
        // delete removes only video 1's own entry and leaves video 2 in place.
        FileDeleter.delete(context, videos.get(1));
        assertEquals(List.of(videos.get(2)), FileDeleter.getRecent(context));
    }

    @Test
    public void folderIsItsOwnVideosOnly() throws Exception {
        File root = Files.createTempDirectory("videos").toFile();
        // Each mp4 written here is 136 bytes long; long.mp4 runs 3723 s, which is 1 h 2 min 3 s.
        Phone.mp4(new File(root, "Movies/a.mp4"), 1);
        Phone.mp4(new File(root, "Movies/sub/long.mp4"), 3723);
        Phone.mp4(new File(root, "Movies2/b.mp4"), 1);
        // A file that is not a video must count neither as a video nor toward a folder's size.
        Files.write(new File(root, "Movies/notes.txt").toPath(), new byte[10]);
        Phone.mediaStore(root);
        FileActions files = new FileActions(context);
        String movies = new File(root, "Movies").getPath();

        // Only a.mp4 sits directly in Movies, so the video in its sub folder is not included.
        assertEquals("a", titles(files.getVideos(movies)));
        assertEquals("1:02:03", files.getVideos(movies + "/sub").get(0).getDuration());
        List<String> folders = new ArrayList<>();
        for (VideoItem folder : files.getFolders()) {
            folders.add(folder.getName() + " " + folder.getPath() + " " + folder.getFileCount()
                    + " " + folder.getTotalBytes());
        }
        // The folders are sorted first because their order is not part of this rule.
        Collections.sort(folders);
        // Movies2 shares a prefix with Movies but is a folder of its own, and sub is listed
        // separately; each holds one 136-byte video, so notes.txt adds nothing.
        assertEquals(List.of("Movies " + movies + " 1 136", "Movies2 " + movies + "2 1 136",
                "sub " + movies + "/sub 1 136"), folders);

        // Deleting Movies removes only its own videos: sub/long.mp4 and Movies2/b.mp4 stay, and
        // the text file is left on disk.
        files.deleteFolders(new ArrayList<>(List.of(movies)));
        assertEquals("b long", titles(files.getVideos()));
        assertTrue(new File(root, "Movies/notes.txt").exists());
        assertFalse(new File(root, "Movies/a.mp4").exists());
    }

    private static String titles(List<VideoItem2> videos) {
        StringBuilder out = new StringBuilder();
        for (VideoItem2 video : videos) {
            // Titles are joined by single spaces, with no separator before the first.
            out.append(out.length() > 0 ? " " : "").append(video.getTitle());
        }
        return out.toString();
    }
}
