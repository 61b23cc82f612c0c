/*
 * Runs the real app flow against a folder from the host machine. Every regular file under the
 * folder is copied to the same relative path on emulated external storage, then the lines of
 * media.txt add metadata, storage permission is granted, and the splash screen and main screen are
 * each printed as an indented view tree after they settle.
 */
package com.evvara.player.videos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the app as Android does, from the launcher intent on SplashActivity, on a device whose
 * storage holds the folder given as -Dmedia=DIR, and prints what each screen shows. A file
 * media.txt in that folder tells the media layer about the files, one a line:
 * path|duration in ms|title|artist (path relative to the folder; empty fields are unknown).
 * Run: mvn -q test -Dtest=AppRunner -Dmedia=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // Without -Dmedia the current directory is used.
        Path media = Paths.get(System.getProperty("media", "."));
        try (java.util.stream.Stream<Path> files = Files.walk(media)) {
            // Files.walk's stream is adapted to an Iterable so the loop body can throw
            // IOException, and the try block closes the walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String path = media.relativize(file).toString();
                if (!path.equals("media.txt")) {
                    // addMedia without metadata makes the parent folders and a one-byte
                    // placeholder, which the copy then replaces with the real bytes.
                    File copy = AppHost.addMedia(path, null, null, null);
                    Files.copy(file, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path list = media.resolve("media.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // Adding three bars guarantees at least four fields, and the -1 limit keeps empty
                // trailing ones; "a.mp4|5000" gives a.mp4, 5000 and empty title and artist fields,
                // which stay unknown.
                String[] f = (line + "|||").split("\\|", -1);
                if (!f[0].trim().isEmpty()) {
                    // A duration that is not a number throws NumberFormatException and ends the
                    // run; title and artist are used untrimmed.
                    AppHost.addMedia(f[0].trim(), f[1].isEmpty() ? null : Long.valueOf(f[1].trim()),
                            f[2].isEmpty() ? null : f[2], f[3].isEmpty() ? null : f[3]);
                }
            }
        }
        // The user answers the storage prompt with "allow".
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = AppHost.startSplash(AppHost.launcherIntent()).get();
        show(splash);
        AppHost.runUntil(splash::isFinishing);
        Activity main = AppHost.startNext();
        // Ten seconds of clock pass so MainActivity's tabs show their scanned lists before
        // printing.
        AppHost.runUntil(() -> false);
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.print(AppHost.describe(activity.getWindow().getDecorView()));
    }
}
