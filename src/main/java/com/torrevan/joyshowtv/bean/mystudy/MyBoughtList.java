/*
 * Groups two lists of MyBoughtItem, purchased and VIP-free courses; both null until assigned.
 */
package com.torrevan.joyshowtv.bean.mystudy;

import java.util.ArrayList;

public class MyBoughtList {
    public ArrayList<MyBoughtItem> coursePurchased;
    public ArrayList<MyBoughtItem> courseFreeForVip;
}
