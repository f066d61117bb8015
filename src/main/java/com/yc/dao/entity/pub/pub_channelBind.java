/*
 * Binds one product to one channel on a line, with a priority among the bindings.
 */
package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_channelBind {
    private String id;

    private Integer lineCode;    //分拣线编号

    private String channelCode;    //烟仓编号

    private String productCode;    //产品编号

    private Integer priority;    //优先级
}
