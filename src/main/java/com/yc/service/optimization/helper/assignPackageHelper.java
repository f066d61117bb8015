/*
 * Turns one batch's order rows from the mapper into package master records (sd_packageMas) and
 * detail records (sd_packageDet), appending them to lists owned by the caller. getPackage first
 * gives each order code among the export-99 rows its own package. Then, path code by path code, it
 * packs merged rows with getOrderPackage. All other rows are cut into width-limited product groups
 * per station and spread across packages by height, layer, width and station rules.
 * getPackageByHand is a simpler variant that packs one package per serial number. Every method
 * receives a running package number and returns the last number it used, so the calls must run in
 * sequence, each taking the previous result.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.sd.sd_packageDet;
import com.yc.dao.entity.sd.sd_packageMas;
import com.yc.dao.entity.sd.sd_packageOrder;
import com.yc.dao.mapper.sd.sd_packageMapper;
import com.yc.service.optimization.entity.packProductGroup;

import common.tool.commonUtils;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

public class assignPackageHelper {

	/**
	 * Used only to load a batch's order rows; every other decision is made in memory.
	 */
	private sd_packageMapper packageMapper;
	/**
	 * Source of every capacity limit used here: merge quantity, single-order quantity, high and
	 * low maximum widths, maximum height and layers, height distance and the single-feed mode
	 * flag.
	 */
	private op_line line;

	/**
	 * 构造函数
	 * 
	 * @param packageMapper 数据层
	 * @param line          生产线体信息
	 */
	public assignPackageHelper(sd_packageMapper packageMapper, op_line line) {
		this.packageMapper = packageMapper;
		this.line = line;
	}

	/**
	 * 根据手工品牌及合并品牌来计算包装
	 * 
	 * @param batchId 批次号
	 * @param masList 包装单主表对象集
	 * @param detList 包装单明细对象集
	 */
	public void getPackageByHand(String batchId, List<sd_packageMas> masList, List<sd_packageDet> detList) {
		// 获取所有订单信息
		List<sd_packageOrder> orders = packageMapper.getPackageOrder(batchId);
		// Numbers are pre-incremented before use, so the first package created here is number 11.
		Integer packageNo = 10;
		Integer tobaccoSequence = 0;
		// Starts at 0, so the first order whose serial number differs from it opens the first
		// package.
		Integer lastSerialNo = 0;
		List<sd_packageOrder> processOrders = null;
		sd_packageMas mas = null;
		sd_packageDet det = null;
		// 获取出口分组并按出口编号顺序排列
		List<String> pathCodes = getPathCodeGroup(orders);
		for (String pathCode : pathCodes) {
			// 获取合并品牌
			processOrders = getOrderByMerge(orders, pathCode);
			// Merged rows for this path are numbered before the remaining rows, and their last
			// package number carries into the loop below.
			packageNo = getOrderPackage(packageNo, processOrders, masList, detList);
			// 获取非手工、非合并品牌
			processOrders = getOrderByNoHand(orders, pathCode);
			for (sd_packageOrder order : processOrders) {
				// 如果新增一个包组则重新生成包装记录
				if (!lastSerialNo.equals(order.getSerialNo())) {
					lastSerialNo = order.getSerialNo();
					tobaccoSequence = 0;
					mas = createPackageMas(order, ++packageNo);
					masList.add(mas);
				}
				// 修改包装序号
				tobaccoSequence = tobaccoSequence + order.getQty();
				// 生成包装明细
				det = createPackageDet(order, mas, tobaccoSequence);
				det.setQty(order.getQty());
				detList.add(det);
				// The master quantity grows row by row, so it always equals the sum of its
				// details.
				mas.setQty(mas.getQty() + order.getQty());
			}
		}
	}

	/**
	 * 根据订单信息获取当前批次的打包单记录
	 * 
	 * @param batchId 批次号
	 * @param masList 包装单主表对象集
	 * @param detList 包装单明细对象集
	 */
	public void getPackage(String batchId, List<sd_packageMas> masList, List<sd_packageDet> detList) {
		// 获取所有订单信息
		List<sd_packageOrder> orders = packageMapper.getPackageOrder(batchId);
		// 获取手工包装品牌
		List<sd_packageOrder> processOrders = getOrderByHand(orders);
		// Export-99 rows are numbered first, and the rest of the batch continues from the last
		// number they used.
		int packageNo = getHandlePackage(processOrders, masList, detList);
		List<sd_packageOrder> lowOrders = null;
		List<sd_packageOrder> highOrders = null;
		// 获取出口分组并按出口编号顺序排列
		List<String> pathCodes = getPathCodeGroup(orders);
		for (String pathCode : pathCodes) {
			// 获取合并品牌
			processOrders = getOrderByMerge(orders, pathCode);
			// 判断当前是否单一喂包模式
			if (line.getSingleOrderModel().equals(1)) {
				// 获取单一喂包订单
				highOrders = getOrdersByPath(processOrders, pathCode, 0);
				if (highOrders.size() > 0) {
					// 合并品牌生成包装单
					packageNo = getOrderPackage(packageNo, highOrders, masList, detList);
				}
			} else {
				// 获取高 站品牌
				highOrders = getOrdersByPath(processOrders, pathCode, 1);
				if (highOrders.size() > 0) {
					// 合并品牌生成包装单
					packageNo = getOrderPackage(packageNo, highOrders, masList, detList);
				}
				// 获取低站品牌
				lowOrders = getOrdersByPath(processOrders, pathCode, 2);
				if (lowOrders.size() > 0) {
					// 合并品牌生成包装单
					packageNo = getOrderPackage(packageNo, lowOrders, masList, detList);
				}
			}
			// 获取未手工品牌
			processOrders = getOrderByNoHand(orders, pathCode);
			// 获取同一出口下所有品牌
			List<String> custCodes = getCustCodeGroup(processOrders, pathCode);
			for (String custCode : custCodes) {
				List<packProductGroup> highGroups = null;
				List<packProductGroup> lowGroups = null;
				// 获取低站品牌并进行产品排版
				lowOrders = getOrders(processOrders, custCode, 2);
				highOrders = getOrders(processOrders, custCode, 1);
				// 处理高站品牌
				if (highOrders.size() > 0) {
					// High groups are cut against the package maximum width, low groups against
					// the low maximum width.
					highGroups = orderProductGroupProcess(highOrders, line.getPackageMaxWidth());
				}
				// 处理低站品牌
				if (lowOrders.size() > 0) {
					lowGroups = orderProductGroupProcess(lowOrders, line.getLowMaxWidth());
				}
				// 同一品牌下面即有高站也有低站、开始生成包装
				if (highOrders.size() > 0 && lowOrders.size() > 0) {
					// An order code with rows at both stations goes through the pairing rules that
					// combine high and low groups.
					packageNo = manyLowGroupPackageProcess(packageNo, highGroups, lowGroups, masList, detList);
				} else if (lowOrders.size() > 0) {
					// 如果是低站品牌、全部按低站包装
					packageNo = singleLowGroupPackageProcess(packageNo, lowGroups, masList, detList);
				} else {
					// Reached when the order code has no low-station rows; the limit 2 caps the
					// non-plaint layers per package.
					packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
				}
			}
		}
	}

	/**
	 * 获取手工林品牌
	 * 
	 * @param orders 订单对象列表
	 * @return 手工订单重新分组的数据
	 */
	private List<sd_packageOrder> getOrderByHand(List<sd_packageOrder> orders) {
		// Picks the rows whose export number is 99, sorted by serial number, sort sequence,
		// channel and product.
		return orders.stream().filter(o -> o.getExportNo().equals(99))
				.sorted(Comparator.comparing(sd_packageOrder::getSerialNo)
						.thenComparing(sd_packageOrder::getSortSequence).thenComparing(sd_packageOrder::getChannelCode)
						.thenComparing(sd_packageOrder::getProductCode))
				.collect(Collectors.toList());
	}

	/**
	 * 获取非手工林、非合并品牌
	 * 
	 * @param orders   订单对象列表
	 * @param pathCode 分组
	 * @return 非手工、非合并订单的数据
	 */
	private List<sd_packageOrder> getOrderByNoHand(List<sd_packageOrder> orders, String pathCode) {
		// Keeps the rows of one path that are neither export 99 nor merged (merge flag 0), in the
		// same order as getOrderByHand.
		return orders.stream()
				.filter(o -> !o.getExportNo().equals(99) && o.getMergeFlag() == 0 && o.getPathCode().equals(pathCode))
				.sorted(Comparator.comparing(sd_packageOrder::getSerialNo)
						.thenComparing(sd_packageOrder::getSortSequence).thenComparing(sd_packageOrder::getChannelCode)
						.thenComparing(sd_packageOrder::getProductCode))
				.collect(Collectors.toList());
	}

	/**
	 * 获取合并品牌
	 * 
	 * @param orders   订单对象列表
	 * @param pathCode 分组
	 * @return 合并订单的数据
	 */
	private List<sd_packageOrder> getOrderByMerge(List<sd_packageOrder> orders, String pathCode) {
		// Unlike the other filters, this keeps the mapper's row order without sorting.
		return orders.stream().filter(o -> !o.getExportNo().equals(99) && o.getMergeFlag() == 1 && o.getPathCode().equals(pathCode))
				.collect(Collectors.toList());
	}

	/**
	 * 根据订单信息获取当前批次的打包单记录
	 * 
	 * @param packageNo 包装编号
	 * @param orders    订单对象列表
	 * @param masList   包装单主表对象集
	 * @param detList   包装单明细对象集
	 * @return 当前包装编号
	 */
	private int getOrderPackage(int packageNo, List<sd_packageOrder> orders, List<sd_packageMas> masList,
			List<sd_packageDet> detList) {
		// Empty input leaves the numbering unchanged.
		if (orders.size() == 0)
			return packageNo;
		// Quantity still to be placed; it drops by each row's quantity at the end of the loop, so
		// it always covers the current row and those after it.
		int syQty = orders.stream().mapToInt(x -> x.getQty()).sum();
		int sequence = 0;
		sd_packageMas mas = null;
		sd_packageDet det = null;
		// Starting at the merge quantity makes the first test true for the first row whenever its
		// total quantity is positive, so a package exists before mas is used.
		int packageQty = line.getMergeQty();
		String lastOrderCode = "";
		int lastPackageStationNo = orders.get(0).getPackageStationNo();
		for (sd_packageOrder order : orders) {
			// 订单量合并盒支装数量的时候为了安全需要新生成一个包组
			// 同订单合并品牌在包组盒支装不够的时候需要新生成一组品牌
			// 同订单合并品牌在包组品牌总数超过合并数量、且最后的品牌不能单独成组
			// 以上这些情况需要重新生成一个包组记录
			// 手工喂包级台集产品品牌分站包装需要重新生成一个组,不然会不准确
			// 判断是否要换包
			if (!lastOrderCode.equals(order.getOrderCode())
					&& ((packageQty + order.getTotalQty() > line.getMergeQty())
							|| (packageQty + syQty > line.getMergeQty())
									&& syQty - order.getQty() == line.getSingleOrderQty()
							|| isChangePackage(mas.getPackageNo(), detList, order))) {
				// 生成新的包装记录
				packageQty = 0;
				// The sequence restarts so detail sequences count from the start of each package.
				sequence = 0;
				mas = createPackageMas(order, ++packageNo);
				mas.setMergeFlag(1);
				masList.add(mas);
				lastPackageStationNo = order.getPackageStationNo();
			}
			// 当前组不存在分站包装记录时重新生成一组包装记录,防止放到同一组包里面产生数据不准确
			int tempPackageNo = packageNo;
			// Nothing changes if the station is the same as before. Otherwise the row goes to the
			// master for this package number and this row's station, and only if none exists yet is
			// a second master with the same package number added for the new station.
			if (lastPackageStationNo != order.getPackageStationNo()) {
				mas = masList.stream().filter(x -> x.getPackageNo() == tempPackageNo
						&& x.getStation() == order.getPackageStationNo().intValue()).findFirst().orElse(null);
				if (mas == null) {
					// 生成新的包装记录
					mas = createPackageMas(order, packageNo);
					mas.setMergeFlag(1);
					masList.add(mas);
				}
				lastPackageStationNo = order.getPackageStationNo();
			}
			lastOrderCode = order.getOrderCode();
			// 重新生成订单记录
			sequence = sequence + order.getQty();
			// 生成包装明细
			det = createPackageDet(order, mas, sequence);
			// Merged packing always puts details on layer 1.
			det.setLayerNo(1);
			detList.add(det);
			packageQty = packageQty + order.getQty();
			mas.setQty(mas.getQty() + order.getQty());
			// Keeps syQty equal to the quantity not yet placed, as the second trigger above needs.
			syQty -= order.getQty();
		}
		return packageNo;
	}

	/**
	 * 判断是否需要换包
	 * 
	 * @param packageNo 当前包装编号
	 * @param dets      当前包装明细单
	 * @param order     判断产品
	 * @return 是否需要换包
	 */
	private boolean isChangePackage(int packageNo, List<sd_packageDet> dets, sd_packageOrder order) {
		// Sums quantity times width of the details already placed in this package at the row's
		// station.
		int stationWidth = dets.stream()
				.filter(x -> x.getPackageNo().equals(packageNo)
						&& x.getPackageStationNo() == order.getPackageStationNo())
				.mapToInt(x -> x.getQty() * x.getWidth()).sum();
		// 判断低站包装宽度是否合法
		if (order.getPackageStationNo() == 2 && stationWidth + order.getTotalWidth() > line.getLowMaxWidth()) {
			return true;
		}
		// 判断高站包装宽度是否合法
		if (order.getPackageStationNo() == 1 && stationWidth + order.getTotalWidth() > line.getPackageMaxWidth()) {
			return true;
		}
		// Stations other than 1 and 2 never force a change here.
		return false;
	}

	/**
	 * 获取手工林品牌对应的包装单信息
	 * 
	 * @param orders  订单对象列表
	 * @param masList 包装单主表对象集
	 * @param detList 包装单明细对象集
	 * @return 当前包装编号
	 */
	private int getHandlePackage(List<sd_packageOrder> orders, List<sd_packageMas> masList,
			List<sd_packageDet> detList) {
		// Numbering starts at 10 here no matter what the caller used, so hand packages run from
		// 11.
		int packageNo = 10;
		int sequence = 0;
		sd_packageMas mas = null;
		sd_packageDet det = null;
		String lastOrderCode = "";
		for (sd_packageOrder order : orders) {
			// A package opens at each change of order code; an order code that comes back later in
			// the sorted list gets a further package.
			if (!order.getOrderCode().equals(lastOrderCode)) {
				lastOrderCode = order.getOrderCode();
				mas = createPackageMas(order, ++packageNo);
				masList.add(mas);
				sequence = 0;
			}
			mas.setQty(mas.getQty() + order.getQty());
			// 重新生成订单记录
			sequence = sequence + order.getQty();
			// 生成包装明细
			det = createPackageDet(order, mas, sequence);
			det.setLayerNo(1);
			// createPackageDet already copies the row quantity, so this keeps the same value.
			det.setQty(order.getQty());
			detList.add(det);
		}
		return packageNo;
	}

	/**
	 * 多个低站包装的包装组处理
	 * 
	 * @param packageNo  包装编号
	 * @param highGroups 高站商品组
	 * @param lowGroups  低站商品组
	 * @param masList    包装单主表对象集
	 * @param detList    包装单明细对象集
	 * @return 当前包装编号
	 */
	private int manyLowGroupPackageProcess(int packageNo, List<packProductGroup> highGroups,
			List<packProductGroup> lowGroups, List<sd_packageMas> masList, List<sd_packageDet> detList) {
		// 高站分组数量
		int highCount = highGroups.size();
		// 高存在间隔品牌的组数
		int highPlaintCount = getGroupPlaintCount(highGroups);
		// 高站无间隔品牌的组数
		int highNoPlaintCount = highCount - highPlaintCount;
		// 低站分组数量
		int lowCount = lowGroups.size();
		// More than one low group: the lows are paired with high groups or packed on their own,
		// depending on the counts below.
		if (lowCount > 1) {
			// 低站超出一组
			List<packProductGroup> tempHigh = null;
			List<packProductGroup> tempLow = null;
			int count = 0;
			// Zero non-plaint high groups means every high group is plaint.
			if (highNoPlaintCount == 0) {
				// Takes only the last low group.
				tempLow = lowGroups.stream().skip(lowCount - 1).limit(1).collect(Collectors.toList());
				// Applies when the last low group holds at most one product and there are fewer
				// plaint high groups than low groups.
				if (tempLow.get(0).getProductQty() <= 1 && highPlaintCount < lowCount) {
					// 高站无间隔品牌、低站最后一组无间隔品牌、高站间隔品牌数小于低站间隔品牌数
					if (highPlaintCount == 1) {
						// low站需要分组、low站前面低站单独成组、剩余高站低站组合成一组
						List<packProductGroup> temp = lowGroups.stream().limit(lowCount - 1)
								.collect(Collectors.toList());
						// Every low group but the last is packed alone, and the last one is
						// appended to highGroups, which changes the caller's list.
						packageNo = singleLowGroupPackageProcess(packageNo, temp, masList, detList);
						highGroups.addAll(tempLow);
						packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
					} else {
						// Example: 3 plaint highs and 5 lows give count 2. Pairs (h0,l0) and
						// (h1,l1) are packed, then l2 and l3 alone, then h2 with l4.
						count = highPlaintCount - 1;
						for (int i = 0; i < count; i++) {
							tempHigh = highGroups.stream().skip(i).limit(1).collect(Collectors.toList());
							tempLow = lowGroups.stream().skip(i).limit(1).collect(Collectors.toList());
							tempHigh.addAll(tempLow);
							packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
						}
						tempLow = lowGroups.stream().skip(count).limit(lowCount - count - 1)
								.collect(Collectors.toList());
						packageNo = singleLowGroupPackageProcess(packageNo, tempLow, masList, detList);
						tempLow = lowGroups.stream().skip(lowCount - 1).limit(1).collect(Collectors.toList());
						tempHigh = highGroups.stream().skip(count).limit(1).collect(Collectors.toList());
						tempHigh.addAll(tempLow);
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
					}
				} else {
					// 高站无间隔品牌、低站间隔品牌数大于高站无间隔品牌
					if (highPlaintCount >= lowCount)
						count = lowCount - 1;
					else
						count = highPlaintCount;
					// Pairs high i with low i for the first count groups, one package per pair.
					for (int i = 0; i < count; i++) {
						tempHigh = highGroups.stream().skip(i).limit(1).collect(Collectors.toList());
						tempLow = lowGroups.stream().skip(i).limit(1).collect(Collectors.toList());
						tempHigh.addAll(tempLow);
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
					}
					// Example: 4 plaint highs and 3 lows give count 2. After the pairs, h2 and h3
					// are packed together with l2.
					if (highPlaintCount >= lowCount) {
						tempHigh = highGroups.stream().skip(count).limit(highCount - count)
								.collect(Collectors.toList());
						tempLow = lowGroups.stream().skip(count).limit(1).collect(Collectors.toList());
						tempHigh.addAll(tempLow);
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
					} else {
						// Here count equals highCount, so every high is already paired and only
						// the leftover lows remain.
						tempLow = lowGroups.stream().skip(count).limit(lowCount - count).collect(Collectors.toList());
						packageNo = singleLowGroupPackageProcess(packageNo, tempLow, masList, detList);
					}
				}
			} else {
				// 高站间隔品牌数>=低站组数
				if (highPlaintCount >= lowCount) {
					// 最后一组的品牌总数为1则最后一对品牌单独分组
					tempHigh = highGroups.stream().skip(lowCount).limit(highCount - lowCount)
							.collect(Collectors.toList());
					// highCount is larger than lowCount here, because the plaint highs alone reach
					// lowCount and at least one non-plaint high exists, so tempHigh is never
					// empty. If its first group holds one product, pairing stops one pair early so
					// that group is not left alone.
					if (tempHigh.get(0).getProductQty() == 1) {
						count = lowCount - 1;
					} else
						count = lowCount;
					// 高低站逐组组合包装
					for (int i = 0; i < count; i++) {
						tempHigh = highGroups.stream().skip(i).limit(1).collect(Collectors.toList());
						tempLow = lowGroups.stream().skip(i).limit(1).collect(Collectors.toList());
						tempHigh.addAll(tempLow);
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
					}
					// The remaining highs, plus any unpaired lows, form one final package.
					tempHigh = highGroups.stream().skip(count).limit(highCount - count).collect(Collectors.toList());
					if (count < lowCount) {
						tempLow = lowGroups.stream().skip(count).limit(lowCount - count).collect(Collectors.toList());
						tempHigh.addAll(tempLow);
					}
					packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
				} else if (highCount == 1 && highGroups.get(0).getProductQty() == 1) {
					// 高站仅一组且只有一个品牌时与第一组低站合并、其余低站单独包装
					tempLow = lowGroups.stream().limit(1).collect(Collectors.toList());
					// The single one-product high group takes the first low group; the other lows
					// are packed by the low-only rules.
					highGroups.addAll(tempLow);
					packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
					tempLow = lowGroups.stream().skip(1).limit(lowCount - 1).collect(Collectors.toList());
					packageNo = singleLowGroupPackageProcess(packageNo, tempLow, masList, detList);
				} else {
					// Fallback: all highs are packed by the group rules, then all lows by the
					// low-only rules.
					packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
					packageNo = singleLowGroupPackageProcess(packageNo, lowGroups, masList, detList);
				}
			}
		} else {
			// 高站品牌不存在前后间隔品牌且低站品牌不存在需要组合的包组
			if (highNoPlaintCount == 0) {
				// With at most one low group and all highs plaint, everything is packed as one
				// list.
				highGroups.addAll(lowGroups);
				packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
			} else {
				if (highPlaintCount > 1) {
					// 低站单独成组、高主两组
					List<packProductGroup> temp = highGroups.stream().limit(lowCount).collect(Collectors.toList());
					temp.addAll(lowGroups);
					packageNo = singleGroupPackageProcess(packageNo, temp, masList, detList, 2);
					temp = highGroups.stream().skip(lowCount).limit(highCount - lowCount).collect(Collectors.toList());
					packageNo = singleGroupPackageProcess(packageNo, temp, masList, detList, 2);
				} else if (highNoPlaintCount > 1 && lowGroups.get(0).getProductQty() == 1) {
					// 高低站总组数不超过最大包装层数时合并为一组
					if (highCount + lowCount <= line.getPackageMaxLayer()) {
						highGroups.addAll(lowGroups);
						packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, line.getPackageMaxLayer());
					} else {
						// 第一组和低站处理、后高站品牌单独分组
						List<packProductGroup> tempHigh = highGroups.stream().limit(1).collect(Collectors.toList());
						tempHigh.addAll(lowGroups);
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
						tempHigh = highGroups.stream().skip(1).limit(highCount - 1).collect(Collectors.toList());
						packageNo = singleGroupPackageProcess(packageNo, tempHigh, masList, detList, 2);
					}
				} else {
					highGroups.addAll(lowGroups);
					packageNo = singleGroupPackageProcess(packageNo, highGroups, masList, detList, 2);
				}
			}
		}
		return packageNo;
	}

	/**
	 * 低站产品分配包装组
	 * 
	 * @param packageNo 包装编号
	 * @param groups    包组集合
	 * @param masList   包装单主表对象集
	 * @param detList   包装单明细对象集
	 * @return 当前包装编号
	 */
	private int singleLowGroupPackageProcess(int packageNo, List<packProductGroup> groups, List<sd_packageMas> masList,
			List<sd_packageDet> detList) {
		sd_packageMas mas = null;
		sd_packageDet det = null;
		// True means the next group opens a new package.
		boolean isNeedChangePackage = true;
		int point = 0;
		int pointCount = 0;
		int tobaccoSequence = 0;
		// Product total still to place; it drops by each row's quantity.
		int syQty = groups.stream().mapToInt(x -> x.getProductQty()).sum();
		for (packProductGroup group : groups) {
			if (isNeedChangePackage) {
				packageNo++;
				tobaccoSequence = 0;
				sd_packageOrder order = group.getOrders().get(0);
				mas = createPackageMas(order, packageNo);
				masList.add(mas);
			}
			// If exactly one product would remain after this group, the split point moves to this
			// group's last product. Example: groups of 3 and 1 give 4 - 3 = 1, so point 2. Two
			// products go to package A, then the third opens package B. The next group does not
			// open a package and adds its product to B, leaving 2 and 2 instead of 3 and 1.
			if (syQty - group.getProductQty() == 1 && isNeedChangePackage) {
				point = group.getProductQty() - 1;
				isNeedChangePackage = false;
			} else {
				isNeedChangePackage = true;
				// An unreachable point disables the split for this group and sets a new package
				// for the next group.
				point = 99999;
			}
			pointCount = 0;
			for (sd_packageOrder o : group.getOrders()) {
				syQty -= o.getQty();
				for (int i = 0; i < o.getQty(); i++) {
					if (pointCount == point && pointCount > 0) {
						// Closes the current master with the products counted so far before the
						// split opens a new one. A split point of 0 would leave the master empty, so
						// a one-product group stays in its package and the next group joins it.
						mas.setQty(tobaccoSequence);
						// 生成新的包装记录
						packageNo++;
						tobaccoSequence = 0;
						mas = createPackageMas(o, packageNo);
						masList.add(mas);
					}
					tobaccoSequence++;
					// 生成包装明细
					det = createPackageDet(o, mas, tobaccoSequence);
					det.setLayerNo(1);
					// Low-station details hold one product each, so a row with quantity 3 yields
					// three details with sequences 1 to 3.
					det.setQty(1);
					detList.add(det);
					pointCount++;
				}
			}
			// Master quantity is set to the running sequence, which counts every product placed in
			// it.
			mas.setQty(tobaccoSequence);
		}
		return packageNo;
	}

	/**
	 * 商品组合排版
	 * 
	 * @param packageNo           包装编号
	 * @param groups              品牌分组
	 * @param masList             包装单主表对象集
	 * @param detList             包装单明细对象集
	 * @param noPlaintCountLimit  出现前后间隔品间隔品牌不能超过的品牌数量
	 * @return 当前包装编号
	 */
	private int singleGroupPackageProcess(int packageNo, List<packProductGroup> groups, List<sd_packageMas> masList,
			List<sd_packageDet> detList, int noPlaintCountLimit) {
		sd_packageMas mas = null;
		sd_packageDet det = null;
		// 当前所有包组品牌数量和
		int syQty = groups.stream().mapToInt(x -> x.getProductQty()).sum();
		// 当前所有包组高度和
		int syHeight = groups.stream().mapToInt(x -> x.getGroupHeight()).sum();
		// 当前所有包组层数总和
		int syLayerCount = groups.size();
		// 盒支总层数
		int totalLayerCount = line.getPackageMaxLayer();
		int layerCount = 0;
		int lastPackageStationNo = 0;
		int packageHeight = 0;
		int packNoPlaintCount = 0;
		int tobaccoSequence = 0;
		// 最后一层的宽度
		int lastLayerWidth = line.getPackageMaxWidth();
		// 最后一层的产品宽度
		int lastProductWidth = 0;
		for (packProductGroup group : groups) {
			// 单一产品的最后组合高度大于最大包装高度需要单独作为一组产品放置
			// 非单一产品的最后组合高度大于最大包装高度需要单独作为一组产品放置
			// 重新开启高站产品包装层
			// 换盒
			if ((syQty - group.getProductQty() == 1
					&& ((packageHeight + syHeight > line.getPackageMaxHeight()
							|| totalLayerCount + syLayerCount >= line.getPackageMaxLayer())))
					|| (totalLayerCount >= line.getPackageMaxLayer())
					|| packageHeight + group.getGroupHeight() > line.getPackageMaxHeight()
					|| packNoPlaintCount >= noPlaintCountLimit && group.getProductQty() != 1
					|| lastPackageStationNo == group.getPackageStationNo() && group.getGroupWidth() > lastLayerWidth
							&& group.getGroupWidth() - lastLayerWidth > lastProductWidth * 0.35) {
				// Setting the station here keeps the station-change branch below from adding a
				// second master for the same group.
				lastPackageStationNo = group.getPackageStationNo();
				totalLayerCount = 0;
				layerCount = 0;
				packageHeight = 0;
				packNoPlaintCount = 0;
				tobaccoSequence = 0;
				// 生成新的包装记录
				packageNo++;
				sd_packageOrder order = group.getOrders().get(0);
				mas = createPackageMas(order, packageNo);
				masList.add(mas);
			}
			// 分站包装判断如果和前面站别不同
			if (lastPackageStationNo != group.getPackageStationNo()) {
				lastPackageStationNo = group.getPackageStationNo();
				layerCount = 0;
				sd_packageOrder order = group.getOrders().get(0);
				mas = createPackageMas(order, packageNo);
				masList.add(mas);
			}
			// Another layer is counted unless this is layer 1 and the group fits beside the groups
			// already in it. Example: maximum 600, layer width 250, this 300 gives 550, so layer 1
			// is shared and height is not added.
			if (layerCount != 1 || group.getGroupWidth() + lastLayerWidth > line.getPackageMaxWidth()) {
				lastLayerWidth = 0;
				layerCount++;
				totalLayerCount++;
				packageHeight += group.getGroupHeight();
				// Non-plaint groups are counted only when they start a new layer.
				if (!group.isPlaint())
					packNoPlaintCount++;
			}
			// 生成明细表
			for (sd_packageOrder o : group.getOrders()) {
				tobaccoSequence += o.getQty();
				det = createPackageDet(o, mas, tobaccoSequence);
				det.setQty(o.getQty());
				det.setLayerNo(layerCount);
				detList.add(det);
			}
			mas.setQty(mas.getQty() + group.getProductQty());
			syLayerCount--;
			syQty -= group.getProductQty();
			syHeight -= group.getGroupHeight();
			// The width of the layer so far and the last product width of this group drive the
			// layer-sharing and width-jump tests for the next group.
			lastLayerWidth += group.getGroupWidth();
			lastProductWidth = group.getOrders().get(group.getOrders().size() - 1).getProductWidth();
		}
		// 包装单没有包到东西删掉对应的包装单
		if (mas.getQty() <= 0) {
			masList.remove(mas);
			packageNo--;
		}
		return packageNo;
	}

	/**
	 * 产品根据商品高度进行层级安排最后每层组合一个包装层
	 * 
	 * @param dets            同一品牌下面高站商品或低站商品
	 * @param maxPackageWidth 包装机最大宽度
	 * @return 品牌组合信息
	 */
	private List<packProductGroup> orderProductGroupProcess(List<sd_packageOrder> dets, Integer maxPackageWidth) {
		// Cuts the rows into product groups no wider than the available width, copying each row
		// into slices with partial quantities.
		List<packProductGroup> productGroups = new LinkedList<>();
		int groupInt = 1;
		packProductGroup group = createProductGroup(groupInt, dets.get(0).getPackageStationNo());
		productGroups.add(group);
		int lastProductHeight = dets.get(0).getProductHeight();
		// Starts at the maximum width, so the first group gets the full width.
		int lastGroupWidth = maxPackageWidth;
		int processGroupWidth = 0;
		int groupProductWidth = 0;
		int syQty = 0;
		for (sd_packageOrder det : dets) {
			syQty = det.getQty();
			while (syQty > 0) {
				// 最后一组宽度小于400并且大于360时可用宽度在其基础上加20
				processGroupWidth = lastGroupWidth < 400 && lastGroupWidth > 360 ? lastGroupWidth + 20
						: maxPackageWidth;
				// 可用宽度不超过最大包装宽度
				processGroupWidth = processGroupWidth > maxPackageWidth ? maxPackageWidth : processGroupWidth;
				// Products of this row that still fit. Example: available 400, used 150, width 60
				// gives 4.
				int groupQty = (processGroupWidth - groupProductWidth) / det.getProductWidth();
				// 商品宽度超过最大包装宽度时，空组也放入一件
				if (groupQty == 0 && groupProductWidth == 0 && det.getProductWidth() > maxPackageWidth)
					groupQty = 1;
				// 代表需要继续产品分组,如果空间间隔不满足继续生成一组
				if (groupQty > 0) {
					sd_packageOrder target = new sd_packageOrder();
					// Copies the row so the original quantity stays unchanged; the copy takes only
					// the slice quantity.
					BeanUtils.copyProperties(det, target);
					// 代表有可能超过两组商品
					if (syQty >= groupQty) {
						target.setQty(groupQty);
						// 相邻品牌高度差小于包装高度间距代表出现间隔品牌
						if (Math.abs(lastProductHeight - det.getProductHeight()) < line.getPackageHDistance()) {
							group.setPlaintSortInt(1);
						} else {
							group.setPlaintSortInt(2);
						}
						group.getOrders().add(target);
						// 代表产品全部进入上一组、需要重新生成一组
						syQty = syQty - groupQty;
						groupInt++;
						lastGroupWidth = group.getGroupWidth();
						groupProductWidth = 0;
						group = createProductGroup(groupInt, det.getPackageStationNo());
						productGroups.add(group);
					} else {
						// 代表上一组足够放下这组商品、直接进入上一组商品再次程序
						target.setQty(syQty);
						if (Math.abs(lastProductHeight - det.getProductHeight()) < line.getPackageHDistance()) {
							group.setPlaintSortInt(1);
						} else {
							group.setPlaintSortInt(2);
						}
						group.getOrders().add(target);
						// The group stays open, and its width becomes the space already used for
						// the next row.
						groupProductWidth = group.getGroupWidth();
						syQty = 0;
					}
				} else {
					// Nothing fits, so a new group opens and the same products are tried again.
					groupInt++;
					lastGroupWidth = group.getGroupWidth();
					groupProductWidth = 0;
					group = createProductGroup(groupInt, det.getPackageStationNo());
					productGroups.add(group);
				}
				if (syQty == 0)
					break;
			}
			// The first row is compared with itself, a difference of 0.
			lastProductHeight = det.getProductHeight();
		}
		// Drops the empty groups left by exact fits.
		return productGroups.stream().filter(x -> x.getOrders().size() > 0).collect(Collectors.toList());
	}

	/**
	 * 获取当前品牌组中高度有间隔的品牌组数量
	 * 
	 * @param groups 品牌组集合
	 * @return 组别有前后间隔的组数量
	 */
	private int getGroupPlaintCount(List<packProductGroup> groups) {
		return (int) groups.stream().filter(x -> x.isPlaint()).count();
	}

	/**
	 * 获取出口分组及排序
	 * 
	 * @param orders 包装订单集合
	 * @return 出口集合
	 */
	private List<String> getPathCodeGroup(List<sd_packageOrder> orders) {
		// Path codes in order of first appearance by serial number; distinct keeps the first
		// occurrence.
		List<String> pathCodes = orders.stream().sorted(Comparator.comparing(sd_packageOrder::getSerialNo))
				.map(x -> x.getPathCode()).distinct().collect(Collectors.toList());
		return pathCodes;
	}

	/**
	 * 获取客户分组、客户是品牌的包装组,客户不需要再进行排序
	 * 
	 * @param orders   包装订单集合
	 * @param pathCode 出口
	 * @return 客户编号集合
	 */
	private List<String> getCustCodeGroup(List<sd_packageOrder> orders, String pathCode) {
		return orders.stream().filter(x -> x.getPathCode().equals(pathCode))
				.sorted(Comparator.comparing(sd_packageOrder::getSerialNo)).map(o -> o.getOrderCode()).distinct()
				.collect(Collectors.toList());
	}

	/**
	 * 获取品牌订单资料
	 * 
	 * @param orders           包装订单集合
	 * @param orderCode        品牌编号
	 * @param packageStationNo 包装站别
	 * @return 品牌的产品列表
	 */
	private List<sd_packageOrder> getOrders(List<sd_packageOrder> orders, String orderCode, Integer packageStationNo) {
		// Rows of one order code at one station, sorted by serial number, channel and product.
		return orders.stream().filter(
				o -> o.getOrderCode().equals(orderCode) && o.getPackageStationNo().equals(packageStationNo))
				.sorted(Comparator.comparing(sd_packageOrder::getSerialNo)
						.thenComparing(sd_packageOrder::getChannelCode).thenComparing(sd_packageOrder::getProductCode))
				.collect(Collectors.toList());
	}

	/**
	 * 生成商品组对象
	 * 
	 * @param groupInt        当前组别
	 * @param packageStationNo 当前分站包装编号
	 * @return 商品组对象
	 */
	private packProductGroup createProductGroup(int groupInt, int packageStationNo) {
		packProductGroup group = new packProductGroup();
		group.setGroupInt(groupInt);
		group.setPackageStationNo(packageStationNo);
		// Each group starts with its own empty row list, which orderProductGroupProcess fills.
		group.setOrders(new LinkedList<sd_packageOrder>());
		return group;
	}

	/**
	 * 生成对应的包装单主表对象
	 * 
	 * @param order     当前订单对象
	 * @param packageNo 当前包装编号
	 * @return 包装单主表对象
	 */
	private sd_packageMas createPackageMas(sd_packageOrder order, Integer packageNo) {
		sd_packageMas mas = new sd_packageMas();
		// New master ID from commonUtils.getId32.
		mas.setId(commonUtils.getId32());
		mas.setPackageNo(packageNo);
		mas.setExportNo(order.getExportNo());
		mas.setPathCode(order.getPathCode());
		// Quantity starts at 0 so callers can add to it as they place products.
		mas.setQty(0);
		mas.setSequence(0);
		mas.setFinishFlag(order.getFinishFlag());
		mas.setBatchId(order.getBatchId());
		// The master's station comes from the package station of the row that opened it.
		mas.setStation(order.getPackageStationNo());
		mas.setOrderDate(order.getOrderDate());
		mas.setLineCode(order.getLineCode());
		mas.setBatchCode(order.getBatchCode());
		mas.setPathName(order.getPathName());
		mas.setPathSequence(order.getPathSequence());
		return mas;
	}

	/**
	 * 生成包装单明细表对象
	 * 
	 * @param order    包装订单对象
	 * @param mas      包装单主表对象
	 * @param sequence 包装序号
	 * @return 生成对应的包装单对象
	 */
	private sd_packageDet createPackageDet(sd_packageOrder order, sd_packageMas mas, Integer sequence) {
		// 生成包装明细
		sd_packageDet det = new sd_packageDet();
		det.setId(commonUtils.getId32());
		// Links the detail to its master both by ID and by package number.
		det.setMasId(mas.getId());
		det.setPackageNo(mas.getPackageNo());
		det.setBatchId(order.getBatchId());
		det.setSerialNo(order.getSerialNo());
		det.setChannelCode(order.getChannelCode());
		det.setCustCode(order.getCustCode());
		det.setProductCode(order.getProductCode());
		det.setPackageStationNo(order.getPackageStationNo());
		det.setOrderCode(order.getOrderCode());
		det.setSequence(sequence);
		// Several callers overwrite this quantity, for example with 1 for low-station products.
		det.setQty(order.getQty());
		det.setPickIndex(order.getPickIndex());
		det.setCustName(order.getCustName());
		det.setCustSequence(order.getCustSequence());
		det.setProductName(order.getProductName());
		det.setChannelName(order.getChannelName());
		// Stored so isChangePackage can sum quantity times width per station.
		det.setWidth(order.getProductWidth());
		return det;
	}

	/**
	 * 获取高站品牌或得低站品牌
	 * 
	 * @param orders          包装订单集合
	 * @param pathCode        出口
	 * @param packageStationNo 包装站别:0为单一喂包 1为高站 2为低站
	 * @return 排序后的订单集合
	 */
	private List<sd_packageOrder> getOrdersByPath(List<sd_packageOrder> orders, String pathCode, int packageStationNo) {
		// Station 0 ignores the station filter. It also sets each row's total width to the sum of
		// width times quantity over all rows of its order code in the path. This changes the
		// shared row objects, which isChangePackage later reads.
		if (packageStationNo == 0) {
			List<sd_packageOrder> temp = orders.stream().filter(x -> x.getPathCode().equals(pathCode))
					.collect(Collectors.toList());
			List<String> orderCodes = temp.stream().map(x -> x.getOrderCode()).distinct().collect(Collectors.toList());
			for (String orderCode : orderCodes) {
				List<sd_packageOrder> os = temp.stream().filter(x -> x.getOrderCode().equals(orderCode))
						.collect(Collectors.toList());
				int totalWidth = os.stream().mapToInt(x -> x.getProductWidth() * x.getQty()).sum();
				for (sd_packageOrder o : os) {
					o.setTotalWidth(totalWidth);
				}
			}
			// The extra station key puts high-station rows before low-station rows within each
			// serial number.
			return orders.stream().filter(x -> x.getPathCode().equals(pathCode))
					.sorted(Comparator.comparing(sd_packageOrder::getSerialNo)
							.thenComparing(sd_packageOrder::getPackageStationNo)
							.thenComparing(sd_packageOrder::getSortSequence).thenComparing(sd_packageOrder::getChannelCode)
							.thenComparing(sd_packageOrder::getProductCode))
					.collect(Collectors.toList());
		}
		// Stations 1 and 2 filter on path and station, without the total-width step.
		return orders.stream()
				.filter(x -> x.getPathCode().equals(pathCode) && x.getPackageStationNo().equals(packageStationNo))
				.sorted(Comparator.comparing(sd_packageOrder::getSerialNo).thenComparing(sd_packageOrder::getSortSequence)
						.thenComparing(sd_packageOrder::getChannelCode).thenComparing(sd_packageOrder::getProductCode))
				.collect(Collectors.toList());
	}

}
