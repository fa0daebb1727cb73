package com.fennetia;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs stubs/server/ReportServer.java on the port that R.string.w names, storing posts in a fresh
 * file, for the length of a test.
 */
public class ReportServerRule extends ExternalResource {

	public static final int PORT = 18765;

	private Process process;
	private File file;

	@Override
	protected void before() throws Throwable {
		file = File.createTempFile("reports", ".txt");
		file.delete();
		String java = System.getProperty("java.home") + "/bin/java";
		process = new ProcessBuilder(java, "stubs/server/ReportServer.java", "" + PORT, file.getPath())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !process.isAlive()) {
					throw new IllegalStateException("report server did not start");
				}
				Thread.sleep(100);
			}
		}
	}

	@Override
	protected void after() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The posts stored so far, one form a line. */
	public List<String> posts() throws IOException {
		return file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>();
	}
}
