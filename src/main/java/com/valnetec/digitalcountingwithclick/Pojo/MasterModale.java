/*
 * Mutable holder of three int ids, M_id, T_id and C_id. The constructor takes them in the order m,
 * t, c, which differs from the declaration order M, C, T, so callers pass T before C.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

public class MasterModale {

    int M_id,C_id,T_id;

    public MasterModale(int m_id, int t_id,int  c_id) {
        M_id = m_id;
        C_id = c_id;
        T_id = t_id;
    }

    public void setM_id(int m_id) {
        M_id = m_id;
    }

    public void setT_id(int t_id) {
        T_id = t_id;
    }

    public void setC_id(int c_id) {
        C_id = c_id;
    }

    public int getM_id() {
        return M_id;
    }

    public int getT_id() {
        return T_id;
    }

    public int getC_id() {
        return C_id;
    }



}
