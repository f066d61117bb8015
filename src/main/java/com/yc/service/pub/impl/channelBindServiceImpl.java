/*
 * Manages bindings between channels and products: CRUD on pub_channelBind through
 * pub_channelBindMapper, plus a stock check through wm_stockMapper that decides whether a product
 * may be bound to a channel. Request objects are copied to entities with BeanUtils.copyProperties
 * before each mapper call, and entities are copied back to channelBindVo on read. Every method
 * except isCanBindProduct catches exceptions and returns a fail response with the message.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_channelBind;
import com.yc.dao.mapper.pub.pub_channelBindMapper;
import com.yc.dao.mapper.wm.wm_stockMapper;
import com.yc.service.pub.channelBindService;
import com.yc.vo.request.pub.channelBindVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 渠道绑定接口服务实现类
 */
@Service
public class channelBindServiceImpl implements channelBindService {

    @Resource
    private pub_channelBindMapper mapper;  //操作数据库
    @Resource
    private wm_stockMapper stockMapper;  //操作数据库


    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    @Override
    public ResponseResult getByPage(Integer page, Integer limit, channelBindVo obj) {
        try {
            tableVo tableVo = new tableVo();
            pub_channelBind target = new pub_channelBind();
            // Only properties with matching names and types are copied into the filter entity.
            BeanUtils.copyProperties(obj, target);
            // The count and the page rows use the same filter; the total covers all matching
            // bindings, not only the requested page.
            tableVo.setTotal(this.mapper.getCountByPage(target));
            tableVo.setData(this.mapper.getByPage(page, limit, target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取烟仓绑定分页数据异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 根据ID查询数据
     *
     * @param code 渠道代码
     * @return 返回数据
     */
    @Override
    public ResponseResult getById(String code) {
        try {
            pub_channelBind source = this.mapper.getById(code);
            // If no binding exists for the code, the method returns a failure.
            if (source == null) {
                return ResponseResult.fail("烟仓绑定信息不存在！");
            }
            channelBindVo obj = new channelBindVo();
            BeanUtils.copyProperties(source, obj);
            return ResponseResult.success(obj);
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID获取烟仓绑定数据异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 根据仓库代码和品牌代码判断该品牌能否绑定
     *
     * @param channelCode 渠道代码
     * @param productCode 品牌代码
     * @return 操作信息
     */
    @Override
    public ResponseResult isCanBindProduct(String channelCode, String productCode) {
        // This call is not inside a try block, so an exception from the stock mapper reaches the
        // caller instead of becoming a fail response.
        Integer count = this.stockMapper.getChannelStockCount(channelCode, productCode);
        // Any positive count returns a warning with data false; zero gives success with data true,
        // so callers read the answer from the response data.
        if (count > 0) {
            return ResponseResult.warning("该烟仓有其它品牌的库存，无法绑定！", false);
        } else {
            return ResponseResult.success(true);
        }
    }

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 添加后返回信息
     */
    @Override
    public ResponseResult add(channelBindVo obj) {
        try {
            pub_channelBind target = new pub_channelBind();
            BeanUtils.copyProperties(obj, target);
            // The mapper's add writes the copied entity.
            this.mapper.add(target);
            return ResponseResult.success("添加烟仓绑定数据成功");
        } catch (Exception ex) {
            return ResponseResult.fail("添加烟仓绑定数据异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    @Override
    public ResponseResult update(channelBindVo obj) {
        try {
            pub_channelBind target = new pub_channelBind();
            BeanUtils.copyProperties(obj, target);
            // The mapper's update receives the full copied entity.
            this.mapper.update(target);
            return ResponseResult.success("更新烟仓绑定数据成功！");
        } catch (Exception ex) {
            return ResponseResult.fail("更新烟仓绑定数据异常，原因：" + ex.getMessage());
        }
    }


    /**
     * 根据ID删除
     *
     * @param code 渠道代码
     * @return 操作信息
     */
    @Override
    public ResponseResult delete(String code) {
        try {
            // Deletes the binding by channel code.
            this.mapper.delete(code);
            return ResponseResult.success("删除烟仓绑定数据成功！");
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID删除烟仓绑定数据异常，原因：" + ex.getMessage());
        }
    }


    /**
     * 根据参数批量删除
     *
     * @param codes 渠道代码集合
     * @return 操作信息
     */
    @Override
    public ResponseResult deleteList(List<String> codes) {
        try {
            // All codes are passed to the mapper in one call.
            this.mapper.deleteList(codes);
            return ResponseResult.success("批量删除烟仓绑定数据成功");
        } catch (Exception ex) {
            return ResponseResult.fail("批量删除烟仓绑定数据异常，原因：" + ex.getMessage());
        }
    }

}
