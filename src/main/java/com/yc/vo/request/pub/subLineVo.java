package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class subLineVo {
}
