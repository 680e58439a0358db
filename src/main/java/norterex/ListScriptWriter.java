package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a launcher that runs the given argument list and forwards the script's own arguments.
 */
final class ListScriptWriter implements ScriptWriter {

	final List arguments;

	ListScriptWriter(List arguments) {
		this.arguments = arguments;
	}

	public void writeScript(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		boolean isWindows = Platform.isWindows();

		StringBuilder builder = new StringBuilder();
		if (isWindows) {
			builder.append("@echo off\r\n");
		} else {
			builder.append("#!/bin/sh\n");
		}

		// Every argument is wrapped in double quotes so that paths containing spaces stay one
		// word.
		for (Iterator it = arguments.iterator(); it.hasNext();) {
			builder.append("\"");
			builder.append((String)it.next());
			builder.append("\" ");
		}

		// Passes the arguments given to the script on to the java command.
		if (isWindows) {
			builder.append("%*");
		} else {
			builder.append("\"$@\"");
		}

		builder.append(isWindows ? "\r\n" : "\n");

		// The script ends with the exit code of the java command, so a helper that gives no answer
		// (exit 1) or fails (exit 2) is seen as such by the caller.
		builder.append(isWindows ? "exit /b %ERRORLEVEL%" : "exit $?");
		String script = builder.toString();
		SshScriptLauncher.log.info("creating file '" + file.getAbsolutePath() + "' with following content: " + script);
		FileCopier.write(file, script);
	}
}
