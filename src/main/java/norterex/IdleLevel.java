package norterex;

/**
 * How far a frame is from being in use: its window is no longer the active one, or it is
 * minimized. A frame in use has no level.
 */
public enum IdleLevel {
	INACTIVE,
	MINIMIZED
}
