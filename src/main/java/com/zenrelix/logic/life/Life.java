package com.zenrelix.logic.life;

import com.easy.framework.logic.BaseLogic;

/** 生活服务逻辑 */
public class Life extends BaseLogic implements ILife {
}
