package com.rallelio.childLauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.server.ReplacementServer;

/** Shared by the tests: the replacement server, and waiting for work that other threads deliver to the main looper. */
public final class TestSupport {

	private static ReplacementServer server;

	private TestSupport() {
	}

	/** Starts the replacement server once for the JVM and points the app's "server" setting at it. */
	public static ReplacementServer useServer(Context context) {
		try {
			if (server == null) {
				server = ReplacementServer.start(0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("server", server.url()).commit();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
