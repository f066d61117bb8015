package com.yc.vo.request.st;

import lombok.Data;

@Data
public class orderVo {
}
