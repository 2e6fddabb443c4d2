/*
 * Unpacks a directory of AAR archives for a plain Java build. Each archive's classes.jar entries
 * are copied into the class output directory. Its R.txt lines become fields of a generated R class
 * in the package found in its AndroidManifest.xml. Archives are read in sorted path order, and
 * fields are gathered across all of them in one map keyed by package, type and field name. A
 * package whose R.java already exists in the source directory is skipped; every other gathered
 * package gets one R.java under the R source directory.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Does for the AARs what the Android build does for libraries: the classes of each AAR's
 * classes.jar go into the class output directory, and each AAR gets an R class from its R.txt in
 * the package that its AndroidManifest.xml names. A package whose R.java is already among the
 * sources is left alone.
 *
 * Usage: java AarSupport.java <dir of .aar files> <R source dir> <class output dir> <source dir>
 */
public class AarSupport {
    /**
     * Takes the first double-quoted value after package=. A manifest using single quotes yields no
     * match, so that archive's R.txt is ignored, though its classes were already copied.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[2]);
        // Created up front so the R source directory exists even when no R class is written.
        Files.createDirectories(Paths.get(args[1]));
        Path sources = Paths.get(args[3]);
        // package -> type -> field name -> declaration
        Map<String, Map<String, Map<String, String>>> rClasses = new TreeMap<>();
        List<Path> aars = new ArrayList<>();
        try (Stream<Path> list = Files.list(Paths.get(args[0]))) {
            // Sorting fixes the archive order. That order decides which copy of a duplicate class
            // file survives (the later one, since copies replace) and which R declaration is kept
            // (the earlier one, via putIfAbsent).
            list.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        for (Path aar : aars) {
            String manifest = null;
            // Starts empty, so an archive without R.txt adds no fields; it still registers its
            // package, which then gets an R class with no nested types.
            List<String> rTxt = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals("classes.jar")) {
                        // The inner jar is buffered whole, because a ZipInputStream can only read
                        // the current outer entry; the nested stream then walks the jar's own
                        // entries.
                        extract(new ZipInputStream(new ByteArrayInputStream(zip.readAllBytes())), classes);
                    } else if (entry.getName().equals("AndroidManifest.xml")) {
                        manifest = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    } else if (entry.getName().equals("R.txt")) {
                        // Splits on \n only; a trailing \r from CRLF files is removed by the trim
                        // before each line is split into parts.
                        rTxt = List.of(new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                }
            }
            Matcher m = PACKAGE.matcher(manifest == null ? "" : manifest);
            // Example: package com.example.lib maps to <source dir>/com/example/lib/R.java. If
            // that file exists, the archive contributes no R fields.
            if (!m.find() || Files.exists(sources.resolve(m.group(1).replace('.', '/')).resolve("R.java"))) {
                continue;
            }
            Map<String, Map<String, String>> types = rClasses.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : rTxt) {
                // "int id name 0x7f0b0001" or "int[] styleable Name { 0x7f040001, 0x7f040002 }"
                String[] parts = line.trim().split("\\s+", 4);
                if (parts.length == 4) {
                    // LinkedHashMap keeps R.txt's line order within a type. Example: "int id title
                    // 0x7f0b0001" becomes "public static int title = 0x7f0b0001;", a field that is
                    // not final.
                    types.computeIfAbsent(parts[1], k -> new LinkedHashMap<>())
                            .putIfAbsent(parts[2], "public static " + parts[0] + " " + parts[2] + " = " + parts[3] + ";");
                }
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> r : rClasses.entrySet()) {
            // Packages come out in TreeMap order and nested types alphabetically, each type as a
            // public static final nested class.
            StringBuilder java = new StringBuilder("package " + r.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : r.getValue().entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String declaration : type.getValue().values()) {
                    java.append("        ").append(declaration).append('\n');
                }
                java.append("    }\n");
            }
            java.append("}\n");
            Path file = Paths.get(args[1], r.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    private static void extract(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            // META-INF manifest entries are skipped, so jars do not overwrite each other's
            // manifest in the shared output directory; all other files, including other META-INF
            // files, are copied.
            if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/MANIFEST")) {
                Path target = out.resolve(entry.getName());
                Files.createDirectories(target.getParent());
                // Files.copy reads until the current entry ends, so the loop moves on to the next
                // entry. REPLACE_EXISTING lets a later jar overwrite a same-named file.
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
