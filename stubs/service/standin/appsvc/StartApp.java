// The README's start command: the service stand-in on a copy of the sample data, then the app's
// launcher Activity started as its host (Robolectric) starts it; prints what the home screen shows.
package standin.appsvc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lorravo.android.app.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Path data = Files.createTempDirectory("appsvc");
		try (Stream<Path> files = Files.walk(Paths.get("stubs/service-data"))) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(f)) {
					Path to = data.resolve(Paths.get("stubs/service-data").relativize(f));
					Files.createDirectories(to.getParent());
					Files.copy(f, to);
				}
		}
		AppSvcServer server = AppSvcServer.start(data);
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity home = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			TextView news = (TextView) home.findViewById(R.id.main_news_text);
			for (int i = 0; i < 60 && news.length() == 0; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			}
			System.out.println("Title: " + ((TextView) home.findViewById(R.id.header_text)).getText());
			GridView grid = (GridView) home.findViewById(R.id.main_gridview);
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				System.out.println("Grid: " + ((TextView) grid.getAdapter().getView(i, null, grid)
						.findViewById(R.id.grid_textView)).getText());
			System.out.println("News: " + news.getText());
		} finally {
			server.stop();
		}
	}
}
