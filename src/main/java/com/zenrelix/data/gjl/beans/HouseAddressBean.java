package com.zenrelix.data.gjl.beans;

import java.io.Serializable;

/**
 * Serializable holder of a house address split into phase, building, series, floor and number, all
 * kept as strings with no checks; every field is null until set.
 */
public class HouseAddressBean implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the field set is unchanged; change it
	 * if fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	// 期
	private String phase;
	// 栋
	private String building;
	// 单元
	private String series;
	// 楼层
	private String floor;
	// 房号
	private String number;

	/**
	 * @return the phase
	 */
	public String getPhase() {
		return phase;
	}

	/**
	 * @param phase the phase to set
	 */
	public void setPhase(String phase) {
		this.phase = phase;
	}

	/**
	 * @return the building
	 */
	public String getBuilding() {
		return building;
	}

	/**
	 * @param building the building to set
	 */
	public void setBuilding(String building) {
		this.building = building;
	}

	/**
	 * @return the series
	 */
	public String getSeries() {
		return series;
	}

	/**
	 * @param series the series to set
	 */
	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * @return the floor
	 */
	public String getFloor() {
		return floor;
	}

	/**
	 * @param floor the floor to set
	 */
	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

}
