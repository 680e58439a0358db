package norterex;

/**
 * States of EolDetector; FINISHED is final and accepts no more input.
 */
enum EolState {
    /**
     * Main state in which we don't have traces of any line ending.
     */
    MAIN,

    /**
     * We have received a CR.
     */
    RECEIVED_CR,

    /**
     * Finished processing the streams of bytes.
     */
    FINISHED
}
