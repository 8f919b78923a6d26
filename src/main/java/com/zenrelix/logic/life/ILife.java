package com.zenrelix.logic.life;

/** 生活服务逻辑接口 */
public interface ILife {
}
