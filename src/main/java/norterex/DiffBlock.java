package norterex;

/**
 * One block of a diff: a run of lines with one kind of change, belonging to a diff model.
 */
public abstract class DiffBlock {

	private final DiffModel model;
	private final DiffKind kind;

	protected DiffBlock(DiffModel model, DiffKind kind) {
		this.model = model;
		this.kind = kind;
	}

	public DiffKind getKind() {
		return this.kind;
	}
}
