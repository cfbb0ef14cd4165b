package com.lorravo.android.app;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.appsvc.AppSvcServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the fund house's service stand-in for a test class, on a data folder the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithService {
	static final String FUNDS = "FundId\tShareId\tDdate\tNav\tPnav\tPnavDiff\tPnavRate\tFundAlias1Share\tFundTypeSymbolName\tIntDistributionType\tPnavDigit\tOffShelfDate";
	static final String NEWS = "typeId\ttitle\turi\tstart_time\timg_uri";
	static Path data;
	private static AppSvcServer server;

	@BeforeClass
	public static void startService() throws Exception {
		data = Files.createTempDirectory("appsvc");
		Files.createDirectories(data.resolve("files"));
		table("version", "android_version\tmessage", "1\t已是最新版本");
		table("funds", FUNDS);
		table("news", NEWS);
		server = AppSvcServer.start(data);
	}

	@AfterClass
	public static void stopService() {
		server.stop();
	}

	static void table(String name, String... lines) throws IOException {
		Files.write(data.resolve(name + ".tsv"), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static void news(String... rows) throws IOException {
		List<String> lines = new ArrayList<String>(Arrays.asList(rows));
		lines.add(0, NEWS);
		table("news", lines.toArray(new String[0]));
	}

	/** The usage-log rows the service accepted: UserId, ProgramId, FieldName, Value. */
	static List<String> log() throws IOException {
		Path log = data.resolve("log.tsv");
		return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	/** Waits, at most 10 s, for what a worker thread delivers, running the main looper meanwhile. */
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Runs what the main looper has posted for the next duration (the lists' 1 s refresh delays). */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
