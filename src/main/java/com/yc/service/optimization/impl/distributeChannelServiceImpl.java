/*
 * Runs channel distribution for a line's current batch in one call. It resets and reloads the
 * batch's channels, mix details and product loads, then passes the same lists to
 * distributeCoreHelper for steps 1 to 6. Each dynamic channel holding a product gets a mix detail,
 * which takes the channel's prepare and stock quantities after step 6. A failing step or an
 * exception returns a fail result before the save loops.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_batch;
import com.yc.dao.entity.op.op_channel;
import com.yc.dao.entity.op.op_channelMixDet;
import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.op.op_productLoad;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.dao.mapper.op.op_channelBindMapper;
import com.yc.dao.mapper.op.op_channelMapper;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.op.op_productLoadMapper;
import com.yc.dao.mapper.wm.wm_stockMapper;
import com.yc.service.optimization.distributeChannelService;
import com.yc.service.optimization.helper.distributeChannelHelper;
import com.yc.service.optimization.helper.distributeCoreHelper;
import com.yc.service.optimization.helper.distributeProductHelper;
import com.yc.service.optimization.helper.distributeSubLineHelper;

import common.web.ResponseResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 分配烟仓：把分拣线当前批次的产品分配到烟仓，并分配烟仓数量、备货数量
 */
@Service
public class distributeChannelServiceImpl implements distributeChannelService {

    @Resource
    private op_batchMapper opBatchMapper;
    @Resource
    private op_lineMapper opLineMapper;
    @Resource
    private op_channelMapper opChannelMapper;
    @Resource
    private op_productLoadMapper opProductLoadMapper;
    @Resource
    private op_channelBindMapper opChannelBindMapper;
    @Resource
    private wm_stockMapper stockMapper;

    @Override
    public ResponseResult distributeChannel(Integer lineCode) {
        try {
            // The batch id from getByLine keys every later read and write. A null batch throws on
            // getId, and the catch turns that into a fail result.
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            op_line line = opLineMapper.getLine(lineCode);
            //重新分配时从抽取后的数据开始
            opChannelMapper.reset(opBatch.getId());
            // Old mix details are removed here because a fresh set is inserted at the end.
            opChannelMapper.deleteMixDets(opBatch.getId());
            opProductLoadMapper.reset(opBatch.getId());
            // These lists are loaded after the resets, so the steps start from reset values. The
            // save loops write back whatever these objects hold once the steps finish.
            List<op_productLoad> products = opProductLoadMapper.getProducts(opBatch.getId());
            List<op_channel> channels = opChannelMapper.getChannels(opBatch.getId());
            List<op_channelMixDet> mixDets = new LinkedList<>();

            // One helper serves every step of this run and holds the three lookup helpers and the
            // mappers, stockMapper included.
            distributeCoreHelper helper = new distributeCoreHelper(new distributeChannelHelper(), new distributeProductHelper(),
                    new distributeSubLineHelper(), opChannelBindMapper, opProductLoadMapper, stockMapper);
            //1、有库存的烟仓分配产品
            ResponseResult result = helper.dispatchStockChannelProduct(line, products, channels);
            //2、已绑定的烟仓分配产品
            if (result.getCode().equals(200))
                result = helper.dispatchBindChannelProduct(line, products, channels);
            //3、多出烟仓分配整倍数出烟的产品
            if (result.getCode().equals(200))
                result = helper.dispatchIntChannelProduct(line, products, channels);
            // A non-200 result from step 1, 2 or 3 skips the later steps and is returned
            // unchanged, before anything is saved.
            if (!result.getCode().equals(200))
                return result;
            //4、其余产品分配空闲烟仓
            helper.dispatchChannelProduct(line, products, channels, false);
            //5、分配烟仓数量
            result = helper.dispatchChannelQty(line, products, channels);
            //动态（混合）烟仓的产品明细：备货一步按明细计算其产品的备货数量
            Map<op_channelMixDet, op_channel> dynamicDets = new HashMap<>();
            // isDynamic is compared with equals(1) on the getter's result, so each channel must
            // carry a non-null value.
            for (op_channel channel : channels) {
                if (channel.getIsDynamic().equals(1) && channel.getProductCode() != null) {
                    op_channelMixDet det = new op_channelMixDet();
                    det.setBatchId(opBatch.getId());
                    det.setChannelCode(channel.getChannelCode());
                    det.setProductCode(channel.getProductCode());
                    det.setQty(channel.getQty());
                    // The key is the same object added to mixDets, so the copy-back below updates
                    // the details that get inserted.
                    dynamicDets.put(det, channel);
                    mixDets.add(det);
                }
            }
            //有库存模式：备货一步按库存记录累计烟仓库存数量，库存绑定一步记下的数量不再重复计入
            if (line.getStockModel().equals(1))
                channels.forEach(c -> c.setStockQty(0));
            //6、设置备货数量
            if (result.getCode().equals(200))
                result = helper.setChannelPrepareQty(line, products, channels, mixDets);
            // This catches a non-200 result from step 5 or step 6. The resets and the mix-detail
            // delete have already run, but no channel, product or detail has been saved.
            if (!result.getCode().equals(200))
                return result;
            // Copies the values step 6 left on each dynamic channel into its detail before the
            // insert.
            dynamicDets.forEach((det, channel) -> {
                det.setPrepareQty(channel.getPrepareQty());
                det.setStockQty(channel.getStockQty());
            });

            //保存烟仓、产品和烟仓产品明细
            for (op_channel channel : channels) {
                opChannelMapper.update(channel);
            }
            for (op_productLoad product : products) {
                opProductLoadMapper.update(opBatch.getId(), product);
            }
            // Skips the insert when no dynamic channel held a product.
            if (mixDets.size() > 0) {
                opChannelMapper.addMixDets(mixDets);
            }
            return ResponseResult.success();
        } catch (Exception ex) {
            // Exceptions from any mapper or helper end here, with the exception message appended
            // to the fail text.
            return ResponseResult.fail("分配烟仓异常：" + ex.getMessage());
        }
    }
}
