package com.bratetix.commonapp.module.personal;

import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;

import java.util.ArrayList;

/**
 * Entries of the personal page: list for the grid, list_top for the row above it.
 */
public class PersonalFuncData {
    public int hashCode;
    public ArrayList<FunctionItem> list;
    public ArrayList<FunctionItem> list_top;
}
