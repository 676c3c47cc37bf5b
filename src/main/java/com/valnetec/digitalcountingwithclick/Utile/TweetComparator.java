/*
 * Sorts CounterModel items by c_position, highest first: the arguments are swapped, so positions 5
 * and 2 give -1 and the 5 sorts first.
 */
package com.valnetec.digitalcountingwithclick.Utile;

import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;

import java.util.Comparator;

class TweetComparator implements Comparator<CounterModel> {

    @Override
    public int compare(CounterModel t1, CounterModel t2) {
        long aAge = t2.getC_position();
        long bAge = t1.getC_position();

        if (aAge < bAge) {
            return -1;
        }
        else if (aAge == bAge) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
