-- 一号线一个批次 20220118101 的分拣数据（如作业 26-28 所产生），统计、监控、报表测试共用
DELETE FROM st_batch; DELETE FROM st_channel; DELETE FROM st_product; DELETE FROM st_order; DELETE FROM st_package;
DELETE FROM st_cust; DELETE FROM st_custFM; DELETE FROM st_path; DELETE FROM st_mixChannelSeq; DELETE FROM st_sortProcess;
DELETE FROM sd_batch; DELETE FROM sd_orderMas; DELETE FROM sd_orderDet; DELETE FROM sd_packageMas; DELETE FROM sd_packageDet;
DELETE FROM sd_channel; DELETE FROM sd_product; DELETE FROM sd_cust; DELETE FROM sd_path; DELETE FROM sd_record;
DELETE FROM op_batch WHERE lineCode = 1; DELETE FROM wm_stock;
DELETE FROM pub_line WHERE lineCode = 1;
INSERT INTO pub_line (lineCode, lineName, stockModel, hisDataCount) VALUES (1, '一号线', 1, 2);
DELETE FROM pub_channel WHERE channelCode IN ('S101', 'S102', 'S103');
INSERT INTO pub_channel (channelCode, channelName, lineCode, subLineCode, isDynamic, sortSequence) VALUES
  ('S101', '烟仓1', 1, 1, 0, 1), ('S102', '烟仓2', 1, 1, 0, 2), ('S103', '混合仓', 1, 2, 1, 3);
DELETE FROM pub_product WHERE productCode IN ('SX1', 'SX2', 'SX3', 'SX5');
INSERT INTO pub_product (productCode, productName, productType, jqty) VALUES
  ('SX1', '烟一', 1, 10), ('SX2', '烟二', 1, 50), ('SX3', '烟三', 1, 50), ('SX5', '罚没烟', 5, 10);
DELETE FROM pub_area WHERE areaCode IN ('SA1', 'SA2');
INSERT INTO pub_area (areaCode, areaName) VALUES ('SA1', '城区'), ('SA2', '郊区');

INSERT INTO op_batch (id, orderDate, lineCode, batchCode) VALUES ('20220118101', '20220118', 1, '01');
INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, qty, orderQty, custQty, state)
  VALUES ('20220118101', '20220118', 1, '01', 90, 3, 3, 1);
INSERT INTO sd_channel (batchId, channelCode, channelName, channelType, subLineCode, sortSequence, productCode, productName,
  qty, prepareQty, stockQty, totalQty) VALUES
  ('20220118101', 'S101', '烟仓1', 1, 1, 1, 'SX1', '烟一', 40, 50, 0, 50),
  ('20220118101', 'S102', '烟仓2', 1, 1, 2, 'SX2', '烟二', 30, 50, 0, 50),
  ('20220118101', 'S103', '混合仓', 1, 2, 3, 'SX3', '烟三', 15, 0, 0, 0),
  ('20220118101', 'S103', '混合仓', 1, 2, 3, 'SX5', '罚没烟', 5, 0, 0, 0);
INSERT INTO sd_product (batchId, productCode, productName, productType, jqty, qty, prepareQty, stockQty) VALUES
  ('20220118101', 'SX1', '烟一', 1, 10, 40, 50, 0), ('20220118101', 'SX2', '烟二', 1, 50, 30, 50, 0),
  ('20220118101', 'SX3', '烟三', 1, 50, 15, 20, 0), ('20220118101', 'SX5', '罚没烟', 5, 10, 5, 5, 0);
-- 订单 O1 分两条分线（08:00 与 09:40 分拣），O2 两条分线（08:10），O3 未分拣
INSERT INTO sd_orderMas (id, batchId, orderDate, lineCode, batchCode, orderCode, custCode, custName, custSequence,
  pathCode, pathName, pathSequence, serialNo, subLineCode, subLineQty, totalQty, sortTm) VALUES
  ('m1', '20220118101', '20220118', 1, '01', 'O1', 'K1', '客户一', 1, 'SP1', '线路一', 1, 11, 1, 40, 45, '2022-01-18 08:00:00'),
  ('m2', '20220118101', '20220118', 1, '01', 'O1', 'K1', '客户一', 1, 'SP1', '线路一', 1, 11, 2, 5, 45, '2022-01-18 09:40:00'),
  ('m3', '20220118101', '20220118', 1, '01', 'O2', 'K2', '客户二', 1, 'SP2', '线路二', 2, 12, 1, 30, 40, '2022-01-18 08:10:00'),
  ('m4', '20220118101', '20220118', 1, '01', 'O2', 'K2', '客户二', 1, 'SP2', '线路二', 2, 12, 2, 10, 40, '2022-01-18 08:10:00'),
  ('m5', '20220118101', '20220118', 1, '01', 'O3', 'K3', '客户三', 1, 'SP3', '线路三', 3, 13, 2, 5, 5, NULL);
INSERT INTO sd_orderDet (id, batchId, orderMasId, channelCode, channelName, productCode, productName, qty) VALUES
  ('d1', '20220118101', 'm1', 'S101', '烟仓1', 'SX1', '烟一', 40), ('d2', '20220118101', 'm2', 'S103', '混合仓', 'SX5', '罚没烟', 5),
  ('d3', '20220118101', 'm3', 'S102', '烟仓2', 'SX2', '烟二', 30), ('d4', '20220118101', 'm4', 'S103', '混合仓', 'SX3', '烟三', 10),
  ('d5', '20220118101', 'm5', 'S103', '混合仓', 'SX3', '烟三', 5);
INSERT INTO sd_packageMas (id, batchId, packageNo, exportNo, pathCode, pathName, qty) VALUES
  ('p1', '20220118101', 1, 1, 'SP1', '线路一', 45), ('p2', '20220118101', 2, 1, 'SP2', '线路二', 40),
  ('p3', '20220118101', 3, 2, 'SP3', '线路三', 5);
INSERT INTO sd_packageDet (id, batchId, masId, packageNo, orderCode, custCode, custName, custSequence, productCode, qty) VALUES
  ('q1', '20220118101', 'p1', 1, 'O1', 'K1', '客户一', 1, 'SX1', 40), ('q2', '20220118101', 'p1', 1, 'O1', 'K1', '客户一', 1, 'SX5', 5),
  ('q3', '20220118101', 'p2', 2, 'O2', 'K2', '客户二', 1, 'SX2', 40), ('q4', '20220118101', 'p3', 3, 'O3', 'K3', '客户三', 1, 'SX3', 5);
INSERT INTO sd_cust (batchId, orderCode, custCode, custName, custSequence, pathCode, pathName, pathSequence, areaCode, qty, packageNum) VALUES
  ('20220118101', 'O1', 'K1', '客户一', 1, 'SP1', '线路一', 1, 'SA1', 45, 1),
  ('20220118101', 'O2', 'K2', '客户二', 1, 'SP2', '线路二', 2, 'SA1', 40, 1),
  ('20220118101', 'O3', 'K3', '客户三', 1, 'SP3', '线路三', 3, 'SA2', 5, 1);
INSERT INTO sd_path (batchId, pathCode, pathName, pathSequence, areaCode, qty, custNum, packageNum) VALUES
  ('20220118101', 'SP1', '线路一', 1, 'SA1', 45, 1, 1), ('20220118101', 'SP2', '线路二', 2, 'SA1', 40, 1, 1),
  ('20220118101', 'SP3', '线路三', 3, 'SA2', 5, 1, 1);
INSERT INTO sd_record (batchId, lineCode, deviceName, deviceType, statusName, beginTime, endTime) VALUES
  ('20220118101', 1, '提升机', '输送', '堵塞', '2022-01-18 08:00:00', '2022-01-18 08:01:00'),
  ('20220118101', 1, '提升机', '输送', '堵塞', '2022-01-18 08:30:00', '2022-01-18 08:30:30'),
  ('20220118101', 1, '打码机', '打码', '缺纸', '2022-01-18 08:05:00', '2022-01-18 08:06:00');
