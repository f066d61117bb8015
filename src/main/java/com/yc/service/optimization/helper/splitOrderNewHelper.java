/*
 * Splits order-channel lines into groups. One path caps each group by a balanced total and by
 * per-sub-line cache limits; the other caps it by package width and a product-height tolerance.
 * Both paths drain a queue front to back. When only part of an order fits, they copy its
 * properties into a new object holding the fitting quantity and reduce the original's quantity, so
 * the input orders are mutated and the input list is cleared. The height tolerance is a static
 * field, so setHDistance changes every later width-based grouping in the process.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.op.op_orderChannel;
import com.yc.dao.entity.op.op_subLine;
import com.yc.service.optimization.entity.opGroupEntity;
import com.yc.service.optimization.entity.opSubCacheEntity;
import com.yc.service.optimization.entity.opSubLineEntity;
import com.yc.service.optimization.entity.serialOrderEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

public class splitOrderNewHelper {
    //同一分组内允许的商品高度差上限
    private static int hDistance = 8;

    public static void setHDistance(int distance) {
        hDistance = distance;
    }

    /**
     * Output keeps the input order, with one new entity per stored sub-line and each entity
     * getting its own empty order list.
     */
    public static List<opSubLineEntity> createSubLines(List<op_subLine> subLines) {
        List<opSubLineEntity> opSubLines = new ArrayList<>(subLines.size());
        for (op_subLine subLine : subLines) {
            opSubLineEntity opSubLine = new opSubLineEntity();
            opSubLine.setSubLineCode(subLine.getSubLineCode());
            opSubLine.setExportNo(subLine.getExportNo());
            opSubLine.setMergeFlag(0);//合并分组的标志
            opSubLine.setPackageStationNo(subLine.getPackageStationNo());//包装站编码(多个工位用逗号隔开，1,2代表1工位，2工位)
            opSubLine.setSortSequence(subLine.getSortSequence());//排序顺序
            opSubLine.setFull(false);
            opSubLine.setOrders(new LinkedList<>());
            opSubLines.add(opSubLine);
        }
        return opSubLines;
    }

    public static serialOrderEntity createSerialOrder(int serialNo, List<op_subLine> subLines) {
        serialOrderEntity serialOrder = new serialOrderEntity();
        serialOrder.setSerialNo(serialNo);
        serialOrder.setSubLines(createSubLines(subLines));
        return serialOrder;
    }

    public static opGroupEntity createOpGroup(int groupIndex) {
        opGroupEntity opGroup = new opGroupEntity();
        opGroup.setFull(false);
        opGroup.setGroupIndex(groupIndex);
        opGroup.setOrders(new LinkedList<op_orderChannel>());
        return opGroup;
    }

    /**
     * Greedy first-fit. The order at the head of the queue goes into the lowest-index group that
     * still has room both in total (orderMaxQty) and for that order's sub-line (its balanced cache
     * cap). When no existing group qualifies, a new group is opened. An order larger than the room
     * is split, and its remainder stays at the head of the queue for the next pass.
     */
    public static List<opGroupEntity> createOpGroups(List<op_orderChannel> orders, op_line line, List<op_subLine> subLines) {
        List<opGroupEntity> opGroups = new LinkedList<>();
        Queue<op_orderChannel> orderQueue = new LinkedList<>();
        orderQueue.addAll(orders);
        int groupIndex = 1;
        //获取单个分拣道最大缓存数
        List<opSubCacheEntity> newSubLines = getSubLineMaxCache(orders, subLines);
        //获取分流道合计要求的缓存数
        int subLineSumQty=newSubLines.stream().mapToInt(x->x.getMaxCacheQty()).sum();
        //获取订单数量
        int orderQty=orders.stream().mapToInt(x->x.getChannelQty()).sum();
        //获取每个订单组最大订单数量(去订单总数量小于分流道缓存要求的数量)
        int orderMaxQty=getMaxCacheQty(orderQty,line.getOrderMaxQty(),subLineSumQty);

        opGroupEntity opGroup=createOpGroup(groupIndex);
        opGroups.add(opGroup);
        while (orderQueue.size()>0){
            op_orderChannel order=orderQueue.peek();
            final op_orderChannel finalOrder = order;

            Optional<opGroupEntity> optional =opGroups.stream()
                    .filter(x->{
                        //分组需要获取的商品数
                        int tmpNeedQty=orderMaxQty-x.getGroupQty();
                        //分组中该分流道已有的数量
                        int subGroupQty=x.getSubLineQty(finalOrder.getSubLineCode());
                        if(tmpNeedQty>0){
                            // A cache entry exists for every order's sub-line code, because the
                            // cache list was built by grouping these same orders on that code.
                            opSubCacheEntity tempPubSubLine= newSubLines.stream().filter(s->s.getSubLineCode()==finalOrder.getSubLineCode()).findFirst().get();
                            int tempSubLineNeedQty= tempPubSubLine.getMaxCacheQty()-subGroupQty;
                            if(tempSubLineNeedQty>0)
                                return true;
                            else
                                return false;
                        }else {
                            return false;
                        }
                    })
                    .sorted(Comparator.comparing(opGroupEntity::getGroupIndex))
                    .findFirst();
            if(!optional.isPresent()){
                groupIndex++;
                opGroup=createOpGroup(groupIndex);
                opGroups.add(opGroup);
            }else {
                opGroup=optional.get();
            }

            //分组需要获取的商品数
            int needQty=orderMaxQty-opGroup.getGroupQty();
            //分流道需要获取的数量
            opSubCacheEntity pubSubLine=newSubLines.stream().filter(s->s.getSubLineCode()==finalOrder.getSubLineCode()).findFirst().get();
            int subLineNeedQty= pubSubLine.getMaxCacheQty()-opGroup.getSubLineQty(order.getSubLineCode());
            // The room is the smaller of the group's remaining total and the sub-line's remaining
            // cache.
            subLineNeedQty=subLineNeedQty>needQty?needQty:subLineNeedQty;

            // Example: with orderMaxQty 9 and a sub-line cap of 9, an order of 20 meets an empty
            // group with room 9. The test 9 > 20 fails, so a copy holding 9 goes in and the
            // original drops to 11 and stays queued. An order of exactly 9 also takes the else
            // branch and is polled once it reaches 0.
            if(subLineNeedQty>order.getChannelQty()){
                // The whole order fits with room to spare, so the original object itself moves
                // into the group.
                order=orderQueue.poll();
                opGroup.getOrders().add(order);
            }else {
                op_orderChannel tempOrder=new op_orderChannel();
                BeanUtils.copyProperties(order,tempOrder);
                tempOrder.setChannelQty(subLineNeedQty);
                opGroup.getOrders().add(tempOrder);
                order.setChannelQty(order.getChannelQty()-subLineNeedQty);
                if(order.getChannelQty()==0)
                    orderQueue.poll();
            }
        }

        opGroupEntity finalOpGroup = opGroup;
        if (!opGroups.stream().anyMatch(x->x.getGroupIndex()==finalOpGroup.getGroupIndex())) {
            if (opGroup.getGroupQty() > 0)
                opGroups.add(opGroup);
        }

        //最后一组数量不超过单订单数量时并入前一组
        if (opGroups.size() > 1) {
            // A trailing group no larger than the line's single-order quantity is removed and its
            // orders are appended to the group before it, so that group can end up above
            // orderMaxQty.
            opGroup = opGroups.get(opGroups.size() - 1);
            if (opGroup.getGroupQty() <= line.getSingleOrderQty()) {
                opGroups.remove(opGroup);
                opGroups.get(opGroups.size() - 1).getOrders().addAll(opGroup.getOrders());
            }
        }
        // The caller's list is emptied, and the results exist only in the returned groups.
        orders.clear();
        newSubLines.clear();
        orderQueue.clear();
        return opGroups;
    }

    public static Queue<opGroupEntity> createOpGroups(List<op_orderChannel> orders, int maxPackageWidth) {
        LinkedList<opGroupEntity> opGroups = new LinkedList<>();
        int groupIndex = 1;
        opGroupEntity opGroup = createOpGroup(groupIndex);
        int orderQty = 0;
        int needQty;
        Queue<op_orderChannel> queueOrders=new LinkedList<>();
        for(op_orderChannel o:orders){
            queueOrders.add(o);
        }
        orders.clear();
        while (queueOrders.size()>0){
            op_orderChannel o = queueOrders.peek();
            orderQty = o.getChannelQty();
            // Orders with zero quantity are dropped without opening or touching a group.
            if(orderQty==0){
                queueOrders.poll();
                continue;
            }
            // A zero average height skips the check. Otherwise a gap of at least hDistance closes
            // the group without marking it full, and the same order is retried against the new
            // group on the next pass.
            if(opGroup.getAvgHeight()!=0&&(Math.abs(opGroup.getAvgHeight() - o.getProductHeight())>=hDistance)){
                opGroups.addLast(opGroup);
                groupIndex++;
                opGroup=createOpGroup(groupIndex);
                continue;
            }else {
                needQty = getSyGroupQty(opGroup.getGroupWidth(),maxPackageWidth,o.getProductWidth());
                //商品宽度超过最大包装宽度时，空分组也放入一件
                if(needQty==0&&opGroup.getGroupWidth()==0)
                    needQty=1;
                // No whole item fits in the remaining width of a group that already holds some, so
                // the group is closed as full and the same order is retried in a fresh group.
                if(needQty==0){
                    opGroup.setFull(true);
                    opGroups.addLast(opGroup);
                    groupIndex++;
                    opGroup=createOpGroup(groupIndex);
                    continue;
                }else {
                    // Only part fits: a copy holding needQty fills the group, and the remainder
                    // stays at the head of the queue.
                    if(orderQty>needQty){
                        op_orderChannel tempOrder=new op_orderChannel();
                        BeanUtils.copyProperties(o,tempOrder);
                        tempOrder.setChannelQty(needQty);
                        opGroup.getOrders().add(tempOrder);
                        opGroup.setFull(true);
                        o.setChannelQty(o.getChannelQty()- needQty);
                        opGroups.addLast(opGroup);
                        groupIndex++;
                        opGroup=createOpGroup(groupIndex);
                    }else {
                        o.setChannelQty(orderQty);
                        opGroup.getOrders().add(o);
                        // The group is full only if this order used up exactly the remaining room.
                        opGroup.setFull(orderQty == needQty);
                        queueOrders.poll();
                    }
                }
            }

        }
        final opGroupEntity finalOpGroup=opGroup;
        if(!opGroups.stream().anyMatch(x->x.getGroupIndex()==finalOpGroup.getGroupIndex())) {
            // The still-open group is kept only if it holds some width, so a group that received
            // nothing is not returned.
            if (opGroup.getGroupWidth() > 0)
                opGroups.addLast(opGroup);
        }

        orders.clear();
        return mergeGroupOrderBy(opGroups);
    }

    /**
     * 排序合并订单组
     *
     * @param list 订单组
     */
    private static Queue<opGroupEntity> mergeGroupOrderBy(LinkedList<opGroupEntity> list) {
        //为空直接退出
        if (list.size() == 0) {
            // Empty input yields null rather than an empty queue, for example when every order had
            // zero quantity.
            return null;
        }
        Queue<opGroupEntity> groupQueue = new LinkedList<>();
        // Full groups come first, widest first, with ties broken by creation index. Non-full
        // groups follow in creation order.
        List<opGroupEntity> tempList = list.stream().filter(x -> x.isFull())
                .sorted(Comparator.comparing(opGroupEntity::isFull)
                        .thenComparing((o1, o2) -> o2.getGroupWidth() - o1.getGroupWidth())
                        .thenComparing(opGroupEntity::getGroupIndex))
                .collect(Collectors.toList());
        groupQueue.addAll(tempList);

        tempList = list.stream().filter(x -> !x.isFull())
                .sorted(Comparator.comparing(opGroupEntity::getGroupIndex))
                .collect(Collectors.toList());
        groupQueue.addAll(tempList);
        tempList.clear();
        // The list passed in is emptied, and only the returned queue holds the groups.
        list.clear();
        return groupQueue;
    }

    /**
     * 可用的数量（最大缓存数量和最大订单数量取最小）/整单占的托盘
     * @param qty 订单数量
     * @param lineMaxQty 最大订单数量
     * @param subLineMaxQty 分流道最大缓存数量
     * @return 每组的最大数量
     */
    private static int getMaxCacheQty(int qty, int lineMaxQty, int subLineMaxQty) {
        // The line limit is first capped by the summed sub-line cache. The quantity is then spread
        // evenly over the fewest groups that respect it. Example: qty 25 with limit 10 gives
        // ceil(2.5)=3 groups and ceil(25/3)=9 per group, instead of 10, 10, 5.
        lineMaxQty=lineMaxQty>subLineMaxQty?subLineMaxQty:lineMaxQty;
        int num = (int) Math.ceil((float) qty / lineMaxQty);
        return (int) Math.ceil((float) qty / num);
    }

    /**
     * 获取需要的缓存道的数量
     * @param orders 分组的订单
     * @param subLines 所有的来流道
     * @return 需要的来流道集合数量
     */
    private static List<opSubCacheEntity> getSubLineMaxCache(List<op_orderChannel> orders, List<op_subLine> subLines) {
        //获取要求的缓存道数
        Map<Integer, Integer> orderSubMap = new HashMap<>();
        // Sums the ordered quantity per sub-line code.
        Map<Integer, List<op_orderChannel>> groups = orders.stream().collect(Collectors.groupingBy(op_orderChannel::getSubLineCode));
        for (Map.Entry<Integer, List<op_orderChannel>> entry : groups.entrySet()) {
            int subQty=entry.getValue().stream().mapToInt(x->x.getChannelQty()).sum();
            orderSubMap.put(entry.getKey(),subQty);
        }
        List<opSubCacheEntity> newSubLines = new ArrayList<>(orderSubMap.size());
        op_subLine sub=null;
        for (Integer subLineCode : orderSubMap.keySet()) {
            // get() throws if an order's sub-line code has no matching stored sub-line.
            sub = subLines.stream().filter(x -> x.getSubLineCode().equals(subLineCode)).findFirst().get();
            opSubCacheEntity targetSub = new opSubCacheEntity();
            targetSub.setSubLineCode(sub.getSubLineCode());
            // A total above the sub-line's cache size is spread evenly: 25 against a cache of 10
            // gives 3 rounds of ceil(25/3)=9. A total at or under the cache size, such as 7, is
            // used as is.
            if (orderSubMap.get(subLineCode) > sub.getMaxCacheNum()) {
                int num = (int) Math.ceil((float) orderSubMap.get(subLineCode) / sub.getMaxCacheNum());
                targetSub.setMaxCacheQty((int) Math.ceil((float) orderSubMap.get(subLineCode) / num));
            }else {
                targetSub.setMaxCacheQty(orderSubMap.get(subLineCode));
            }
            newSubLines.add(targetSub);
        }
        return newSubLines;
    }

    /**
     * 获取商品的可用数量
     * @param curWidth 当前分组宽度
     * @param maxWidth 最大包装宽度
     * @param perWidth 单个商品宽度
     * @return 可放入的数量
     */
    private static int getSyGroupQty(int curWidth, int maxWidth, int perWidth) {
        // Integer division counts whole items only. Example: width 70 used of 100 with items of
        // width 12 gives 30/12=2. Any negative remainder is reported as 0.
        int needQty = (maxWidth-curWidth) / perWidth;
        if(needQty<=0){
            return 0;
        }else {
            return needQty;
        }
    }
}
