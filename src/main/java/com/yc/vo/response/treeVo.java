/*
 * Lombok @Data tree node that nests treeVo children recursively and also records its parentId.
 */
package com.yc.vo.response;

import lombok.Data;

import java.util.List;

@Data
public class treeVo {
    private List<treeVo> children;

    private String icon;

    private String id;

    private String label;

    private String parentId;
}
