package com.yc.vo.request.sys;

import lombok.Data;

import java.util.List;

@Data
public class userVo {
    private String creator;

    private String password;

    private List<String> roleIds;

    private String userName;
}
