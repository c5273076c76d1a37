package unnamed;

/**
 * Sort key of an entry, taken from its wrapped item
 *
 */
public class SortKeyComparator implements Sizer
{

	/**
	 * Computes the key of the unwrapped item
	 */
	public final Sizer delegate;

	/**
	 * @param group owning group, unused
	 * @param sizer computes the key of the unwrapped item
	 */
	public SortKeyComparator(EntryGroup group, Sizer sizer)
	{
		this.delegate = sizer;
	}

	/**
	 * The item must be an EntryGroup.Entry; the key comes from the item read through item.get().
	 */
	@Override
	public int getSortKey(Object item)
	{
		EntryGroup.Entry wrapper = (EntryGroup.Entry) item;
		return delegate.getSortKey(wrapper.item.get());
	}
}
