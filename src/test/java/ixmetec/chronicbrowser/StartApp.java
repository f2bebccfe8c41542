package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (run on demand: mvn -B test -Dtest=StartApp): launches ChronicBrowser from the
 * launcher against the server stand-in, does the first start (Start in the download dialog, the
 * download, the load) and writes the screen to target/screen-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// server stand-in, free space on the storage, selections reported as on a device
		new StartTest().setUp();
		ChronicBrowser cb = StartTest.launch().get();
		StartTest.pressStartAndWaitForLoad(cb);
		// let the map load what it shows
		StartTest.waitFor(() -> !MapManager.getInstance().isLoadPending());

		View decor = cb.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 800, 1280);
		Bitmap bitmap = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen-start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
