// Build helper run by exec-maven-plugin: unpacks the AARs that Maven resolved, puts their classes
// on the class paths and runs aapt once to make R and the resource apk Robolectric loads.
// Usage: java tools/AarBuild.java <runtime aars> <test aars> <classes> <test-classes> <work>
//        <gen> <apk> <framework-res.apk> <AndroidManifest.xml> <res>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarBuild {

    /**
     * Runtime AARs yield classes, resource folders and R packages. Test AARs yield only classes. A
     * single aapt run then turns the app's manifest and resources, plus every runtime AAR's res,
     * into R sources and a resource apk.
     */
    public static void main(String[] a) throws Exception {
        List<String> runtime = read(a[0]);
        List<String> test = read(a[1]);
        // An AAR on both class paths is handled once, as runtime, so its classes go to the main
        // output and its resources enter R only once.
        test.removeAll(runtime);
        Path work = Paths.get(a[4]);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String aar : runtime) unpack(aar, work, Paths.get(a[2]), resDirs, packages);
        // Null collectors make unpack stop after copying classes, so test AARs add no resources or
        // R packages.
        for (String aar : test) unpack(aar, work, Paths.get(a[3]), null, null);

        Files.createDirectories(Paths.get(a[5]));
        Files.createDirectories(Paths.get(a[6]).getParent());
        // -m writes R under package folders in the -J directory. The app's own res comes first
        // among the -S folders, so it wins over library res. --auto-add-overlay lets library
        // folders add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[8], "-I", a[7], "-J", a[5], "-F", a[6], "-S", a[9]));
        for (String res : resDirs) cmd.addAll(List.of("-S", res));
        // --extra-packages makes aapt write an R class for each library package, with the same
        // ids; the TreeSet keeps the list sorted and free of duplicates.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build and reports the whole command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
        // The app's Manifest class is in its sources; aapt's copy of it would clash.
        Files.deleteIfExists(Paths.get(a[5], "com/evvara/player/videos/Manifest.java"));
    }

    /**
     * The file holds a class path joined by the platform separator; trim drops a trailing newline,
     * and only .aar entries are kept. An empty file gives an empty list.
     */
    private static List<String> read(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file))).trim();
        List<String> list = new ArrayList<>();
        for (String s : text.split(File.pathSeparator)) if (s.endsWith(".aar")) list.add(s);
        return list;
    }

    private static void unpack(String aar, Path work, Path classes, List<String> resDirs,
                               Set<String> packages) throws IOException {
        // Each AAR gets its own folder under work, named after its file name without ".aar"; for
        // example, x-1.0.aar goes to work/x-1.0.
        Path dir = work.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
        // The whole archive is unpacked, because res and the manifest are needed as well as the
        // jars.
        unzip(Files.newInputStream(Paths.get(aar)), dir, null);
        Path jar = dir.resolve("classes.jar");
        // Only .class entries are copied, so resources inside the jar stay out of the classes
        // folder; a later AAR overwrites a class at the same path.
        if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, ".class");
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path lib : s) unzip(Files.newInputStream(lib), classes, ".class");
            }
        }
        Path res = dir.resolve("res");
        // Test AARs, and AARs without a res folder, end here, so their manifests are never read.
        if (resDirs == null || !Files.isDirectory(res)) return;
        try (java.util.stream.Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                // Only XML in values folders (values, values-v21 and the like) is checked.
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                String x = new String(Files.readAllBytes(f));
                // A self-closing tag like <id name="title"/> becomes the equivalent <item
                // type="id" name="title"/>; the file is rewritten only when something changed.
                String y = x.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!x.equals(y)) Files.write(f, y.getBytes());
            }
        }
        resDirs.add(res.toString());
        String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")));
        // The manifest's package attribute names the library's R package; if no match is found, no
        // R class is made for it.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (m.find()) packages.add(m.group(1));
    }

    /**
     * A null only copies every file entry; otherwise only names with that suffix are copied.
     * Folder structure is recreated under to. Closing the ZipInputStream also closes the stream
     * passed in.
     */
    private static void unzip(InputStream in, Path to, String only) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (only != null && !e.getName().endsWith(only))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves to, such as "../a.class", are skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads just the current entry, and
                // REPLACE_EXISTING lets reruns overwrite earlier output.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
