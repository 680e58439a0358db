/*
 * Entry point for the helper process: it reads its temp directory, port and id, sends the id and
 * its own arguments to a line-protocol service on that port, and prints the returned secret to
 * standard output. Exit code 0 means a secret was printed, 1 means no answer, and 2 means an
 * error.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norterex.InjectorProperties;
import norterex.LineProtocolClient;
import norterex.Logger3;
import norterex.LoggerFactory;

public final class SgAskPasswordMain extends InjectorProperties {

	public static void main(String[] args) throws IOException {
		File tempDir = getTempDir();
		int port = getPort();
		long id = getId();
		initLogging(tempDir);
		Logger3 log = LoggerFactory.getLogger("ask-password");
		log.info("Asking for password " + id + " (args=" + Arrays.asList(args) + ")");
		try {
			String password = askPassword(id, port, args);
			if (password == null) {
				System.exit(1);
				return;
			} else {
				System.out.println(password);
				System.exit(0);
				return;
			}

		} catch (Exception e) {
			LoggerFactory.getLogger("ask-password").error(e);
			System.exit(2);
			return;
		}
	}

	private static String askPassword(long id, int port, String[] args) throws IOException {
		List<String> requestLines = new ArrayList();
		// The request is the id followed by each argument, so id 7 with one prompt argument gives
		// two lines.
		requestLines.add(String.valueOf(id));
		for(String arg:args)
			requestLines.add(arg);

		List<String> response = LineProtocolClient.request(port, "ask-password", requestLines.toArray(new String[requestLines.size()]));
		// Any reply other than exactly two lines starting with "ok" counts as no answer.
		if (response.size() == 2 && "ok".equals(response.get(0)))
			return (String)response.get(1);
		else
			return null;
	}
}
