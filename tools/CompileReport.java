import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.tools.*;
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler;

/**
 * The compile report (run by the app module's compile-report profile with the JDK's source launcher).
 *
 * Compiles every source under --src, whether the build leaves it out or not: the .kt files with the
 * Kotlin compiler (which reads the .java files), then the .java files with javac (with whatever Kotlin
 * classes came out). Prints the error count of each file that has errors, then the Kotlin and Java
 * totals. The compilers' full output is left in --out. Always exits 0.
 *
 * usage: java -cp KOTLIN_COMPILER CompileReport.java --src DIR --gen DIR --cp-file FILE --out DIR
 */
public class CompileReport {
    static final Pattern KOTLIN_ERROR = Pattern.compile("^(?:e: )?(?:file://)?(\\S+?\\.kt):\\d+:\\d+:? (?:error: )?.*");

    public static void main(String[] a) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (int i = 0; i + 1 < a.length; i += 2) opt.put(a[i].replaceFirst("^--", ""), a[i + 1]);
        Path src = Paths.get(opt.get("src")).toAbsolutePath().normalize();
        Path gen = Paths.get(opt.get("gen")).toAbsolutePath().normalize();
        Path out = Paths.get(opt.get("out")).toAbsolutePath().normalize();
        String cp = Files.readString(Paths.get(opt.get("cp-file"))).trim();
        Files.createDirectories(out);

        List<Path> kt = list(src, ".kt");
        List<Path> java = list(src, ".java");
        List<Path> genJava = list(gen, ".java");

        // Kotlin: the .kt files are compiled, the .java files only read
        Path ktOut = out.resolve("kotlin-classes");
        List<String> kargs = new ArrayList<>(List.of("-d", ktOut.toString(), "-classpath", cp, "-no-stdlib",
                "-no-reflect", "-jvm-target", "17", "-module-name", "app", "-nowarn"));
        kargs.add(src.toString());
        kargs.add(gen.toString());
        ByteArrayOutputStream kbuf = new ByteArrayOutputStream();
        try (PrintStream ps = new PrintStream(kbuf, true, StandardCharsets.UTF_8)) {
            new K2JVMCompiler().exec(ps, kargs.toArray(new String[0]));
        }
        String klog = kbuf.toString(StandardCharsets.UTF_8);
        Files.writeString(out.resolve("kotlin.log"), klog);
        Map<String, Integer> ktErrors = new TreeMap<>();
        for (String line : klog.split("\n")) {
            Matcher m = KOTLIN_ERROR.matcher(line);
            if (m.matches() && line.contains("error")) ktErrors.merge(rel(src, m.group(1)), 1, Integer::sum);
        }

        // Java: every .java file plus the generated R classes, against the Kotlin output
        Path javaOut = out.resolve("java-classes");
        Files.createDirectories(javaOut);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<>();
        Map<String, Integer> javaErrors = new TreeMap<>();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diags, null, StandardCharsets.UTF_8)) {
            List<Path> all = new ArrayList<>(java);
            all.addAll(genJava);
            List<String> jargs = List.of("-d", javaOut.toString(), "-cp", ktOut + File.pathSeparator + cp,
                    "-proc:none", "-nowarn", "-Xlint:none", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "-implicit:none");
            javac.getTask(null, fm, diags, jargs, null, fm.getJavaFileObjectsFromPaths(all)).call();
        }
        StringBuilder jlog = new StringBuilder();
        for (Diagnostic<? extends JavaFileObject> d : diags.getDiagnostics()) {
            if (d.getKind() != Diagnostic.Kind.ERROR) continue;
            String file = d.getSource() == null ? "(no file)" : rel(src, d.getSource().getName());
            javaErrors.merge(file, 1, Integer::sum);
            jlog.append(file).append(':').append(d.getLineNumber()).append(": ").append(d.getMessage(null)).append('\n');
        }
        Files.writeString(out.resolve("javac.log"), jlog.toString());

        System.out.println("Compile report: errors per file (files without errors not listed)");
        for (Map.Entry<String, Integer> e : ktErrors.entrySet()) System.out.printf("%6d  %s%n", e.getValue(), e.getKey());
        for (Map.Entry<String, Integer> e : javaErrors.entrySet()) System.out.printf("%6d  %s%n", e.getValue(), e.getKey());
        System.out.printf("Kotlin total: %d errors in %d of %d files%n", sum(ktErrors), ktErrors.size(), kt.size());
        System.out.printf("Java total: %d errors in %d of %d files%n", sum(javaErrors), javaErrors.size(), java.size());
        System.out.println("Full compiler output: " + out.resolve("kotlin.log") + ", " + out.resolve("javac.log"));
    }

    static List<Path> list(Path dir, String ext) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    static String rel(Path src, String file) {
        Path p = Paths.get(file).toAbsolutePath().normalize();
        return p.startsWith(src) ? src.relativize(p).toString() : p.toString();
    }

    static int sum(Map<String, Integer> m) {
        return m.values().stream().mapToInt(Integer::intValue).sum();
    }
}
