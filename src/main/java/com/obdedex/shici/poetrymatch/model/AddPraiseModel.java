/*
 * Holds the status string of a praise request, filled by JSON parsing.
 */
package com.obdedex.shici.poetrymatch.model;

/**
 * 点赞结果（AddPraise）：0成功，-1未开放点赞，-2已点过
 */
public class AddPraiseModel {

    private String status;

    public String getStatus() {
        return status;
    }
}
