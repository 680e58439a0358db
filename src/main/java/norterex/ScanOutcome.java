/*
 * Depth a directory scan reached, which scan turns into a recorded result depth.
 */
package norterex;

enum ScanOutcome {
	EMPTY,
	FILES,
	IMMEDIATES_INTENDED
}
