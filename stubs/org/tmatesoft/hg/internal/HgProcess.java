/*
 * Stand-in for the Mercurial library (org.tmatesoft.hg), written for NorteRex: runs the hg program
 * (HGPLAIN=1) in a working copy and hands back its output. Shared by the other stand-in classes.
 */
package org.tmatesoft.hg.internal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.util.LogFacility;

public final class HgProcess {

	/** Changeset fields for log templates, separated by NUL, each changeset ended by \x01. */
	public static final String LOG_TEMPLATE =
			"{rev}\\x00{node}\\x00{date|hgdate}\\x00{branch}\\x00{author}\\x00{p1node}\\x00{p2node}\\x00{desc}\\x01";

	public final int exitCode;
	public final byte[] out;
	public final String err;

	private HgProcess(int exitCode, byte[] out, String err) {
		this.exitCode = exitCode;
		this.out = out;
		this.err = err;
	}

	public String text() {
		return new String(out, StandardCharsets.UTF_8);
	}

	public static Process start(LogFacility log, File dir, List<String> args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add("hg");
		command.addAll(args);
		if (log != null && log.isDebug()) {
			log.debug(HgProcess.class, "%s (in %s)", command, dir);
		}
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir);
		builder.environment().put("HGPLAIN", "1");
		builder.environment().put("HGENCODING", "UTF-8");
		builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
		return builder.start();
	}

	/** Runs hg and waits for it; a non-zero exit is left to the caller. */
	public static HgProcess exec(LogFacility log, File dir, String... args) throws HgInvalidControlFileException {
		try {
			final Process process = start(log, dir, Arrays.asList(args));
			CompletableFuture<byte[]> err = CompletableFuture.supplyAsync(() -> {
				try {
					return readAll(process.getErrorStream());
				} catch (IOException e) {
					return new byte[0];
				}
			});
			byte[] out = readAll(process.getInputStream());
			int code = process.waitFor();
			return new HgProcess(code, out, new String(err.join(), StandardCharsets.UTF_8).trim());
		} catch (IOException e) {
			throw new HgInvalidControlFileException("Cannot run hg " + String.join(" ", args) + ": " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new HgInvalidControlFileException("Interrupted: hg " + String.join(" ", args), e);
		}
	}

	/** Runs hg and returns its standard output; a non-zero exit throws. */
	public static String run(LogFacility log, File dir, String... args) throws HgInvalidControlFileException {
		HgProcess result = exec(log, dir, args);
		if (result.exitCode != 0) {
			throw new HgInvalidControlFileException("hg " + String.join(" ", args) + " failed: " + result.err, null);
		}
		return result.text();
	}

	/** Splits output of LOG_TEMPLATE into the fields of each changeset. */
	public static List<String[]> changesets(String output) {
		List<String[]> result = new ArrayList<String[]>();
		for (String record : output.split("\u0001")) {
			if (!record.isEmpty()) {
				result.add(record.split("\u0000", 8));
			}
		}
		return result;
	}

	/** File name to file revision (hex) of the manifest at the given revision. */
	public static Map<String, String> manifest(LogFacility log, File dir, String rev) throws HgInvalidControlFileException {
		Map<String, String> files = new HashMap<String, String>();
		// Each line: 40 hex digits, space, mode (3), space, flag, space, file name.
		for (String line : run(log, dir, "manifest", "--debug", "-r", rev).split("\n")) {
			if (line.length() > 47) {
				files.put(line.substring(47), line.substring(0, 40));
			}
		}
		return files;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
