package com.yc.vo.request.wm;

import lombok.Data;

@Data
public class stockVo {
    private String productCode;

    private Integer qty;

    private String stockCode;
}
