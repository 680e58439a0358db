/*
 * Contract for a credential prompt: its text, title, answer and cancellation.
 */
package norterex;

public interface AskPassPrompt {
  String getPrompt();

  String getTitle();

  String getAnswer(PathAbbreviator pathAbbreviator);

  void cancel();
}
