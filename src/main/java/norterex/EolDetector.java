/*
 * Classifies the line endings in a byte stream fed one byte at a time. It tracks a bare LF, a CR
 * followed by LF, and a CR not followed by LF. A CR moves to RECEIVED_CR until the next symbol
 * decides its kind. finish feeds an EOF symbol so that a trailing CR still counts as a lone CR.
 * The flags only ever turn on, so mixed input can set several of them. Any process or finish call
 * after finishing throws.
 */
package norterex;

class EolDetector {
    private EolState state = EolState.MAIN;
    private boolean sawLf = false;
    private boolean sawLoneCr = false;
    private boolean sawCrLf = false;

    public boolean hasLf() {
        return sawLf;
    }

    public boolean hasLoneCr() {
        return sawLoneCr;
    }

    public boolean hasCrLf() {
        return sawCrLf;
    }

    public void process(final byte ch) {
        final EolSymbol eolSymbol = classify(ch);
        dispatch(eolSymbol);
    }

    /**
     * Call finish only once: a second call dispatches in FINISHED and throws.
     */
    public void finish() {
        dispatch(EolSymbol.EOF);
        Assertions.assertTrue(isFinished());
    }

    public boolean isFinished() {
        return state == EolState.FINISHED;
    }

    private EolSymbol classify(final byte ch) {
        switch (ch) {
            case '\n':
                return EolSymbol.LF;
            case '\r':
                return EolSymbol.CR;
            default:
                return EolSymbol.SYMBOL;
        }
    }

    private void dispatch(final EolSymbol symbol) {
        switch (state) {
            case MAIN:
                handleMain(symbol);
                break;
            case RECEIVED_CR:
                handleReceivedCr(symbol);
                break;
            case FINISHED:
                throw new CgRuntimeException("Eols detection is already finished, can't process new symbols");
            default:
                break;
        }
    }

    private void handleMain(final EolSymbol symbol) {
        switch (symbol) {
            case SYMBOL:
                break;
            case CR:
                state = EolState.RECEIVED_CR;
                break;
            // An LF reached in MAIN had no CR right before it, so it counts as a bare LF.
            case LF:
                sawLf = true;
                break;
            case EOF:
                state = EolState.FINISHED;
                break;
            default:
                break;
        }
    }

    /**
     * Example "a\r\r\n": the first CR enters RECEIVED_CR. The second CR marks a lone CR and stays
     * in that state, then the LF marks CRLF. Both flags end up true.
     */
    private void handleReceivedCr(final EolSymbol symbol) {
        switch (symbol) {
            case SYMBOL:
                sawLoneCr = true;
                state = EolState.MAIN;
                break;
            // The new CR may still pair with a following LF, so the state does not change.
            case CR:
                sawLoneCr = true;
                break;
            case LF:
                sawCrLf = true;
                state = EolState.MAIN;
                break;
            case EOF:
                // A CR as the last byte never meets an LF, so it is counted as lone.
                sawLoneCr = true;
                state = EolState.FINISHED;
                break;
            default:
                break;
        }
    }
}
