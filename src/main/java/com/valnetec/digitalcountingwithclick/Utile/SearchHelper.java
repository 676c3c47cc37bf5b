/*
 * Turns billing Purchase objects into their SKU strings in the same order, printing the resulting
 * list to standard output before returning it.
 */
package com.valnetec.digitalcountingwithclick.Utile;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

public class SearchHelper {



    public static List<String> getPurchasedProductIdListing(List<Purchase> purchases) {
        List<String> list = Stream.of(purchases).map(p -> p.getSku()).collect(Collectors.toList());
        System.out.println(list);
        return list;
    }
}
