package testsupport;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** A folder of API response files for the stand-in server: the examples' files with some replaced. */
public final class Responses {
    private Responses() {
    }

    /**
     * Copies examples/server to a new folder, then writes each (api path, body) pair over it; a
     * null body removes that response, so the server answers 404.
     */
    public static File with(String... pathsAndBodies) {
        try {
            // A new folder per call, so tests can change responses without touching
            // examples/server.
            Path root = Files.createTempDirectory("responses");
            Path examples = Paths.get("examples/server");
            try (Stream<Path> files = Files.walk(examples)) {
                // Files.walk gives a directory before its contents, so each target folder exists
                // before files are copied into it.
                for (Path p : (Iterable<Path>) files::iterator) {
                    // The root itself relativizes to "", which resolves to root.
                    Path target = root.resolve(examples.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target);
                    }
                }
            }
            // Arguments come in pairs; an odd count throws on the last path.
            for (int i = 0; i < pathsAndBodies.length; i += 2) {
                Path file = root.resolve(pathsAndBodies[i] + ".json");
                if (pathsAndBodies[i + 1] == null) {
                    Files.deleteIfExists(file);
                } else {
                    // An API path may name folders that the examples lack.
                    Files.createDirectories(file.getParent());
                    Files.write(file, pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
                }
            }
            return root.toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
