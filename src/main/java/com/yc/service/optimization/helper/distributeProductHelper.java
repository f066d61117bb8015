/*
 * Filters and orders product-load lists by band flag, product type and remaining quantity for the
 * distribution steps. Each method returns a new list holding the same product objects, so flags
 * set on the results change the caller's data.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_productLoad;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class distributeProductHelper {
    /**
     * Linear search that returns the first product with an equal code, or null when none matches.
     */
    public op_productLoad getProductByCode(List<op_productLoad> products, String productCode) {
        Optional<op_productLoad> optional = products
                .stream()
                .filter(p -> p
                        .getProductCode()
                        .equals(productCode))
                .findFirst();
        if (optional.isPresent())
            return optional.get();
        return null;
    }

    /**
     * Returns unbound products, largest opQty first. The comparator subtracts the two opQty
     * values.
     */
    public List<op_productLoad> getNoBindProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> !p.isBand())
                .sorted((o1, o2) -> o2.getOpQty() - o1.getOpQty())
                .collect(Collectors.toList());
    }

    /**
     * Orders by length ascending, then by opQty descending, then by height ascending, so products
     * of equal length stay together.
     */
    public List<op_productLoad> getNoBindTagProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> !p.isBand())
                .sorted(Comparator.comparing(op_productLoad::getProductLength)
                        .thenComparing((o1, o2) -> o2.getOpQty() - o1.getOpQty())
                        .thenComparing(op_productLoad::getProductHeight))
                .collect(Collectors.toList());
    }

    /**
     * Returns bound products that still have opQty left, largest first. This is the order in which
     * dispatchChannelQty serves them.
     */
    public List<op_productLoad> getBindProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> p.isBand() && p.getOpQty() > 0)
                .sorted((o1, o2) -> o2.getOpQty() - o1.getOpQty())
                .collect(Collectors.toList());
    }

    /**
     * Returns unbound products that hold at least one whole package, meaning qty is at least jqty.
     */
    public List<op_productLoad> getProductsByInt(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> !p.isBand() && p.getQty() >= p.getJqty())
                .collect(Collectors.toList());
    }

    public List<op_productLoad> getNormalProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> p.getProductType() == 1)
                .collect(Collectors.toList());
    }

    /**
     * Returns unbound products of any type other than 1 and 5. Type 5 is picked out separately by
     * getFMProducts.
     */
    public List<op_productLoad> getAbnorProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> !p.isBand() && p.getProductType() != 1 && p.getProductType() != 5)
                .collect(Collectors.toList());
    }

    public List<op_productLoad> getFMProducts(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> !p.isBand() && p.getProductType().equals(5))
                .collect(Collectors.toList());
    }

    public List<op_productLoad> getProductByQty(List<op_productLoad> products) {
        return products
                .stream()
                .filter(p -> p.getOpQty() > 0)
                .collect(Collectors.toList());
    }

    /**
     * Ignores the band flag, drops types 4 and 5, and uses the same ordering as
     * getNoBindTagProducts.
     */
    public List<op_productLoad> getNoSpecialAbnorProduct(List<op_productLoad> opProductLoads) {
        return opProductLoads
                .stream()
                .filter(x -> !x.getProductType().equals(4) && !x.getProductType().equals(5))
                .sorted(Comparator.comparing(op_productLoad::getProductLength)
                        .thenComparing((o1, o2) -> o2.getOpQty() - o1.getOpQty())
                        .thenComparing(op_productLoad::getProductHeight))
                .collect(Collectors.toList());
    }
}
