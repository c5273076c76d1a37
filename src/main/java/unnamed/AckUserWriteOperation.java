package unnamed;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.operation.Operation;
import com.google.firebase.database.core.operation.OperationSource;
import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.ChildKey;

/**
 * {@link Operation} that acknowledges a user write
 *
 */
public class AckUserWriteOperation extends Operation
{

	/** Tree of the paths affected by the write */
	public final ImmutableTree<Boolean> affectedTree;
	/** Whether the write is reverted */
	public final boolean revert;

	/**
	 * @param path is {@link Path} Instance
	 * @param affectedPaths tree of the affected paths
	 * @param revert whether the write is reverted
	 */
	public AckUserWriteOperation(Path path,
			ImmutableTree<Boolean> affectedPaths,
			boolean revert)
	{
		// Acknowledgements always come from the server.
		super(Operation.OperationType.AckUserWrite, OperationSource.SERVER, path);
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
			Utilities.hardAssert(this.path.getFront().equals(child), "operationForChild called for unrelated child.");
			return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
		} else if (this.affectedTree.value != null)
		{
			// A value at the root covers every child, so the same operation applies unchanged.
			Utilities.hardAssert(this.affectedTree.children.isEmpty(), "affectedTree should not have overlapping affected paths.");
			return this;
		} else
		{
			// Otherwise only this child's part of the affected tree carries on, at the empty path.
			ImmutableTree<Boolean> childTree = this.affectedTree.subtree(new Path(child));
			return new AckUserWriteOperation(Path.getEmptyPath(), childTree, this.revert);
		}
	}

	@Override
	public String toString()
	{
		return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }", this.path, this.revert, this.affectedTree);
	}
}
