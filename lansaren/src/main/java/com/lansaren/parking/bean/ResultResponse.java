/*
 * Generic response envelope: public maxid, minid, kind and status fields beside a records payload
 * of type T, all printed by toString.
 */
package com.lansaren.parking.bean;

public   class ResultResponse<T>   {
    public int maxid;
    public int minid;
    public String kind;
    public int status;
    public T records;


    @Override
    public String toString() {
        return "ResultResponse{" +
                "maxid=" + maxid +
                ", minid=" + minid +
                ", kind='" + kind + '\'' +
                ", status=" + status +
                ", records=" + records +
                '}';
    }
}
