/*
 * Enum with two values that says whether an action adds or removes.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

public enum ActionBtn {
    ADD,
    REMOVE
}
