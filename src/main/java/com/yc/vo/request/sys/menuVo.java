package com.yc.vo.request.sys;

import lombok.Data;

import java.util.List;

@Data
public class menuVo {
    private List<menuVo> children;
}
