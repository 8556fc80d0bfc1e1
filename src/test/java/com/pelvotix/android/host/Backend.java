/*
 * start runs the server in a child JVM on the built classes and Gson, passing a data file and a
 * keystore. It blocks until the server prints its ready line. Because the method is synchronized
 * around the null check, repeated calls start one process, and stderr goes to a log file.
 */
package com.pelvotix.android.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts the magazine backend stand-in (stubs/backend) in its own JVM once, and stops it when this JVM ends. */
public class Backend {
	private static Process server;

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					"target/classes" + File.pathSeparator + "target/libs/gson.jar", "backend.MagazineServer",
					"stubs/backend/data.json", "target/tls/server.p12");
			pb.redirectError(new File("target/backend.log"));
			server = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String line;
			while ((line = out.readLine()) != null && !line.contains("backend ready")) {
			}
			// A null line means the process ended its output before announcing it was ready.
			if (line == null) {
				throw new IllegalStateException("backend did not start, see target/backend.log");
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
