package com.zenrelix.data.gjl.finals;

public final class HouseKeeperType
{
	/**
	 * 1物业保洁 2油烟机清洗 3地毯清洗 4空调清洗 5地板打蜡 6空气净化 7家庭保洁 8洗衣洗护
	 * 9电器维修 10管道疏通 11家具维修 12数码维修 13搬家服务
	 * 
	 * @param position 服务类型编号
	 * @return 服务类型名称，未知编号返回空串
	 */
	public static String getType(int position) {
		// Codes are 1-based. When no case matches, including 0 and negatives, this stays empty, so
		// callers get "" and never null.
		String tname = "";
		switch (position) {
		case 1:
			tname = "物业保洁";
			break;
		case 2:
			tname = "油烟机清洗";
			break;
		case 3:
			tname = "地毯清洗";
			break;
		case 4:
			tname = "空调清洗";
			break;
		case 5:
			tname = "地板打蜡";
			break;
		case 6:
			tname = "空气净化";
			break;
		case 7:
			tname = "家庭保洁";
			break;
		case 8:
			tname = "洗衣洗护";
			break;
		case 9:
			tname = "电器维修";
			break;
		case 10:
			tname = "管道疏通";
			break;
		case 11:
			tname = "家具维修";
			break;
		case 12:
			tname = "数码维修";
			break;
		case 13:
			tname = "搬家服务";
			break;
		}
		return tname;
	}
}
