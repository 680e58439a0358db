/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.attributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lines of one attributes file (a .gitattributes file or info/attributes). Each line is a
 * pattern followed by attributes: "name" sets, "-name" unsets, "!name" makes unspecified,
 * "name=value" gives a value. Blank lines and lines starting with '#' are skipped, and so are
 * negative patterns ("!pattern"), which git forbids here, and macro definitions ("[attr]name"):
 * only the built-in macro "binary" (-diff -merge -text) is known.
 */
public class Attributes {

	private static final String BINARY = "binary";
	private static final List<Attribute> BINARY_EXPANSION = Collections.unmodifiableList(Arrays.asList(
			new Attribute("diff", AttributeValue.b),
			new Attribute("merge", AttributeValue.b),
			new Attribute("text", AttributeValue.b)));

	private final List<Rule> rules = new ArrayList<Rule>();

	public Attributes() {
	}

	/**
	 * Reads the lines of an attributes file and appends them to those read before.
	 */
	public void a(@NotNull final BufferedReader reader) throws IOException {
		for (String line; (line = reader.readLine()) != null; ) {
			final Rule rule = parseLine(line);
			if (rule != null) {
				rules.add(rule);
			}
		}
	}

	/**
	 * Passes the attributes of the lines matching the path (relative to the directory of this
	 * file) to the collector, later lines first and within a line later attributes first. Names
	 * in reported are skipped, as a more significant source has decided them already.
	 *
	 * @return false when the collector asked to stop
	 */
	boolean collect(@NotNull final String relativePath, @NotNull final AttributesCollector collector, @NotNull final Set<String> reported) {
		final String fileName = relativePath.substring(relativePath.lastIndexOf('/') + 1);
		for (int i = rules.size() - 1; i >= 0; i--) {
			final Rule rule = rules.get(i);
			if (!rule.matches(relativePath, fileName)) {
				continue;
			}
			for (int j = rule.attributes.size() - 1; j >= 0; j--) {
				if (!report(rule.attributes.get(j), collector, reported)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean report(@NotNull final Attribute attribute, @NotNull final AttributesCollector collector, @NotNull final Set<String> reported) {
		if (!reported.add(attribute.b())) {
			return true;
		}
		if (!collector.a(attribute)) {
			return false;
		}
		if (BINARY.equals(attribute.b()) && attribute.a_2() == AttributeValue.SET) {
			for (int i = BINARY_EXPANSION.size() - 1; i >= 0; i--) {
				if (!report(BINARY_EXPANSION.get(i), collector, reported)) {
					return false;
				}
			}
		}
		return true;
	}

	@Nullable
	private static Rule parseLine(@NotNull final String line) {
		int pos = skipSpace(line, 0);
		if (pos == line.length() || line.charAt(pos) == '#') {
			return null;
		}
		final String pattern;
		if (line.charAt(pos) == '"') {
			final StringBuilder builder = new StringBuilder();
			pos++;
			while (pos < line.length() && line.charAt(pos) != '"') {
				char c = line.charAt(pos++);
				if (c == '\\' && pos < line.length()) {
					final char next = line.charAt(pos++);
					if (next == '"' || next == '\\') {
						c = next;
					} else if (next == 't') {
						c = '\t';
					} else if (next == 'n') {
						c = '\n';
					} else {
						builder.append(c);
						c = next;
					}
				}
				builder.append(c);
			}
			if (pos == line.length()) {
				return null; // no closing quote
			}
			pos++;
			pattern = builder.toString();
		} else {
			final int end = skipWord(line, pos);
			pattern = line.substring(pos, end);
			pos = end;
		}
		if (pattern.length() == 0 || pattern.startsWith("!") || pattern.startsWith("[attr]")) {
			return null;
		}

		final List<Attribute> attributes = new ArrayList<Attribute>();
		for (pos = skipSpace(line, pos); pos < line.length(); pos = skipSpace(line, pos)) {
			final int end = skipWord(line, pos);
			final Attribute attribute = parseAttribute(line.substring(pos, end));
			if (attribute != null) {
				attributes.add(attribute);
			}
			pos = end;
		}
		return new Rule(pattern, attributes);
	}

	@Nullable
	private static Attribute parseAttribute(@NotNull final String text) {
		final String name;
		final AttributeValue value;
		if (text.startsWith("-")) {
			name = text.substring(1);
			value = AttributeValue.b;
		} else if (text.startsWith("!")) {
			name = text.substring(1);
			value = null;
		} else {
			final int equals = text.indexOf('=');
			if (equals >= 0) {
				name = text.substring(0, equals);
				value = AttributeValue.of(text.substring(equals + 1));
			} else {
				name = text;
				value = AttributeValue.SET;
			}
		}
		if (name.length() == 0 || name.startsWith("-") || name.startsWith("!") || name.indexOf('=') >= 0) {
			return null;
		}
		return new Attribute(name, value);
	}

	private static int skipSpace(@NotNull final String line, int pos) {
		while (pos < line.length() && isSpace(line.charAt(pos))) {
			pos++;
		}
		return pos;
	}

	private static int skipWord(@NotNull final String line, int pos) {
		while (pos < line.length() && !isSpace(line.charAt(pos))) {
			pos++;
		}
		return pos;
	}

	private static boolean isSpace(final char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f';
	}

	/**
	 * One line: a pattern and its attributes in written order.
	 */
	private static final class Rule {
		/**
		 * Null for a pattern ending in '/': it names directories only and so matches no file.
		 */
		@Nullable
		private final Pattern regex;
		/**
		 * A pattern without '/' matches the file name in any directory below this file, any
		 * other the path relative to this file's directory.
		 */
		private final boolean nameOnly;
		private final List<Attribute> attributes;

		Rule(@NotNull String pattern, @NotNull final List<Attribute> attributes) {
			this.attributes = attributes;
			if (pattern.endsWith("/")) {
				regex = null;
				nameOnly = false;
			} else {
				nameOnly = pattern.indexOf('/') < 0;
				if (pattern.startsWith("/")) {
					pattern = pattern.substring(1);
				}
				regex = Pattern.compile(globToRegex(pattern));
			}
		}

		boolean matches(@NotNull final String relativePath, @NotNull final String fileName) {
			return regex != null && regex.matcher(nameOnly ? fileName : relativePath).matches();
		}
	}

	/**
	 * Translates a wildmatch pattern: '*' and '?' stop at '/', "[...]" is a class ('!' or '^'
	 * negates), '\' quotes the next character, and "**" between slashes (or at the start or end)
	 * spans directories.
	 */
	@NotNull
	static String globToRegex(@NotNull final String glob) {
		final StringBuilder regex = new StringBuilder();
		final int length = glob.length();
		for (int i = 0; i < length; i++) {
			final char c = glob.charAt(i);
			if (c == '*') {
				if (i + 1 < length && glob.charAt(i + 1) == '*') {
					int end = i;
					while (end < length && glob.charAt(end) == '*') {
						end++;
					}
					final boolean slashBefore = i == 0 || glob.charAt(i - 1) == '/';
					if (slashBefore && end == length) {
						regex.append(".*");
					} else if (slashBefore && glob.charAt(end) == '/') {
						regex.append("(?:.*/)?");
						end++;
					} else {
						regex.append("[^/]*");
					}
					i = end - 1;
				} else {
					regex.append("[^/]*");
				}
			} else if (c == '?') {
				regex.append("[^/]");
			} else if (c == '[') {
				final int end = classEnd(glob, i);
				if (end < 0) {
					regex.append("\\[");
				} else {
					appendClass(regex, glob.substring(i + 1, end));
					i = end;
				}
			} else if (c == '\\' && i + 1 < length) {
				i++;
				appendLiteral(regex, glob.charAt(i));
			} else {
				appendLiteral(regex, c);
			}
		}
		return regex.toString();
	}

	/**
	 * The index of the ']' closing the class that starts at start, or -1. A ']' right after the
	 * opening '[' (or after its '!'/'^') belongs to the class.
	 */
	private static int classEnd(@NotNull final String glob, final int start) {
		int i = start + 1;
		if (i < glob.length() && (glob.charAt(i) == '!' || glob.charAt(i) == '^')) {
			i++;
		}
		if (i < glob.length() && glob.charAt(i) == ']') {
			i++;
		}
		for (; i < glob.length(); i++) {
			final char c = glob.charAt(i);
			if (c == '\\') {
				i++;
			} else if (c == ']') {
				return i;
			} else if (c == '/') {
				return -1;
			}
		}
		return -1;
	}

	private static void appendClass(@NotNull final StringBuilder regex, @NotNull final String content) {
		int i = 0;
		// a class never matches '/'
		regex.append("(?!/)[");
		if (content.length() > 0 && (content.charAt(0) == '!' || content.charAt(0) == '^')) {
			regex.append('^');
			i++;
		}
		final int first = i;
		for (; i < content.length(); i++) {
			char c = content.charAt(i);
			if (c == '\\' && i + 1 < content.length()) {
				c = content.charAt(++i);
			} else if (c == '-' && i > first && i + 1 < content.length()) {
				regex.append('-');
				continue;
			}
			if (Character.isLetterOrDigit(c)) {
				regex.append(c);
			} else {
				regex.append('\\').append(c);
			}
		}
		regex.append(']');
	}

	private static void appendLiteral(@NotNull final StringBuilder regex, final char c) {
		if (Character.isLetterOrDigit(c) || c == '/' || c == '_') {
			regex.append(c);
		} else {
			regex.append(Pattern.quote(String.valueOf(c)));
		}
	}
}
