import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Test helper: runs the SunEdge API stand-in of stubs/ and keeps its request log. */
final class Stub implements AutoCloseable {
	private final Process process;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	Stub(String... args) throws IOException {
		List<String> cmd = new ArrayList<>(Arrays.asList("python3", "stubs/sunedge_stub.py"));
		cmd.addAll(Arrays.asList(args));
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		while ((line = out.readLine()) != null && !line.contains("listening")) {
			log.add(line);
		}
		if (line == null) {
			throw new IllegalStateException("stand-in did not start: " + log);
		}
		Thread reader = new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;) {
					log.add(l);
				}
			} catch (IOException e) {
				// the stand-in stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Requests to the path so far, once the log holds at least the given number of them, or after 5 s. */
	long requests(String path, long atLeast) throws InterruptedException {
		long n = 0;
		for (int i = 0; i < 50 && (n = count(path)) < atLeast; i++) {
			Thread.sleep(100);
		}
		return n;
	}

	private long count(String path) {
		synchronized (log) {
			return log.stream().filter(l -> l.contains("POST " + path)).count();
		}
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
