package norterex;

/**
 * One block of a diff: a run of lines with one kind of change, belonging to a diff model.
 */
public abstract class DiffBlock {

	private final DiffModel model;
	private final ChangeKind kind;

	protected DiffBlock(DiffModel model, ChangeKind kind) {
		this.model = model;
		this.kind = kind;
	}

	public ChangeKind getKind() {
		return this.kind;
	}
}
