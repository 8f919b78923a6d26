package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.ImageInfoModel;

/**
 * A picture of a housekeeping request; the same picture model as ImageInfoModel.
 */
public class ImageModel extends ImageInfoModel {

	private static final long serialVersionUID = 1L;
}
