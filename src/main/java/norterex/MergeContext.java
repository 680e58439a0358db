package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the built-in merge window works with, read from the comparator when the merge starts: the
 * conflict markers, the handler asked when the merge ends, the encoding, the compare settings and
 * options, the settings store, the file's status and the user's settings.
 */
final class MergeContext {
  @NotNull
  private final Workspace markers;
  @NotNull
  private final MergeExitHandler exitHandler;
  @NotNull
  private final MergeSettings encodingSettings;
  @NotNull
  private final CompareSettings compareSettings;
  @NotNull
  private final CompareOptions options;
  @NotNull
  private final FileCompareTask settings;
  @NotNull
  private final StatusSource status;
  @NotNull
  private final UserSettings userSettings;

  MergeContext(@NotNull Workspace markers, @NotNull MergeExitHandler exitHandler, @NotNull MergeSettings encodingSettings,
               @NotNull CompareSettings compareSettings, @NotNull CompareOptions options, @NotNull FileCompareTask settings,
               @NotNull StatusSource status, @NotNull UserSettings userSettings) {
    this.markers = markers;
    this.exitHandler = exitHandler;
    this.encodingSettings = encodingSettings;
    this.compareSettings = compareSettings;
    this.options = options;
    this.settings = settings;
    this.status = status;
    this.userSettings = userSettings;
  }

  @NotNull
  Workspace getMarkers() {
    return markers;
  }

  @NotNull
  MergeExitHandler getExitHandler() {
    return exitHandler;
  }

  @NotNull
  MergeSettings getEncodingSettings() {
    return encodingSettings;
  }

  @NotNull
  CompareOptions getOptions() {
    return options;
  }

  @NotNull
  FileCompareTask getSettings() {
    return settings;
  }

  @NotNull
  StatusSource getStatus() {
    return status;
  }
}
