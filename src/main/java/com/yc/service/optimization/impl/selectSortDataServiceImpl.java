/*
 * Spring service behind the sort-data optimization steps for one order date and sorting line. It
 * validates a new batch and then clears that date and line's old batch data through a stored
 * procedure. It reads and saves the chosen paths and omitted products, and applies a sort model
 * that first adds products by type and then omits products belonging to manual handlers that are
 * not disabled. Flags read from op_line (stockModel, opModel) decide which checks and queries run.
 * Every public method turns any Exception into a fail result carrying its message.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.dl.dl_path;
import com.yc.dao.entity.dl.dl_product;
import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.pub.handlerStateEm;
import com.yc.dao.entity.pub.pub_handler;
import com.yc.dao.mapper.dl.dl_pathMapper;
import com.yc.dao.mapper.dl.dl_productMapper;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.pub.pub_handlerMapper;
import com.yc.dao.mapper.sd.sd_batchMapper;
import com.yc.service.optimization.selectSortDataService;

import common.web.ResponseResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class selectSortDataServiceImpl implements selectSortDataService {

    @Resource
    private op_lineMapper opLineMapper;

    @Resource
    private op_batchMapper opBatchMapper;

    @Resource
    private sd_batchMapper sdBatchMapper;

    @Resource
    private dl_pathMapper dlPathMapper;

    @Resource
    private dl_productMapper dlProductMapper;

    @Resource
    private pub_handlerMapper handlerMapper;

    /**
     * 数据选优数据校验
     * 1、同一订单日期、分拣线下已存在相同批次号的任务则提示
     * 2、分拣线为有库存模式且已有分拣中批次则提示
     * 校验通过后删除该订单日期、分拣线下的旧批次数据
     *
     * @param orderDate   订单日期
     * @param lineCode    分拣线编码
     * @param batchCode   批次号
     * @return 返回调用结果的Json格式，用于前端判断操作结果
     */
    @Override
    public ResponseResult validOrder(String orderDate, Integer lineCode, String batchCode) {
        try {
            //同一日期、分拣线下的批次号不能重复
            if (opBatchMapper.getBatchCount(orderDate, lineCode, batchCode) > 0) {
                return ResponseResult.warning("当前分拣线已存在相同订单日期，批次号的任务订单", null);
            }
            // If no line row comes back, or its stockModel is null, the call below throws and the
            // request ends as a fail result instead of a warning.
            op_line line = opLineMapper.getLine(lineCode);
            //有库存模式时判断是否存在分拣中批次，若存在则提示
            if (line.getStockModel().equals(1) && opBatchMapper.getProCount(lineCode) > 0) {
                return ResponseResult.warning("当前分拣线为有库存模式,只能存在一个状态为【分拣中】的批次", null);
            }
            //删除该订单日期、分拣线下的旧批次数据
            deleteOldData(orderDate, lineCode);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("数据优化校验异常：" + ex.getMessage());
        }
    }

    /**
     * 获取分拣线路优化页面的数据
     *
     * @param orderDate 订单日期
     * @param lineCode  分拣线编码
     * @return 返回获取线路优化数据成功后的Json数据，用于前端展示
     */
    @Override
    public ResponseResult getSelectPaths(String orderDate, Integer lineCode) {
        try {
            // opModel is compared with equals(1), so a null opModel throws and yields a fail
            // result, and any value other than 1 takes the unique-path query.
            op_line line = opLineMapper.getLine(lineCode);
            List<dl_path> dlPaths = null;
            //运行模式为1时输出所有的分拨分拣线路
            if (line.getOpModel().equals(1)) {
                dlPaths = dlPathMapper.getDlPaths(orderDate, lineCode);
            } else {
                //否则只取唯一的分拨分拣线路
                dlPaths = dlPathMapper.getUniqueDlPaths(orderDate, lineCode);
            }
            return ResponseResult.success(dlPaths);
        } catch (Exception ex) {
            return ResponseResult.fail("选择分拣线路异常：" + ex.getMessage());
        }
    }

    /**
     * 更新选择的分拣线路
     *
     * @param lineCode 分拣线编码
     * @param ids      选择的分拨路线编码列表
     * @return 返回更新选择线路后的Json数据，用于前端展示
     */
    @Override
    public ResponseResult updateSelectedPath(Integer lineCode, List<String> ids) {
        try {
            // Success only means the mapper call returned without throwing; the number of rows
            // changed is not checked.
            dlPathMapper.updateSelectedPath(lineCode, ids);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("更新选择线路异常：" + ex.getMessage());
        }
    }

    /**
     * 获取剔除产品的界面展示数据
     *
     * @param orderDate 订单日期
     * @param lineCode  分拣线编码
     * @return 返回获取剔除产品成功后的Json数据，用于前端展示
     */
    @Override
    public ResponseResult getOmitProducts(String orderDate, Integer lineCode) {
        try {
            op_line line = opLineMapper.getLine(lineCode);
            List<dl_product> dlProducts = null;
            if (line.getOpModel().equals(1)) {
                //运行模式为1时输出所有的分拨产品
                dlProducts = dlProductMapper.getDlProducts(orderDate, lineCode);
            } else {
                //否则只取唯一的分拨产品
                dlProducts = dlProductMapper.getUniqueDlProducts(orderDate, lineCode);
            }
            return ResponseResult.success(dlProducts);
        } catch (Exception ex) {
            return ResponseResult.fail("获取剔除产品异常：" + ex.getMessage());
        }
    }

    /**
     * 更新剔除产品
     *
     * @param ids 选择剔除的产品编号列表
     * @return 返回更新剔除产品后的Json数据，用于前端展示
     */
    @Override
    public ResponseResult updateOmitProducts(List<String> ids) {
        try {
            // The ids are not scoped to a line or order date here, so every listed product id is
            // marked.
            dlProductMapper.updateOmitProduct(ids);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("更新剔除产品异常：" + ex.getMessage());
        }
    }

    /**
     * 分拣模式改变后的更新选择分拣产品
     *
     * @param lineCode  分拣线编码
     * @param sortModel 分拣模式
     * @return 返回调用结果的Json格式，用于前端判断操作结果
     */
    @Override
    public ResponseResult selectSortModel(Integer lineCode, Integer sortModel) {
        try {
            // Maps sortModel to product type codes, e.g. sortModel 3 gives [2, 3, 4, 5] and
            // sortModel 4 gives [1, 5]. Any value outside 1 to 5 leaves the list empty, and it is
            // still passed to addSortProduct. A null sortModel throws on unboxing and ends as a
            // fail result.
            List<Integer> productTypes = new LinkedList<>();
            //按分拣模式确定对应的产品类型
            if (sortModel == 1) {
                productTypes.add(5);
            } else if (sortModel == 2) {
                productTypes.add(3);
                productTypes.add(4);
                productTypes.add(5);
            } else if (sortModel == 3) {
                productTypes.add(2);
                productTypes.add(3);
                productTypes.add(4);
                productTypes.add(5);
            } else if (sortModel == 4) {
                productTypes.add(1);
                productTypes.add(5);
            } else if (sortModel == 5) {
                productTypes.add(1);
                productTypes.add(2);
                productTypes.add(3);
                productTypes.add(4);
            }
            // This write stays in effect even if the handler lookup or the omit update below
            // throws, because nothing here undoes it.
            dlProductMapper.addSortProduct(lineCode, productTypes);
            //获取未停用的手工分拣产品编码
            List<String> productCodes = getHandlerProductCode();
            // With no active manual handlers, the omit updates are skipped entirely.
            if (productCodes.size() == 0) {
                return ResponseResult.success();
            }
            if (lineCode == 2) {
                //分拣模式不为5时更新手工分拣产品
                if (sortModel != 5) {
                    dlProductMapper.updateOmitHandlerProduct(productCodes);
                }
            } else {
                //其他分拣线剔除手工分拣内的产品
                dlProductMapper.updateOmitAutoProduct(productCodes);
            }
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("选择分拣模式异常：" + ex.getMessage());
        }
    }


    /**
     * 删除该订单日期、分拣线下需要删除的旧批次数据，逐个批次调用deleteByPro删除
     *
     * @param orderDate 订单日期
     * @param lineCode  分拣线编码
     */
    private void deleteOldData(String orderDate, Integer lineCode) throws Exception {
        // Each batch id is deleted in its own procedure call, so a failure partway leaves the
        // earlier batches already deleted. The map keys match the procedure parameter names, and
        // a nonzero r_flag stops the loop with r_msg as the exception message.
        List<String> ids = sdBatchMapper.getNeedDeleteIds(orderDate, lineCode);
        for (String id : ids) {
            HashMap<String, Object> paramMap = new HashMap<String, Object>(3);
            paramMap.put("i_batchId", id);
            paramMap.put("r_flag", 0);
            paramMap.put("r_msg", "");
            sdBatchMapper.deleteByPro(paramMap);
            if ((int) paramMap.get("r_flag") != 0) {
                throw new Exception((String) paramMap.get("r_msg"));
            }
        }
    }

    /**
     * 查找状态不为停用的手工分拣产品
     *
     * @return 手工分拣产品编码列表
     */
    private List<String> getHandlerProductCode() throws Exception {
        try {
            // Keeps every handler whose state differs from Disable's state and collects its
            // product code, with duplicates and order kept as the mapper returns them.
            List<pub_handler> list = handlerMapper.getAll();
            List<String> productCodes = list.stream()
                    .filter(x -> x.getState() != handlerStateEm.Disable.getState())
                    .map(x -> x.getProductCode()).
                            collect(Collectors.toList());
            return productCodes;
        } catch (Exception ex) {
            // The message gets this prefix here and is prefixed again by the fail result in
            // selectSortModel.
            throw new Exception("获取手工分拣产品信息异常，" + ex.getMessage());
        }
    }
}
