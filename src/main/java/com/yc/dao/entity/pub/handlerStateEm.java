/*
 * Maps the enable and disable states of hand-sorted products to the stored integer codes 1 and 0.
 */
package com.yc.dao.entity.pub;

/**
 * 手工分拣产品状态
 */
public enum handlerStateEm {
    Enable(1),     //启用
    Disable(0);    //禁用

    private final int state;

    handlerStateEm(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
