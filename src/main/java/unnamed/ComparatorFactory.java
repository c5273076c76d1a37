/*
 * Supplies a comparator that sorts ItemList.Item objects by getValue in ascending order.
 */
package unnamed;

public class ComparatorFactory implements ComparatorProvider {

	@Override
	public SortComparator createComparator() {

		return new SortComparator() {

			@Override
			public int compare(Object o1, Object o2) {

				ItemList.Item i1 = (ItemList.Item) o1;
				ItemList.Item i2 = (ItemList.Item) o2;
				long v1 = i1.getValue(), v2 = i2.getValue();
				// Uses comparisons instead of subtraction, so large long values cannot overflow.
				return v1 < v2 ? -1 : v2 == v1 ? 0 : 1;
			}

		};
	}

}
