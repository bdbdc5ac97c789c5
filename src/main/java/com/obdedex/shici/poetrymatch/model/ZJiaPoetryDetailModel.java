package com.obdedex.shici.poetrymatch.model;

/**
 * 一个作品号下的作品（GetManuscriptByContributorAddressId），与人气排行同形：listOfManuscript
 */
public class ZJiaPoetryDetailModel extends PoetryListModel {
}
