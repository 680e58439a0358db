/*
 * Formats dates and times with the repository's date and time formats, reached through the given
 * push context and looked up again on every call.
 */
package norterex;

import java.util.Date;

final class DateFormatAdapter implements DateStringFormatter {
    private final PushContext repository;

    public DateFormatAdapter(PushContext pushContext) {
        repository = pushContext;
    }

    @Override
    public String formatDate(Date value) {
        return repository.getRepository().getDateFormat().format(value);
    }

    @Override
    public String formatTime(Date value) {
        return repository.getRepository().getTimeFormat().format(value);
    }
}
