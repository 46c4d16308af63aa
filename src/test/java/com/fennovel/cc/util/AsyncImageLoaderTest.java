/*
 * Tests AsyncImageLoader against an in-process HTTP server that answers /a.png with a 3x2 PNG and
 * every other path with 404. The first load returns null and later delivers the bitmap through the
 * callback, which also writes it into the given directory. Later loads come from the loader's
 * memory or, for a new loader, from that file. A failed fetch calls back with null and writes no
 * file. The callback counts calls and keeps the last bitmap, and waitForCallback polls that count.
 */
package com.fennovel.cc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AsyncImageLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One-element arrays let the anonymous callback change the count and the bitmap while the
	 * fields stay final.
	 */
	private final Bitmap[] loaded = new Bitmap[1];
	private final int[] calls = new int[1];
	private final ImageLoadCallback callback = new ImageLoadCallback() {
		public void onImageLoaded(int position, Boolean flag, Bitmap bitmap) {
			calls[0]++;
			loaded[0] = bitmap;
		}
	};

	@Test
	public void missingImageIsFetchedIntoTheFileThenServedFromCache() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 makes the system pick a free port, which is read back through getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The 404 reply still carries the PNG body, so the failing case shows the loader
				// rejects the fetch on the status code alone.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/a.png") ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			String dir = tmp.getRoot() + "/UserData/7/head/";
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			AsyncImageLoader loader = new AsyncImageLoader();

			assertNull(loader.loadImage(4, true, dir, "9.jpg", url + "/a.png", callback));
			waitForCallback();
			assertEquals(3, loaded[0].getWidth());
			assertTrue(new File(dir + "9.jpg").exists());
			// The same bitmap instance comes back from memory. These cached loads make no
			// callback, since the count is 2 after the one failed load.
			assertSame(loaded[0], loader.loadBitmap(4, true, dir, "9.jpg", url + "/a.png", callback));
			// a fresh loader reads the saved file
			assertEquals(2, new AsyncImageLoader().loadImage(4, true, dir, "9.jpg", url + "/a.png", callback).getHeight());

			// a failed fetch calls back with null and saves nothing
			assertNull(loader.loadImage(5, false, dir, "8.jpg", url + "/none.png", callback));
			waitForCallback();
			assertNull(loaded[0]);
			assertEquals(2, calls[0]);
			assertTrue(!new File(dir + "8.jpg").exists());
		} finally {
			server.stop(0);
		}
	}

	private void waitForCallback() throws InterruptedException {
		int before = calls[0];
		// Up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper so
		// callbacks posted there can run.
		for (int i = 0; i < 250 && calls[0] == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// assertNotNull on a null string fails with the message when the count did not rise.
		assertNotNull("callback not called", calls[0] > before ? "" : null);
	}
}
