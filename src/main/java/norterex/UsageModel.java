package norterex;

import java.io.IOException;

/**
 * The type of usage shown on the setup page.
 */
public interface UsageModel {

    /**
     * Reads the stored type of usage into the page.
     */
    void load() throws IOException;
}
