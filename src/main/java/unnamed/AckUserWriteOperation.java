package unnamed;

/**
 * {@link Operation} that acknowledges a user write
 *
 */
public class AckUserWriteOperation extends Operation
{

	/** Tree of the paths affected by the write */
	public final PathTree<Boolean> affectedTree;
	/** Whether the write is reverted */
	public final boolean revert;

	/**
	 * @param path is {@link Path} Instance
	 * @param affectedPaths tree of the affected paths
	 * @param revert whether the write is reverted
	 */
	public AckUserWriteOperation(Path path,
			PathTree<Boolean> affectedPaths,
			boolean revert)
	{
		// Acknowledgements always come from the server.
		super(Operation.Type.AckUserWrite, OperationSource.SERVER, path);
		this.affectedTree = affectedPaths;
		this.revert = revert;
	}

	/**
	 * Returns this operation as seen from the given child
	 *
	 */
	@Override
	public Operation operationForChild(ChildKey child)
	{
		// For a non-empty path, the child must be the first segment, which is then dropped.
		if (!this.path.isEmpty())
		{
			Checks.verify(this.path.getFront().equals(child), "operationForChild called for unrelated child.");
			return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
		} else if (this.affectedTree.value != null)
		{
			// A value at the root covers every child, so the same operation applies unchanged.
			Checks.verify(this.affectedTree.children.isEmpty(), "affectedTree should not have overlapping affected paths.");
			return this;
		} else
		{
			// Otherwise only this child's part of the affected tree carries on, at the empty path.
			PathTree<Boolean> childTree = this.affectedTree.subtree(new Path(child));
			return new AckUserWriteOperation(Path.EMPTY, childTree, this.revert);
		}
	}

	@Override
	public String toString()
	{
		return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }", this.path, this.revert, this.affectedTree);
	}
}
