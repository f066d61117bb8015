package com.yc.vo.request.sys;

import lombok.Data;

import java.util.List;

@Data
public class roleVo {
    private String creator;

    private List<String> menuIds;
}
