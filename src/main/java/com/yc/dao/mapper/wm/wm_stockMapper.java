/*
 * MyBatis mapper for wm_stock with an unfiltered stock read, a count and page read, and lookups by
 * id or by stock and product code. It also returns an Integer count for a channel and product, and
 * adds, updates or deletes by one id or a list of ids.
 */
package com.yc.dao.mapper.wm;

import com.yc.dao.entity.wm.wm_stock;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface wm_stockMapper {

    List<wm_stock> getStock();

    Integer getCountByPage(@Param("query") wm_stock query);

    List<wm_stock> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") wm_stock query);

    wm_stock getById(@Param("id") String id);

    wm_stock getByStockProduct(@Param("stockCode") String stockCode, @Param("productCode") String productCode);

    Integer getChannelStockCount(@Param("channelCode") String channelCode, @Param("productCode") String productCode);

    void add(@Param("obj") wm_stock obj);

    void update(@Param("obj") wm_stock obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
