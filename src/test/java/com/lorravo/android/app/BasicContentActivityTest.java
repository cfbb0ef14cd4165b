package com.lorravo.android.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyvoza.fragment.WebViewFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.vudroid.pdfdroid.PdfViewerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BasicContentActivityTest extends WithService {

	static BasicContentActivity open(String uri) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BasicContentActivity.class)
				.putExtra("uri", uri).putExtra("updateDate", "2024-05-17 08:00:00").putExtra("title", "每日新聞");
		return Robolectric.buildActivity(BasicContentActivity.class, i).setup().get();
	}

	@Test
	public void webUriShowsInWebViewFragment() {
		Fragment f = open("https://www.fundhouse.example/d/a.html").getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(f instanceof WebViewFragment);
		assertEquals("https://www.fundhouse.example/d/a.html", f.getArguments().getString("url"));
	}

	@Test
	public void pdfWithASpaceInItsNameIsFetched() throws Exception {
		ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("sd").resolve("storage"));
		Files.copy(Paths.get("stubs/service-data/files/report.pdf"), data.resolve("files/fund report.pdf"));
		BasicContentActivity a = open("https://appservice.example/files/fund report.pdf");
		await(() -> a.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PdfViewerActivity);
	}

	@Test
	public void pdfIsDownloadedToFsitAndOpenedAndASameSizeFileIsReused() throws Exception {
		ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("sd").resolve("storage"));
		byte[] pdf = Files.readAllBytes(Paths.get("stubs/service-data/files/report.pdf"));
		Files.write(data.resolve("files/report.pdf"), pdf);
		Path saved = RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath()
				.resolve("Fsit/httpsappserviceexamplefilesreport_2024-05-17080000.pdf");
		for (byte[] expected : Arrays.asList(pdf, new byte[pdf.length])) {
			BasicContentActivity a = open("https://appservice.example/files/report.pdf");
			await(() -> a.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PdfViewerActivity);
			assertEquals(saved.toString(), a.getFragmentManager().findFragmentById(R.id.content_frame).getArguments().getString("path"));
			assertArrayEquals(expected, Files.readAllBytes(saved));
			Files.write(saved, new byte[pdf.length]);
		}
	}
}
