/*
 * Turns the AARs that Maven resolved into class files and R classes. main runs everything in a
 * fixed order. explode and unzip extract each archive and its jars. rewrite and collectIds then
 * prepare each library's resources and the shared id list. A single aapt run compiles the
 * resources and writes a symbol table. readSymbols and writeLibraryR run only after aapt succeeds,
 * because they read the R.txt that aapt writes into r-symbols.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (exec-maven-plugin) in generate-sources.
 * Unpacks the AARs that Maven resolved (target/aars-main.txt, target/aars-test.txt) onto the class path,
 * runs Debian's aapt once over src/main/res and every library's res, and writes the R classes:
 * the app's (final) and one per library package, with the ids of the merged table.
 * Arguments: basedir targetdir framework-res.apk
 */
public class AarHelper {
    /**
     * Set by main from the first two arguments; only main reads them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2];
        List<Path> main = list(target.resolve("aars-main.txt"));
        // list can return an immutable List.of(), so it is copied into an ArrayList, which lets
        // removeAll work.
        List<Path> test = new ArrayList<>(list(target.resolve("aars-test.txt")));
        // A test AAR that also appears in the main list is dropped, so its classes are unpacked
        // only into the main classes directory.
        test.removeAll(main);
        Path exploded = target.resolve("aars");
        List<Path> libs = new ArrayList<>();
        // Only main AARs are kept in libs, so only they contribute resources and R classes; test
        // AARs give classes only.
        for (Path aar : main) libs.add(explode(aar, exploded, target.resolve("classes")));
        for (Path aar : test) explode(aar, exploded, target.resolve("test-classes"));

        Path resRoot = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // A TreeSet removes duplicate ids and sorts them, so ids.xml lists each name once in a
        // stable order.
        Set<String> ids = new TreeSet<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) collectIds(appRes, ids);
        // aapt writes the app's R.java under gen (-J, with -m for package directories), the
        // packaged resources to resources.ap_, and a text R.txt into the symbols directory for
        // readSymbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        List<String> extra = new ArrayList<>();
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (Path lib : libs) {
            String pkg = packageOf(lib);
            Path res = lib.resolve("res");
            // A library with no readable manifest package is skipped entirely: none of its
            // resources are compiled and it gets no R class.
            if (pkg == null) continue;
            // hasFiles looks for any regular file at any depth, so a res tree holding only empty
            // folders is not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path copy = resRoot.resolve(lib.getFileName());
                rewrite(res, copy);
                // Ids are read from the rewritten copy, after rewrite, and join the set shared
                // with the app.
                collectIds(copy, ids);
                cmd.add("-S");
                cmd.add(copy.toString());
            }
            // putIfAbsent keeps the first R.txt when two libraries share a package. A library with
            // res but no R.txt goes to --extra-packages instead, so aapt writes its R class.
            if (Files.exists(lib.resolve("R.txt"))) rTxt.putIfAbsent(pkg, lib.resolve("R.txt"));
            else if (Files.isDirectory(res)) extra.add(pkg);
        }
        // Every collected @+id name is declared once in a values file of its own; it is added as
        // the last -S directory.
        Path idDir = resRoot.resolve("_ids/values");
        Files.createDirectories(idDir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idDir.resolve("ids.xml"), sb.append("</resources>\n"));
        cmd.add("-S");
        // The parent of idDir is the _ids folder, the resource root that holds values/.
        cmd.add(idDir.getParent().toString());
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        // inheritIO sends aapt's output to this process's console; a nonzero exit throws here.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The keys look like "id foo", so each library's R.txt line can be matched by type and
        // name.
        Map<String, String> merged = readSymbols(symbols.resolve("R.txt"));
        // aapt has already written the app package's R under gen, so a library with the same
        // package is skipped; if appPkg is null, no library is skipped.
        String appPkg = packageOf(base.resolve("src/main"));
        for (Map.Entry<String, Path> e : rTxt.entrySet()) {
            if (e.getKey().equals(appPkg)) continue;
            writeLibraryR(e.getKey(), e.getValue(), merged, gen);
        }
    }

    /**
     * Expects paths joined by the platform path separator, ':' on Unix and ';' on Windows. A
     * missing or blank file gives an empty list.
     */
    static List<Path> list(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Path explode(Path aar, Path root, Path classes) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = root.resolve(name);
        Path stamp = dir.resolve(".stamp-" + classes.getFileName());
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.isDirectory(classes)) return dir;
        // Existing files are overwritten, but files left from an earlier unpack are not removed.
        // unzip closes the stream.
        unzip(Files.newInputStream(aar), dir, n -> true);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
        // META-INF entries are skipped, so jar manifests and signature files stay out of the class
        // directory.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes, n -> !n.startsWith("META-INF/"));
        // The stamp is written last, so an unpack that stops partway leaves no new stamp and is
        // redone on the next run.
        Files.writeString(stamp, "");
        return dir;
    }

    static void unzip(InputStream in, Path dir, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Directory entries are skipped because parent folders are created on demand for
                // each file.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // Skips any entry whose normalized path leaves dir, for example "../x".
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes; the next getNextEntry call moves on.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Reads the first package="..." value with a regex, not an XML parser. Returns null if the
     * manifest or the attribute is missing.
     */
    static String packageOf(Path dir) throws IOException {
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Matches the self-closing form <id name="x"/> only, with name as its only attribute.
     */
    static final Pattern ID_ELEMENT = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * The lazy match takes one declare-styleable block at a time, from its opening tag to the
     * nearest closing tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>");
    /**
     * Matches an <attr that names an android: attribute, with format before or after the name, and
     * keeps only the name in group 1.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?");
    /**
     * Ids may contain letters, digits, '_' and '.'.
     */
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /** Copies a library's res, rewriting the forms Debian's aapt v1 rejects. */
    static void rewrite(Path res, Path copy) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = copy.resolve(res.relativize(f).toString());
                Files.createDirectories(out.getParent());
                // Files other than XML, such as images, are copied byte for byte.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
                String text = Files.readString(f, StandardCharsets.UTF_8);
                // <id name="a"/> becomes <item type="id" name="a"/>.
                text = ID_ELEMENT.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                Matcher m = STYLEABLE.matcher(text);
                StringBuilder sb = new StringBuilder();
                // Inside each styleable block, <attr name="android:text" format="string"/> becomes
                // <attr name="android:text"/>. quoteReplacement keeps any '$' or '\' in the block
                // from being read as group references.
                while (m.find())
                    m.appendReplacement(sb, Matcher.quoteReplacement(ANDROID_ATTR_FORMAT.matcher(m.group()).replaceAll("<attr $1")));
                m.appendTail(sb);
                // An XML file with no styleable block is written back with only the id rewrite
                // applied.
                Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
            }
        }
    }

    static void collectIds(Path res, Set<String> ids) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // A dot in a name becomes an underscore, so @+id/a.b adds a_b.
                Matcher m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1).replace('.', '_'));
            }
        }
    }

    /** "type name" -> "int|int[] value" from an R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }" in one piece. For example,
            // "int id foo 0x7f0a0001" maps "id foo" to "int 0x7f0a0001". Lines with fewer than
            // four parts are ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) map.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return map;
    }

    /**
     * Writes pkg.R with one nested class per resource type named in the library's R.txt. The
     * TreeMap sorts the nested classes by type name. Each field takes its kind and value from the
     * merged table, so its ids match the app's.
     */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> merged, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length != 4) continue;
            String value = merged.get(parts[1] + " " + parts[2]);
            String kind = value == null ? parts[0] : value.substring(0, value.indexOf(' '));
            // For example, the merged value "int[] { 0x1, 0x2 }" gives kind int[] and the
            // initializer new int[] { 0x1, 0x2 }. A symbol missing from the merged table keeps its
            // R.txt kind with 0 or { }.
            String v = value == null ? (parts[0].equals("int[]") ? "{ }" : "0") : value.substring(value.indexOf(' ') + 1);
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static ").append(kind).append(' ').append(parts[2]).append(" = ")
                    .append(kind.equals("int[]") ? "new int[] " + v : v).append(";\n");
        }
        // Fields are public static but not final, unlike the app's R. The file goes to
        // gen/<package as path>/R.java.
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }
}
