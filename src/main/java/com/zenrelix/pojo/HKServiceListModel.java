package com.zenrelix.pojo;

import com.zenrelix.activity.R;
import com.zenrelix.data.gjl.beans.HouseAddressBean;
import com.zenrelix.pojo.gjl.CommentModel;
import com.zenrelix.pojo.gjl.ImageModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * A housekeeping request of the user: what was asked for (type, detail, pictures), for which house,
 * when, and the comments given on the service. The list row reads title, subtitle, date, week, day
 * and state from it, all worked out from the stored values.
 */
public class HKServiceListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Format of createdate as the server sends it.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private String id;
	private String userid;
	private String comunityid;
	/**
	 * 服务种类, counted from 1 in the order of R.array.housekeeping_serviceapply_arrayCategory
	 */
	private String housekeepertype;
	private String createdate;
	private String lastupdate;
	private HouseAddressBean houseaddress;
	/**
	 * After parsing: the number of comments; "已评价" once the user rated the service here.
	 */
	private String state;
	private String cancelreason;
	private String housekeeperdetail;
	private List<ImageModel> images;
	private List<CommentModel> comments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setComunityid(String comunityid) {
		this.comunityid = comunityid;
	}

	public void setHousekeepertype(String housekeepertype) {
		this.housekeepertype = housekeepertype;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public void setHouseaddress(HouseAddressBean houseaddress) {
		this.houseaddress = houseaddress;
	}

	/**
	 * "已评价" when the service has a comment, "未评价" when it has none.
	 */
	public String getState() {
		if ("0".equals(state)) {
			return "未评价";
		}
		if (state != null && state.matches("\\d+")) {
			return "已评价";
		}
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}

	public String getHousekeeperdetail() {
		return housekeeperdetail;
	}

	public void setHousekeeperdetail(String housekeeperdetail) {
		this.housekeeperdetail = housekeeperdetail;
	}

	public List<ImageModel> getImages() {
		return images;
	}

	public void setImages(List<ImageModel> images) {
		this.images = images;
	}

	public List<CommentModel> getComments() {
		return comments;
	}

	public void setComments(List<CommentModel> comments) {
		this.comments = comments;
	}

	/**
	 * The name of the service type, e.g. 家庭保洁; the type itself when it has no name.
	 */
	public String getTitle() {
		String[] categories = LifevaleApp.get().getResources()
				.getStringArray(R.array.housekeeping_serviceapply_arrayCategory);
		int index = Integer.parseInt(housekeepertype) - 1;
		if (index >= 0 && index < categories.length) {
			return categories[index];
		}
		return housekeepertype;
	}

	/**
	 * The house the service is for, e.g. 1期2栋3单元4楼402号.
	 */
	public String getSubtitle() {
		if (houseaddress == null) {
			return "";
		}
		return houseaddress.getPhase() + "期" + houseaddress.getBuilding() + "栋"
				+ houseaddress.getSeries() + "单元" + houseaddress.getFloor() + "楼"
				+ houseaddress.getNumber() + "号";
	}

	/**
	 * Year and month of the request, e.g. 2015-03.
	 */
	public String getDate() {
		return DateTools.formatTime(DATE_PATTERN, "yyyy-MM", createdate);
	}

	/**
	 * Day of the month of the request, e.g. 07.
	 */
	public String getDay() {
		return DateTools.formatTime(DATE_PATTERN, "dd", createdate);
	}

	/**
	 * Day of the week of the request, e.g. 星期二.
	 */
	public String getWeek() {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DATE_PATTERN).parse(createdate));
		} catch (ParseException e) {
			return "";
		}
		return DateTools.getWeekZH(calendar);
	}
}
