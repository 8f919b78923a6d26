package com.zenrelix.view.adapter;

/**
 * Wheel items for the whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	/**
	 * Index 0 is minValue, so the item at index i is minValue + i.
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Returns null for an index outside the range.
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	/**
	 * Characters of the longer bound, e.g. 4 for 1970..2100, 2 for 0..59.
	 */
	@Override
	public int getMaximumLength() {
		int max = Math.max(Integer.toString(maxValue).length(),
				Integer.toString(minValue).length());
		return max;
	}
}
