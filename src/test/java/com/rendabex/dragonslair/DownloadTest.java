package com.rendabex.dragonslair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest
{
	final Phone phone = new Phone(2000, 5, false);
	Process standIn;
	HttpServer server;

	@After
	public void stopServers() throws InterruptedException
	{
		if (standIn != null)
		{
			standIn.destroy();
			standIn.waitFor();
		}
		if (server != null)
			server.stop(0);
	}

	@Test
	public void theSceneVideosAreDownloadedFromTheServerAndUnpackedBeforeTheMenu() throws Exception
	{
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DownloadServer.java", "stubs/scene-videos").inheritIO().start();
		for (int tries = 0; ; tries++)
			try (Socket probe = new Socket("127.0.0.1", 18080))
			{
				break;
			}
			catch (Exception e)
			{
				if (tries > 100)
					throw e;
				Thread.sleep(200);
			}
		phone.launch(SDLMainActivity.class, null);
		assertTrue(phone.waitFor(() -> phone.top().findViewById(R.id.btnStart) != null, 20000));
		phone.tap("btnStart");
		phone.run(100);
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.dialog() != null && string(R.string.download_complete_dialog_text).equals(StartTest.message(phone)), 60000));
		phone.tap("ok");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));

		String[] names = Arrays.stream(SDLConstants.videoFileNames).map(name -> name + ".m4v").sorted().toArray(String[]::new);
		String[] stored = StartTest.storage().list((dir, name) -> !name.startsWith("."));
		Arrays.sort(stored);
		assertArrayEquals(names, stored);
		assertTrue(new File(StartTest.storage(), "S01.m4v").length() > 0);
	}

	static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The download, offered by the start screen (the device changed as it asks), against a server that gives one reply to every request. */
	String errorShown(String reply, Runnable device) throws Exception
	{
		if (reply != null)
		{
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			server.createContext("/", exchange -> {
				byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}
		new GameSettings(RuntimeEnvironment.getApplication()).setUserId("U1");
		phone.launch(SDLMainActivity.class, null);
		assertTrue(phone.waitFor(() -> phone.top().findViewById(R.id.btnStart) != null, 20000));
		phone.tap("btnStart");
		phone.run(100);
		device.run();
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLDownloadResActivity && phone.dialog() != null
				&& !string(R.string.download_pw_checking).equals(StartTest.message(phone)), 10000));
		return StartTest.message(phone);
	}

	@Test
	public void anErrorReplyShowsItsText() throws Exception
	{
		assertEquals("No such user", errorShown("ERRO#No such user~", () -> {}));
	}

	@Test
	public void aBusyServerShowsTheBusyMessage() throws Exception
	{
		assertEquals(string(R.string.download_error_busy), errorShown("BUSY#30~", () -> {}));
	}

	@Test
	public void storageThatIsNotMountedIsReported() throws Exception
	{
		assertEquals(string(R.string.download_error_nosd_text),
				errorShown(null, () -> ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)));
	}

	@Test
	public void tooLittleFreeSpaceIsReported() throws Exception
	{
		assertEquals(string(R.string.not_enough_sdcard_free_space),
				errorShown(null, () -> ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100)));
	}
}
