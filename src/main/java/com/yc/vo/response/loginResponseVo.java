package com.yc.vo.response;

import lombok.Data;

@Data
public class loginResponseVo {
}
