package norterex;

/**
 * Input classes for EolDetector; EOF comes only from finish(), never from a byte.
 */
enum EolSymbol {
    /**
     * Symbol different to any EOL.
     */
    SYMBOL,

    /**
     * A carriage return.
     */
    CR,

    /**
     * A line feed.
     */
    LF,

    /**
     * EOF marker.
     */
    EOF
}
