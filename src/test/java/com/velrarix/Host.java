package com.velrarix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weiboapi.WeiboApiServer;

/** The host's part, shared by the tests and the launcher. */
public class Host {
	/** Serves dataDir on a free port and points the Weibo client at it. */
	public static HttpServer serve(File dataDir, int pageSize) throws IOException {
		// Port 0 takes a free port, so servers started one after another never collide.
		HttpServer server = WeiboApiServer.start(dataDir, 0, pageSize);
		System.setProperty("weibo.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
		return server;
	}

	/** Runs the UI thread's tasks, which the app's own threads post to, until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Moves the main looper's clock on by 20 ms so delayed posts run too; the sleep gives
			// the app's threads time to post.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}
}
