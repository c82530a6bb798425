/*
 * Tests the resource download that the start screen offers, against local HTTP servers on port
 * 18080. One test runs a separate download server process that serves a folder of scene videos.
 * The others build an in-process HttpServer, either with a fixed reply for every request
 * (dialogShown) or with a list of zip parts (serve). Each test drives the phone to the download's
 * final dialog and then checks its message and the files left in storage. stopServers shuts down
 * whichever server the test started, so the next test can bind the port again.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
	/**
	 * Videos report 2000 ms, the clock runs five times faster than real time, and no screenshots
	 * are taken.
	 */
	final Phone phone = new Phone(2000, 5, false);
	Process standIn;
	HttpServer server;

	@After
	public void stopServers() throws InterruptedException
	{
		if (standIn != null)
		{
			standIn.destroy();
			// Waiting for the process to exit makes sure it has let go of the port before the next
			// test binds it.
			standIn.waitFor();
		}
		if (server != null)
			server.stop(0);
	}

	@Test
	public void theSceneVideosAreDownloadedFromTheServerAndUnpackedBeforeTheMenu() throws Exception
	{
		// Runs the server script in source-file mode with the same JDK's java launcher and
		// inherits its output so its log appears with the test's.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DownloadServer.java", "stubs/scene-videos").inheritIO().start();
		// Polls until the port accepts a connection: up to 101 failures 200 ms apart (about 20 s),
		// after which the last connection error is rethrown.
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
		// Gives the download question time to appear before yes is tapped.
		phone.run(100);
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.dialog() != null && string(R.string.download_complete_dialog_text).equals(StartTest.message(phone)), 60000));
		phone.tap("ok");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));

		// Every scene video name gets the .m4v suffix, and both arrays are sorted so that
		// directory listing order does not matter; hidden files are left out of the listing.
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

	/** The download, offered by the start screen (the device changed as it asks), against a server that gives one reply to every request (or none, if null); the dialog it ends with. */
	String dialogShown(String reply, Runnable device) throws Exception
	{
		// With a null reply no server is made here: whatever the caller started with serve
		// answers, or nothing does.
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
		// Runs after the start tap but before yes, so the device has changed by the time the
		// download is confirmed.
		device.run();
		phone.tap("yes");
		// The download screen first shows a ProgressDialog, so only a dialog of another kind marks
		// the end.
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLDownloadResActivity && phone.dialog() != null
				&& !(phone.dialog() instanceof ProgressDialog), 60000));
		return StartTest.message(phone);
	}

	/** A download server for the parts, in their order: a part that is null is not found, one in busy is answered busy once. */
	void serve(Map<String, byte[]> parts, Set<String> busy) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
			byte[] body;
			if (path.equals("/filelist"))
				body = ("GOOD#" + String.join("|", parts.keySet()) + "~\n").getBytes(StandardCharsets.UTF_8);
			else if (path.equals("/realurl"))
				body = ("GOOD#http://127.0.0.1:18080/files/" + query.replaceAll(".*rf=", "") + "~\n").getBytes(StandardCharsets.UTF_8);
			else if (query.contains("rn=DONE"))
				body = "GOOD#DONE~\n".getBytes(StandardCharsets.UTF_8);
			else
				body = busy.remove(path.substring(7)) ? "BUSY#10~".getBytes(StandardCharsets.UTF_8) : parts.get(path.substring(7));
			// A null part gets a 404. A length of -1 tells HttpServer to send no body at all,
			// since 0 would mean a chunked body; this is how an empty part is sent.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** A zip of the given entries (a name ending in / is a folder) followed by every scene video. */
	static byte[] zip(Map<String, Integer> entries) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			for (Map.Entry<String, Integer> entry : entries.entrySet())
			{
				zip.putNextEntry(new ZipEntry(entry.getKey()));
				// Writes zeros in 64 KiB chunks; 128 << 20 bytes is 2048 full chunks. An entry of
				// size 0, such as a folder, gets no data.
				for (int left = entry.getValue(); left > 0; left -= 1 << 16)
					zip.write(new byte[1 << 16], 0, Math.min(left, 1 << 16));
			}
			for (String name : SDLConstants.videoFileNames)
			{
				zip.putNextEntry(new ZipEntry(name + ".m4v"));
				// Each scene video's content is its own name, so every unpacked video is
				// non-empty.
				zip.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void foldersEmptyFilesAndFilesThatOutgrowAPartAreUnpacked() throws Exception
	{
		// Insertion order keeps the folder entry ahead of the file inside it.
		Map<String, Integer> entries = new LinkedHashMap<>();
		entries.put("extra/", 0);
		entries.put("extra/empty.txt", 0);
		// The zeros compress to far less than their unpacked 128 MiB, so the file ends up much
		// larger than the part it comes in.
		entries.put("more/zeros.bin", 128 << 20);
		serve(Map.of("A.zip", zip(entries)), new HashSet<>());
		assertEquals(string(R.string.download_complete_dialog_text), dialogShown(null, () -> {}));
		File big = new File(StartTest.storage(), "more/zeros.bin");
		assertEquals(128 << 20, big.length());
		// Removes the large file so it does not fill the test storage.
		big.delete();
		assertTrue(new File(StartTest.storage(), "extra/empty.txt").isFile());
		assertTrue(new File(StartTest.storage(), "S01.m4v").isFile());
		// The downloaded part itself must be gone once it is unpacked.
		assertFalse(new File(StartTest.storage(), "A.zip").exists());
	}

	@Test
	public void aBusyPartIsFetchedAgainAndAnEmptyPartIsNoError() throws Exception
	{
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("A.zip", zip(Map.of()));
		parts.put("B.zip", new byte[0]);
		// A is answered busy once and then served; B is an empty body.
		serve(parts, new HashSet<>(Set.of("A.zip")));
		assertEquals(string(R.string.download_complete_dialog_text), dialogShown(null, () -> {}));
		assertTrue(new File(StartTest.storage(), "S01.m4v").isFile());
	}

	@Test
	public void aPartThatIsNotFoundIsAnError() throws Exception
	{
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("A.zip", zip(Map.of()));
		parts.put("B.zip", null);
		serve(parts, new HashSet<>());
		assertEquals(string(R.string.download_error_dialog_text), dialogShown(null, () -> {}));
		// A missing second part must leave nothing unpacked, not even A's videos.
		assertFalse(new File(StartTest.storage(), "S01.m4v").exists());
	}

	@Test
	public void anErrorReplyShowsItsText() throws Exception
	{
		assertEquals("No such user", dialogShown("ERRO#No such user~", () -> {}));
	}

	@Test
	public void aBusyServerShowsTheBusyMessage() throws Exception
	{
		assertEquals(string(R.string.download_error_busy), dialogShown("BUSY#30~", () -> {}));
	}

	@Test
	public void storageThatIsNotMountedIsReported() throws Exception
	{
		assertEquals(string(R.string.download_error_nosd_text),
				dialogShown(null, () -> ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)));
	}

	@Test
	public void tooLittleFreeSpaceIsReported() throws Exception
	{
		assertEquals(string(R.string.not_enough_sdcard_free_space),
				dialogShown(null, () -> ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100)));
	}
}
