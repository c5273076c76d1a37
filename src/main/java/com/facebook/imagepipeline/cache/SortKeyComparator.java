package com.facebook.imagepipeline.cache;

import unnamed.Sizer;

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
	public SortKeyComparator(CountingMemoryCache group, Sizer sizer)
	{
		this.delegate = sizer;
	}

	/**
	 * The item must be an EntryGroup.Entry; the key comes from the item read through item.get().
	 */
	@Override
	public int measure(Object item)
	{
		CountingMemoryCache.Entry wrapper = (CountingMemoryCache.Entry) item;
		return delegate.measure(wrapper.valueRef.get());
	}
}
