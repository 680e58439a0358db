package norterex;

/**
 * How a work tree file differs from what the index records: whether its type changed, and the
 * executable, symlink and racily-clean flags seen on the way.
 */
final class CompareResult {
	private final boolean typeChanged;
	private final boolean executable;
	private final boolean symlink;
	private final boolean racyClean;

	CompareResult(boolean typeChanged, boolean executable, boolean symlink, boolean racyClean) {
		this.typeChanged = typeChanged;
		this.executable = executable;
		this.symlink = symlink;
		this.racyClean = racyClean;
	}

	public boolean isTypeChanged() {
		return typeChanged;
	}

	public boolean isExecutable() {
		return executable;
	}

	public boolean isSymlink() {
		return symlink;
	}

	/**
	 * The index stat data looked unchanged but could not be trusted, so the content was compared.
	 */
	public boolean isRacyClean() {
		return racyClean;
	}
}
