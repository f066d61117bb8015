package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_batch;
import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.op.op_order;
import com.yc.dao.entity.op.op_orderChannel;
import com.yc.dao.entity.op.op_path;
import com.yc.dao.entity.op.op_subLine;
import com.yc.dao.entity.sd.sd_orderDet;
import com.yc.dao.entity.sd.sd_orderMas;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.op.op_orderMapper;
import com.yc.dao.mapper.sd.sd_batchMapper;
import com.yc.dao.mapper.sd.sd_orderMapper;
import com.yc.service.optimization.entity.opGroupEntity;
import com.yc.service.optimization.entity.opSubLineEntity;
import com.yc.service.optimization.entity.serialOrderEntity;
import com.yc.service.optimization.helper.splitOrderNewHelper;
import com.yc.service.optimization.splitOrderService;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class splitOrderNewServiceImpl implements splitOrderService {
    @Resource
    private op_batchMapper opBatchMapper;
    @Resource
    private op_lineMapper opLineMapper;
    @Resource
    private op_orderMapper opOrderMapper;
    @Resource
    private sd_batchMapper sdBatchMapper;
    @Resource
    private sd_orderMapper sdOrderMapper;

    /**
     * Chunk size for the list inserts in insertOrderProcess; neither master nor detail rows go to
     * a mapper more than 90 at a time.
     */
    private int size = 90;//分批保存数据

    //拆分订单
    @Override
    public ResponseResult splitOrderOp(Integer lineCode) {
        // Every failure, including a null batch or line, ends up here as a failed ResponseResult,
        // so callers never see an exception from this method.
        try {
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            op_line line = opLineMapper.getLine(lineCode);
            // The line's package distance is handed to splitOrderNewHelper before any helper
            // grouping runs later in splitOrderProcess.
            splitOrderNewHelper.setHDistance(line.getPackageHDistance());
            List<op_subLine> subLines = line.getSubLines();
            // Paths are read before the delete step, so they come from the batch data that the
            // delete step does not clear.
            List<op_path> stPaths = opOrderMapper.getPaths(opBatch.getId());
            //1、删除原有优化数据
            deleteBatchProcess(opBatch.getId());
            //2、执行拆分订单处理
            return splitOrderProcess(opBatch.getId(),line,subLines,stPaths);
        } catch (Exception ex) {
            // Messages from inner steps are already prefixed by each layer, so the final text
            // reads as a chain from outer to inner cause.
            return ResponseResult.fail("拆分订单异常：" + ex.getMessage());
        }
    }

    //拆分订单数据处理
    private ResponseResult splitOrderProcess(String batchId,op_line line,List<op_subLine> subLines,List<op_path> paths) {
        try {
            List<serialOrderEntity> serialOrders = new LinkedList<>();
            // Numbering is not reset per path: the value returned by each strategy is fed into the
            // next one and into the next path. Every strategy increments before creating an order,
            // so the first serial order is number 11.
            int serialNo = 10;//从10开始
            for(op_path path : paths){
                // The list holds only the current path's serial orders; it is cleared here because
                // the previous path's content was already written at the end of its iteration.
                serialOrders.clear();
                //获取基础订单数据
                List<op_order> custOrders = opOrderMapper.getCustOrderByPath(batchId,path.getPathCode());
                //获取订单明细数据
                List<op_orderChannel> orderDets = opOrderMapper.getOrderDetByPath(batchId,path.getPathCode());
                //赋值线路顺序
                for(op_orderChannel oc : orderDets){
                    // Copies the path's sequence onto every detail, because insertOrderProcess
                    // takes pathSequence from the first channel order of each sub-line.
                    oc.setPathSequence(path.getPathSequence());
                }
                //1、罚没订单拆分处理
                serialNo = FmOrderProcess(serialOrders, serialNo, line, subLines, orderDets);
                //2、非罚没订单拆分处理
                List<op_orderChannel> noFmOrderDets = orderDets.stream().filter(x -> x.getProductType() != 5)
                        .collect(Collectors.toList());
                // The single and normal steps share the same filtered details. Their order-code
                // filters are complementary on quantity (<= versus >), so no order code goes
                // through both.
                if (noFmOrderDets.size() > 0) {
                    //2.1、单条订单处理
                    serialNo = singleOrderProcess(serialOrders, serialNo, custOrders, line, subLines,noFmOrderDets);
                    //2.2、正常订单处理
                    serialNo = normalOrderProcess(serialOrders,serialNo, custOrders, line, subLines,noFmOrderDets);
                }
                // Saved per path, so the rows of earlier paths are already written if a later path
                // fails; addBatchProcess runs only when every path succeeded.
                insertOrderProcess(batchId, serialOrders);
            }
            //插入优化批次数据
            addBatchProcess(batchId);
            return ResponseResult.success();
        }catch (Exception ex){
            return ResponseResult.fail("拆分订单处理异常：" + ex.getMessage());
        }
    }

    //保存订单数据
    private void insertOrderProcess(String batchId,List<serialOrderEntity> serialOrders) throws Exception {
        // Only sub-lines with a positive quantity produce rows: one master row per sub-line entry
        // and one detail row per channel order inside it, linked through the master id.
        try {
            List<sd_orderMas> orderMasList = new LinkedList<>();
            List<sd_orderDet> orderDets = new LinkedList<>();
            for (serialOrderEntity serialOrder : serialOrders) {
                for (opSubLineEntity sub : serialOrder.getSubLines()) {
                    if (sub.getQty() > 0) {
                        // Header fields such as order, customer and path are taken from the first
                        // channel order of the sub-line, so all orders in one sub-line entry are
                        // expected to share them.
                        op_orderChannel order = sub.getOrders().get(0);
                        sd_orderMas orderMas = new sd_orderMas();
                        orderMas.setId(commonUtils.getId32());
                        orderMas.setBatchId(batchId);
                        orderMas.setOrderCode(order.getOrderCode());
                        orderMas.setCustCode(order.getCustCode());
                        orderMas.setSerialNo(serialOrder.getSerialNo());
                        orderMas.setSubLineCode(sub.getSubLineCode());
                        orderMas.setSubLineQty(sub.getQty());
                        orderMas.setTotalQty(serialOrder.getQty());
                        orderMas.setExportNo(sub.getExportNo());
                        orderMas.setSortSequence(sub.getSortSequence());

                        orderMas.setOrderDate(order.getOrderDate());
                        orderMas.setBatchCode(order.getBatchCode());
                        orderMas.setCustName(order.getCustName());
                        orderMas.setCustSequence(order.getCustSequence());
                        orderMas.setLineCode(order.getLineCode());
                        orderMas.setPathCode(order.getPathCode());
                        orderMas.setPathName(order.getPathName());
                        orderMas.setPathSequence(order.getPathSequence());
                        orderMas.setFinishFlag(order.getFinishFlag());
                        orderMas.setMergeFlag(sub.getMergeFlag());
                        // The package station is looked up by the first channel order's sub-line
                        // code.
                        orderMas.setPackageStationNo(serialOrder.getSubPackageStation(order.getSubLineCode()));
                        orderMasList.add(orderMas);
                        for (op_orderChannel o : sub.getOrders()) {
                            sd_orderDet det = new sd_orderDet();
                            det.setId(commonUtils.getId32());
                            det.setBatchId(batchId);
                            det.setOrderMasId(orderMas.getId());
                            det.setChannelCode(o.getChannelCode());
                            det.setProductCode(o.getProductCode());
                            det.setQty(o.getChannelQty());
                            det.setChannelName(o.getChannelName());
                            det.setProductName(o.getProductName());
                            orderDets.add(det);
                        }
                    }
                }
            }
            //1、数据分批保存
            int count = (int) Math.ceil((double) orderMasList.size() / size);
            // Example: 200 master rows give ceil(200 / 90) = 3 chunks of 90, 90 and 20. An empty
            // list gives 0 chunks and no mapper call.
            for (int i = 0; i < count; i++) {
                List<sd_orderMas> temp = orderMasList.stream().skip(i * size).limit(size).collect(Collectors.toList());
                sdOrderMapper.addList(temp);
                temp.clear();
            }
            //2、分批保存数据明细
            count = (int) Math.ceil((double) orderDets.size() / size);
            for(int i = 0; i < count; i++){
                List<sd_orderDet> tempDet = orderDets.stream().skip(i * size).limit(size).collect(Collectors.toList());
                sdOrderMapper.addDetList(tempDet);
                tempDet.clear();
            }
        } catch (Exception ex) {
            // The original exception is replaced by a new one that carries only its message; the
            // stack trace is not chained.
            throw new Exception("插入订单数据处理异常：" + ex.getMessage());
        }
    }

    //插入优化批次数据
    private void addBatchProcess(String batchId) throws Exception {
        try {
            // The map carries both the input batch id and the two outputs; r_flag and r_msg are
            // read back from the same map after the call, so the mapper has to write them into it.
            HashMap<String, Object> paramMap = new HashMap<>(3);
            paramMap.put("i_batchId", batchId);
            paramMap.put("r_flag", 0);
            paramMap.put("r_msg", "");
            sdBatchMapper.addBatchByPor(paramMap);
            int r_flag = (int) paramMap.get("r_flag");
            String r_msg = (String) paramMap.get("r_msg");
            // Any non-zero flag counts as a failure, and r_msg becomes the exception text.
            if(r_flag != 0){
                throw new Exception(r_msg);
            }
        } catch (Exception ex) {
            throw new Exception("插入优化批次数据异常：" + ex.getMessage());
        }
    }

    //删除批次数据
    private void deleteBatchProcess(String batchId) throws Exception {
        try {
            // Uses the same in/out map pattern as addBatchProcess. A non-zero r_flag aborts
            // splitOrderOp before any splitting starts.
            HashMap<String, Object> paramMap = new HashMap<>(3);
            paramMap.put("i_batchId", batchId);
            paramMap.put("r_flag", 0);
            paramMap.put("r_msg", "");
            sdBatchMapper.deleteByPro(paramMap);
            int r_flag = (int) paramMap.get("r_flag");
            String r_msg = (String) paramMap.get("r_msg");
            if(r_flag !=0){
                throw new Exception(r_msg);
            }
        } catch (Exception ex) {
            throw new Exception("删除优化数据异常：" + ex.getMessage());
        }
    }

    //罚没订单拆分处理
    private int FmOrderProcess(List<serialOrderEntity> serialOrders, int serialNo,op_line line,List<op_subLine> subLines,List<op_orderChannel> orderDets) throws Exception {
        // Handles only details whose productType is 5. Order codes are ordered by customer
        // sequence and deduplicated, so each order is split once, in delivery order.
        try {
            List<String> orderCodes = orderDets.stream().filter(x -> x.getProductType() == 5)
                    .sorted(Comparator.comparing(op_orderChannel::getCustSequence))
                    .map(x -> x.getOrderCode()).distinct().collect(Collectors.toList());
            if (orderCodes.size() == 0) {
                return serialNo;
            }
            //复制线路和子线路，取消数量限制
            op_line tl = new op_line();
            BeanUtils.copyProperties(line,tl);
            tl.setOrderMaxQty(9999);//无最大限制
            List<op_subLine> tempSubLines = new ArrayList<>(subLines.size());
            for(op_subLine s: subLines){
                op_subLine ts=new op_subLine();
                BeanUtils.copyProperties(s,ts);
                ts.setMaxCacheNum(9999);
                tempSubLines.add(ts);
            }
            // Line code 1 uses the automatic split with the original, limited line and sub-lines.
            // Every other line uses the unlimited copies, so usually each order becomes one serial
            // order per helper group.
            if (line.getLineCode().equals(1)) {
                serialNo = splitOrderByAuto(serialOrders, serialNo, orderCodes, line, subLines, orderDets);
            } else {
                for (String orderCode : orderCodes) {
                    List<op_orderChannel> orders = getOrderDetByOrderCode(orderDets, orderCode);
                    // Export number 2 passed here has no effect, because getSerialOrderByCache
                    // only applies an export number of 99.
                    serialNo = getSerialOrderByCache(serialNo, serialOrders, orders, tl, tempSubLines, 2, 0);
                }
            }
            return serialNo;
        } catch (Exception ex) {
            throw new Exception("罚没订单拆分处理异常：" + ex.getMessage());
        }
    }

    //单条订单处理
    private int singleOrderProcess(List<serialOrderEntity> serialOrders, int serialNo,List<op_order> custOrders,op_line line,List<op_subLine> subLines,List<op_orderChannel> orderDets) throws Exception {
        try {
            // Small orders are taken in ascending quantity and then by customer sequence. An order
            // of quantity 3 is handled before one of quantity 5, whatever their customer order.
            List<String> orderCodes = custOrders.stream()
                    .filter(x -> x.getQty() <= line.getSingleOrderQty())
                    .sorted(Comparator.comparing(op_order::getQty).thenComparing(op_order::getCustSequence))
                    .map(x -> x.getOrderCode()).distinct().collect(Collectors.toList());
            if (orderCodes.size() == 0) {
                return serialNo;
            }
            int exportNo = 0;
            int mergeFlag;
            // Models 1 and 3 keep the helper's export number and mark the sub-lines as merged.
            // Model 2 forces export 99 without merging. Any other model behaves like 1.
            if(line.getSingleOrderModel() ==1 || line.getSingleOrderModel() ==3){
                mergeFlag=1;//只合并不出口
            }else if(line.getSingleOrderModel() ==2){
                exportNo=99; //只出口不合并
                mergeFlag=0;
            }else{
                mergeFlag=1; //默认合并
            }
            for (String orderCode : orderCodes) {
                List<op_orderChannel> orders = getOrderDetByOrderCode(orderDets,orderCode);
                serialNo = getSerialOrderByCache(serialNo, serialOrders, orders, line, subLines,exportNo,mergeFlag);
            }
            return serialNo;
        } catch (Exception ex) {
            throw new Exception("单条订单拆分处理异常：" + ex.getMessage());
        }
    }

    //正常订单处理
    private int normalOrderProcess(List<serialOrderEntity> serialOrders, int serialNo, List<op_order> custOrders, op_line line, List<op_subLine> subLines,List<op_orderChannel> orderDets) throws Exception {
        try {
            // Large orders are kept in customer sequence only. The split model picks the strategy:
            // 2 is the manual split, and every other value, including 1, is the automatic split.
            List<String> orderCodes = custOrders.stream()
                    .filter(x -> x.getQty() > line.getSingleOrderQty())
                    .sorted(Comparator.comparing(op_order::getCustSequence))
                    .map(x -> x.getOrderCode()).distinct().collect(Collectors.toList());
            if (orderCodes.size() == 0) {
                return serialNo;
            }
            if (line.getSplitOrderModel() == 1) {
                return splitOrderByAuto(serialOrders, serialNo, orderCodes, line, subLines, orderDets);
            } else if (line.getSplitOrderModel() == 2) {
                return splitOrderByHand(serialOrders, serialNo, orderCodes, line, subLines, orderDets);
            }
            return splitOrderByAuto(serialOrders, serialNo, orderCodes, line, subLines, orderDets);
        } catch (Exception ex) {
            throw new Exception("正常订单拆分处理异常：" + ex.getMessage());
        }
    }

    //自动拆单处理
    private int splitOrderByAuto(List<serialOrderEntity> serialOrders,int serialNo,List<String> orderCodes,op_line line,List<op_subLine> subLines,List<op_orderChannel> orderDets){
        for (String orderCode : orderCodes) {
            List<op_orderChannel> highOrders = getOrderDetByHigh(orderDets, orderCode);
            List<op_orderChannel> lowOrders = getOrderDetByLow(orderDets, orderCode);
            if (highOrders.size() > 0 && lowOrders.size() > 0) { //同时存在高低货道
                List<serialOrderEntity> highSerials = new LinkedList<>();
                List<serialOrderEntity> lowSerials = new LinkedList<>();
                // Both halves start from the same serial number, so each produces a consecutive
                // numbering from serialNo+1. Example: start 10, high gives 11..13 and returns 13,
                // low gives 11..12 and returns 12.
                int highSerialNo = serialNo,lowSerialNo = serialNo;
                highSerialNo = getSerialOrderByPackage(highSerialNo,highSerials, highOrders, line, subLines);//高货道
                lowSerialNo = getSerialOrderByCache(lowSerialNo, lowSerials, lowOrders, line, subLines,1,0);
                // The longer run is kept and the shorter one's sub-lines are appended to the kept
                // orders with the same number. In the example, low 11 and 12 merge into high 11
                // and 12, and serialNo becomes 13. Ties go to the low run.
                if (highSerialNo > lowSerialNo) {
                    serialNo = highSerialNo;
                    for (serialOrderEntity serial : lowSerials) {
                        // get() throws NoSuchElementException when no serial order with that
                        // number exists in the longer run; the error is then reported through the
                        // callers' messages.
                        highSerials.stream().filter(x -> x.getSerialNo() == serial.getSerialNo()).findFirst().get().getSubLines().addAll(serial.getSubLines());
                    }
                    serialOrders.addAll(highSerials);
                } else {
                    serialNo = lowSerialNo;
                    for (serialOrderEntity serial : highSerials) {
                        lowSerials.stream().filter(x -> x.getSerialNo() == serial.getSerialNo()).findFirst().get().getSubLines().addAll(serial.getSubLines());
                    }
                    serialOrders.addAll(lowSerials);
                }
                lowSerials.clear();
                highSerials.clear();
            } else if (highOrders.size() > 0) {//只有高货道数据
                serialNo = getSerialOrderByPackage(serialNo, serialOrders, highOrders, line, subLines);
            } else {//只有低货道
                serialNo = getSerialOrderByCache(serialNo, serialOrders, lowOrders, line, subLines,1,0);
            }
            highOrders.clear();
            lowOrders.clear();
        }
        return serialNo;
    }

    //人工拆单处理
    private int splitOrderByHand(List<serialOrderEntity> serialOrders, int serialNo, List<String> orderCodes, op_line line, List<op_subLine> subLines,List<op_orderChannel> orderDets) {
        // Every channel of the order goes through the cache-based split together, with no high/low
        // distinction, export number 1 and merge flag 0.
        for (String orderCode : orderCodes) {
            List<op_orderChannel> orders = getOrderDetByOrderCode(orderDets,orderCode);
            serialNo = getSerialOrderByCache(serialNo,serialOrders,orders,line, subLines,1,0);
        }
        return serialNo;
    }

    //按缓存量拆分订单
    private int getSerialOrderByCache(int serialNo, List<serialOrderEntity> serialOrders,
                                      List<op_orderChannel> orders, op_line line, List<op_subLine> subLines,int exportNo,int mergeFlag) {
        // The helper groups the order's channels under the line and sub-line limits. Each group
        // becomes exactly one new serial order, so three groups starting from 10 become 11, 12 and
        // 13, and 13 is returned. No groups leave serialNo unchanged.
        List<opGroupEntity> groups = splitOrderNewHelper.createOpGroups(orders, line, subLines);
        for (opGroupEntity group : groups) {
            serialNo ++;
            serialOrderEntity serialOrder = splitOrderNewHelper.createSerialOrder(serialNo, subLines);
            for (opSubLineEntity sub : serialOrder.getSubLines()) {
                // Only 99 overrides the export number that createSerialOrder assigned; the values
                // 0, 1 and 2 used by other callers leave it as created.
                if(exportNo ==99){ //单条订单指定出口
                    sub.setExportNo(exportNo);
                }
                sub.setMergeFlag(mergeFlag);
                // Each sub-line entry receives only the group's channels whose sub-line code
                // matches its own.
                sub.getOrders().addAll(group.getOrders().stream().filter(x -> x.getSubLineCode() == sub.getSubLineCode()).collect(Collectors.toList()));
            }
            serialOrders.add(serialOrder);
        }
        groups.clear();
        return serialNo;
    }

    //高货道订单按包装宽度拆分
    private int getSerialOrderByPackage(int serialNo, List<serialOrderEntity> serialOrders,
                                        List<op_orderChannel> orders, op_line line,
                                        List<op_subLine> subLines) {
        // Numbering starts with a fresh serial order. Groups are consumed from the queue in order,
        // and a group is polled only after it has been placed; every rejection closes the current
        // serial order and retries the same group on a new one.
        serialNo ++;
        serialOrderEntity serialOrder = splitOrderNewHelper.createSerialOrder(serialNo, subLines);
        Queue<opGroupEntity> groups = splitOrderNewHelper.createOpGroups(orders, line.getPackageMaxWidth());
        opGroupEntity opGroup = groups.peek();
        int lastGroupIndex = opGroup.getGroupIndex();
        while (groups.size() > 0) {
            opGroup = groups.peek();
            // A group index lower than the last placed one starts a new serial order. With indexes
            // 1, 2, 1, the second 1 opens the next serial order.
            if (opGroup.getGroupIndex() < lastGroupIndex) {
                serialOrders.add(serialOrder);
                serialNo ++;
                serialOrder = splitOrderNewHelper.createSerialOrder(serialNo, subLines);
            }
            // This is the line-wide quantity cap. Example: the current quantity is 80, the group
            // holds 25 and the maximum is 100; 105 > 100, so the order is closed and the group is
            // retried on an empty one.
            if (serialOrder.getQty() + opGroup.getGroupQty() > line.getOrderMaxQty()) {
                serialOrders.add(serialOrder);
                serialNo ++;
                serialOrder = splitOrderNewHelper.createSerialOrder(serialNo, subLines);
                continue;
            }
            List<opSubLineEntity> suitSubLineCodes = getSuitSubLineCodes(serialOrder.getSubLines(), subLines, opGroup);
            if (suitSubLineCodes.size() > 0) {
                for (op_orderChannel order : opGroup.getOrders()) {
                    // Each channel goes to the sub-line entry with its sub-line code. A product
                    // and channel already present has its channelQty increased on the stored
                    // object, so one detail row per product and channel results.
                    opSubLineEntity subLine = suitSubLineCodes.stream().filter(x -> x.getSubLineCode() == order.getSubLineCode()).findFirst().get();
                    Optional<op_orderChannel> subOrder = subLine.getOrders().stream()
                            .filter(x -> x.getProductCode().equals(order.getProductCode()) && x.getChannelCode().equals(order.getChannelCode()))
                            .findFirst();
                    if (subOrder.isPresent()) {
                        subOrder.get().setChannelQty(subOrder.get().getChannelQty() + order.getChannelQty());
                    } else {
                        subLine.getOrders().add(order);
                    }
                }
                groups.poll();
                lastGroupIndex = opGroup.getGroupIndex();
            } else {
                serialOrders.add(serialOrder);
                serialNo ++;
                serialOrder = splitOrderNewHelper.createSerialOrder(serialNo, subLines);
            }
        }
        final serialOrderEntity finalSerialOrder = serialOrder;
        // The last serial order is added only if it holds quantity and was not added already. The
        // returned number is the last one created, even when that order stayed empty and was not
        // added.
        if (serialOrder.getQty() > 0 && !serialOrders.stream().anyMatch(x -> x.getSerialNo() == finalSerialOrder.getSerialNo())) {
            serialOrders.add(serialOrder);
        }
        groups.clear();
        return serialNo;
    }

    //按订单号获取通道订单数据
    private List<op_orderChannel> getOrderDetByOrderCode(List<op_orderChannel> orders, String orderCode) {
        // Sorting by channel code gives the helper and the detail rows a stable channel order for
        // each order.
        return orders.stream().filter(x -> x.getOrderCode().equals(orderCode)).sorted(Comparator.comparing(op_orderChannel::getChannelCode)).collect(Collectors.toList());
    }

    //获取高货道订单数据
    private List<op_orderChannel> getOrderDetByHigh(List<op_orderChannel> orders, String orderCode) {
        return orders.stream().filter(x -> x.getOrderCode().equals(orderCode) && x.getSubLineCode() != 4).sorted(Comparator.comparing(op_orderChannel::getChannelCode)).collect(Collectors.toList());
    }

    //获取低货道订单数据
    private List<op_orderChannel> getOrderDetByLow(List<op_orderChannel> orders, String orderCode) {
        return orders.stream().filter(x -> x.getOrderCode().equals(orderCode) && x.getSubLineCode() == 4).sorted(Comparator.comparing(op_orderChannel::getChannelCode)).collect(Collectors.toList());
    }

    /**
     * All or nothing: if adding the group would push any sub-line past its cache limit, the empty
     * list is returned and the caller starts a new serial order. Example: a current 20 plus 15 in
     * the group against a cache of 30 gives 35 > 30, so the group is rejected.
     */
    private List<opSubLineEntity> getSuitSubLineCodes(List<opSubLineEntity> opSubLines, List<op_subLine> subLines, opGroupEntity opGroup) {
        List<opSubLineEntity> subLineCodes = new LinkedList<>();
        for (opSubLineEntity subLine : opSubLines) {
            int subLineQty = opGroup.getSubLineQty(subLine.getSubLineCode());
            if (subLine.getQty() + subLineQty > getSubLineCacheQty(subLine.getSubLineCode(), subLines)) {
                subLineCodes.clear();
                break;
            }
            subLineCodes.add(subLine);
        }
        return subLineCodes;
    }

    /**
     * Reads maxCacheNum of the configured sub-line with this code; get() throws if the code is not
     * among the given sub-lines. With the copies made for product type 5 orders, this returns
     * 9999.
     */
    private int getSubLineCacheQty(int subLineCode, List<op_subLine> subLines) {
        return subLines.stream().filter(x -> x.getSubLineCode() == subLineCode).findFirst().get().getMaxCacheNum();
    }

}
