/*
 * Stand-in for the game's download server, for trying the download of the scene videos on this
 * machine. It serves the files of one folder in the replies that HttpHelper and
 * SDLDownloadResActivity expect: one line "GOOD#...~", or "ERRO#text~" for an unknown user, file or
 * request. Run it with the JDK alone:  java stubs/DownloadServer.java FOLDER [PORT]  (port 18080 by
 * default, the one the app's request templates name).
 *
 *   /authorize?...            GOOD#<new user id>~
 *   /filelist?ui=U            GOOD#<file>|<file>|...~          (the folder's files, for a user it gave out)
 *   /realurl?ui=U&rf=F        GOOD#http://127.0.0.1:PORT/files/F~
 *   /files/F?rn=JOIN&ui=U...  the bytes of F;  with rn=DONE:  GOOD#DONE~
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServer
{
	final File folder;
	final int port;
	final Set<String> users = ConcurrentHashMap.newKeySet();

	DownloadServer(File folder, int port)
	{
		this.folder = folder;
		this.port = port;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || !new File(args[0]).isDirectory())
		{
			System.err.println("usage: java stubs/DownloadServer.java FOLDER [PORT]");
			System.exit(2);
		}
		DownloadServer server = new DownloadServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
		try (ServerSocket socket = new ServerSocket(server.port))
		{
			System.out.println("download server on port " + server.port + " serving " + server.folder);
			while (true)
			{
				Socket client = socket.accept();
				new Thread(() -> server.serve(client)).start();
			}
		}
	}

	void serve(Socket client)
	{
		try (client)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			String line = in.readLine();
			if (line == null)
				return;
			String[] request = line.split(" ");
			while (!in.readLine().isEmpty())
			{
				// headers are not needed
			}
			String target = request[1];
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = query(q < 0 ? "" : target.substring(q + 1));
			OutputStream out = client.getOutputStream();
			if (path.startsWith("/files/") && "JOIN".equals(query.get("rn")) && users.contains(query.get("ui")) && files().contains(path.substring(7)))
				reply(out, "application/octet-stream", Files.readAllBytes(new File(folder, path.substring(7)).toPath()));
			else
				reply(out, "text/plain", (answer(path, query) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			System.err.println("request failed: " + e);
		}
	}

	String answer(String path, Map<String, String> query)
	{
		String user = query.get("ui");
		switch (path)
		{
		case "/authorize":
			String id = "U" + Long.toHexString(System.nanoTime());
			users.add(id);
			return "GOOD#" + id + "~";
		case "/filelist":
			return users.contains(user) ? "GOOD#" + String.join("|", files()) + "~" : "ERRO#Unknown user~";
		case "/realurl":
			if (!users.contains(user))
				return "ERRO#Unknown user~";
			return files().contains(query.get("rf")) ? "GOOD#http://127.0.0.1:" + port + "/files/" + query.get("rf") + "~" : "ERRO#Unknown file~";
		default:
			if (path.startsWith("/files/") && "DONE".equals(query.get("rn")) && users.contains(user))
				return "GOOD#DONE~";
			return "ERRO#Unknown request~";
		}
	}

	List<String> files()
	{
		String[] names = folder.list((dir, name) -> new File(dir, name).isFile());
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	static Map<String, String> query(String query)
	{
		Map<String, String> values = new HashMap<>();
		for (String pair : query.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	static void reply(OutputStream out, String type, byte[] body) throws IOException
	{
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
